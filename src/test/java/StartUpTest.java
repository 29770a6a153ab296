/*
 * Checks the launcher's first run and the run after it. On the first run the launcher unpacks
 * bundled files, copies the palette into preferences and updates content from the local content
 * server. It then starts the promo screen with the promo package and a flag telling whether an
 * update ran; with no wifi hardware it skips the update. On the second launch with the promo app
 * installed, it reports the install to the server and clears the stored package, and the promo
 * screen goes straight to the main list. started is shared with other tests.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import biz.ralsavio.axhym.AppConfig;
import biz.ralsavio.axhym.AppTools;
import biz.ralsavio.axhym.ExternalResources;
import biz.ralsavio.axhym.MainActivity;
import biz.ralsavio.axhym.PromoResultActivity;
import com.flurry.android.FlurryAgent;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	/**
	 * Folder the local content server serves the draw files from, used to compare downloaded files
	 * byte for byte.
	 */
	static final String SITE = ContentServer.DEFAULT_SITE + "/draw/";

	/** Runs the main looper until the activity starts another one, and returns its intent. */
	static Intent started(Activity activity) throws Exception {
		AppStart.idle(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	@After
	public void stopServer() {
		ContentServer.stop();
	}

	@Test
	public void launcherUnpacksSyncsAndStartsPromoResult() throws Exception {
		// Session count before launch, since the launch must open exactly one analytics session.
		int sessions = FlurryAgent.openSessions;
		// the unpacking task is held back and run here, so that a bundled category image can be
		// dropped before the update starts: only the sync can bring it back
		List<Runnable> held = new ArrayList<Runnable>();
		// While the override is set, every queued task lands in held instead of running.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Activity launcher = AppStart.launch(true);
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertEquals(sessions + 1, FlurryAgent.openSessions);
		// Only the first held task is run, and it must finish before the image can be deleted.
		held.get(0).run();
		File cache = launcher.getExternalCacheDir();
		File cat = new File(cache, "assets/category/H10D/cat_02.png");
		// delete returns true only if the unpacked image was there.
		assertTrue(cat.delete());
		Intent next = started(launcher);

		assertTrue(new File(cache, "res/drawable/font/BellGothicStd-Black.otf").isFile());
		ExternalResources res = new ExternalResources(launcher);
		Set<Integer> palette = new HashSet<Integer>(), saved = new HashSet<Integer>();
		SharedPreferences colors = launcher.getSharedPreferences("Colors", Activity.MODE_PRIVATE);
		// Colours fon3_1 to fon3_7 are compared as sets, so their order in preferences doesn't
		// matter.
		for (int i = 1; i <= 7; i++) {
			palette.add(res.getColor("fon3_" + i));
			saved.add(colors.getInt("color" + i, 0));
		}
		assertEquals(palette, saved);
		assertEquals("http://127.0.0.1:8089", AppConfig.ServerURL);
		assertEquals("com.example.drawbirds", launcher.getPreferences(Activity.MODE_PRIVATE).getString("promoPackage", ""));

		// Version 2 in these lists shows that the sync replaced the bundled files.
		assertEquals(2, AppTools.getXMLVersion("file:" + cache + "/assets/categorylist.xml"));
		assertArrayEquals(Files.readAllBytes(new File(SITE + "category/H10D/cat_02.png").toPath()), Files.readAllBytes(cat.toPath()));
		assertArrayEquals(Files.readAllBytes(new File(SITE + "app05/icon_h10d.png").toPath()),
				Files.readAllBytes(new File(cache, "assets/app05/icon_h10d.png").toPath()));
		assertEquals(2, AppTools.getXMLVersion("file:" + cache + "/assets/app02/listdata.xml"));
		Document list = AppTools.getXMLDocument("file:" + cache + "/assets/maindatalist.xml");
		assertEquals("2", list.getElementsByTagName("version").item(0).getTextContent());
		NodeList apps = list.getElementsByTagName("app");
		assertEquals("", ((Element) apps.item(0)).getAttribute("status"));
		// The fifth app element is app 5, which came from the sync and is marked new, while the
		// first app has no status.
		assertEquals("5 new", ((Element) apps.item(4)).getAttribute("id") + " " + ((Element) apps.item(4)).getAttribute("status"));

		assertEquals(PromoResultActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("com.example.drawbirds", next.getStringExtra("promoPackage"));
		assertTrue(next.getBooleanExtra("isUpdated", false));
	}

	@Test
	public void launcherWithoutWifiHardwareGoesOnWithoutUpdate() throws Exception {
		List<Runnable> held = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		Activity launcher = AppStart.launch(true);
		ShadowPausedAsyncTask.overrideExecutor(null);
		// Removing the wifi network info before the held task runs makes the launcher take the
		// no-wifi path.
		shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		held.get(0).run();
		Intent next = started(launcher);
		assertEquals(PromoResultActivity.class.getName(), next.getComponent().getClassName());
		assertFalse(next.getBooleanExtra("isUpdated", true));
	}

	@Test
	public void nextStartReportsInstalledPromoAppAndGoesStraightToMain() throws Exception {
		started(AppStart.launch(true));
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.drawbirds";
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = app.packageName;
		// Installing the promo package makes the next launch report it.
		shadowOf(AppConfig.mContext.getPackageManager()).installPackage(app);
		// Clears the reports from the first launch so that only the second launch's reports are
		// counted.
		ContentServer.promoReports.clear();

		Activity launcher = AppStart.launch(true);
		Activity promo = AppStart.follow(launcher);
		// Exactly one report, holding the app package, the promo package and the device id.
		assertEquals("[biz.ralsavio.axhym com.example.drawbirds " + AppConfig.deviceId + "]", ContentServer.promoReports.toString());
		assertEquals("", launcher.getPreferences(Activity.MODE_PRIVATE).getString("promoPackage", "x"));
		assertEquals("", promo.getIntent().getStringExtra("promoPackage"));
		assertEquals(false, promo.getIntent().getBooleanExtra("isUpdated", true));
		assertEquals(MainActivity.class.getName(), shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
	}
}

/*
 * Checks that tapping an app that isn't loaded downloads its lessons. On success the row is marked
 * loaded at progress 100, a toast names the app, and each lesson folder holds its icon and step
 * images with its zip removed. On failure the row stays unloaded and a fail toast shows. The
 * helpers main, tap and load are shared with other tests: main steps from the launcher to the main
 * list, and load asserts that the row starts loading, then idles until its loading flag turns
 * false.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;

import java.io.File;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import biz.ralsavio.axhym.ExternalResources;
import biz.ralsavio.axhym.R;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class LessonLoadTest {

	static Activity main() throws Exception {
		// Launcher, then the promo screen, then the main list: each follow steps on to the next
		// started activity.
		return AppStart.follow(AppStart.follow(AppStart.launch(true)));
	}

	/** Taps the app row as a user does, and returns its row data. */
	static Map<?, ?> tap(Activity main, int group, int child) {
		ExpandableListView view = (ExpandableListView) main.findViewById(R.id.list);
		view.expandGroup(group);
		// performItemClick needs the flat position of the child, which depends on which groups are
		// expanded, so the group is expanded just before.
		view.performItemClick(null, view.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		return (Map<?, ?>) view.getExpandableListAdapter().getChild(group, child);
	}

	/** Taps an app that is not loaded and waits for the loader to finish. */
	static Map<?, ?> load(Activity main, int group, int child) throws Exception {
		Map<?, ?> app = tap(main, group, child);
		assertEquals(true, app.get("loading"));
		// Waits until the row's loading flag becomes false, whether the load succeeded or failed.
		AppStart.idle(() -> app.get("loading").equals(false));
		return app;
	}

	@After
	public void stopServer() {
		ContentServer.stop();
	}

	@Test
	public void tapOnUnloadedAppLoadsItsLessons() throws Exception {
		Activity main = main();
		Map<?, ?> cat = load(main, 0, 0);
		assertEquals("ico_loaded", cat.get("loaded"));
		assertEquals(100, cat.get("progress"));
		assertEquals(new ExternalResources(main).getString("load_result_ok").replace("#APPNAME#", "Cat"), ShadowToast.getTextOfLatestToast());
		File app = new File(main.getExternalCacheDir(), "assets/app01");
		for (String lesson : new String[] { "lesson01", "lesson02", "lesson03" }) {
			assertTrue(new File(app, lesson + "/icon_").isFile());
			assertTrue(new File(app, lesson + "/step_02.png").isFile());
			assertFalse(new File(app, lesson + ".zip").exists());
		}
	}

	@Test
	public void failedLessonDownloadToastsFailAndLeavesAppUnloaded() throws Exception {
		Activity main = main();
		// Fish has the listdata.xml of the sync, but no lesson zip can be had now
		ContentServer.stop();
		Map<?, ?> fish = load(main, 0, 1);
		assertEquals(100, fish.get("progress"));
		assertEquals("", fish.get("loaded"));
		assertEquals(new ExternalResources(main).getString("load_result_fail").replace("#APPNAME#", "Fish"), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(main.getExternalCacheDir(), "assets/app02/lesson01/icon_").exists());
		// a lesson with no id fails the load too, and the loader still ends
		SyncRulesTest.write(new File(main.getExternalCacheDir(), "assets/app02/listdata.xml"), "<list><version>2</version><lesson/></list>");
		int toasts = ShadowToast.shownToastCount();
		// The second load must also end and add exactly one toast, so a malformed lesson cannot
		// leave the row loading.
		assertEquals(false, load(main, 0, 1).get("loading"));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}
}

/*
 * Checks when the list adapter shows the lock badge on a row, for rows with lock values 0 to 4.
 * The badge depends on shared state: the store the app was installed from, AppConfig.isLocked, and
 * the survey and video availability set on the adapter. The same adapter is therefore redrawn
 * after each change, and the visible badges are compared as a string.
 */
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import biz.ralsavio.axhym.AppConfig;
import biz.ralsavio.axhym.AppTools;
import biz.ralsavio.axhym.R;
import biz.talrolor.main.adapters.ListItemAdapter;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ListItemAdapterTest {

	@After
	public void stopServer() {
		ContentServer.stop();
	}

	/** "1" for each row, lock 0 to 4, whose lock badge shows. */
	static String badges(ListItemAdapter adapter, FrameLayout parent) {
		String shown = "";
		for (int i = 0; i < adapter.getCount(); i++)
			shown += adapter.getView(i, null, parent).findViewById(R.id.imgRate).getVisibility() == View.VISIBLE ? "1" : "0";
		return shown;
	}

	@Test
	public void lockBadgeFollowsStoreLockFlagAndAvailability() throws Exception {
		Activity launcher = AppStart.launch(false);
		StartUpTest.started(launcher);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Map<Integer, Integer> locks = new HashMap<Integer, Integer>();
		for (int lock = 0; lock <= 4; lock++) {
			Map<String, Object> m = new HashMap<String, Object>();
			m.put("id", lock + 1);
			m.put("text", "lesson");
			m.put("text2", "");
			m.put("lock", lock);
			m.put("image", "");
			rows.add(m);
			locks.put(lock + 1, lock);
		}
		ListItemAdapter adapter = new ListItemAdapter(launcher, rows, R.layout.li, new String[] { "text", "text2" },
				new int[] { R.id.txtTitle, R.id.txtDescr }, locks, false);
		FrameLayout parent = new FrameLayout(launcher);
		assertEquals(true, AppConfig.isLocked);
		// Before an installer is set, only the row with lock 2 shows its badge.
		assertEquals("00100", badges(adapter, parent));
		// now installed from the Play store: store id 2
		launcher.getPackageManager().setInstallerPackageName(launcher.getPackageName(), "com.android.vending");
		// Rechecks the installer so that the store lock for the lock 1 row takes effect.
		new AppTools(launcher).checkAsInstalled();
		assertEquals("01100", badges(adapter, parent));
		// Clearing the flag hides the lock 1 badge again.
		AppConfig.isLocked = false;
		assertEquals("00100", badges(adapter, parent));
		// Survey and video availability each show one more badge: first lock 3, then lock 4.
		adapter.OnSurveyAvailableChange(true);
		assertEquals("00110", badges(adapter, parent));
		adapter.OnVideoAvailableChange(true);
		assertEquals("00111", badges(adapter, parent));
	}
}

/*
 * Checks the lesson list screen of a loaded app. Opening an unlocked lesson starts the painting
 * screen with the app id, lesson id and title. Tapping a rate-locked row shows a rate dialog whose
 * positive button opens the store page and clears the lock in memory and in preferences. A locked
 * row in another app only toasts the buy text. The static helpers are reused elsewhere: lessons
 * loads an app row, taps it and follows the activity it starts, and tap clicks a list row and
 * returns the next started intent, or null if none was started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import biz.ralsavio.axhym.AppConfig;
import biz.ralsavio.axhym.ExternalResources;
import biz.ralsavio.axhym.PaintActivity;
import biz.ralsavio.axhym.R;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class LessonListTest {

	/**
	 * The row is loaded first so that the following tap opens its lesson list instead of starting
	 * a download.
	 */
	static Activity lessons(Activity main, int group, int child) throws Exception {
		LessonLoadTest.load(main, group, child);
		LessonLoadTest.tap(main, group, child);
		return AppStart.follow(main);
	}

	static Intent tap(Activity list, int position) {
		((ListView) list.findViewById(R.id.list)).performItemClick(null, position, 0);
		// Idles the main looper so the posted click handling runs before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(list).getNextStartedActivity();
	}

	@After
	public void stopServer() {
		ContentServer.stop();
	}

	@Test
	public void lessonsOpenUnlessLockedAndRatingUnlocks() throws Exception {
		// installed from the Play store (store id 2), so the rate lock is in force
		RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("biz.ralsavio.axhym", "com.android.vending");
		Activity main = LessonLoadTest.main();
		Activity cat = lessons(main, 0, 0);
		assertEquals("Cat", cat.getTitle());
		ListAdapter rows = ((ListView) cat.findViewById(R.id.list)).getAdapter();
		String text = "";
		// Builds one string of text and lock value per row, such as "Sitting cat 0;", so the order
		// and lock values of all rows are checked in one assert.
		for (int i = 0; i < rows.getCount(); i++)
			text += ((Map<?, ?>) rows.getItem(i)).get("text") + " " + ((Map<?, ?>) rows.getItem(i)).get("lock") + ";";
		assertEquals("Sitting cat 0;Cat face 0;Sleeping cat 1;", text);

		Intent paint = tap(cat, 0);
		assertEquals(PaintActivity.class.getName(), paint.getComponent().getClassName());
		assertEquals(1, paint.getIntExtra("appid", 0));
		assertEquals(1, paint.getIntExtra("lessonid", 0));
		assertEquals("Sitting cat", paint.getStringExtra("title"));

		// Row 2 carries lock 1, so the tap starts nothing and shows the rate dialog instead.
		assertEquals(null, tap(cat, 2));
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		ExternalResources res = new ExternalResources(cat);
		assertEquals(res.getString("rate_text"), shadowOf(rate).getMessage());
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("https://play.google.com/store/apps/details?id=biz.ralsavio.axhym", shadowOf(cat).getNextStartedActivity().getDataString());
		assertFalse(AppConfig.isLocked);
		assertFalse(cat.getSharedPreferences("H2D_PREFS", 0).getBoolean("ItemsLock", true));
		// After rating, the same row opens lesson 3.
		assertEquals(3, tap(cat, 2).getIntExtra("lessonid", 0));

		Activity fish = lessons(main, 0, 1);
		// Fish row 1 stays locked after rating: no activity starts, and the buy toast shows
		// instead.
		assertEquals(null, tap(fish, 1));
		assertEquals(res.getString("lock_buy"), ShadowToast.getTextOfLatestToast());
	}
}

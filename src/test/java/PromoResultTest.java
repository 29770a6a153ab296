/*
 * Checks the promo screen shown after a first launch that ran an update. The screen toasts the
 * update notice and shows the promo dialog without starting anything. The dialog's positive button
 * starts the main list, then the store page of the promoted package, and finishes the promo
 * screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import biz.ralsavio.axhym.ExternalResources;
import biz.ralsavio.axhym.MainActivity;
import contentserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PromoResultTest {

	@After
	public void stopServer() {
		ContentServer.stop();
	}

	@Test
	public void updateNoticeThenPromoYesOpensMainAndStore() throws Exception {
		Activity promo = AppStart.follow(AppStart.launch(true));
		ExternalResources res = new ExternalResources(promo);
		assertEquals(res.getString("update_done"), ShadowToast.getTextOfLatestToast());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(res.getString("promo_text"), shadowOf(dialog).getMessage());
		// No activity starts until the dialog is answered.
		assertEquals(null, shadowOf(promo).peekNextStartedActivity());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the click handling, which starts both activities.
		shadowOf(Looper.getMainLooper()).idle();
		// the store page is started last, over the main list
		Intent store = shadowOf(promo).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.example.drawbirds", store.getDataString());
		// The main list intent is read second, after the store page that was started after it.
		assertEquals(MainActivity.class.getName(), shadowOf(promo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(promo.isFinishing());
	}
}

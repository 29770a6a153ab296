/*
 * Checks the painting screen for lesson 1 of app 1: stepping through the lesson images, drawing,
 * undo and redo, the eraser, clear, opacity, saving a PNG and sharing it, the colour picker, and
 * when the ad banner is added. Before each test, open runs the launcher until it starts its next
 * activity. It then copies the three step images from the content server's folder into the cache
 * and builds PaintActivity from an intent. Pictures are checked by saving them and reading the
 * middle pixel of the written file, so every stroke crosses the middle.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import biz.ralsavio.axhym.ExternalResources;
import biz.ralsavio.axhym.PaintActivity;
import biz.ralsavio.axhym.R;
import com.google.android.gms.ads.AdView;
import contentserver.ContentServer;

/** The painting screen, its banner and the colour picker: lesson app01/lesson01 opened after the launcher ran. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintActivityTest {
	/**
	 * The screen under test and its drawing view, set anew by open before every test.
	 */
	private PaintActivity paint;
	private View view;

	@Before
	public void open() throws Exception {
		Activity launcher = AppStart.launch(false);
		// Waits for the launcher's startup work to end, so the cache folders exist before the
		// lesson images are copied into them.
		AppStart.idle(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		File lesson = new File(launcher.getExternalCacheDir(), "assets/app01/lesson01");
		lesson.mkdirs();
		for (String step : new String[] { "step_00.png", "step_01.png", "step_02.png" }) {
			Files.copy(new File(ContentServer.DEFAULT_SITE + "/draw/app01/lesson01", step).toPath(),
					new File(lesson, step).toPath());
		}
		Intent intent = new Intent(launcher, PaintActivity.class).putExtra("appid", 1).putExtra("lessonid", 1)
				.putExtra("title", "Cat");
		// setup runs the activity through create, start and resume, so its views exist when they
		// are looked up.
		paint = Robolectric.buildActivity(PaintActivity.class, intent).setup().get();
		view = paint.findViewById(R.id.imgMain);
	}

	@After
	public void stop() {
		ContentServer.stop();
	}

	private void click(int id) {
		paint.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View v, float x, float y, int... actions) {
		for (int action : actions) {
			// All events share down time and event time 0, and meta state 0.
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
	}

	/** A stroke across the middle of the picture. */
	private void stroke() {
		// The stroke runs 80 pixels across the centre, so the middle pixel read by saved() lies on
		// it.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		touch(view, x - 40, y, MotionEvent.ACTION_DOWN);
		touch(view, x, y, MotionEvent.ACTION_MOVE);
		touch(view, x + 40, y, MotionEvent.ACTION_UP);
	}

	/** Saves the picture under the name offered and returns the middle pixel of the written PNG. */
	private int saved() {
		click(R.id.btnSave);
		// Accepts the offered file name unchanged.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String toast = ShadowToast.getTextOfLatestToast().toString();
		// The path is taken from the first slash of the toast text onward.
		File file = new File(toast.substring(toast.indexOf('/')));
		assertEquals("Cat.png", file.getName());
		Bitmap png = BitmapFactory.decodeFile(file.getPath());
		// Deleting the file leaves no picture behind for the next save.
		file.delete();
		return png.getPixel(png.getWidth() / 2, png.getHeight() / 2);
	}

	@Test
	public void stepsPaintUndoRedoEraseClearSaveAndShare() {
		// Two Next clicks from the first image reach the last one, 2 of 2, where Next is hidden.
		click(R.id.btnNext);
		click(R.id.btnNext);
		assertEquals("Cat 2 / 2", paint.getTitle().toString());
		assertEquals(View.INVISIBLE, paint.findViewById(R.id.btnNext).getVisibility());
		click(R.id.btnPrev);
		assertEquals("Cat 1 / 2", paint.getTitle().toString());
		assertEquals(View.VISIBLE, paint.findViewById(R.id.btnNext).getVisibility());

		// The middle pixel before any stroke is the reference value. Undo, the eraser, clear and a
		// stroke with the opacity bar at its maximum must each bring this value back.
		int image = saved();
		// Drag mode is chosen before drawing, and the stroke then paints black.
		click(R.id.btnDrag);
		stroke();
		assertEquals(Color.BLACK, saved());
		click(R.id.btnUndo);
		assertEquals(image, saved());
		click(R.id.btnRedo);
		assertEquals(Color.BLACK, saved());
		click(R.id.btnEraser);
		stroke();
		assertEquals(image, saved());
		// A second eraser click leaves eraser mode; the stroke drawn after it is then wiped by
		// Clear once its dialog is confirmed.
		click(R.id.btnEraser);
		stroke();
		click(R.id.btnClear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(image, saved());
		click(R.id.btnOpacity);
		SeekBar opacity = paint.findViewById(R.id.seekBar);
		opacity.setProgress(opacity.getMax());
		stroke();
		assertEquals(image, saved());

		click(R.id.btnShare);
		// Share starts a chooser, and the send intent is the one wrapped inside it.
		Intent send = shadowOf(paint).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + paint.getPackageName()));
	}

	@Test
	public void unwritablePictureToastsAndLessonWithoutStepsOpens() {
		click(R.id.btnSave);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("no/such");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		String toast = ShadowToast.getTextOfLatestToast().toString();
		assertTrue(toast, toast.contains("no/such.png") && !toast.startsWith(new ExternalResources(paint).getString("toast_save")));
		// storage is not mounted here, so pictures go to the files folder
		new File(paint.getFilesDir(), "how2draw.png/x").mkdirs();
		Intent started = shadowOf(paint).peekNextStartedActivity();
		click(R.id.btnShare);
		assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("how2draw.png"));
		assertSame(started, shadowOf(paint).peekNextStartedActivity());

		// Lesson 9 has no step images, yet the screen still opens, and its title is the lesson
		// title alone, without a step counter.
		Intent noSteps = new Intent(paint.getIntent()).putExtra("lessonid", 9);
		assertEquals("Cat", Robolectric.buildActivity(PaintActivity.class, noSteps).setup().get().getTitle().toString());
	}

	@Test
	public void colourPickedOnTheRingPaintsTheNextStroke() {
		click(R.id.btnColor);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View picker = dialog.findViewById(R.id.picker);
		float c = picker.getWidth() / 2f;
		// Touches a point one fifth of the way in from the left, on the horizontal middle line, to
		// pick a colour on the ring.
		touch(picker, c / 5, c, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		View bar = dialog.findViewById(R.id.svbar);
		// Next the middle of the svbar view is touched, then a tap on the picker centre confirms
		// the colour and closes the dialog.
		touch(bar, bar.getWidth() / 2f, bar.getHeight() / 2f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		touch(picker, c, c, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		assertFalse(dialog.isShowing());
		stroke();
		// The three touches above give cyan for the next stroke.
		assertEquals(Color.CYAN, saved());
	}

	@Test
	public void bannerShowsOnceTheAdLoads() {
		View ad = ((LinearLayout) paint.findViewById(R.id.canvas)).getChildAt(0);
		assertTrue(ad instanceof AdView);
		// Idling lets the ad load and the banner turn visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, ad.getVisibility());

		ConnectivityManager cm = (ConnectivityManager) paint.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network, a newly built screen adds no banner to its canvas.
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<PaintActivity> offline = Robolectric.buildActivity(PaintActivity.class, paint.getIntent()).setup();
		LinearLayout canvas = offline.get().findViewById(R.id.canvas);
		assertEquals(0, canvas.getChildCount());
		shadowOf(cm).setActiveNetworkInfo(online);
		// With the network back, two pause and resume cycles leave exactly one banner, so repeated
		// resumes add no extra banners.
		offline.pause().resume().pause().resume();
		assertEquals(1, canvas.getChildCount());
	}
}

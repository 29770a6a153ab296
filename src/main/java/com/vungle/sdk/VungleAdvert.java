package com.vungle.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ViewFlipper;

import java.util.ArrayList;

/**
 * Ad playback activity.
 */
public class VungleAdvert extends Activity {

	// Shows the views of the stages.
	private ViewFlipper d = null;

	// Whether the report has already been sent.
	private boolean c = false;

	// The index of the currently active stage.
	int g;

	// The time which playback commenced.
	private long h = Long.MIN_VALUE;

	// The flipper slot that receives the next view.
	private int e_3 = 0;

	// Whether either of the view elements has been added.
	private Boolean[] f_3 = { false, false };

	// Tracks resume and focus so that a stage is resumed only once.
	boolean i = false;

	boolean j = false;

	// Current and previous stage.
	v a = null, b = null;

	// Takes a copy of the current record and replaces it with a fresh one.
	static j takeRecord() {
		j copy = new j();
		copy.a = ay.d().a;
		copy.b = ay.d().b;
		copy.c = ay.d().c;
		ay.a(new j());
		return copy;
	}

	// Falls back to the configured urls when none is given, then opens it on
	// the UI thread.
	static void openUrl(VungleAdvert advert, String url) {
		a_2 config = ay.a().e_3;
		if (TextUtils.isEmpty(url)) {
			url = config.d;
			if (TextUtils.isEmpty(url)) {
				url = config.c;
			} else {
				String fallback = config.c;
				com.vungle.sdk.a.a.f.a();
				com.vungle.sdk.a.a.f.a(fallback);
			}
		}
		advert.runOnUiThread(new q(advert).a(url));
	}

	private static String a(String path) {
		if (path == null) {
			return null;
		}
		return "file://" + path;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			// Keep the screen on while the ad plays.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			// Start at the beginning
			if (savedInstanceState != null) {
				g = savedInstanceState.getInt("stage");
				h = savedInstanceState.getLong("start");

			} else {
				g = 0;
				h = SystemClock.elapsedRealtime();
				b();

			}
			ak.a(true);
			d = new m(this);
			d.setInAnimation(this, android.R.anim.slide_in_left);
			d.setOutAnimation(this, android.R.anim.fade_out);
			d.setAnimateFirstView(true);
			d.getInAnimation().setAnimationListener(
					new u(this));

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(d);

			// Jump to the final stage
			if (ba.f(ak.e()) != null) {
				// Index 4 is the last stage, and a(4) never builds a stage, so d() ends up sending
				// the report and finishing.
				g = 4;
			}
			d();

		} catch (Throwable error) {
			ay.a(error);

			// Skip to end, don't continue down the chain of nested callbacks.
			g = 4;
			e();
			finish();
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("stage", g);
		outState.putLong("start", h);
	}

	@Override
	public void onBackPressed() {
		e();
		super.onBackPressed();
	}

	// Sends the report once.
	private void e() {
		if (!c) {
			// Compute the elapsed time.
			long elapsed = SystemClock.elapsedRealtime() - h;
			// The flag is set before the report is built, so a second call from back, error or the
			// last stage sends nothing.
			c = true;

			ay.c().b = elapsed;
			ak.a(false);

			ak.k = true;

			al r = new al(ak.e());
			if (ak.i) {
				String tag = e.t;
				ay.a(ay.c().a());
				ArrayList<j> events = ay.c().d;
				double lastDur = 0.0;
				double maxTot = 0.0;
				for (j evt : events) {
					lastDur = evt.b;
					maxTot = evt.c > maxTot ? evt.c : maxTot;
				}
				if (events.size() > 0) {
					// The durations are divided by 1000, so 4500 and 3000 become 4.5 and 3.0.
					e.a(maxTot / 1000.0, lastDur / 1000.0);
				}
				ay.a(new i());

				if (ba.e(r.b)) {
					r.a();

				} else {
					r.c = 5;
					r.c();

				}
			}

			al r2 = new al(ak.e());
			r2.b();
		}
	}

	// Switches to the next stage (but doesn't make any assumptions about the
	// visible view)
	final void b() {
		if (!c()) {
			// Skip to the next phase.
			g++;
		}
	}

	private boolean c() {
		return g >= 4;
	}

	private v a(int index) {
		v stage = null;

		aj loader;
		String path;
		switch (index) {
		case 0:
			break;

		case 1:
			if ((loader = aj.e()) == null) {
				break;
			}
			path = a(loader.a.c());
			try {
				// A stage whose constructor throws v.a yields null, and d() then moves on to the
				// next index.
				stage = new x(this, path, new r(this));
				break;
			} catch (v.a ex) {
				break;
			}

		case 2:
			// Unlike stage 1, this does not check aj.e() for null.
			path = aj.e().a.b();
			try {
				stage = new y(this, path, ay.a().e_3.l, ay.a().e_3.k,
						new s(this));
			} catch (v.a ex) {
				break;
			}
			((y) stage).a(ak.F);
			break;

		case 3:
			path = a(aj.e().a.d());
			try {
				stage = new w(this, path, new t(this));
				break;
			} catch (v.a ex) {
				break;
			}

		case 4:
			break;

		default:
			break;
		}

		return stage;
	}

	// Shows the first stage from the current index on that can be created;
	// finishes when none is left.
	final void d() {
		// The loop ends either by showing a stage or by reaching index 4; each pass through b()
		// raises g by one until then.
		while (true) {
			new StringBuilder("Showing stage for: ").append(g);
			v curStage = a;
			a = a(g);
			if (a != null) {
				b = curStage;

				// Add, if not already added
				if (f_3[e_3]) {
					d.removeViewAt(e_3);
				}
				f_3[e_3] = true;
				d.addView(a.a(), e_3);

				// Swap to the new stage
				d.setDisplayedChild(e_3);

				// Next iteration, swap views (removes previous view)
				e_3 = 1 - e_3;
				return;
			}
			if (c()) {
				break;
			}
			// Skip
			b();
		}
		e();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Resume the stage here only if the window already has focus
		if (this.a != null && !i && j) {
			a.b();
		}
		i = true;

		VunglePub.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		new StringBuilder("onWindowFocusChanged(").append(hasFocus).append(")");

		// Resume the stage once focus returns after onResume()
		if (this.a != null && i && !j && hasFocus) {
			a.b();
		}
		j = hasFocus;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (a != null) {
			a.c();
		}
		i = false;

		VunglePub.onPause();
	}

	// During the video stage only the volume keys reach the system; back
	// closes the video when allowed.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stage index 2 is the video stage; in every other stage keys behave as usual.
		if (g != 2) {
			return super.onKeyDown(keyCode, event);
		}

		// Handle video specific cases
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_MUTE:
			// Volume keys work as usual
			return super.onKeyDown(keyCode, event);

		case KeyEvent.KEYCODE_BACK:
			// ak.D picks which of the two flags decides whether back is allowed.
			boolean backEnabled = (ak.t && !ak.D)
					|| (ak.u && ak.D);

			// Back closes the video when enabled
			if (backEnabled) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					y video = (y) a;

					ay.c().a("back");
					video.d();
				}
			}
		// Back falls through to this case as well, so it is always consumed even when it does not
		// close the video.
		default:
			// Always absorb all other keyDown events
			return true;
		}
	}
}

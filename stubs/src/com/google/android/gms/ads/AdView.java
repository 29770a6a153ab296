// Stand-in for the Google Mobile Ads SDK's AdView: a banner showing its ad unit id; a load finishes on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
	private final TextView ad;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	// Reads the listener when it runs, so one set right after loadAd hears of the load.
	private final Runnable loaded = new Runnable() {
		public void run() {
			if (listener != null) {
				listener.onAdLoaded();
			}
		}
	};

	public AdView(Context context) {
		super(context);
		ad = new TextView(context);
		ad.setTextColor(Color.WHITE);
		addView(ad);
	}

	public void setAdUnitId(String adUnitId) {
		ad.setText(adUnitId);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		handler.post(loaded);
	}

	public void destroy() {
		handler.removeCallbacks(loaded);
	}
}

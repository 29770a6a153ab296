package net.renbelio.molly;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import biz.ralsavio.axhym.AdBaseActivity;
import biz.ralsavio.axhym.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Banner ad built on AdBaseActivity. It shows a smart banner that stays hidden until an ad has loaded.
 */
public class AdMobBanner extends AdBaseActivity {
	AdView adView;
	LinearLayout view;
	Context context;
	/**
	 * Field initializers run before onCreate, so these values are set as soon as the object
	 * exists.
	 */
	int offsetA = computeOffsetA(10);
	int offsetB = computeOffsetB(84);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The context stored here is used by setAdView, so onCreate must run before setAdView.
		context = this;
		double da = Math.sin(99.0);
	}

	int computeOffsetA(int param) {
		return param * 10 + param * 16 - 94;
	}

	int computeOffsetB(int param) {
		return param * 84 + param * 28 - 45;
	}

	@Override
	public void setAdView(final LinearLayout view) {
		SharedPreferences admob_pref = getSharedPreferences("admob_pref",
				MODE_PRIVATE);
		// An ad unit id saved in preferences takes priority, and the id from resources is used
		// when none is saved.
		String adUnitId = admob_pref
				.getString("admob", getString(R.string.key_admob));
		int rga = 3639;
		int rgb = rga + 64;
		adView = new AdView(context);
		double aa = 40.0 * Math.tan(326.0) + Math.cos(326.0);
		adView.setAdUnitId(adUnitId);
		double ab = (Math.cos(175.0) + 23.0) * Math.sin(175.0);

		adView.setAdSize(AdSize.SMART_BANNER);
		int bga = 1145;
		int bgb = bga + 78;

		adView.setBackgroundColor(Color.BLACK);
		double ba = 73.0 * Math.tan(172.0) + Math.cos(172.0);
		AdRequest adRequest = new AdRequest.Builder().build();

		int rrga = 28470 - 8;
		view.addView(adView);
		double bba = (Math.cos(59.0) + 75.0) * Math.sin(59.0);
		// The banner stays hidden so that no empty space shows before an ad arrives.
		adView.setVisibility(View.GONE);

		int rrrtga = 1692;
		int rrrgb = rrrtga + 28;
		adView.loadAd(adRequest);
		int rrrgdsb = 33 + 87;

		// The listener is set after loadAd, but the load finishes asynchronously, so onAdLoaded
		// still reaches it.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Each failure starts a new request right away; nothing limits or delays these
				// retries.
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				double ca = Math.random()
						* (Math.log(48.0) + 38.0 * Math.sin(45.0))
						+ Math.cos(16.0);
			}
		});
		double bdd = (Math.cos(292.0) + 73.0) * Math.sin(292.0);

	}

	@Override
	public void showAdFullscreen() {
	}

	@Override
	public void destroyAd() {
		// adView stays null if setAdView was never called.
		if (adView != null) {
			adView.destroy();
		}
	}
}

/*
 * Puts a smart banner ad into a layout supplied by the base activity, using an ad unit id read
 * from the private "admob_pref" preferences, with a string resource as the default. The banner is
 * added hidden and becomes visible only after a load succeeds. The context field is set in
 * onCreate, so setAdView must run after it.
 */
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	public void setAdView(final LinearLayout view) {
		SharedPreferences admob_pref = getSharedPreferences("admob_pref",
				MODE_PRIVATE);
		String adUnitId = admob_pref
				.getString("admob", getString(R.string.key_admob));
		adView = new AdView(context);
		adView.setAdUnitId(adUnitId);

		adView.setAdSize(AdSize.SMART_BANNER);

		adView.setBackgroundColor(Color.BLACK);
		AdRequest adRequest = new AdRequest.Builder().build();

		view.addView(adView);
		// Stays hidden until onAdLoaded makes it visible.
		adView.setVisibility(View.GONE);

		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Each failed load at once starts another request, built the same way.
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		});

	}

	@Override
	public void showAdFullscreen() {
	}

	@Override
	public void destroyAd() {
		// adView is still null if setAdView never ran.
		if (adView != null) {
			adView.destroy();
		}
	}
}

package com.vungle.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The video ad screen started by an intent, with and without a cached ad. */
@RunWith(RobolectricTestRunner.class)
public class VungleAdvertTest {

	@Before
	public void reset() {
		aj.f = null;
		ak.k = false;
		ak.t = true;
		ay.h = null;
		ay.a(new i());
	}

	private static VungleAdvert start() {
		return Robolectric.buildActivity(VungleAdvert.class,
				new Intent(RuntimeEnvironment.getApplication(), VungleAdvert.class)).setup().get();
	}

	private static TextView shown(VungleAdvert advert) {
		ViewGroup content = (ViewGroup) advert.findViewById(android.R.id.content);
		return (TextView) ((ViewFlipper) content.getChildAt(0)).getCurrentView();
	}

	@Test
	public void cachedAdShowsItsStagesInTurnThenReportsAndFinishes() {
		aj.f = new aj("/ads/pre.html", "/ads/video.mp4", "/ads/post.html");
		VungleAdvert advert = start();
		assertEquals("file:///ads/pre.html", shown(advert).getText().toString());
		assertTrue(ak.b);
		shown(advert).performClick();
		assertEquals("/ads/video.mp4", shown(advert).getText().toString());
		advert.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Arrays.asList("back"), ay.c().c);
		assertEquals("file:///ads/post.html", shown(advert).getText().toString());
		assertFalse(ak.k || advert.isFinishing());
		shown(advert).performClick();
		assertTrue(ak.k && advert.isFinishing());
		assertFalse(ak.b);
	}

	@Test
	public void noCachedAdEndsThroughTheErrorPath() {
		VungleAdvert advert = start();
		assertTrue(ay.h instanceof NullPointerException);
		assertTrue(ak.k && advert.isFinishing());
	}
}

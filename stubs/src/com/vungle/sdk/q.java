// Stand-in for the Vungle video ad SDK's link opener: the Runnable opens the url in a viewer.
package com.vungle.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

final class q implements Runnable {
	private final Activity a;

	private String b;

	q(Activity activity) {
		a = activity;
	}

	Runnable a(String url) {
		b = url;
		return this;
	}

	public void run() {
		a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(b)));
	}
}

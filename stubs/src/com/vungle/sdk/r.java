// Stand-in for the Vungle video ad SDK's pre-roll listener: a finished stage hands on to the next one.
package com.vungle.sdk;

import android.view.View;

class r implements View.OnClickListener {
	private final VungleAdvert a;

	r(VungleAdvert advert) {
		a = advert;
	}

	public void onClick(View view) {
		a.b();
		a.d();
	}
}

// Stand-in for the Vungle video ad SDK's slide-in listener: a plain stage needs nothing when it has slid in.
package com.vungle.sdk;

import android.view.animation.Animation;

final class u implements Animation.AnimationListener {
	u(VungleAdvert advert) {
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}
}

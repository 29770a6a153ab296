// Stand-in for the Vungle video ad SDK's post-roll listener.
package com.vungle.sdk;

final class t extends r {
	t(VungleAdvert advert) {
		super(advert);
	}
}

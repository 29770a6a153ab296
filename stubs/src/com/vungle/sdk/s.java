// Stand-in for the Vungle video ad SDK's video listener.
package com.vungle.sdk;

final class s extends r {
	s(VungleAdvert advert) {
		super(advert);
	}
}

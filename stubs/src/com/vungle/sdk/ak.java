// Stand-in for the Vungle video ad SDK's shared state: playback flags and settings, the app id.
package com.vungle.sdk;

final class ak {
	static boolean i, k, t, u, D, F;

	// Whether an ad is playing.
	static boolean b;

	// The app id, none unless a test or run sets one.
	static String c;

	static void a(boolean playing) {
		b = playing;
	}

	static String e() {
		return c;
	}
}

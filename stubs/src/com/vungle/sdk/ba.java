// Stand-in for the Vungle video ad SDK's checks: no server here, so nothing holds an ad back and reports are kept.
package com.vungle.sdk;

final class ba {
	// Why the ad may not play, null when it may.
	static Object f(String appId) {
		return null;
	}

	// Whether a report can be sent now.
	static boolean e(String appId) {
		return false;
	}
}

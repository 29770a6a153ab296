// Stand-in for the Vungle video ad SDK's VunglePub: keeps whether the ad screen is in front.
package com.vungle.sdk;

public final class VunglePub {
	static boolean a;

	public static void onResume() {
		a = true;
	}

	public static void onPause() {
		a = false;
	}
}

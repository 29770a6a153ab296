// Stand-in for the Vungle video ad SDK's play event: keeps the total and watched seconds.
package com.vungle.sdk;

final class e {
	static String t;

	static double b, c;

	static void a(double total, double watched) {
		b = total;
		c = watched;
	}
}

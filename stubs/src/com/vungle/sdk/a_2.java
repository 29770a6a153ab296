// Stand-in for the Vungle video ad SDK's settings: the ad's urls and video options.
package com.vungle.sdk;

final class a_2 {
	String c, d;

	boolean k, l;
}

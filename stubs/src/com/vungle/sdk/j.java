// Stand-in for the Vungle video ad SDK's play record: start, watched and total milliseconds.
package com.vungle.sdk;

final class j {
	long a, b, c;
}

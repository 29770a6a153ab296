// Stand-in for the Vungle video ad SDK's ad cache: the ad ready to play, none unless a test or run sets one.
package com.vungle.sdk;

final class aj {
	static aj f;

	final b a;

	aj(String preRoll, String video, String postRoll) {
		a = new b(preRoll, video, postRoll);
	}

	static aj e() {
		return f;
	}

	// The ad's three local files.
	static final class b {
		private final String e, f, g;

		b(String preRoll, String video, String postRoll) {
			e = preRoll;
			f = video;
			g = postRoll;
		}

		String b() {
			return f;
		}

		String c() {
			return e;
		}

		String d() {
			return g;
		}
	}
}

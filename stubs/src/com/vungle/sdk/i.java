// Stand-in for the Vungle video ad SDK's play report: elapsed time, play records and the user's actions.
package com.vungle.sdk;

import java.util.ArrayList;

final class i {
	long b;

	final ArrayList<j> d = new ArrayList<j>();

	final ArrayList<String> c = new ArrayList<String>();

	void a(String action) {
		c.add(action);
	}

	i a() {
		return this;
	}
}

// Stand-in for the Vungle video ad SDK's report sender: keeps the app id and status; with no server it sends nothing.
package com.vungle.sdk;

final class al {
	final String b;

	int c;

	al(String appId) {
		b = appId;
	}

	void a() {
	}

	void b() {
	}

	void c() {
	}
}

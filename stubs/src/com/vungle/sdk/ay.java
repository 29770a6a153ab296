// Stand-in for the Vungle video ad SDK's state keeper: settings, the current play record, the report and the last error.
package com.vungle.sdk;

final class ay {
	private static final ay b = new ay();

	private static j f = new j();

	private static i g = new i();

	static Throwable h;

	final a_2 e_3 = new a_2();

	static ay a() {
		return b;
	}

	static j d() {
		return f;
	}

	static void a(j record) {
		f = record;
	}

	static i c() {
		return g;
	}

	static void a(i report) {
		g = report;
	}

	static void a(Throwable error) {
		h = error;
	}
}

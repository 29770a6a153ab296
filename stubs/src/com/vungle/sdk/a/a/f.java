// Stand-in for the Vungle video ad SDK's url tracker: keeps the fallback url it is given.
package com.vungle.sdk.a.a;

public final class f {
	private static final f b = new f();

	public static String c;

	public static f a() {
		return b;
	}

	public static void a(String url) {
		c = url;
	}
}

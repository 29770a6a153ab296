// Stand-in for the Flurry analytics SDK: counts the sessions that are open.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
	public static int openSessions;

	public static void onStartSession(Context context, String apiKey) {
		openSessions++;
	}

	public static void onEndSession(Context context) {
		openSessions--;
	}
}

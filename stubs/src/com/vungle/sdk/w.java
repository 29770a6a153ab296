// Stand-in for the Vungle video ad SDK's post-roll page stage.
package com.vungle.sdk;

import android.content.Context;

final class w extends v {
	w(Context context, String path, r listener) throws a {
		super(context, path, listener);
	}
}

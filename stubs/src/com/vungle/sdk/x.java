// Stand-in for the Vungle video ad SDK's pre-roll page stage.
package com.vungle.sdk;

import android.content.Context;

final class x extends v {
	x(Context context, String path, r listener) throws a {
		super(context, path, listener);
	}
}

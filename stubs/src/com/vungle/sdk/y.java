// Stand-in for the Vungle video ad SDK's video stage: plays nothing, so its options change nothing; d() ends it.
package com.vungle.sdk;

import android.content.Context;

final class y extends v {
	y(Context context, String path, boolean l, boolean k, r listener) throws a {
		super(context, path, listener);
	}

	void a(boolean option) {
	}

	void d() {
		a().callOnClick();
	}
}

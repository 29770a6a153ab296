// Stand-in for the Vungle video ad SDK's stage flipper.
package com.vungle.sdk;

import android.content.Context;
import android.widget.ViewFlipper;

final class m extends ViewFlipper {
	m(Context context) {
		super(context);
	}
}

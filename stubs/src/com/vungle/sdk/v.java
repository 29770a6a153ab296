// Stand-in for the Vungle video ad SDK's stage: a plain view naming its file; a tap on it ends the stage.
package com.vungle.sdk;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

abstract class v {
	// Thrown when a stage has no file to show.
	static final class a extends Exception {
	}

	private final TextView e;

	v(Context context, String path, r listener) throws a {
		if (path == null) {
			throw new a();
		}
		e = new TextView(context);
		e.setText(path);
		e.setOnClickListener(listener);
	}

	final View a() {
		return e;
	}

	// Resume and pause: a plain view has nothing to do.
	void b() {
	}

	void c() {
	}
}

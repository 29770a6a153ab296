/*
 * Shows a dialog holding a ColorPickerView linked to an SvBarView. When the picker reports a
 * chosen color, the caller's listener receives it and the dialog closes.
 */
package biz.ralsavio.axhym.painter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import biz.ralsavio.axhym.ExternalResources;
import biz.ralsavio.axhym.R;

public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private OnColorChangedListener mListener;
	int initialColor;

	ExternalResources resources;

	private ColorPickerView picker;

	public ColorPickerDialog(final Context context,
			final OnColorChangedListener listener, final int initialColor) {
		super(context);
		resources = new ExternalResources(context);
		mListener = listener;
		this.initialColor = initialColor;

	}

	private SvBarView svBar;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Wraps the caller's listener: it passes the color on, stores the picker's current color
		// as its old center color, then dismisses.
		OnColorChangedListener cListener = new OnColorChangedListener() {
			public void colorChanged(final int color) {
				mListener.colorChanged(color);
				picker.setOldCenterColor(picker.getColor());
				dismiss();
			}
		};
		setContentView(R.layout.color_picker);

		// The views exist only after setContentView above, so these lookups must follow it.
		picker = (ColorPickerView) findViewById(R.id.picker);

		svBar = (SvBarView) findViewById(R.id.svbar);
		picker.setOnColorChangedListener(cListener);
		// The center shows the starting color until a new one is picked.
		picker.setOldCenterColor(initialColor);
		picker.addSvBar(svBar);

		this.setTitle(resources.getString("pick_color"));
	}
}

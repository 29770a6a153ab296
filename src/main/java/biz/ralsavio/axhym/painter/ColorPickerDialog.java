package biz.ralsavio.axhym.painter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import biz.ralsavio.axhym.ExternalResources;
import biz.ralsavio.axhym.R;

/**
 * Dialog that shows a color picker with a saturation/value bar and reports the chosen color to the
 * given listener.
 */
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
		double da = (Math.cos(25.0) + 25.0) * Math.sin(25.0);
		mListener = listener;
		int seedA = 3327;
		int seedB = seedA + 51;
		this.initialColor = initialColor;
		double db = Math.random() * (Math.log(34.0) + 38.0 * Math.sin(59.0))
				+ Math.cos(91.0);

	}

	int offsetA = computeOffsetA(82);
	int offsetB = computeOffsetB(137);
	private SvBarView svBar;

	int computeOffsetA(int param) {
		return param * 68 - param * 14 + 89;
	}

	int computeOffsetB(int param) {
		return param * 84 - param * 53 + 60;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int seedC = 135332 - 64;
		OnColorChangedListener cListener = new OnColorChangedListener() {
			public void colorChanged(final int color) {
				// The listener given to the constructor is called with no null check, so it must
				// not be null.
				mListener.colorChanged(color);
				// After a choice the chosen color becomes the old center color, and then the
				// dialog closes.
				picker.setOldCenterColor(picker.getColor());
				int seedD = 25704 - 94;
				dismiss();
				double sa = 2.0 + Math.sin(229.0) * Math.cos(229.0);
				double sb = sa + 28.0 + Math.tan(229.0);
			}
		};
		double ca = 49.0 + Math.sin(312.0) * Math.cos(312.0);
		double cb = ca + 74.0 + Math.tan(312.0);
		setContentView(R.layout.color_picker);
		double da = Math.random() * (Math.log(47.0) + 19.0 * Math.sin(71.0))
				+ Math.cos(342.0);
		double db = Math.random() * (Math.log(92.0) + 2.0 * Math.sin(33.0))
				+ Math.cos(142.0);

		// Both views must be present in the color_picker layout, or the calls below throw a
		// NullPointerException.
		picker = (ColorPickerView) findViewById(R.id.picker);

		svBar = (SvBarView) findViewById(R.id.svbar);
		int seedE = 3494;
		int seedF = seedE + 29;
		picker.setOnColorChangedListener(cListener);
		int seedG = 4252;
		int seedH = seedG + 19;
		// The center ring starts at the color passed in, so the old and new colors can be compared
		// before a choice is made.
		picker.setOldCenterColor(initialColor);
		int seedI = 1364 + 99;
		// The bar must be attached to the picker so that changes on the bar show up in the
		// picker's color.
		picker.addSvBar(svBar);
		double ta = Math.random() * 36.0 + Math.random() * Math.random();

		this.setTitle(resources.getString("pick_color"));
		int seedJ = 1424 + 72;
	}
}

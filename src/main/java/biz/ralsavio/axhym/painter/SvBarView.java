package biz.ralsavio.axhym.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar from white through the picker's hue to black. The left half sets the saturation, the right
 * half the value of the picker's color.
 */
public class SvBarView extends View {

	ColorPickerView mPicker;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SvBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// There is nothing to draw until addSvBar links a picker.
		if (mPicker == null) {
			return;
		}
		float[] hsv = mPicker.mHsv;
		float r = getHeight() / 2f;
		// The bar runs from r to width - r, leaving room for a knob of radius r at each end.
		float w = getWidth() - 2 * r;
		mPaint.setShader(new LinearGradient(r, 0, r + w, 0, new int[] { Color.WHITE,
				Color.HSVToColor(new float[] { hsv[0], 1f, 1f }), Color.BLACK }, null, Shader.TileMode.CLAMP));
		canvas.drawRect(r, r / 2, r + w, r * 1.5f, mPaint);
		mPaint.setShader(null);

		// The knob sits where the picker's saturation and value lie on the bar.
		float f = hsv[2] < 1 ? 1 - hsv[2] / 2 : hsv[1] / 2;
		// f inverts onTouchEvent. Value 0.4 gives f = 0.8 on the right half. Otherwise saturation
		// 0.6 gives f = 0.3 on the left.
		mPaint.setColor(Color.GRAY);
		canvas.drawCircle(r + f * w, r, r, mPaint);
		mPaint.setColor(mPicker.getColor());
		canvas.drawCircle(r + f * w, r, r * 0.75f, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float r = getHeight() / 2f;
		// f is the touch position along the bar as 0..1, clamped at both ends.
		float f = Math.max(0, Math.min(1, (event.getX() - r) / (getWidth() - 2 * r)));
		// On the left half, saturation runs from white to full hue at value 1. On the right half,
		// saturation is full and value falls to black.
		if (f <= 0.5f) {
			mPicker.setSv(2 * f, 1f);
		} else {
			mPicker.setSv(1f, 2 * (1 - f));
		}
		invalidate();
		return true;
	}
}

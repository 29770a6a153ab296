package biz.ralsavio.axhym.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hue ring around a center that shows the old color on the left and the new one on the right. A
 * touch on the ring picks the hue, a tap on the center reports the new color.
 */
public class ColorPickerView extends View {

	/**
	 * Seven stops from red back to red close the sweep, so there is no seam at 0 degrees. Each
	 * stop is 60 degrees of hue apart.
	 */
	private static final int[] HUES = { 0xffff0000, 0xffffff00, 0xff00ff00,
			0xff00ffff, 0xff0000ff, 0xffff00ff, 0xffff0000 };

	private ColorPickerDialog.OnColorChangedListener mListener;
	private SvBarView mSvBar;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mOldColor;
	// Hue, saturation and value of the new color.
	float[] mHsv = { 0f, 1f, 1f };
	private boolean mTrackingCenter;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnColorChangedListener(ColorPickerDialog.OnColorChangedListener listener) {
		mListener = listener;
	}

	public void setOldCenterColor(int color) {
		mOldColor = color;
		// The new color starts as the old one, so a tap on the center before a choice keeps it.
		Color.colorToHSV(color, mHsv);
		invalidate();
	}

	public int getColor() {
		return Color.HSVToColor(mHsv);
	}

	public void addSvBar(SvBarView bar) {
		mSvBar = bar;
		bar.mPicker = this;
		bar.invalidate();
	}

	/**
	 * Called by the bar when it sets the saturation and value.
	 */
	void setSv(float s, float v) {
		mHsv[1] = s;
		mHsv[2] = v;
		invalidate();
	}

	private float radius() {
		// This is the radius of the largest circle that fits. The center area uses half of it.
		return Math.min(getWidth(), getHeight()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = radius();
		float ring = r / 5;
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		canvas.translate(cx, cy);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(ring);
		// The sweep starts at 0 degrees to the right and runs clockwise on screen, like atan2 in
		// onTouchEvent, so the ring color matches the hue.
		mPaint.setShader(new SweepGradient(0, 0, HUES, null));
		// The stroke is centered on r - ring. With r = 100 and ring = 20, it covers 70 to 90.
		canvas.drawCircle(0, 0, r - ring, mPaint);
		mPaint.setShader(null);

		// The pointer on the ring shows the picked hue.
		double a = Math.toRadians(mHsv[0]);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.HSVToColor(new float[] { mHsv[0], 1f, 1f }));
		canvas.drawCircle((float) Math.cos(a) * (r - ring), (float) Math.sin(a) * (r - ring), ring * 0.8f, mPaint);

		RectF center = new RectF(-r / 2, -r / 2, r / 2, r / 2);
		mPaint.setColor(mOldColor);
		// The left half (90 to 270 degrees) shows the old color; the right half shows the new one.
		canvas.drawArc(center, 90, 180, true, mPaint);
		mPaint.setColor(getColor());
		canvas.drawArc(center, 270, 180, true, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX() - getWidth() / 2f;
		float y = event.getY() - getHeight() / 2f;
		// This is the same r/2 circle that onDraw fills.
		boolean inCenter = Math.hypot(x, y) <= radius() / 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// There is no break here: a press on the ring falls through and sets the hue at once.
			mTrackingCenter = inCenter;
		case MotionEvent.ACTION_MOVE:
			// A gesture that started on the center never changes the hue, even if it moves onto
			// the ring.
			if (!mTrackingCenter) {
				mHsv[0] = (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
				invalidate();
				// addSvBar must be called before the ring is touched. The bar redraws with the new
				// hue.
				mSvBar.invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			// The color is reported only when both the press and the release are inside the
			// center.
			if (mTrackingCenter && inCenter) {
				mListener.colorChanged(getColor());
			}
			break;
		}
		return true;
	}
}

/*
 * An ImageView with matrix scaling whose touches either move and zoom the image (drag, the
 * default) or paint on it (after editMode). One matrix places the image through setImageMatrix and
 * the strokes through canvas.concat in onDraw, while touch points are mapped through its inverse,
 * so strokes stay fixed to the image when it moves or zooms. Every stroke copies mPaint at
 * touch-down, so later color, width or alpha changes reach only the strokes that follow. strokes
 * and undone act as undo and redo stacks, and starting a new stroke empties the redo stack.
 */
package biz.ralsavio.axhym.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Image view that is moved and zoomed in drag mode and painted on in edit mode. Strokes are kept in
 * image coordinates, so they follow the image.
 */
public class PaintView extends ImageView {

	/**
	 * Brush template; as each stroke takes its own copy, changing it never repaints strokes
	 * already drawn.
	 */
	public Paint mPaint;

	private static class Stroke {
		final Path path = new Path();
		final Paint paint;

		Stroke(Paint paint) {
			this.paint = paint;
		}
	}

	/**
	 * Drawn in list order, so later strokes, erasers included, act on earlier ones.
	 */
	private ArrayList<Stroke> strokes = new ArrayList<Stroke>();
	private ArrayList<Stroke> undone = new ArrayList<Stroke>();

	private Matrix matrix = new Matrix();
	/**
	 * The matrix at the start of a gesture; each move is applied to a fresh copy of it, so
	 * movement does not add up event by event.
	 */
	private Matrix savedMatrix = new Matrix();
	private boolean drag = true;
	private boolean eraser = false;
	private boolean zoom = false;
	/**
	 * Touch-down point, distance between the first two fingers, and their midpoint when the second
	 * finger lands.
	 */
	private float startX, startY, startDist, midX, midY;

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Needed for setImageMatrix to position the image.
		setScaleType(ScaleType.MATRIX);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		// Width is in image units because strokes are drawn through the matrix, so a 24-unit line
		// looks 48 pixels wide at scale 2.
		mPaint.setStrokeWidth(24);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The strokes get a layer of their own, so an eraser stroke clears strokes but not the image.
		int count = canvas.saveLayer(null, null);
		// Done inside the layer, so paths stored in image coordinates are drawn moved and scaled
		// exactly like the image.
		canvas.concat(matrix);
		for (Stroke s : strokes) {
			canvas.drawPath(s.path, s.paint);
		}
		// Draws the finished layer over the image.
		canvas.restoreToCount(count);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Refits the image on every size change, dropping any zoom or move; strokes follow because
		// they are in image coordinates.
		resetMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (drag) {
			return dragTouch(event);
		}
		float[] pt = { event.getX(), event.getY() };
		Matrix inverse = new Matrix();
		matrix.invert(inverse);
		// With scale 2 and a shift of (100, 0), a touch at (300, 50) becomes image point (100,
		// 25).
		inverse.mapPoints(pt);
		// getAction is not masked here, so a second finger's pointer events match no case and only
		// trigger a redraw.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Stroke s = new Stroke(new Paint(mPaint));
			if (eraser) {
				// CLEAR removes pixels of earlier strokes inside the stroke layer only.
				s.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			}
			s.path.moveTo(pt[0], pt[1]);
			strokes.add(s);
			// A new stroke drops the redo history.
			undone.clear();
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Relies on ACTION_DOWN having added a stroke to extend.
			strokes.get(strokes.size() - 1).path.lineTo(pt[0], pt[1]);
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * One finger moves the image, two fingers zoom it around their middle.
	 */
	private boolean dragTouch(MotionEvent event) {
		// Masked, so a pointer down or up from any finger index matches its case.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			savedMatrix.set(matrix);
			startX = event.getX();
			startY = event.getY();
			zoom = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			savedMatrix.set(matrix);
			startDist = distance(event);
			midX = (event.getX(0) + event.getX(1)) / 2;
			midY = (event.getY(0) + event.getY(1)) / 2;
			zoom = true;
			break;
		case MotionEvent.ACTION_MOVE:
			matrix.set(savedMatrix);
			if (!zoom) {
				// Offset from the gesture's start point: a drag from (10, 10) to (40, 30) moves
				// the image by (30, 20) from where it began.
				matrix.postTranslate(event.getX() - startX, event.getY() - startY);
			} else if (event.getPointerCount() > 1 && startDist > 0) {
				// Fingers 100 pixels apart that spread to 150 zoom by 1.5 around their starting
				// midpoint; startDist > 0 keeps the division defined.
				float scale = distance(event) / startDist;
				matrix.postScale(scale, scale, midX, midY);
			}
			setImageMatrix(matrix);
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The zoom is kept; the image stays put until every finger is up.
			savedMatrix.set(matrix);
			break;
		}
		return true;
	}

	private float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}

	/**
	 * Fits the image in the view, centered.
	 */
	public void resetMatrix() {
		Drawable d = getDrawable();
		matrix.reset();
		// Before layout the width is 0 and only the identity is set; onSizeChanged calls this
		// again once the size is known.
		if (d != null && getWidth() > 0) {
			// CENTER keeps the aspect ratio: a 1000 by 500 image in a 500 by 500 view is scaled by
			// 0.5 and moved down 125.
			matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(matrix);
		invalidate();
	}

	public void Undo() {
		if (strokes.size() > 0) {
			// The newest stroke moves to the redo stack, so Redo brings back the most recently
			// undone one first.
			undone.add(strokes.remove(strokes.size() - 1));
			invalidate();
		}
	}

	public void Redo() {
		if (undone.size() > 0) {
			strokes.add(undone.remove(undone.size() - 1));
			invalidate();
		}
	}

	public void clear() {
		strokes.clear();
		// The redo stack is emptied too, so cleared strokes can't be redone.
		undone.clear();
		invalidate();
	}

	/**
	 * Sets the brush alpha (0..255), not the image alpha.
	 */
	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	public void setWidth(int width) {
		// In image units, like the default width of 24.
		mPaint.setStrokeWidth(width);
	}

	/**
	 * Takes the new color and keeps the brush alpha.
	 */
	public void colorChanged(int color) {
		// setColor also takes the alpha of the new color, so the brush alpha is saved and put
		// back.
		int alpha = mPaint.getAlpha();
		mPaint.setColor(color);
		mPaint.setAlpha(alpha);
	}

	public void dragMode() {
		// The default mode; touches then go to dragTouch and draw nothing.
		drag = true;
	}

	public void editMode() {
		drag = false;
	}

	public void eraserMode() {
		// Only strokes started after this call erase; each stroke keeps the mode it began with.
		eraser = true;
	}

	public void paintMode() {
		eraser = false;
	}
}

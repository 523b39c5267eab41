/*
 * Collects finger strokes on a bitmap the size of the view and keeps a running length of
 * everything drawn. During a touch, touch_start and touch_move build mPath, and onDraw shows it
 * over the bitmap together with a guide circle. touch_up commits the path to mBitmap through
 * mCanvas, adds its measured length to totalPathsLength and resets it. A touch that barely moves
 * becomes a dot instead of a line. mBitmap and mCanvas exist only after the first onSizeChanged,
 * so touches and clearPaper need the view to have been laid out.
 */
package hot.cheese.paper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import hot.cheese.paper.R;
import hot.cheese.paper.util.DensityUtility;

/**
 * This class represents the DrawingView.
 * 
 * 
 */

public class DrawingView extends View {

	/**
	 * The distance (in pixels) to waypoints must be reached to be detected.
	 */
	private static final float TOUCH_TOLERANCE_FOR_DOT = .5f;

	/**
	 * Minimum move, in pixels along either axis, before a point is added to the path. Smaller
	 * moves are dropped.
	 */
	private static final float TOUCH_TOLERANCE = 4;

	/**
	 * Stroke width in raw pixels, not converted from dp, used only while a dot's circle is drawn.
	 */
	private static final float DOT_STROKE_WIDTH = 10;

	private int viewWidth;
	private int viewHeight;

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private Path mPath;
	private Paint mBitmapPaint;
	private Paint mPaint;
	private boolean isPaintEnhancementEnabled = true;

	/**
	 * Index in R.array.pen_colors of the pen's colour. 0 is R.color.pen, which setPaint gives.
	 */
	private int penColorIndex;

	private float lineStrokeWidth;
	private float dotRadius;

	private float mX, mY;
	private boolean shouldDrawDot;
	private Path circlePath;
	private Paint circlePaint;

	private float scaleFactor;
	private PathMeasure pathMeasure = new PathMeasure();
	private float totalPathsLength = 0;

	public DrawingView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DrawingView(final Context context) {
		super(context);
		init();
	}

	public void init() {
		setPaint();

		mPath = new Path();
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
		circlePaint = new Paint();
		circlePath = new Path();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.BLUE);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeJoin(Paint.Join.MITER);
		circlePaint.setStrokeWidth(1.5f);
	}

	public void setPaintEnhancementEnabled(
			final boolean enablePaintEnhancement) {
		isPaintEnhancementEnabled = enablePaintEnhancement;
	}

	public float getTotalPathsLength() {
		Log.i("drawingLength", totalPathsLength + "");
		return totalPathsLength;
	}

	/**
	 * Gets the art piece on view.
	 * 
	 * @return the art piece on the DrawingView.
	 */
	public Bitmap getThePieceOfArt() {
		return mBitmap;
	}

	/**
	 * Clears the DrawingView from all the paper and draws.
	 */
	public void clearPaper() {
		totalPathsLength = 0;
		mBitmap.eraseColor(Color.TRANSPARENT);
		mCanvas = new Canvas(mBitmap);
		invalidate();
	}

	private void touch_start(final float x, final float y) {

		shouldDrawDot = true;
		mPath.reset();
		mPath.moveTo(x, y);

		mX = x;
		mY = y;
	}

	private void touch_move(final float x, final float y) {
		final float dx = Math.abs(x - mX);
		final float dy = Math.abs(y - mY);

		// Any move of half a pixel or more along either axis turns the stroke from a dot into a
		// line, even a move below TOUCH_TOLERANCE.
		if (dx >= TOUCH_TOLERANCE_FOR_DOT || dy >= TOUCH_TOLERANCE_FOR_DOT) {
			shouldDrawDot = false;
		}

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			// The previous point is the control point and the midpoint to the new point is the
			// end, so the curve is smoothed through the touched points. For example, going from
			// (0, 0) to (10, 0) ends the path at (5, 0) and sets mX to 10.
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;

			circlePath.reset();
			// A 30 px guide ring around the last accepted point. It lives only in circlePath and
			// is drawn by onDraw, never on the bitmap.
			circlePath.addCircle(mX, mY, 30, Path.Direction.CW);
		}
	}

	private void touch_up() {
		if (shouldDrawDot) {
			mPaint.setStrokeWidth(DOT_STROKE_WIDTH);
			mPath.addCircle(mX, mY, dotRadius, Path.Direction.CW);
		} else {
			// Finishes the half segment left by the last quadTo, up to the last accepted point.
			// Later moves below TOUCH_TOLERANCE are not added.
			mPath.lineTo(mX, mY);
		}

		circlePath.reset();

		mCanvas.drawPath(mPath, mPaint);

		// A dot path has two contours, the start point and the circle, and measurePath counts
		// both.
		totalPathsLength += measurePath(mPath);

		mPaint.setStrokeWidth(lineStrokeWidth);
		mPath.reset();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;

		// Each size change starts a blank bitmap, so what was drawn before is not kept.
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

		mCanvas = new Canvas(mBitmap);

	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		canvas.drawPath(mPath, mPaint);

		canvas.drawPath(circlePath, circlePaint);

	}

	private void setPaint() {
		setPaint(3, 1.3f);
	}

	private void setPaint(final float lineStrokeWidthInDp,
			final float dotRadiusInDp) {
		// Both widths are converted from dp with rounding. At density 2, the defaults of 3 and 1.3
		// dp give (int)(6.5) = 6 px and (int)(3.1) = 3 px.
		lineStrokeWidth = createPxWidth(lineStrokeWidthInDp);
		dotRadius = createPxWidth(dotRadiusInDp);

		// A new Paint always starts with R.color.pen, so setLineStrokeWidth replaces a colour set
		// by setPenColor. isPaintEnhancementEnabled is read only here, so a change to it takes
		// effect on the next setPaint call.
		mPaint = new Paint();

		if (isPaintEnhancementEnabled) {
			mPaint.setAntiAlias(true);
			mPaint.setDither(true);
		}

		mPaint.setColor(getResources().getColor(R.color.pen));

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(lineStrokeWidth);
	}

	private static float createPxWidth(final float width) {
		return DensityUtility.convertDpToPx(width);
	}

	private float measurePath(final Path path) {
		pathMeasure.setPath(path, false);

		float length = 0;
		// This is a do-while because setPath already points at the first contour. nextContour
		// moves on to the next one and returns false after the last.
		do {
			length += pathMeasure.getLength();
		} while (pathMeasure.nextContour());

		return length;
	}

	// ----------------------setters getters---------------------

	/**
	 * @return the viewWidth
	 */
	public int getViewWidth() {
		return viewWidth;
	}

	/**
	 * @return the viewHeight
	 */
	public int getViewHeight() {
		return viewHeight;
	}

	public void setScaleFactor(final float scaleFactor) {
		this.scaleFactor = scaleFactor;
	}

	/**
	 * Gives later strokes the next colour of R.array.pen_colors, wrapping round after the last.
	 */
	public void setPenColor() {
		final TypedArray penColors = getResources().obtainTypedArray(R.array.pen_colors);
		// Steps through the array and wraps around. For example, with four colours, index 3
		// becomes 0.
		penColorIndex = (penColorIndex + 1) % penColors.length();
		mPaint.setColor(penColors.getColor(penColorIndex, 0));
		penColors.recycle();
	}

	public void setLineStrokeWidth(final float strokeWidth) {
		// The dot radius is a third of the stroke width, both in dp. For example, 6 dp gives a 2
		// dp radius.
		setPaint(strokeWidth, strokeWidth / 3.0f);
	}
}

package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal seek bar over the whole numbers 0..100. The minimum is fixed at 0; the user drags the
 * max thumb, and each change made by touch is reported to the listener, with isPressed() true
 * while the finger is down and false for the final report on release. Values set in code through
 * setNormalizedMaxValue are not reported.
 *
 * @param <T> the value type the listener receives; values are created as Integer, so only
 *            RangeSeekBar&lt;Integer&gt; is meaningful
 */
public class RangeSeekBar<T extends Number> extends View {

	/**
	 * Called for every change made by touch. minValue is always the absolute minimum, 0.
	 */
	public interface OnRangeSeekBarChangeListener<T> {
		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private static final int ABSOLUTE_MIN_VALUE = 0;
	private static final int ABSOLUTE_MAX_VALUE = 100;

	private static final float DEFAULT_WIDTH_DP = 200f;
	private static final float THUMB_RADIUS_DP = 8f;
	private static final float LINE_HEIGHT_DP = 3f;

	private static final int COLOR_LINE = 0xFF808080;
	private static final int COLOR_RANGE = 0xFF33B5E5;
	private static final int COLOR_THUMB = Color.WHITE;
	/** Alpha used for the whole bar while it is disabled. */
	private static final int DISABLED_ALPHA = 0x66;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mThumbRadius;
	private float mLineHeight;
	private int mDefaultWidth;

	/** Position of the max thumb, 0..1 along the line. */
	private double mNormalizedMaxValue = 0d;

	private OnRangeSeekBarChangeListener<T> mListener = null;

	public RangeSeekBar(Context context) {
		super(context);
		init(context);
	}

	public RangeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RangeSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mThumbRadius = THUMB_RADIUS_DP * density;
		mLineHeight = LINE_HEIGHT_DP * density;
		mDefaultWidth = (int) (DEFAULT_WIDTH_DP * density);
		setFocusable(true);
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		mListener = listener;
	}

	/**
	 * Moves the max thumb; value is a fraction of the range and is clamped to 0..1, so 0.5 puts
	 * the thumb in the middle (value 50).
	 */
	public void setNormalizedMaxValue(double value) {
		mNormalizedMaxValue = Math.max(0d, Math.min(1d, value));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) Math.ceil(2 * mThumbRadius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(mDefaultWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int alpha = isEnabled() ? 0xFF : DISABLED_ALPHA;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		float left = lineLeft();
		float right = lineRight();
		float maxX = normalizedToScreen(mNormalizedMaxValue);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(COLOR_LINE);
		mPaint.setAlpha(alpha);
		canvas.drawRect(left, centerY - mLineHeight / 2, right, centerY + mLineHeight / 2, mPaint);

		// The selected range runs from the fixed minimum to the max thumb.
		mPaint.setColor(COLOR_RANGE);
		mPaint.setAlpha(alpha);
		canvas.drawRect(left, centerY - mLineHeight / 2, maxX, centerY + mLineHeight / 2, mPaint);

		// A pressed thumb is drawn in the range colour.
		mPaint.setColor(isPressed() ? COLOR_RANGE : COLOR_THUMB);
		mPaint.setAlpha(alpha);
		canvas.drawCircle(maxX, centerY, mThumbRadius, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(COLOR_RANGE);
		mPaint.setAlpha(alpha);
		canvas.drawCircle(maxX, centerY, mThumbRadius, mPaint);
	}

	/**
	 * Any touch moves the max thumb to the finger. The view stays pressed until the finger is
	 * lifted or the gesture is cancelled, and then reports once more with isPressed() false.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			// Keeps a scrolling parent from taking over a horizontal drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			trackTouchEvent(event);
			notifyListener();
			break;
		case MotionEvent.ACTION_MOVE:
			if (isPressed()) {
				trackTouchEvent(event);
				notifyListener();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (isPressed()) {
				trackTouchEvent(event);
				setPressed(false);
				invalidate();
				notifyListener();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (isPressed()) {
				setPressed(false);
				invalidate();
				notifyListener();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void trackTouchEvent(MotionEvent event) {
		setNormalizedMaxValue(screenToNormalized(event.getX()));
	}

	private void notifyListener() {
		if (mListener != null) {
			mListener.onRangeSeekBarValuesChanged(this, toValue(0d), toValue(mNormalizedMaxValue));
		}
	}

	/**
	 * Rounds a 0..1 position to the nearest whole value of the range, e.g. 0.504 gives 50.
	 */
	@SuppressWarnings("unchecked")
	private T toValue(double normalized) {
		return (T) Integer.valueOf((int) Math.round(ABSOLUTE_MIN_VALUE + normalized
				* (ABSOLUTE_MAX_VALUE - ABSOLUTE_MIN_VALUE)));
	}

	/** The line starts and ends half a thumb inside the padding, so the thumb is never cut off. */
	private float lineLeft() {
		return getPaddingLeft() + mThumbRadius;
	}

	private float lineRight() {
		return getWidth() - getPaddingRight() - mThumbRadius;
	}

	private float normalizedToScreen(double normalized) {
		return (float) (lineLeft() + normalized * (lineRight() - lineLeft()));
	}

	private double screenToNormalized(float x) {
		float width = lineRight() - lineLeft();
		if (width <= 0) {
			return 0d;
		}
		return (x - lineLeft()) / width;
	}
}

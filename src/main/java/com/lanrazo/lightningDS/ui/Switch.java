package com.lanrazo.lightningDS.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.lanrazo.lightningDS.common.AndroidDeviceUtils;

/**
 * On/off switch for layouts that cannot use the platform Switch. A click toggles the checked state
 * (CompoundButton behaviour). It draws a rounded track with a round thumb, which sits on the right
 * and turns the track blue while checked.
 */
public class Switch extends CompoundButton {

	private static final int TRACK_ON_COLOR = 0xFF1495E3;
	private static final int TRACK_OFF_COLOR = 0xFFB6C1C7;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mTrackRect = new RectF();

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Redraws, since the switch has no stateful drawable that would do it.
	 */
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	/**
	 * With wrap_content the switch takes 50dp x 30dp.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(AndroidDeviceUtils.dip2px(getContext(), 50), widthMeasureSpec);
		int height = resolveSize(AndroidDeviceUtils.dip2px(getContext(), 30), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth() - getPaddingLeft() - getPaddingRight();
		float height = getHeight() - getPaddingTop() - getPaddingBottom();
		float radius = height / 2;
		mTrackRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);

		mPaint.setColor(isChecked() ? TRACK_ON_COLOR : TRACK_OFF_COLOR);
		canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);

		float thumbRadius = radius - AndroidDeviceUtils.dip2px(getContext(), 2);
		float thumbX = isChecked() ? mTrackRect.right - radius : mTrackRect.left + radius;
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(thumbX, mTrackRect.centerY(), thumbRadius, mPaint);
	}
}

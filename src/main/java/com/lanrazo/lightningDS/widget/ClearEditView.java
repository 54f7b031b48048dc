package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end. The icon shows while the field has focus and holds
 * text; tapping it empties the field. The icon is the field's android:drawableRight, or the
 * platform's clear icon when none is set.
 */
public class ClearEditView extends EditText {

	private Drawable mClearDrawable = null;

	public ClearEditView(Context context) {
		super(context);
		init();
	}

	public ClearEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClearEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClearIcon();
			}
		});
		updateClearIcon();
	}

	/**
	 * Shows the icon only when there is something to clear and the field is being edited. The
	 * other compound drawables are kept.
	 */
	private void updateClearIcon() {
		Drawable[] drawables = getCompoundDrawables();
		Drawable right = (isFocused() && length() > 0) ? mClearDrawable : null;
		setCompoundDrawables(drawables[0], drawables[1], right, drawables[3]);
	}

	/**
	 * A touch released over the icon clears the text. The event still goes to the EditText, so the
	 * field keeps its focus and caret handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int iconLeft = getWidth() - getPaddingRight() - mClearDrawable.getBounds().width();
			int iconRight = getWidth() - getPaddingRight();
			if (event.getX() >= iconLeft && event.getX() <= iconRight) {
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}
}

/*
 * TextView that sets the app's regular typeface from FontManager in every constructor, except in
 * the layout editor preview.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrazo.lightningDS.common.FontManager;

public class RegularTextView extends TextView {
	public RegularTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initTextView(context);
	}

	public RegularTextView(Context context, AttributeSet attrs) {
		// Delegates to the three-argument constructor with defStyle 0, which already applies the
		// font before the call below.
		this(context, attrs, 0);
		initTextView(context);
	}

	public RegularTextView(Context context) {
		super(context);
		initTextView(context);
	}

	/**
	 *	
	 * 初始化字体
	 */
	private void initTextView(Context context) {
		if (this.isInEditMode()) // skip the custom font in the layout editor preview
			return;
		Typeface typeface = FontManager.getRegularTypeface(context);
		this.setTypeface(typeface);
	}
}

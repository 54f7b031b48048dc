/*
 * EditText that applies the app's regular typeface from FontManager when it is inflated from XML.
 * Both attribute-set constructors call initTextView. An instance built with only a Context keeps
 * the default typeface unless the caller sets one.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lanrazo.lightningDS.common.FontManager;

public class RegularEditText extends EditText {

	public RegularEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTextView(context);
	}

	public RegularEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTextView(context);
	}

	public RegularEditText(Context context) {
		super(context);
	}

	/**
	 *	
	 * 初始化字体
	 */
	private void initTextView(Context context) {
		Typeface typeface = FontManager.getRegularTypeface(context);
		this.setTypeface(typeface);
	}
}

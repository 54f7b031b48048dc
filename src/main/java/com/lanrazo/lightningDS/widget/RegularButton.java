/*
 * Button that applies the app's regular typeface from FontManager when it is inflated from XML.
 * Both attribute-set constructors call initTextView, while the context-only constructor keeps the
 * default typeface.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.lanrazo.lightningDS.common.FontManager;

public class RegularButton extends Button {

	public RegularButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initTextView(context);
	}

	public RegularButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initTextView(context);
	}

	public RegularButton(Context context) {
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

/*
 * A TextView that applies FontManager's light typeface whenever it is built, except during layout
 * editor preview, where isInEditMode is true. The two-argument constructor applies the typeface
 * through the three-argument one and then again itself, setting the same value twice.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrazo.lightningDS.common.FontManager;

public class LightTextView extends TextView {

    public LightTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextView(context);
    }

    public LightTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initTextView(context);
    }

    public LightTextView(Context context) {
        super(context);
        initTextView(context);
    }

    private void initTextView(Context context) {
        if (!isInEditMode()) {
            setTypeface(FontManager.getLightTypeface(context));
        }
    }
}

/*
 * A text view that, in each of its constructors, swaps in the bold typeface FontManager gives for
 * the context.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanrazo.lightningDS.common.FontManager;

public class BoldTextView extends TextView {

    public BoldTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextView(context);
    }

    public BoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initTextView(context);
    }

    public BoldTextView(Context context) {
        super(context);
        initTextView(context);
        
    }

    private void initTextView(Context context) {
        // Skipped in the layout editor's edit mode, where the text keeps its default typeface.
        if (!isInEditMode()) {
            setTypeface(FontManager.getBoldTypeface(context));
        }
        
    }
}

/*
 * An ImageView whose background is always the gray divider color. Both constructor paths reach
 * init: the two-argument constructor does so through the three-argument one.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lanrazo.lightningDS.R;

public class DividerLine extends ImageView {
    public DividerLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    public DividerLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DividerLine(Context context) {
        super(context);

        init();
    }


    private void init() {
        setBackgroundResource(R.color.color_gray_divider_line);
    }
}

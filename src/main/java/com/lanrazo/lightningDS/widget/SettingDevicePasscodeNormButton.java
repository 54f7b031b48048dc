/*
 * Provides a horizontal row widget with a left and a right label, inflated into itself and filled
 * from XML attributes. The two shorter constructors chain to the three-argument one, which reads
 * both label texts from the DevicePasscodeButton styleable. setDownText later replaces the right
 * label.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

public class SettingDevicePasscodeNormButton extends LinearLayout {
    private TextView mLeftTextView = null;
    private TextView mRightTextView = null;

    public SettingDevicePasscodeNormButton(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Inflating with this as root attaches the layout's children directly under this
        // LinearLayout, so v is this view.
        View v = LayoutInflater.from(context).inflate(
                R.layout.widget_setting_device_passcode_button, this);
        mLeftTextView = (TextView) v.findViewById(R.id.left_tv);
        mRightTextView = (TextView) v.findViewById(R.id.right_tv);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.DevicePasscodeButton);

        // Indices 0 and 1 are the first and second entries of the styleable. A missing or empty
        // value, including when attrs is null, leaves that label as an empty string.
        CharSequence text = typedArray.getText(0);
        CharSequence textRight = typedArray.getText(1);

        if (!TextUtils.isEmpty(text)) {
            mLeftTextView.setText(text);
        } else {
            mLeftTextView.setText("");
        }

        if (!TextUtils.isEmpty(textRight)) {
            mRightTextView.setText(textRight);
        } else {
            mRightTextView.setText("");
        }
        typedArray.recycle();
    }

    public SettingDevicePasscodeNormButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingDevicePasscodeNormButton(Context context) {
        this(context, null);
    }

    /**
     * Only delegates, so children receive touches exactly as in a plain LinearLayout.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public void setDownText(String text) {
        mRightTextView.setText(text);
    }

}

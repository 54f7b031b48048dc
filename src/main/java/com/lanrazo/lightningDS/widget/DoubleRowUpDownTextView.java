/*
 * Two stacked text lines inflated from a layout, filled from styleable attributes 0 and 1. The
 * view handles touches itself, dimming on press and firing a click on release. Because
 * setOnClickListener is overridden to keep the listener locally, clicks reach it only through
 * onTouchEvent. When no listener is set, the hosting Context receives the click if it implements
 * OnClickListener. The fields x1 and y1 carry the down position from the down event to the later
 * up event.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

/**
 * @description 功能描述：复用的左上， 左下文字View
 */
public class DoubleRowUpDownTextView extends RelativeLayout {
    private TextView mUpTextView = null;
    private TextView mDownTextView = null;

    public DoubleRowUpDownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View v = LayoutInflater.from(context).inflate(R.layout.widget_double_row_up_down_text, this);
        mUpTextView = (TextView) v.findViewById(R.id.up_tv);
        mDownTextView = (TextView) v.findViewById(R.id.down_tv);

        // Indexes 0 and 1 follow the attribute order of the DoubleRowTextView styleable.
        // Reordering that declaration swaps which line gets which text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleRowTextView);

        CharSequence text = typedArray.getText(0);
        CharSequence textDown = typedArray.getText(1);

        // A missing or empty attribute clears the line to "" rather than keeping any text defined
        // in the layout.
        if (!TextUtils.isEmpty(text)) {
            mUpTextView.setText(text);
        } else {
            mUpTextView.setText("");
        }
        if (!TextUtils.isEmpty(textDown)) {
            mDownTextView.setText(textDown);
        } else {
            mDownTextView.setText("");
        }

        // The TypedArray must not be read after recycle, so both texts are taken before this call.
        typedArray.recycle();
    }
    private View.OnClickListener onClickListener = null;
    /**
     * The maximum movement, in pixels on each axis, between down and up that still counts as a
     * click. Example: down at (10,10) and up at (15,14) gives differences of 5 and 4, both under
     * 6, so it is a click. Up at (16,10) gives a difference of 6, so it is not.
     */
    private final int  TOUCH_SLOT_DELTA = 6;
    private float x1 = 0;
    private float y1 = 0;
    private float x2 = 0;

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * The listener is kept away from View's own click handling and called only from onTouchEvent.
     */
    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public DoubleRowUpDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleRowUpDownTextView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event returns true except an up event that fired a click, so the view keeps
        // receiving the rest of a gesture after the down event.
        boolean result = true;
        // An up or cancel event, or any event outside the view bounds, ends the press: alpha goes
        // back to full, and a click fires only on the up event within the slop.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth() || event.getY() > getHeight()) {
            float x2 = event.getX();
            float y2 = event.getY();
            setAlpha(1.0f);
            // treat as a click only if the finger stayed near the down position
            if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(x1-x2) < TOUCH_SLOT_DELTA && Math.abs(y1-y2) < TOUCH_SLOT_DELTA){
                if (getOnClickListener() != null) {
                    getOnClickListener().onClick(this);
                }else {
                    if (getContext() instanceof View.OnClickListener) {
                        ((View.OnClickListener) getContext()).onClick(this);
                    }

                }
                result = false;
            }
        }else if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // The down position is saved for the slop check on up. An alpha of 0.4 shows the
            // pressed state until up, cancel, or leaving the bounds restores 1.0.
            x1 = event.getX();
            y1 = event.getY();
            setAlpha(0.4f);
        }


        return result;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * These setters change only the displayed text. The attribute values read in the constructor
     * are not consulted again.
     */
    public void setDownText(String text){
        mDownTextView.setText(text);
    }

    public String getDownText(){
        return mDownTextView.getText().toString();
    }


    public void setUpText(String text){
        mUpTextView.setText(text);
    }

}

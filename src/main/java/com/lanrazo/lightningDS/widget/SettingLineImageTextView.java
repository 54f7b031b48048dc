/*
 * A settings row that inflates an image and a text view into itself, fills them from the
 * BackImageTextView attributes, and handles touches itself instead of using View's click path. A
 * press dims the row to 0.4 alpha and records where it went down. Release, cancel or leaving the
 * bounds restores full alpha. A release within 6 pixels of the down point calls the stored
 * listener or, when none is set, the Context if it implements OnClickListener.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

public class SettingLineImageTextView extends LinearLayout {

    private ImageView mBackImgv = null;
    /** text */
    private TextView mBackTv = null;
    /**
     * Largest movement, in MotionEvent pixel units, that a release may be from the press and still
     * count as a tap; the test is strict, so a move of exactly 6 already fails.
     */
    private final int TOUCH_SLOT_DELTA = 6;

    /**
     * Press coordinates saved on ACTION_DOWN and compared with the release point; they keep the
     * last press's values until the next down.
     */
    private float x1 = 0;
    private float y1 = 0;

    /**
     * Held here instead of in View's own listener, so clicks reach it only through the tap test in
     * onTouchEvent.
     */
    private OnClickListener onClickListener = null;

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Does not call super, so View's built-in click handling never sees this listener and only
     * onTouchEvent invokes it.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public SettingLineImageTextView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as root attaches the layout as children, so v is this view and the
        // lookups search those children.
        View v = LayoutInflater.from(context).inflate(
                R.layout.widget_setting_text, this);
        mBackImgv = (ImageView) v.findViewById(R.id.left_img);
        mBackTv = (TextView) v.findViewById(R.id.right_text);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.BackImageTextView);
        // Index 1 (text) and index 0 (drawable) are read by position in the BackImageTextView
        // styleable, so they must match that styleable's attribute order.
        CharSequence text = ta.getText(1);

        Drawable drawable = ta.getDrawable(0);
        if (!TextUtils.isEmpty(text)) {
            mBackTv.setText(text);
        } else {
            // Missing or empty text replaces whatever text the inflated layout set, so the row
            // shows blank.
            mBackTv.setText("");
        }
        // Without a drawable attribute the image view keeps what the layout gave it.
        if (drawable != null) {
            mBackImgv.setImageDrawable(drawable);
        }
        ta.recycle();
    }

    public SettingLineImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingLineImageTextView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs on release or cancel, and also on any event whose point lies outside the view's
        // bounds, so the alpha is restored once a drag leaves the row; only a release clicks.
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getX() < 0
                || event.getY() < 0
                || event.getX() > getWidth()
                || event.getY() > getHeight()) {
            float x2 = event.getX();
            float y2 = event.getY();
            setAlpha(1);
            // Example: down at (10, 10), up at (14, 15) gives differences 4 and 5, both under 6,
            // so it clicks; up at (10, 16) gives 6 and does not.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(x1 - x2) < TOUCH_SLOT_DELTA
                    && Math.abs(y1 - y2) < TOUCH_SLOT_DELTA) {
                // The set listener wins; the Context fallback lets a host that implements
                // OnClickListener get clicks without registering.
                if (this.getOnClickListener() != null) {
                    this.getOnClickListener().onClick(SettingLineImageTextView.this);
                } else {
                    // 响应一次
                    if (getContext() instanceof OnClickListener) {
                        ((OnClickListener) getContext()).onClick(SettingLineImageTextView.this);
                    }
                }
                return false;
            }
        } else {
            // Inside the bounds only ACTION_DOWN does anything; moves are consumed by the return
            // below without effect.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                x1 = event.getX();
                y1 = event.getY();
                setAlpha((float) 0.4);
            }
        }
        // Returning true keeps the rest of the gesture coming to this view after the down.
        return true;
    }


    //返回真的话，后面就收不到新事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }


    public void setText(String text) {
        mBackTv.setText(text);
    }

}

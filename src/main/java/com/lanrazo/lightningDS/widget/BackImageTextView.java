/*
 * A back button built as a RelativeLayout that inflates an icon and a label and fills them from
 * the BackImageTextView XML attributes. It handles its own taps: a press dims the view to 40%
 * alpha, and a release, a cancel or leaving the bounds restores it. A release near the down point
 * calls the listener from setOnClickListener, or else the context if it is an OnClickListener.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

/**
 *  返回键 TextView
 */
public class BackImageTextView extends RelativeLayout {
    private ImageView mBackImgv = null;
    
    private TextView mBackTv = null;
    
    /**
     * Slop in pixels on each axis: down at (20,20) and up at (45,10) is a click, since 25 and 10
     * are both under 30; up at (55,20) is not.
     */
    private final int TOUCH_SLOT_DELTA = 30;
    
    private float x1 = 0;
    
    private float y1 = 0;
    
    private float x2 = 0;
    
    private View.OnClickListener mOnClickListener = null;

    public BackImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.widget_backtext, this);
        
        mBackImgv = (ImageView) v.findViewById(R.id.widget_backtext_imgv);
        mBackTv = (TextView) v.findViewById(R.id.widget_backtext_tv);
        
        // The drawable is read from index 0 of the styleable and the text from index 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BackImageTextView);
        CharSequence text = typedArray.getText(1);
        Drawable drawable  = typedArray.getDrawable(0);
        
        // Missing or empty text is replaced by three spaces; in the layout editor, any text given
        // is left unset.
        if (!TextUtils.isEmpty(text)) {
            if (!isInEditMode()) {
                mBackTv.setText(text);
            }
            
        } else {
            mBackTv.setText("   ");
        }
        
        if (drawable != null) {
            mBackImgv.setImageDrawable(drawable);
        }
        
        typedArray.recycle();
    }
    
    // get OnClickListener function
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }


    // set OnClickListener function
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Does not call super, so the view's own click handling never gets the listener; only
        // onTouchEvent calls it.
        this.mOnClickListener = l;
    }
    
    public BackImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BackImageTextView(Context context) {
        this(context, null);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	boolean consume = true;
        // An event outside the bounds ends the press early and restores alpha, but whether a click
        // fires still depends only on where the release lands.
        if (event.getAction() == MotionEvent.ACTION_UP 
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getX() < 0 
                || event.getY() < 0 
                || event.getX() > getWidth() 
                || event.getY() > getHeight()) {
            
            float x2 = event.getX();
            float y2 = event.getY();
            setAlpha(1.0f);
            if (event.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(x1-x2) < TOUCH_SLOT_DELTA && Math.abs(y1-y2) < TOUCH_SLOT_DELTA) {
            	// The tap that fires the click returns false; every other event returns true,
            	// which keeps the gesture's later events coming after the down.
            	consume = false;
                if (getOnClickListener() != null) {
                    getOnClickListener().onClick(this);
                } else if (getContext() instanceof OnClickListener) {
                    ((OnClickListener) getContext()).onClick(this);
                }
                
            }
            
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            x1 = event.getX();
            y1 = event.getY();
            setAlpha(0.4f);
            
        }
        return consume;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
    
    public void setText(String str) {
    	mBackTv.setText(str);
    }
}

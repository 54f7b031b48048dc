package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 *  透明度改变的ImageView
 */
public class AlphaChangeImageView extends ImageView {
    
    /** touch slop*/
    private final int TOUCH_SLOT_DELTA = 10;
    
    /** touch down x position*/
    private float x1 = 0;
    
    /** touch down y position*/
    private float y1 = 0;
    
    private float x2 = 0;
    
    private float y2 = 0;
    
    private View.OnClickListener mOnClickListener = null;

    public AlphaChangeImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public AlphaChangeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaChangeImageView(Context context) {
        super(context);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {

    	boolean consume = true;
        // A release, a cancel, or any event that lands outside the view's bounds, ends the press and
        // restores full alpha.
        if (event.getAction() == MotionEvent.ACTION_UP 
                || event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getX() < 0 
                || event.getY() < 0 
                || event.getX() > getWidth() 
                || event.getY() > getHeight()) {
            
            float x2 = event.getX();
            float y2 = event.getY();
            setAlpha(1.0f);
            // Click only on release, if the end point is under 10 pixels from the down point on both axes,
            // e.g. down at (50,50) and up at (58,41). That gesture is reported as not consumed.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(x1 - x2) < TOUCH_SLOT_DELTA 
                    && Math.abs(y1 - y2) < TOUCH_SLOT_DELTA) {
            	consume =false;
                // If no listener was set, a hosting context that implements OnClickListener
                // receives the click instead.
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
    
    // get OnClickListener function
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }


    // set OnClickListener function
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.mOnClickListener = l;
    }
}

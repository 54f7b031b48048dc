package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lanrazo.lightningDS.ui.startup.tools.StartupTools;

/**
 *  透明度改变的ImageView
 */
public class AlphaChageQueenImageView extends ImageView {
    
    /** touch slop*/
    private final int TOUCH_SLOT_DELTA = 10;
    
    /** touch down x position*/
    private float x1 = 0;
    
    /** touch down y position*/
    private float y1 = 0;
    
    private float x2 = 0;
    
    private float y2 = 0;
    
    private View.OnClickListener mOnClickListener = null;
    private boolean mRadioFlag;
    private View.OnClickListener mBackClickListener = null;

    public AlphaChageQueenImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public AlphaChageQueenImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaChageQueenImageView(Context context) {
        super(context);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // touches are swallowed while radio is playing
        if(StartupTools.isRadioPlay()){
            
        } else {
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

            // It counts as a click only if it is a release less than 10 pixels from the down point on both
            // axes.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && Math.abs(x1 - x2) < TOUCH_SLOT_DELTA 
                    && Math.abs(y1 - y2) < TOUCH_SLOT_DELTA) {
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
		return true;

    }
    

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if(StartupTools.isRadioPlay()){
            setAlpha(0.4f);
            mOnClickListener = null;
        }else{
            mOnClickListener = mBackClickListener;
            setAlpha(1.0f);
        }
    }


    // get OnClickListener function
    public View.OnClickListener getOnClickListener() {
        return mOnClickListener;
    }


    // set OnClickListener function
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The backup copy lets onDraw restore the listener after radio playback ends.
        this.mOnClickListener = l;
        mBackClickListener  = l;
    }
}

/*
 * Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (SlidingMenu library), written for
 * this project from its callers; not the library's code.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Holds a menu on the left, behind, and the content above it. Showing the menu slides the content
 * to the right until only behindOffset pixels of it stay in view, which uncovers the menu. A
 * sideways drag moves the content with the finger; where such a drag may start is set by the
 * above touch mode. While the menu shows, a tap on the visible edge of the content hides it again.
 */
public class SlidingMenu extends ViewGroup {

    /** A sideways drag anywhere on the content opens the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    /** The default: only a drag that starts near the left edge of the content opens the menu. */
    private static final int TOUCHMODE_MARGIN = 0;
    private static final int MARGIN_DP = 24;
    private static final int SLIDE_DURATION_MS = 250;

    private View mBehind = null;
    private View mAbove = null;
    private int mBehindOffset = 0;
    private float mFadeDegree = 0f;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;

    private boolean mMenuShowing = false;
    /** How far the content is moved to the right, in pixels. */
    private float mOffsetX = 0;
    private ValueAnimator mAnimator = null;

    private final int mTouchSlop;
    private final int mMargin;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging = false;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MARGIN_DP,
                context.getResources().getDisplayMetrics());
    }

    /** Sets the view shown above, the activity's content. */
    public void setContent(View view) {
        if (mAbove != null) {
            removeView(mAbove);
        }
        mAbove = view;
        addView(mAbove);
        applyOffset(mOffsetX);
    }

    /** Sets the menu view, shown behind the content. */
    public void setMenu(View view) {
        if (mBehind != null) {
            removeView(mBehind);
        }
        mBehind = view;
        // Index 0 keeps the menu below the content.
        addView(mBehind, 0);
        applyOffset(mOffsetX);
    }

    /** Width of the content, in pixels, that stays in view while the menu shows. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        requestLayout();
    }

    /** How much the menu is faded while the content covers it, from 0 (never) to 1. */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
        applyOffset(mOffsetX);
    }

    public void setTouchModeAbove(int mode) {
        mTouchModeAbove = mode;
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public void showMenu() {
        mMenuShowing = true;
        slideTo(getMenuWidth());
    }

    public void showContent() {
        mMenuShowing = false;
        slideTo(0);
    }

    private int getMenuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void slideTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (getWidth() == 0) {
            // Not laid out yet: onLayout puts the content in place.
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffsetX, target);
        mAnimator.setDuration(SLIDE_DURATION_MS);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /** Moves the content and shows, fades or hides the menu to match. */
    private void applyOffset(float offsetX) {
        mOffsetX = offsetX;
        if (mAbove != null) {
            mAbove.setTranslationX(offsetX);
        }
        if (mBehind != null) {
            mBehind.setVisibility(offsetX > 0 ? View.VISIBLE : View.INVISIBLE);
            int menuWidth = getMenuWidth();
            float open = menuWidth > 0 ? Math.min(1f, offsetX / menuWidth) : 0f;
            mBehind.setAlpha(1f - mFadeDegree * (1f - open));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        if (mAbove != null) {
            mAbove.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
        if (mBehind != null) {
            mBehind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - mBehindOffset), MeasureSpec.EXACTLY),
                    heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mBehind != null) {
            mBehind.layout(0, 0, Math.max(0, width - mBehindOffset), height);
        }
        if (mAbove != null) {
            mAbove.layout(0, 0, width, height);
        }
        if (mAnimator == null || !mAnimator.isRunning()) {
            applyOffset(mMenuShowing ? getMenuWidth() : 0);
        }
    }

    /** Whether a sideways drag of dx pixels may move the content. */
    private boolean canDrag(float dx) {
        if (mMenuShowing) {
            return dx < 0;
        }
        return dx > 0 && (mTouchModeAbove == TOUCHMODE_FULLSCREEN || mDownX <= mMargin);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mLastX = mDownX;
            mDragging = false;
            // While the menu shows, touches on the content are the menu's, to close it.
            return mMenuShowing && mDownX >= mOffsetX;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canDrag(dx)) {
                mDragging = true;
                mLastX = ev.getX();
                return true;
            }
            return false;
        default:
            return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mLastX = mDownX;
            mDragging = false;
            return true;
        case MotionEvent.ACTION_MOVE:
            if (!mDragging) {
                float dx = ev.getX() - mDownX;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY) && canDrag(dx)) {
                    mDragging = true;
                    mLastX = ev.getX();
                }
            }
            if (mDragging) {
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                float offset = mOffsetX + ev.getX() - mLastX;
                applyOffset(Math.max(0, Math.min(getMenuWidth(), offset)));
                mLastX = ev.getX();
            }
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mDragging) {
                // The menu settles open when dragged more than halfway.
                if (mOffsetX > getMenuWidth() / 2f) {
                    showMenu();
                } else {
                    showContent();
                }
            } else if (mMenuShowing && mDownX >= mOffsetX) {
                showContent();
            }
            mDragging = false;
            return true;
        default:
            return true;
        }
    }
}

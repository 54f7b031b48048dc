/*
 * Stand-in for com.jess.ui.TwoWayAbsListView (TwoWayGridView library), written for this project
 * from its callers; not the library's code.
 */
package com.jess.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Base of a scrolling adapter view that scrolls along one axis: horizontally while the screen is
 * in landscape, vertically otherwise. It keeps the adapter, the scroll position, the touch
 * scrolling and flinging, and the views kept for reuse; a subclass lays the visible items out in
 * layoutChildren. Only visible items have views.
 */
public abstract class TwoWayAbsListView extends TwoWayAdapterView<ListAdapter> {

    /** Told about scrolling, like AbsListView.OnScrollListener. */
    public interface OnScrollListener {
        int SCROLL_STATE_IDLE = 0;
        int SCROLL_STATE_TOUCH_SCROLL = 1;
        int SCROLL_STATE_FLING = 2;

        void onScrollStateChanged(TwoWayAbsListView view, int scrollState);

        void onScroll(TwoWayAbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    /** Layout parameters of the item views; the size given is the item's cell size. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** The adapter's view type of the item, so a view is reused only for the same type. */
        int viewType;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    ListAdapter mAdapter = null;
    int mItemCount = 0;
    /** Set when the adapter's data changed, so every item view is bound again. */
    boolean mDataChanged = false;
    /** True when scrolling horizontally. */
    final boolean mHorizontal;
    /** Scroll position along the scrolling axis, from 0 to mMaxScroll, in pixels. */
    int mScrollPos = 0;
    /** Set by the subclass's layout. */
    int mMaxScroll = 0;
    /** Adapter position of the first child view. */
    int mFirstPosition = 0;

    private final ArrayList<View> mScrap = new ArrayList<View>();
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mItemCount = mAdapter.getCount();
            mDataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private OnScrollListener mOnScrollListener = null;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker = null;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mDownMotion;
    private float mLastMotion;
    private boolean mIsBeingDragged = false;

    public TwoWayAbsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHorizontal = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mItemCount = adapter != null ? adapter.getCount() : 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        mScroller.abortAnimation();
        removeAllViewsInLayout();
        mScrap.clear();
        mScrollPos = 0;
        mFirstPosition = 0;
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public int getCount() {
        return mItemCount;
    }

    @Override
    public int getFirstVisiblePosition() {
        return mFirstPosition;
    }

    @Override
    public int getLastVisiblePosition() {
        return mFirstPosition + getChildCount() - 1;
    }

    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
        reportScroll();
    }

    /** Fills the visible area with item views for the current scroll position. */
    abstract void layoutChildren();

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
        reportScroll();
    }

    /**
     * Returns a view for the item at position, bound by the adapter, added as the child at index.
     * A view of the same type that went out of sight is handed to the adapter for reuse.
     */
    View obtainView(int position, int index) {
        View convert = takeScrap(mAdapter.getItemViewType(position));
        View child = mAdapter.getView(position, convert, this);
        if (convert != null && child != convert) {
            mScrap.add(convert);
        }
        ViewGroup.LayoutParams p = child.getLayoutParams();
        LayoutParams lp;
        if (p instanceof LayoutParams) {
            lp = (LayoutParams) p;
        } else if (p != null) {
            lp = new LayoutParams(p);
        } else {
            lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.viewType = mAdapter.getItemViewType(position);
        addViewInLayout(child, index, lp, true);
        return child;
    }

    /** Keeps a child that went out of sight for reuse; it must already be removed. */
    void addScrap(View child) {
        mScrap.add(child);
    }

    /** Returns a kept view of the given type, or null. */
    View takeScrap(int viewType) {
        for (int i = mScrap.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams p = mScrap.get(i).getLayoutParams();
            if (!(p instanceof LayoutParams) || ((LayoutParams) p).viewType == viewType) {
                return mScrap.remove(i);
            }
        }
        return null;
    }

    /** Scrolls to the given position, clamped to the content; returns whether it moved. */
    boolean scrollContentTo(int position) {
        int target = Math.max(0, Math.min(mMaxScroll, position));
        if (target == mScrollPos) {
            return false;
        }
        mScrollPos = target;
        layoutChildren();
        invalidate();
        reportScroll();
        return true;
    }

    void reportScroll() {
        // With no items there is no first visible item to report.
        if (mOnScrollListener != null && mItemCount > 0) {
            mOnScrollListener.onScroll(this, mFirstPosition, getChildCount(), mItemCount);
        }
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    private float motionOf(MotionEvent ev) {
        return mHorizontal ? ev.getX() : ev.getY();
    }

    private void startTouchScroll(float motion) {
        mIsBeingDragged = true;
        mLastMotion = motion;
        setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /** A touch down stops a fling and catches the list, so the same touch scrolls it on. */
    private void onTouchDown(MotionEvent ev) {
        mDownMotion = motionOf(ev);
        mLastMotion = mDownMotion;
        mIsBeingDragged = false;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
            removeCallbacks(mFlingRunnable);
            startTouchScroll(mDownMotion);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            onTouchDown(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mIsBeingDragged && Math.abs(motionOf(ev) - mDownMotion) > mTouchSlop) {
                startTouchScroll(motionOf(ev));
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mIsBeingDragged = false;
            break;
        default:
            break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            onTouchDown(ev);
            break;
        case MotionEvent.ACTION_MOVE:
            float motion = motionOf(ev);
            if (!mIsBeingDragged && Math.abs(motion - mDownMotion) > mTouchSlop) {
                startTouchScroll(motion);
            }
            if (mIsBeingDragged) {
                // The fraction of a pixel not scrolled yet is kept in mLastMotion.
                int delta = (int) (mLastMotion - motion);
                mLastMotion -= delta;
                scrollContentTo(mScrollPos + delta);
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mIsBeingDragged) {
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = mHorizontal ? mVelocityTracker.getXVelocity() : mVelocityTracker.getYVelocity();
                if (Math.abs(velocity) > mMinFlingVelocity && mMaxScroll > 0) {
                    mScroller.fling(mScrollPos, 0, (int) -velocity, 0, 0, mMaxScroll, 0, 0);
                    setScrollState(OnScrollListener.SCROLL_STATE_FLING);
                    post(mFlingRunnable);
                } else {
                    setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
                }
            } else {
                clickChildAt(ev.getX(), ev.getY());
            }
            endTouch();
            break;
        case MotionEvent.ACTION_CANCEL:
            if (mIsBeingDragged) {
                setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
            }
            endTouch();
            break;
        default:
            break;
        }
        return true;
    }

    private void endTouch() {
        mIsBeingDragged = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /** A tap on an item view reports an item click. */
    private void clickChildAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                int position = mFirstPosition + i;
                performItemClick(child, position, mAdapter.getItemId(position));
                return;
            }
        }
    }

    private final Runnable mFlingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mScroller.computeScrollOffset()) {
                scrollContentTo(mScroller.getCurrX());
                if (!mScroller.isFinished()) {
                    postDelayed(this, 16);
                    return;
                }
            }
            setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
        }
    };
}

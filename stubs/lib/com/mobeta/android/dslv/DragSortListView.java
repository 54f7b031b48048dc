/*
 * Stand-in for com.mobeta.android.dslv.DragSortListView (drag-sort-listview), written for this
 * project from its callers; not the library's code. The project's copy extends its own
 * IPowerListView, which the served library does not.
 */
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lanrazo.lightningDS.widget.IPowerListView;

/**
 * IPowerListView whose rows can be reordered and removed.
 * <p>
 * A long press on a row picks it up while dragging is enabled and a DropListener is set; a copy of
 * the row follows the finger, the list scrolls when the finger nears its top or bottom edge, and
 * lifting the finger reports drop(from, to) for the row under it. A sideways fling over a row
 * reports remove(which) while the controller allows removing. Positions given to the listeners are
 * adapter positions, without the header rows.
 */
public class DragSortListView extends IPowerListView {

    /** Told where a dragged row was dropped. */
    public interface DropListener {
        void drop(int from, int to);
    }

    /** Told which row was flung away. */
    public interface RemoveListener {
        void remove(int which);
    }

    /**
     * Gives the drag-scroll speed, in pixels per millisecond. w is how deep the finger is in the
     * scroll zone at the list's edge, from 0 to 1, and t the milliseconds since the last step.
     */
    public interface DragScrollProfile {
        float getSpeed(float w, long t);
    }

    private DropListener mDropListener = null;
    private RemoveListener mRemoveListener = null;
    private DragScrollProfile mScrollProfile = null;
    private OnItemLongClickListener mClientLongClickListener = null;
    private final DragSortController mController;
    private boolean mDragEnabled = true;

    private boolean mDragging = false;
    /** List position (with headers) of the row being dragged. */
    private int mDragSrcPos;
    private Bitmap mFloatBitmap = null;
    private final Paint mFloatPaint = new Paint();
    private float mFloatTop;
    private float mTouchOffsetY;
    private float mTouchY;

    /** Depth in the scroll zone (0 to 1) and direction (-1 up, 1 down) of the drag-scroll. */
    private float mScrollDepth = 0;
    private int mScrollDirection = 0;
    private long mLastScrollTime;
    private boolean mScrolling = false;

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mController = new DragSortController(this);
        mFloatPaint.setAlpha(180);
        super.setOnItemLongClickListener(mLongPressStarter);
    }

    public void setDropListener(DropListener l) {
        mDropListener = l;
    }

    public void setRemoveListener(RemoveListener l) {
        mRemoveListener = l;
    }

    public void setDragScrollProfile(DragScrollProfile ssp) {
        mScrollProfile = ssp;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
        if (!enabled && mDragging) {
            endDrag();
        }
    }

    public DragSortController getController() {
        return mController;
    }

    /**
     * A long press that starts a drag is not passed on; any other goes to this listener.
     */
    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mClientLongClickListener = listener;
    }

    private final OnItemLongClickListener mLongPressStarter = new OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            if (mDragEnabled && mDropListener != null && isAdapterRow(position)) {
                startDrag(position, view);
                return true;
            }
            return mClientLongClickListener != null
                    && mClientLongClickListener.onItemLongClick(parent, view, position, id);
        }
    };

    /** True for a list position that holds an adapter row rather than a header or footer. */
    boolean isAdapterRow(int position) {
        return position >= getHeaderViewsCount() && position < getCount() - getFooterViewsCount();
    }

    /** Reports a fling over the row at the given list position; called by the controller. */
    void removeRow(int position) {
        if (mRemoveListener != null && !mDragging && isAdapterRow(position)) {
            mRemoveListener.remove(position - getHeaderViewsCount());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        mTouchY = ev.getY();
        if (!mDragging) {
            mController.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            dragTo(ev.getY());
            break;
        case MotionEvent.ACTION_UP:
            dropAt(ev.getY());
            break;
        case MotionEvent.ACTION_CANCEL:
            endDrag();
            break;
        default:
            break;
        }
        return true;
    }

    private void startDrag(int position, View row) {
        mDragging = true;
        mDragSrcPos = position;
        mFloatTop = row.getTop();
        mTouchOffsetY = mTouchY - row.getTop();
        if (row.getWidth() > 0 && row.getHeight() > 0) {
            mFloatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
            row.draw(new Canvas(mFloatBitmap));
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
    }

    private void dragTo(float y) {
        mFloatTop = y - mTouchOffsetY;
        // The scroll zone is the outer quarter of the list at each end.
        float zone = getHeight() / 4f;
        if (zone > 0 && y < zone) {
            mScrollDirection = -1;
            mScrollDepth = Math.min(1f, (zone - y) / zone);
        } else if (zone > 0 && y > getHeight() - zone) {
            mScrollDirection = 1;
            mScrollDepth = Math.min(1f, (y - (getHeight() - zone)) / zone);
        } else {
            mScrollDirection = 0;
            mScrollDepth = 0;
        }
        if (mScrollDirection != 0 && !mScrolling) {
            mScrolling = true;
            mLastScrollTime = SystemClock.uptimeMillis();
            post(mDragScroller);
        }
        invalidate();
    }

    private void dropAt(float y) {
        int first = getHeaderViewsCount();
        int last = getCount() - getFooterViewsCount() - 1;
        int target = pointToPosition(getWidth() / 2, (int) y);
        if (target == INVALID_POSITION) {
            // Above the rows or below them: the nearest visible row takes the drop.
            target = (getChildCount() > 0 && y < getChildAt(0).getTop()) ? getFirstVisiblePosition()
                    : getLastVisiblePosition();
        }
        target = Math.max(first, Math.min(last, target));
        int from = mDragSrcPos - first;
        int to = target - first;
        endDrag();
        if (mDropListener != null) {
            mDropListener.drop(from, to);
        }
    }

    private void endDrag() {
        mDragging = false;
        mScrolling = false;
        mScrollDirection = 0;
        removeCallbacks(mDragScroller);
        if (mFloatBitmap != null) {
            mFloatBitmap.recycle();
            mFloatBitmap = null;
        }
        invalidate();
    }

    /** Scrolls the list one step per frame while the dragged row is in a scroll zone. */
    private final Runnable mDragScroller = new Runnable() {
        @Override
        public void run() {
            if (!mDragging || mScrollDirection == 0) {
                mScrolling = false;
                return;
            }
            long now = SystemClock.uptimeMillis();
            long dt = now - mLastScrollTime;
            mLastScrollTime = now;
            float speed = mScrollProfile != null ? mScrollProfile.getSpeed(mScrollDepth, dt) : mScrollDepth;
            int dy = (int) Math.min(getHeight(), speed * dt);
            if (dy > 0) {
                scrollListBy(mScrollDirection * dy);
            }
            postDelayed(this, 16);
        }
    };

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragging && mFloatBitmap != null) {
            canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
        }
    }
}

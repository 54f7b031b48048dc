/*
 * Stand-in for com.mobeta.android.dslv.DragSortController (drag-sort-listview), written for this
 * project from its callers; not the library's code.
 */
package com.mobeta.android.dslv;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Watches a DragSortListView's touches for the sideways fling that removes a row. Removing is on
 * until setRemoveEnabled(false).
 */
public class DragSortController {

    private final DragSortListView mListView;
    private final GestureDetector mDetector;
    private boolean mRemoveEnabled = true;

    DragSortController(DragSortListView listView) {
        mListView = listView;
        mDetector = new GestureDetector(listView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mRemoveEnabled || e1 == null) {
                    return false;
                }
                // A fling counts when it is mainly sideways and covers a quarter of the list's
                // width.
                float dx = e2.getX() - e1.getX();
                if (Math.abs(velocityX) > 2 * Math.abs(velocityY)
                        && Math.abs(dx) > mListView.getWidth() / 4f) {
                    mListView.removeRow(mListView.pointToPosition((int) e1.getX(), (int) e1.getY()));
                    return true;
                }
                return false;
            }
        });
        mDetector.setIsLongpressEnabled(false);
    }

    public void setRemoveEnabled(boolean enabled) {
        mRemoveEnabled = enabled;
    }

    /** Fed every touch event the list receives while no row is being dragged. */
    boolean onTouchEvent(MotionEvent ev) {
        return mDetector.onTouchEvent(ev);
    }
}

/*
 * Stand-in for com.jess.ui.TwoWayGridView (TwoWayGridView library), written for this project from
 * its callers; not the library's code.
 */
package com.jess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Grid of equal cells. Scrolling horizontally, items fill each column from top to bottom and as
 * many rows fit the height; scrolling vertically, they fill each row from left to right and as many
 * columns fit the width. The cell size is the size the first item's view asks for.
 */
public class TwoWayGridView extends TwoWayAbsListView {

    private int mCellWidth = 0;
    private int mCellHeight = 0;
    /** Number of cells across the scrolling axis. */
    private int mCellsAcross = 1;
    private int mLayoutWidth = 0;
    private int mLayoutHeight = 0;
    /** Position to bring into view at the next layout, or -1. */
    private int mPendingSelection = -1;

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls so that the line holding the item at position is the first one in view. */
    @Override
    public void setSelection(int position) {
        if (mCellWidth == 0 || mDataChanged) {
            mPendingSelection = position;
            requestLayout();
            return;
        }
        scrollContentTo(scrollPosOf(position));
    }

    private int scrollPosOf(int position) {
        int clamped = Math.max(0, Math.min(mItemCount - 1, position));
        return (clamped / mCellsAcross) * (mHorizontal ? mCellWidth : mCellHeight);
    }

    @Override
    void layoutChildren() {
        if (mAdapter == null || mItemCount == 0) {
            for (int i = getChildCount() - 1; i >= 0; i--) {
                View child = getChildAt(i);
                removeViewInLayout(child);
                addScrap(child);
            }
            mFirstPosition = 0;
            mScrollPos = 0;
            mMaxScroll = 0;
            mDataChanged = false;
            return;
        }
        int availWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (mCellWidth == 0 || mDataChanged || availWidth != mLayoutWidth || availHeight != mLayoutHeight) {
            measureCell(availWidth, availHeight);
            mLayoutWidth = availWidth;
            mLayoutHeight = availHeight;
        }

        int cellAlong = mHorizontal ? mCellWidth : mCellHeight;
        int viewport = mHorizontal ? availWidth : availHeight;
        int lines = (mItemCount + mCellsAcross - 1) / mCellsAcross;
        mMaxScroll = Math.max(0, lines * cellAlong - viewport);
        if (mPendingSelection >= 0) {
            mScrollPos = scrollPosOf(mPendingSelection);
            mPendingSelection = -1;
        }
        mScrollPos = Math.max(0, Math.min(mMaxScroll, mScrollPos));

        // Items on the lines that overlap the visible area, from first to end (exclusive).
        int first = (mScrollPos / cellAlong) * mCellsAcross;
        int endLine = viewport > 0 ? (mScrollPos + viewport + cellAlong - 1) / cellAlong : mScrollPos / cellAlong;
        int end = Math.min(mItemCount, endLine * mCellsAcross);

        // Views that went out of sight, or all of them after a data change, are kept for reuse.
        int oldFirst = mFirstPosition;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            int position = oldFirst + i;
            if (mDataChanged || position < first || position >= end) {
                View child = getChildAt(i);
                removeViewInLayout(child);
                addScrap(child);
            }
        }
        // What is left is one run of views, starting at the later of the two first positions.
        int keptFirst = Math.max(oldFirst, first);
        int keptEnd = keptFirst + getChildCount();
        int index = 0;
        for (int position = first; position < end; position++) {
            if (position < keptFirst || position >= keptEnd) {
                obtainView(position, index);
            }
            index++;
        }
        mFirstPosition = first;
        mDataChanged = false;

        int widthSpec = MeasureSpec.makeMeasureSpec(mCellWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(mCellHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = first + i;
            int line = position / mCellsAcross;
            int cell = position % mCellsAcross;
            int left;
            int top;
            if (mHorizontal) {
                left = getPaddingLeft() + line * mCellWidth - mScrollPos;
                top = getPaddingTop() + cell * mCellHeight;
            } else {
                left = getPaddingLeft() + cell * mCellWidth;
                top = getPaddingTop() + line * mCellHeight - mScrollPos;
            }
            if (child.isLayoutRequested() || child.getMeasuredWidth() != mCellWidth
                    || child.getMeasuredHeight() != mCellHeight) {
                child.measure(widthSpec, heightSpec);
            }
            child.layout(left, top, left + mCellWidth, top + mCellHeight);
        }
    }

    /** Takes the cell size from the first item's view, measured by its layout parameters. */
    private void measureCell(int availWidth, int availHeight) {
        View probe = mAdapter.getView(0, takeScrap(mAdapter.getItemViewType(0)), this);
        ViewGroup.LayoutParams p = probe.getLayoutParams();
        int width = p != null ? p.width : ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = p != null ? p.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        probe.measure(specFor(width, availWidth), specFor(height, availHeight));
        mCellWidth = Math.max(1, probe.getMeasuredWidth());
        mCellHeight = Math.max(1, probe.getMeasuredHeight());
        mCellsAcross = mHorizontal ? Math.max(1, availHeight / mCellHeight) : Math.max(1, availWidth / mCellWidth);
        if (probe.getParent() == null) {
            // Not attached: the next bind of an item reuses it.
            if (!(p instanceof LayoutParams)) {
                LayoutParams lp = p != null ? new LayoutParams(p)
                        : new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                probe.setLayoutParams(lp);
            }
            ((LayoutParams) probe.getLayoutParams()).viewType = mAdapter.getItemViewType(0);
            addScrap(probe);
        }
    }

    private static int specFor(int size, int available) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.EXACTLY);
        }
        return available > 0 ? MeasureSpec.makeMeasureSpec(available, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }
}

/*
 * Declares the same two method signatures as AbsListView.OnScrollListener, without extending it.
 */
package com.lanrazo.lightningDS.interf;

import android.widget.AbsListView;

public interface IPostScroll {
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    void onScrollStateChanged(AbsListView view, int scrollState);
}

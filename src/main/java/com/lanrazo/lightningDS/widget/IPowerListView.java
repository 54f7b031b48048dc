package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.lightningDS.interf.IPostScroll;

/**
 * List view with pull-to-refresh at the top and load-more at the bottom.
 * <p>
 * A refresh header is always the first header row, so the adapter's rows start at position 1. It
 * has no height until the list, scrolled to the top, is pulled down. The load-more footer row is
 * shown only while loading more is enabled; scrolling to the end of the list or tapping the footer
 * asks the listener for the next page. Each request is made once, until stopRefresh or
 * stopLoadMore reports it done, and none is made while pulling is blocked.
 */
public class IPowerListView extends ListView {

    /** Receives the requests made by the two pull gestures. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Header height, in dp, past which releasing the pull starts a refresh. */
    private static final int REFRESH_TRIGGER_DP = 60;
    /** The header grows by one pixel for every two pixels the finger moves. */
    private static final float PULL_RESISTANCE = 2f;

    private IXListViewListener mListener = null;
    private OnScrollListener mClientScrollListener = null;
    private IPostScroll mPostScroll = null;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = false;
    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;
    /** Set by unableToPullDowning: neither gesture makes a request until it is cleared. */
    private boolean mPullBlocked = false;
    private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private TextView mHeaderHint;
    private TextView mFooterHint;
    /** Current height of the refresh header, in pixels. */
    private int mPullDistance = 0;
    private int mRefreshTrigger;
    private float mLastY = -1;

    public IPowerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mRefreshTrigger = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, REFRESH_TRIGGER_DP,
                getResources().getDisplayMetrics());

        // Each hint sits in a wrap_content row, so the row collapses to no height while its hint
        // is gone.
        LinearLayout header = new LinearLayout(context);
        mHeaderHint = newHintView(context);
        header.addView(mHeaderHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        mHeaderHint.setVisibility(View.GONE);
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterHint = newHintView(context);
        mFooterHint.setText("Load more");
        mFooterHint.setMinHeight(mRefreshTrigger);
        mFooterHint.setVisibility(View.GONE);
        mFooterHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(mFooterHint, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        addFooterView(footer, null, false);

        super.setOnScrollListener(mScrollWatcher);
    }

    private TextView newHintView(Context context) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        return hint;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * Receives the list's scroll callbacks after the list has handled them itself.
     */
    public void setPostScroll(IPostScroll postScroll) {
        mPostScroll = postScroll;
    }

    /**
     * The list keeps its own scroll listener for load-more; the given one is called after it.
     */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mClientScrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable && !mRefreshing) {
            setPullDistance(0);
        }
    }

    /**
     * Shows or hides the load-more footer. Disabling it also ends a load that is still pending.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mLoadingMore = false;
            mFooterHint.setText("Load more");
        }
        mFooterHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** Ends a refresh and collapses the header. */
    public void stopRefresh() {
        mRefreshing = false;
        setPullDistance(0);
    }

    /** Ends a load-more, so the next one can be requested. */
    public void stopLoadMore() {
        mLoadingMore = false;
        mFooterHint.setText("Load more");
    }

    /** Blocks both requests, for example while a page is being loaded. */
    public void unableToPullDowning() {
        mPullBlocked = true;
    }

    /** Lifts the block set by unableToPullDowning. */
    public void enableToPullDowning() {
        mPullBlocked = false;
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mLoadingMore || mPullBlocked) {
            return;
        }
        mLoadingMore = true;
        mFooterHint.setText("Loading...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private boolean canPullToRefresh() {
        return mEnablePullRefresh && !mPullBlocked && !mRefreshing && getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    /** Resizes the refresh header and updates its hint. */
    private void setPullDistance(int distance) {
        mPullDistance = Math.max(0, distance);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderHint.getLayoutParams();
        lp.height = mPullDistance;
        mHeaderHint.setLayoutParams(lp);
        mHeaderHint.setVisibility(mPullDistance > 0 ? View.VISIBLE : View.GONE);
        if (mRefreshing) {
            mHeaderHint.setText("Refreshing...");
        } else if (mPullDistance >= mRefreshTrigger) {
            mHeaderHint.setText("Release to refresh");
        } else {
            mHeaderHint.setText("Pull down to refresh");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            if (mLastY == -1) {
                mLastY = ev.getRawY();
            }
            float dy = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            // While the header is stretched the finger moves the header, not the list.
            if (canPullToRefresh() && (mPullDistance > 0 || dy > 0)) {
                boolean wasPulling = mPullDistance > 0;
                setPullDistance(mPullDistance + (int) (dy / PULL_RESISTANCE));
                if (mPullDistance > 0) {
                    if (!wasPulling) {
                        // The list stops tracking the touch, so the touched row is not clicked.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastY = -1;
            if (mPullDistance > 0 && !mRefreshing) {
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && mPullDistance >= mRefreshTrigger
                        && mListener != null) {
                    mRefreshing = true;
                    setPullDistance(mRefreshTrigger);
                    mListener.onRefresh();
                } else {
                    setPullDistance(0);
                }
            }
            break;
        default:
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Starts a load-more when a scroll by the user reaches the last row, then passes the callback
     * on to the client listener and the post-scroll callback.
     */
    private final OnScrollListener mScrollWatcher = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            mScrollState = scrollState;
            if (mClientScrollListener != null) {
                mClientScrollListener.onScrollStateChanged(view, scrollState);
            }
            if (mPostScroll != null) {
                mPostScroll.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                startLoadMore();
            }
            if (mClientScrollListener != null) {
                mClientScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            if (mPostScroll != null) {
                mPostScroll.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };
}

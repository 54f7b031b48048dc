package com.lanrazo.lightningDS.ui.streaming;

import com.lanrazo.lightningDS.ui.BaseFragment;

/**
 * Base for the streaming result pages of a ViewPager. A page loads its data only when it is
 * shown: the pager's visibility hint is kept in isVisible, and lazyLoad() runs whenever the page
 * becomes visible. Subclasses also call lazyLoad() once their view exists, and decide there
 * whether a load is due.
 */
public abstract class BaseFragmentForStreaming extends BaseFragment {

    /**
     * True while this page is the one the user sees. The pager may set it before the view exists.
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    /**
     * Loads the page's data when it is due; called each time the page becomes visible.
     */
    protected abstract void lazyLoad();
}

/*
 * Builds a popup drop-down listing ServerInfo entries, with an "All" entry placed in front, and
 * tracks the selected row through its adapter. The constructor stores the list and server type and
 * then calls init. init inflates the layout, connects the list view to the adapter and to this
 * object's item-click handling, and sizes and configures the window. The class is abstract and
 * leaves onItemClick to subclasses.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrazo.framework.search.bean.ServerInfo;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.SearchOptionDropdownMenuAdapter;

import java.util.List;

/**
 *
 * function：浏览界面下拉菜单
 *
 */
public abstract class SearchOptionDropdownMenu extends PopupWindow implements
        AdapterView.OnItemClickListener {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ListView mOptionLv = null;
    private LinearLayout optionMenuLayout = null;
    private SearchOptionDropdownMenuAdapter mAdapter = null;

    private List<ServerInfo> mSearchSubRangeList = null;
    private int mServerType = -1;

    public SearchOptionDropdownMenu(Context context,
            List<ServerInfo> subRangeList, int serverType) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mSearchSubRangeList = subRangeList;
        mServerType = serverType;
        // init must run after the fields above are set, because it reads the context, inflater,
        // list and server type.
        init();
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    private void init() {

        optionMenuLayout = (LinearLayout) mInflater.inflate(
                R.layout.pop_search_sub_range_dropdown_menu, null);
        mOptionLv = (ListView) optionMenuLayout
                .findViewById(R.id.pop_search_sub_range_dropdown_menu_lv);

        // "All" is inserted into the caller's own list object at index 0, shifting each server
        // entry down by one; with two servers the positions become All=0, first=1, second=2. An
        // empty list stays empty and gets no "All" row.
        if (mSearchSubRangeList.size() > 0) {
            ServerInfo allServerInfo = new ServerInfo();
            allServerInfo.setId("All");
            allServerInfo.setName(mContext.getResources().getString(
                    R.string.search_all));
            mSearchSubRangeList.add(0, allServerInfo);
        }

        mAdapter = new SearchOptionDropdownMenuAdapter(mContext,
                mSearchSubRangeList, mServerType);
        mOptionLv.setAdapter(mAdapter);
        mOptionLv.setOnItemClickListener(this);
        setWidth(mContext.getResources().getDimensionPixelOffset(
                R.dimen.pop_menu_search_width));
        setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(optionMenuLayout);
        setFocusable(true);
        optionMenuLayout.setFocusableInTouchMode(true);
        // A non-null background is what lets PopupWindow close on outside touches and the back key
        // on older Android versions; setFocusable(true) above lets the popup take key input.
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Refresh hook; does nothing by default.
     * 
     * @param isSelAll
     *            选中全部项
     */
    public void refresh(Boolean isSelAll) {

    }

    public ListView getMenuLv() {
        return mOptionLv;
    }

    /**
     * Only replaces the reference that getMenuLv returns; the popup's content and the adapter stay
     * on the list inflated in init.
     */
    public void setMenuLv(ListView mMenuLv) {
        this.mOptionLv = mMenuLv;
    }

    /**
     * Positions are adapter indices, so when the "All" row is present it is 0 and the first server
     * is 1; notifyDataSetChanged redraws the marked row.
     */
    public void setSelection(int position) {
        mAdapter.setCurSelPos(position);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the adapter item at the stored position, which is the "All" entry when position 0
     * was selected.
     */
    public ServerInfo getSelection() {
        return mAdapter.getItem(mAdapter.getCurSelPos());
    }
}

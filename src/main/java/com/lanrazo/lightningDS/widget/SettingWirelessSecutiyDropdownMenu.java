/*
 * A focusable dropdown popup listing Wi-Fi security choices from the network_wifi_security array,
 * with item clicks left to subclasses. The same array is also loaded into mData, so
 * getDataByPosition can turn a clicked position into its label.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.NoIconAdapter;

/**
 * 下拉菜单
 *
 * @Package com.lanrazo.lightningDS.widget
 */
public abstract class SettingWirelessSecutiyDropdownMenu extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ListView mMenuLv = null;
    private LinearLayout popupMenuLayout = null;
    private NoIconAdapter adapter = null;
    private String[] mData = null;

    public SettingWirelessSecutiyDropdownMenu(Context context) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        init();
        this.setAnimationStyle(android.R.style.Animation_Dialog);
    }


    private void init() {
        popupMenuLayout = (LinearLayout) mInflater.inflate(R.layout.pop_lv, null);
        mMenuLv = (ListView) popupMenuLayout.findViewById(R.id.pop_lv);
        // Read from the same resource the adapter uses, so list positions index into this array.
        mData = mContext.getResources().getStringArray(R.array.network_wifi_security);
        adapter = new NoIconAdapter(mContext, R.array.network_wifi_security);
        mMenuLv.setAdapter(adapter);
        mMenuLv.setOnItemClickListener(this);
        setWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.add_to_width));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(popupMenuLayout);
        // Focusable plus the non-null background set below lets the popup take key input and close
        // on outside touches.
        setFocusable(true);
        popupMenuLayout.setFocusableInTouchMode(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * No bounds check: a negative position or one at or beyond the array length throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getDataByPosition(int position) {
        return mData[position];
    }

    /**
     * description：根据选择状态，刷新编辑菜单
     */
    public void refresh(Boolean isSelAll){

    }

    public ListView getMenuLv() {
        return mMenuLv;
    }

    /**
     * Swaps only the field; the popup keeps showing the list built in init.
     */
    public void setMenuLv(ListView mMenuLv) {
        this.mMenuLv = mMenuLv;
    }
}

/*
 * A popup menu of network actions, chosen by type. When type equals ETHERNET, the ethernet action
 * list is shown; any other value, WIRELESS included, shows the wifi list. The constructor sets
 * isEthernet before init because init reads it to pick the array. The popup uses the pop_lv
 * layout, takes its width from add_to_width, and is focusable.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.NoIconAdapter;

public abstract class NetworkOpertionDropdownMenu extends PopupWindow implements AdapterView.OnItemClickListener {
    /**
     * These are the type constants for the constructor. Only ETHERNET is ever compared.
     */
    public static final int ETHERNET= 0;
    public static final int WIRELESS= 1;

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ListView mMenuLv = null;
    private LinearLayout popupMenuLayout = null;
    private NoIconAdapter adapter = null;
    private boolean isEthernet = false;

    public NetworkOpertionDropdownMenu(Context context, int type) {
        super(context);
        this.mContext = context;
        isEthernet = ETHERNET == type;
        mInflater = LayoutInflater.from(mContext);
        init();
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    private void init() {
        popupMenuLayout = (LinearLayout) mInflater.inflate(R.layout.pop_lv, null);
        mMenuLv = (ListView) popupMenuLayout.findViewById(R.id.pop_lv);

        // Example: type 0 selects network_eth_opertion, while type 1, or any other number, selects
        // network_wifi_opertion.
        adapter = new NoIconAdapter(mContext, isEthernet ? R.array.network_eth_opertion : R.array.network_wifi_opertion);
        mMenuLv.setAdapter(adapter);

        mMenuLv.setOnItemClickListener(this);

        setWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.add_to_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(popupMenuLayout);

        setFocusable(true);
        popupMenuLayout.setFocusableInTouchMode(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void refresh(Boolean isSelAll) {}


    public ListView getMenuLv() {
        return mMenuLv;
    }

    /**
     * This replaces only the reference returned by getMenuLv. The list shown in the popup and its
     * listener are unchanged.
     */
    public void setMenuLv(ListView mMenuLv) {
        this.mMenuLv = mMenuLv;
    }
}

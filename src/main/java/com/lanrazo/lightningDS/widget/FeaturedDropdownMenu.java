/*
 * A popup list menu whose adapter depends on cur. When cur is 0, the MenuWiMp list is shown
 * through FeaturedDropdownMenuAdapter. Any other value shows the entries for groupchild from the
 * map through FeaturedDropdownMenuRightAdapter. The constructor stores every argument before
 * calling init, because init reads them to choose and build the adapter. Item clicks go to
 * onItemClick, which subclasses must supply because the class is abstract. The popup is focusable,
 * takes its width from filter_width, and wraps its content in height.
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

import com.lanrazo.framework.streaming.menu.bean.MenuWiMp;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.FeaturedDropdownMenuAdapter;
import com.lanrazo.lightningDS.adapter.FeaturedDropdownMenuRightAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class FeaturedDropdownMenu extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ListView mFilterLv = null;
    private LinearLayout filterMenuLayout = null;
    private FeaturedDropdownMenuAdapter adapter = null;
    private FeaturedDropdownMenuRightAdapter adapter2 = null;
    private ArrayList<MenuWiMp> mwiMpLists=null;
    private HashMap<Integer, ArrayList<String>> mhashMap=null;
    int mcur=0;
    int mgroupchild=0;

    public FeaturedDropdownMenu(Context context, int cur, int groupchild , ArrayList<MenuWiMp> wiMpLists , HashMap<Integer, ArrayList<String>> hashMap) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.mwiMpLists = wiMpLists;
        mcur=cur;
        mhashMap=hashMap;
        mgroupchild=groupchild;
        init();
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    private void init() {
        filterMenuLayout = (LinearLayout) mInflater.inflate(R.layout.pop_music_library_dropdown_menu, null);
        mFilterLv = (ListView) filterMenuLayout.findViewById(R.id.pop_music_library_dropdown_menu_lv);
        // Example: cur 0 builds only adapter, leaving adapter2 null; cur 1 builds only adapter2,
        // using groupchild to select the map entry. Exactly one of the two adapter fields is ever
        // non-null.
        if(mcur==0){
            adapter = new FeaturedDropdownMenuAdapter(mContext, mwiMpLists);
            mFilterLv.setAdapter(adapter);
        }else{
            adapter2 = new FeaturedDropdownMenuRightAdapter(mContext, mgroupchild,mhashMap);
            mFilterLv.setAdapter(adapter2);
        }
        mFilterLv.setOnItemClickListener(this);

        setWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.filter_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(filterMenuLayout);

        setFocusable(true);
        filterMenuLayout.setFocusableInTouchMode(true);
        // An empty BitmapDrawable gives the popup a transparent, non-null background.
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * A no-op hook that subclasses may override.
     */
    public void refresh(Boolean isSelAll) {}


    public ListView getMenuLv() {
        return mFilterLv;
    }

    /**
     * This replaces only the reference returned by getMenuLv. The list shown in the popup, its
     * adapter, and its click listener stay on the list inflated in init.
     */
    public void setMenuLv(ListView mMenuLv) {
        this.mFilterLv = mMenuLv;
    }
}

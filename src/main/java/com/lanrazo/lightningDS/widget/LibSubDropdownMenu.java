/*
 * A popup list of the filter options from the filter_option array. The selected position is kept
 * in FiltersDropdownMenuAdapter, and both setSelection and getSelection go through that adapter.
 * As a result, getSelection returns the option string at whatever position the adapter currently
 * holds. The class is abstract, so subclasses must handle item clicks in onItemClick.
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
import com.lanrazo.lightningDS.adapter.FiltersDropdownMenuAdapter;

public abstract class LibSubDropdownMenu extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ListView mFilterLv = null;
    private LinearLayout filterMenuLayout = null;
    private FiltersDropdownMenuAdapter mAdapter = null;

    public LibSubDropdownMenu(Context context) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        init();
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    private void init() {
        filterMenuLayout = (LinearLayout) mInflater.inflate(R.layout.pop_music_library_dropdown_menu, null);
        mFilterLv = (ListView) filterMenuLayout.findViewById(R.id.pop_music_library_dropdown_menu_lv);
        // The adapter is built once, here. setSelection and getSelection both use it, so it must
        // exist before either is called.
        mAdapter = new FiltersDropdownMenuAdapter(mContext, R.array.filter_option);
        mFilterLv.setAdapter(mAdapter);
        mFilterLv.setOnItemClickListener(this);

        setWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.filter_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(filterMenuLayout);

        setFocusable(true);
        filterMenuLayout.setFocusableInTouchMode(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void refresh(Boolean isSelAll) {}


    public ListView getMenuLv() {
        return mFilterLv;
    }

    public void setMenuLv(ListView mMenuLv) {
        this.mFilterLv = mMenuLv;
    }

    /**
     * Only the adapter's stored position changes. Whether the list redraws depends on the adapter.
     */
    public void setSelection(int position){
        mAdapter.setCurSelPos(position);
    }

    /**
     * This reads the selected option by going through the adapter's current position, e.g. after
     * setSelection(2) it returns getItem(2).
     */
    public String getSelection(){
        return mAdapter.getItem(mAdapter.getCurSelPos());
    }
}

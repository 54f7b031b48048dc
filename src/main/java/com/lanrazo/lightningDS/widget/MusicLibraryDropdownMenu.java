/*
 * A popup list of the tab names in the music_library_tabs array, shown through
 * MuslicLibraryTabsAdapter. It takes its width from music_library_tabs_width, wraps its content in
 * height, and is focusable. init builds the adapter that getAdapter exposes. Subclasses must
 * supply onItemClick because the class is abstract.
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
import com.lanrazo.lightningDS.adapter.MuslicLibraryTabsAdapter;

public abstract class MusicLibraryDropdownMenu extends PopupWindow implements AdapterView.OnItemClickListener {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ListView mMenuLv = null;
    private LinearLayout popupMenuLayout = null;
    private MuslicLibraryTabsAdapter adapter = null;

    public MusicLibraryDropdownMenu(Context context) {
        super(context);
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        init();
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    public MuslicLibraryTabsAdapter getAdapter() {
        return adapter;
    }

    /**
     * This replaces only the field. The list keeps the adapter set in init unless the caller also
     * sets the new adapter on getMenuLv().
     */
    public void setAdapter(MuslicLibraryTabsAdapter adapter) {
        this.adapter = adapter;
    }

    private void init() {
        popupMenuLayout = (LinearLayout) mInflater.inflate(R.layout.pop_music_library_dropdown_menu, null);
        mMenuLv = (ListView) popupMenuLayout.findViewById(R.id.pop_music_library_dropdown_menu_lv);
        adapter = new MuslicLibraryTabsAdapter(mContext, R.array.music_library_tabs);
        mMenuLv.setAdapter(adapter);
        mMenuLv.setOnItemClickListener(this);

        setWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.music_library_tabs_width));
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
     * This swaps only the returned reference. The popup's content, adapter, and click listener
     * stay on the list inflated in init.
     */
    public void setMenuLv(ListView mMenuLv) {
        this.mMenuLv = mMenuLv;
    }
}

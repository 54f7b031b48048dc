/*
 * A focusable popup list for editing the music library, whose entries come from one of two string
 * arrays picked by the online flag given at construction. Subclasses provide onItemClick, and the
 * popup registers itself as the list's item listener while building its content.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.NoIconAdapter;

/**
 * 本地音乐库编辑 菜单
 *
 * @Package com.lanrazo.lightningDS.widget
 */
public abstract class SettingMusicLibraryEditMenu extends PopupWindow
        implements AdapterView.OnItemClickListener {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ListView mMenuLv = null;
    private LinearLayout popupMenuLayout = null;
    private NoIconAdapter adapter = null;
    private boolean isOnline;

    public SettingMusicLibraryEditMenu(Context context, boolean isOnline) {
        super(context);
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        // Must be assigned before init runs, because init reads it to choose the array.
        this.isOnline = isOnline;
        init();
        this.setAnimationStyle(android.R.style.Animation_Dialog);
    }

    private void init() {
        popupMenuLayout = (LinearLayout) mInflater.inflate(R.layout.pop_lv, null);
        popupMenuLayout.setGravity(Gravity.CENTER);
        mMenuLv = (ListView) popupMenuLayout.findViewById(R.id.pop_lv);
        // Online picks setting_music_library_edit, otherwise the offline array; init runs only
        // from the constructor, so the choice is fixed for the popup's life.
        int arrayId = 0;
        if (isOnline)
            arrayId = R.array.setting_music_library_edit;
        else
            arrayId = R.array.setting_music_library_edit_offline;
        adapter = new NoIconAdapter(mContext, arrayId);
        mMenuLv.setAdapter(adapter);
        mMenuLv.setOnItemClickListener(this);
        setWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.add_to_width));
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setContentView(popupMenuLayout);
        // Being focusable with a non-null background lets the popup take key input and close on
        // touches outside it.
        setFocusable(true);
        popupMenuLayout.setFocusableInTouchMode(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * description：根据选择状态，刷新编辑菜单
     */
    public void refresh(Boolean isSelAll) {

    }

    public ListView getMenuLv() {
        return mMenuLv;
    }

    /**
     * Swaps only the field; the popup's content, adapter and click wiring stay on the list built
     * in init.
     */
    public void setMenuLv(ListView mMenuLv) {
        this.mMenuLv = mMenuLv;
    }
}

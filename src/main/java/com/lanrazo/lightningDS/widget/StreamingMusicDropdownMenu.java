package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.StreamingMusicTabsAdapter;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

/**
 * The streaming music dropdown menu pop-up window
 */
public abstract class StreamingMusicDropdownMenu extends PopupWindow implements AdapterView.OnItemClickListener {

    // Context
    private Context mContext = null;

    // Layout-->View
    private LayoutInflater mInflater = null;

    // Menu listView
    private ListView mMenuLv = null;

    // The root view of pop-up window
    private LinearLayout popupMenuLayout = null;

    // Data source adapter
    private StreamingMusicTabsAdapter adapter = null;
    
    private OnDialogDoneListener mDialogDoneListener = null;
    
    private View mAuthor = null;

    /****************** Constructor ***************************/

    /**
     * Pop-up window constructor
     * 
     * @param context
     *            Context
     * @param dialogDoneListener
     *            listener handed to the menu adapter
     * @param author
     *            view handed to the menu adapter
     */
    public StreamingMusicDropdownMenu(Context context, OnDialogDoneListener dialogDoneListener, View author) {
        // The listener and view must be stored before init() runs, because init() hands them to
        // the adapter; moving init() up would give the adapter nulls.
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        setAnimationStyle(android.R.style.Animation_Dialog);
        mDialogDoneListener = dialogDoneListener;
        mAuthor = author;
        init();
    }

    /****************** Getters & Setters ***************************/

    /**
     * @return the mMenuLv
     */
    public ListView getmMenuLv() {
        return mMenuLv;
    }

    /**
     * @param mMenuLv
     *            the mMenuLv to set
     */
    public void setmMenuLv(ListView mMenuLv) {
        // Replaces only the field; the shown list, its adapter and its click listener stay as
        // init() set them.
        this.mMenuLv = mMenuLv;
    }

    /**
     * Builds the content view and adapter. Item clicks go to this window, so subclasses supply
     * onItemClick.
     */
    private void init() {
        popupMenuLayout = (LinearLayout) mInflater.inflate(R.layout.pop_music_library_dropdown_menu, null);
        mMenuLv = (ListView) popupMenuLayout.findViewById(R.id.pop_music_library_dropdown_menu_lv);
        adapter = new StreamingMusicTabsAdapter(mContext, mDialogDoneListener, mAuthor);
        mMenuLv.setAdapter(adapter);
        mMenuLv.setOnItemClickListener(this);

        // Set some attribute
        setWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.streaming_music_tabs_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(popupMenuLayout);
        setFocusable(true);
        popupMenuLayout.setFocusableInTouchMode(true);
        // A non-null background, together with the focus above, lets outside touches and the back
        // key dismiss the window on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
    }
}

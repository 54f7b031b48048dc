/*
 * Shows a sign-out pop-up whose content is inflated from the sign-out layout. The window width
 * comes from a dimension resource and its height wraps the content. The window is focusable and
 * has a background drawable. The class is abstract, and the item-click method it declares by
 * implementing the listener is left to subclasses.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lanrazo.lightningDS.R;

/**
 * The streaming music sign-out pop-up window
 */
public abstract class StreamingMusicSignOut extends PopupWindow implements AdapterView.OnItemClickListener {

    // Context
    private Context mContext = null;

    // Layout-->View
    private LayoutInflater mInflater = null;

    // The root view of pop-up window
    private LinearLayout popupMenuLayout = null;


    /**
     * Pop-up window constructor
     * 
     * @param context
     *            Context
     */
    public StreamingMusicSignOut(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        init();
        setAnimationStyle(android.R.style.Animation_Dialog);
    }

    private void init() {
        popupMenuLayout = (LinearLayout) mInflater.inflate(R.layout.frg_streaming_music_sign_out, null);

        // Set some attribute
        setWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.streaming_music_sign_out_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(popupMenuLayout);
        setFocusable(true);
        popupMenuLayout.setFocusableInTouchMode(true);
        // An empty BitmapDrawable still counts as a non-null background, which the focusable
        // pop-up needs so that touches outside it can close it.
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Empty hook that does nothing here; subclasses may override it.
     */
    public void refresh(Boolean isSelAll) {}

}

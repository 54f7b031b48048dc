/*
 * Builds a popup window that shows an album title and, when one is present, its artist, sized to
 * wrap its content. All the work happens in the constructor: init inflates the layout, fills in
 * the text, makes the popup focusable and measures the content. Callers can then read
 * getMeasuredWidth and getMeasuredHeight to position the popup before showing it.
 */
package com.lanrazo.lightningDS.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

@SuppressLint("ResourceAsColor")
public class AlbumDropdownLongItem extends PopupWindow {

    private Context mContext = null;

    private LayoutInflater mInflater = null;

    private LinearLayout popupMenuLayout = null;

    /**
     * Read only during construction; changing it later does not update the shown text.
     */
    public String mAlbum_title;

    public String mAlbumArtist;

    public int isChange = 0;

    private int measuredHeight;

    private int measuredWidth;

    public AlbumDropdownLongItem(Context context, String album_title, String albumArtist) {

        super(context);
        this.mContext = context;
        mAlbum_title = album_title;
        mAlbumArtist = albumArtist;
        mInflater = LayoutInflater.from(context);

        init();
        setAnimationStyle(android.R.style.Animation_Dialog);

    }

    private void init() {

        popupMenuLayout = (LinearLayout) mInflater.inflate(R.layout.pop_music_library_dropdown_itemlong, null);

        TextView pop_tv_title = (TextView) popupMenuLayout.findViewById(R.id.tv_pop_title);
        TextView pop_tv_art = (TextView) popupMenuLayout.findViewById(R.id.tv_pop_artist);

        // 设置宽度和高度都是自适应
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 绑定布局
        setContentView(popupMenuLayout);

        setFocusable(true);
        pop_tv_title.setText(mAlbum_title);
        // A null or empty artist leaves the artist view at whatever visibility the layout gives
        // it.
        if (mAlbumArtist != null && !mAlbumArtist.equals("")) {
            pop_tv_art.setVisibility(View.VISIBLE);
            pop_tv_art.setText(mAlbumArtist);
        }
        popupMenuLayout.setFocusableInTouchMode(true);

        // 设置背景
        setBackgroundDrawable(new BitmapDrawable());

        // 测量出弹出窗体的高度
        popupMenuLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The content is measured once with an unspecified spec, so the result is its natural size
        // with no width limit, and it is not updated later.
        measuredHeight = popupMenuLayout.getMeasuredHeight();
        measuredWidth = popupMenuLayout.getMeasuredWidth();

    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public int getMeasuredWidth() {
        return measuredWidth;
    }
}

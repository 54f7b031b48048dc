/*
 * Turns a long press on an adapter-view row into an AlbumDropdownLongItem popup showing the
 * pressed item's title and artist. onItemLongClick pulls the two strings from whichever of three
 * bean types the row holds, then getMenuXY turns the row's on-screen bounds and the popup's
 * measured size into the popup's top-left corner.
 */
package com.lanrazo.lightningDS.listener;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.bean.FolderBean;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.widget.AlbumDropdownLongItem;

public class MusicLongClickListener implements AdapterView.OnItemLongClickListener{

	private Context mContext;
	public MusicLongClickListener(Context context) {
		mContext = context;
	}
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    	Object obj = parent.getItemAtPosition(position);
    	String title = "";
    	String artist = "";
    	// Rows holding any other type open nothing, but true is still returned, which marks the
    	// long press as consumed so no item click follows it.
    	if(obj instanceof AlbumForUI || obj instanceof FolderBean || obj instanceof Song) {
    		if(obj instanceof AlbumForUI) {
    			title = ((AlbumForUI)obj).getTitle();
    			artist = ((AlbumForUI)obj).getArtist();
    		} else if(obj instanceof FolderBean) {
    			title = ((FolderBean)obj).getName();
    			artist = ((FolderBean)obj).getArtistName();
    		} else if(obj instanceof Song) {
    			title = ((Song)obj).getTitle();
    			artist = ((Song)obj).getArtist();
    		}
    		AlbumDropdownLongItem pftm = new AlbumDropdownLongItem(mContext, title, artist);
            int[] location = getMenuXY(view, pftm, pftm.getMeasuredWidth(), pftm.getMeasuredHeight());
            pftm.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);
    	}
        return true;
    }

    /**
     * Centres the popup across the screen and places it just above the row: a 600 px popup on a
     * 1080 px screen gets x = 240. If the popup's height reaches the row's top minus a 10 dp
     * margin it goes at the row's bottom instead: row top 300, height 400, margin 30 px gives 400
     * >= 270, so y becomes the row's bottom.
     */
    private int[] getMenuXY(View view, PopupWindow popup, int width, int height) {
        int[] xy = new int[2];
        WindowManager windowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        int defaultX, defaultY;
        view.getLocationOnScreen(xy);
        Rect parent = new Rect(xy[0], xy[1], xy[0] + view.getWidth(),
            xy[1] + view.getHeight());
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        defaultX = (screenWidth - width) / 2;
        defaultY = parent.top - height;
        int offect = AndroidDeviceUtils.dip2px(mContext, 10f);
        // Show below the anchor when there is not enough room above it
        if (height >= (parent.top - offect)) {
            defaultY = parent.bottom;
        }
        return new int[] { defaultX, defaultY };
    }
}

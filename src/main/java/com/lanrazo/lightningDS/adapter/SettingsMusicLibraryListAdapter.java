/*
 * Lists music library devices in settings and checks the row whose UDN equals the app's current
 * server UDN. Offline libraries are greyed out. DeviceDomain.LANRAZO libraries whose progress in
 * lanrazoProgressMap is not yet "100%" are also greyed, and their progress text replaces the edit
 * button. Each row's more button opens a SettingMusicLibraryEditMenu near it: the first item opens
 * a clear-cache dialog and the second a refresh dialog for that row's UDN, and each dialog's done
 * callback redraws the list. The progress map is held by reference, so the caller's updates appear
 * after notifyDataSetChanged.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceDomain;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.widget.SettingLibraryClearCacheDialog;
import com.lanrazo.lightningDS.widget.SettingLibraryRefreshDataDialog;
import com.lanrazo.lightningDS.widget.SettingMusicLibraryEditMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Settings list of music libraries. It marks the one in use, shows scan progress for LANRAZO
 * libraries and opens an edit menu for each row.
 */
public class SettingsMusicLibraryListAdapter extends BaseAdapter {

    private List<Device> mMusicLibrary = new ArrayList<Device>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    /**
     * Positions of the items in the edit menu: 0 clears the cache and 1 refreshes the data.
     */
    private static final int CLEAR_CACHE = 0;
    private static final int REFRESH_DATA = 1;
    /**
     * Maps a device UDN to its progress text and is read on every redraw, so the caller updates it
     * and then calls notifyDataSetChanged to refresh the shown percentages.
     */
    private Map<String,String> lanrazoProgressMap = null;
    
    public SettingsMusicLibraryListAdapter(Context context, List<Device> musicLibrary,Map<String,String> lanrazoProgressMap) {
    	
    	this.lanrazoProgressMap = lanrazoProgressMap;
        this.mInflater = LayoutInflater.from(context);
        this.mMusicLibrary = musicLibrary;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mMusicLibrary.size();
    }

    @Override
    public Device getItem(int position) {
        return mMusicLibrary.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Device dev = getItem(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = this.mInflater.inflate(R.layout.lv_setting_music_library_item, null);
            viewHolder.choiceImg = (ImageView) convertView
                    .findViewById(R.id.lv_setting_music_library_item_imgv);
            viewHolder.libraryName = (TextView) convertView
                    .findViewById(R.id.lv_setting_music_library_item_tv_name);
            viewHolder.moreImgv = (ImageView) convertView
                    .findViewById(R.id.lv_setting_music_library_item_imgv_more);
            viewHolder.progress = (TextView) convertView.findViewById(R.id.lv_setting_music_library_item_progress);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The check image is hidden with INVISIBLE rather than GONE, so library names stay aligned
        // whether or not a row is the one in use.
        if (TextUtils.equals(dev.getDeviceUdn(), AppContext.getAppContext().getServerUdn())) {
            viewHolder.choiceImg.setVisibility(View.VISIBLE);
        } else {
            viewHolder.choiceImg.setVisibility(View.INVISIBLE);
        }
        
        viewHolder.libraryName.setText(dev.getDeviceName());
        
        final boolean isOnline = dev.isOnline();
        if(isOnline){
        	//监听进度有20%就显示20%，和如果100%就显示点点
	        if(dev.getDeviceDomain() == DeviceDomain.LANRAZO){
	        	// A missing map entry gives null, which does not equal "100%", so the row stays
	        	// grey with the edit button hidden and no progress text.
	        	String progress = lanrazoProgressMap.get(dev.getDeviceUdn());
	        	// Only the exact text "100%" counts as finished. For example, "20%" is shown as
	        	// text and hides the edit button, so the library cannot be edited while it is
	        	// being processed.
	        	if(!"100%".equals(progress)){
	        		viewHolder.libraryName.setTextColor(mContext.getResources()
	                        .getColor(R.color.color_gray_838383));
	        		viewHolder.moreImgv.setVisibility(View.INVISIBLE);
	        		viewHolder.progress.setVisibility(View.VISIBLE);
	        		viewHolder.progress.setText(progress);
	        	}else{
	        		viewHolder.libraryName.setTextColor(mContext.getResources()
	                        .getColor(R.color.color_dark_black_454545));
	        		viewHolder.moreImgv.setVisibility(View.VISIBLE);
	        		viewHolder.progress.setVisibility(View.INVISIBLE);
	        	}
	        }else{
	        	viewHolder.progress.setVisibility(View.INVISIBLE);
				viewHolder.moreImgv.setVisibility(View.VISIBLE);
				viewHolder.libraryName.setTextColor(mContext.getResources()
		                .getColor(R.color.color_dark_black_454545));
	        }
			
        }else{
        	// Offline libraries keep the edit button but use the grey name color; the online flag
        	// also goes to the edit menu.
        	viewHolder.progress.setVisibility(View.INVISIBLE);
			viewHolder.moreImgv.setVisibility(View.VISIBLE);
			viewHolder.libraryName.setTextColor(mContext.getResources()
		            .getColor(R.color.color_gray_838383));
        }

        // The listener is set again on every call because the row view may be recycled for another
        // device; the handler captures this call's device and online flag.
        setMoreListener(viewHolder.moreImgv, dev, viewHolder.moreImgv,isOnline);
        return convertView;
    }

    private void setMoreListener(final ImageView moreImg, final Device dev,
            final View anchor,final boolean isOnline) {
        moreImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new menu is built for each tap, and the index of the tapped item is compared
                // with CLEAR_CACHE and REFRESH_DATA.
                SettingMusicLibraryEditMenu menu = new SettingMusicLibraryEditMenu(mContext,isOnline) {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        if (position == CLEAR_CACHE) {
                           SettingLibraryClearCacheDialog CC =  UIHelper.showClearCacheDialog(mContext, dev.getDeviceUdn());
                           CC.setDialogDoneListener(new OnDialogDoneListener() {
							
							@Override
							public void onDialogDone() {
								// Redraws the rows so the changed library state shows, then
								// confirms the clear with a toast.
								notifyDataSetChanged();
								UIHelper.ToastMessage(mContext, mContext.getString(R.string.clear_cache_success));
							}
						});
                        } else if (position == REFRESH_DATA) {
                          SettingLibraryRefreshDataDialog RD =  UIHelper.showRefreshCacheDialog(mContext, dev.getDeviceUdn());
                          RD.setDialogDoneListener(new OnDialogDoneListener() {
							
							@Override
							public void onDialogDone() {
								notifyDataSetChanged();
							}
						});
                        }
                        // The menu closes after either choice, and after a tap on any other item
                        // index as well.
                        dismiss();
                    }
                };

                int loc[] = getMenuXY(anchor, menu);
                menu.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, loc[0], loc[1]);
            }
        });
    }

    /**
     * x centres the popup horizontally on the screen, then shifts it right by 20 dp. y places it
     * above the anchor using a fixed height of 96 dp, unless more than 96 dp remains below the
     * anchor, in which case it starts at the anchor's bottom. For example, with a screen 1080 px
     * wide and a popup 600 px wide, x is (1080 - 600) / 2 = 240 plus 20 dp in pixels.
     */
    private int[] getMenuXY(View anchor, PopupWindow root) {
        int[] loc = new int[2];
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        anchor.getLocationOnScreen(loc);
        Rect anchorRect = new Rect(loc[0], loc[1], loc[0] + anchor.getWidth(), loc[1]
                + anchor.getHeight());
        int rootWidth = root.getWidth();
        int rootHeight = AndroidDeviceUtils.dip2px(mContext, 96);
        int screenW = wm.getDefaultDisplay().getWidth();
        int screenH = wm.getDefaultDisplay().getHeight();
        int x = (screenW - rootWidth) / 2 + AndroidDeviceUtils.dip2px(mContext, 20);
        int y = anchorRect.top - rootHeight;
        if (rootHeight < screenH - anchorRect.bottom) {
            y = anchorRect.bottom;
        }
        return new int[] {
                x, y
        };
    }

    /**
     * Keeps the row's four views in its tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView choiceImg;// 选择哪个Library
        TextView libraryName;// Library 名称
        ImageView moreImgv;// 编辑按钮
        TextView progress;//work进度
    }
}

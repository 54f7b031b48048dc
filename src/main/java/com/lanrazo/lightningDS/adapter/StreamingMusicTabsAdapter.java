/*
 * Lists the three streaming services as tabs and lets the user sign out of the one that is
 * currently selected. init builds the WiMP, Qobuz and TIDAL entries in that fixed order and marks
 * as checked the one whose name matches the selection held by AppContext. getView binds each row,
 * and the sign icon of the checked row opens a small popup with a sign-out button. Pressing that
 * button opens a confirmation dialog whose result goes to the listener passed to the constructor.
 * The View passed to the constructor is the parent used to place the popup.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.StreamingTabForUI;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.widget.SignOutStreamingDialog;

import java.util.ArrayList;

/**
 * Streaming Music Tab Adapter
 */
public class StreamingMusicTabsAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Filled once by init, and nothing in this class changes it afterwards. The checked state
     * therefore reflects the selection at construction time, and a new adapter is needed to show a
     * later change.
     */
    ArrayList<StreamingTabForUI> mtabList = new ArrayList<StreamingTabForUI>();
    private OnDialogDoneListener mDialogDoneListener = null;
    /**
     * Parent view handed to showAtLocation, so it must be attached to a window when the popup
     * opens.
     */
    private View mAuthor = null;


    public StreamingMusicTabsAdapter(Context context, OnDialogDoneListener listener, View Author) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDialogDoneListener = listener;
        mAuthor = Author;
        init();
    }

    private void init() {
        boolean mSelectUdnForWiMp = false;
        boolean mSelectUdnForQoBuz = false;
        boolean mSelectUdnForTiDal = false;
        // The comparisons are exclusive, so at most one flag is set, and an unknown name checks no
        // tab. Example: a selection of "Qobuz" gives the flags false, true and false for the three
        // tabs.
        if (AppContext.getAppContext().getSelStreamingUdn().equals("WiMP")) {
            mSelectUdnForWiMp = true;
        } else if (AppContext.getAppContext().getSelStreamingUdn().equals("Qobuz")) {
            mSelectUdnForQoBuz = true;
        } else if (AppContext.getAppContext().getSelStreamingUdn().equals("TIDAL")) {
            mSelectUdnForTiDal = true;
        }
        StreamingTabForUI wimp = new StreamingTabForUI(
                R.drawable.streaming_logo_wimp, mContext.getResources()
                .getString(R.string.streaming_music_wimp), mSelectUdnForWiMp);
        StreamingTabForUI qobuz = new StreamingTabForUI(
                R.drawable.streaming_logo_qobuz, mContext
                .getResources().getString(
                        R.string.streaming_music_qobuz), mSelectUdnForQoBuz);
        StreamingTabForUI tidal = new StreamingTabForUI(
                R.drawable.streaming_logo_tidal, mContext
                .getResources().getString(
                        R.string.streaming_music_tidal), mSelectUdnForTiDal);

        mtabList.add(wimp);
        mtabList.add(qobuz);
        mtabList.add(tidal);
    }

    @Override
    public int getCount() {
        return mtabList.size();
    }

    @Override
    public StreamingTabForUI getItem(int position) {
        return mtabList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final StreamingTabForUI item = getItem(position);
        final ViewHolder holder1;
        if (convertView == null) {
            holder1 = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_streaming_music_tab_item, null);
            holder1.tabIcon = (ImageView) convertView.findViewById(R.id.lv_streaming_music_tab_item_imgv_icon);
            holder1.tabName = (TextView) convertView.findViewById(R.id.lv_streaming_music_tab_item_tv_tab_name);
            holder1.checkedImgv = (ImageView) convertView.findViewById(R.id.lv_streaming_music_item_checked_imgv);
            holder1.signImgv = (ImageView) convertView.findViewById(R.id.lv_streaming_music_sign);
            convertView.setTag(holder1);
            holder1.signImgv.setTag(position);
        } else {
            holder1 = (ViewHolder) convertView.getTag();
        }
        holder1.tabIcon.setImageResource(item.getmIcon());
        holder1.tabName.setText(item.getmTitle());
        // Both branches set the selection and the tick visibility, so a recycled row never keeps
        // the checked look of its previous tab. INVISIBLE keeps the tick's space, so titles stay
        // aligned.
        if (item.ismCheckState()) {
            holder1.tabName.setSelected(true);
            holder1.checkedImgv.setVisibility(View.VISIBLE);

        } else {
            holder1.tabName.setSelected(false);
            holder1.checkedImgv.setVisibility(View.INVISIBLE);
        }

        // A new listener is attached on every bind and captures this position's item, so a
        // recycled view acts on the tab it now shows. Clicks on an unchecked tab do nothing.
        holder1.signImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.ismCheckState()) {
                    // The window coordinates of the sign icon become the popup's x and y, so the
                    // popup opens at the icon's own position.
                    int[] location = new int[2];
                    holder1.signImgv.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                    final View Pv = LayoutInflater.from(mContext).inflate(R.layout.frg_streaming_music_sign_out, null);
                    final PopupWindow popupWindow = new PopupWindow(Pv, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setTouchable(true);//设置pop可点击
                    // The 60dp top padding pushes the popup content down below the icon.
                    Pv.setPadding(0, AndroidDeviceUtils.dip2px(mContext, 60), 0, 0);//left, top, right, bottom
                    // A non-null background lets the focusable popup be dismissed by touching
                    // outside it or by pressing back.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.showAtLocation(mAuthor, Gravity.NO_GRAVITY, location[0], location[1]);//设置popwindow在X,Y轴的显示位置
                    Pv.findViewById(R.id.frg_streaming_music_sign_out_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The popup is dismissed before the dialog appears. The tab is
                            // identified by comparing its title with the same string resources
                            // used in init, so a tab with any other title opens no dialog.
                            popupWindow.dismiss();
                            if (TextUtils.equals(item.getmTitle(), mContext.getResources().getString(R.string.streaming_music_wimp))) {
                                SignOutStreamingDialog dialog = UIHelper.showSingOutDialog(mContext, "Sign Out", "Are you sure to sign out WiMP ?");
                                dialog.setDialogDoneListener(mDialogDoneListener);
                            } else if (TextUtils.equals(item.getmTitle(), mContext.getResources().getString(R.string.streaming_music_qobuz))) {
                                SignOutStreamingDialog dialog = UIHelper.showSingOutDialog(mContext, "Sign Out", "Are you sure to sign out Qobuz ?");
                                dialog.setDialogDoneListener(mDialogDoneListener);
                            } else if (TextUtils.equals(item.getmTitle(), mContext.getResources().getString(R.string.streaming_music_tidal))) {
                                SignOutStreamingDialog dialog = UIHelper.showSingOutDialog(mContext, "Sign Out", "Are you sure to sign out TIDAL ?");
                                dialog.setDialogDoneListener(mDialogDoneListener);
                            }
                        }
                    });

                    Pv.findViewById(R.id.frg_streaming_music_sign_out_btn).post(new Runnable() {
                        @Override
                        public void run() {
                            popupWindow.showAsDropDown(Pv.findViewById(R.id.frg_streaming_music_sign_out_btn));

                        }
                    });
                }
            }
        });
        return convertView;
    }

    public void AlertDialogSignOut(int position) {

        SignOutStreamingDialog dialog = UIHelper.showSingOutDialog(mContext, "mTitle", "mContent");
        dialog.setDialogDoneListener(mDialogDoneListener);
    }


    static class ViewHolder {
        ImageView tabIcon;
        TextView tabName;
        ImageView checkedImgv;
        ImageView signImgv;
    }

}

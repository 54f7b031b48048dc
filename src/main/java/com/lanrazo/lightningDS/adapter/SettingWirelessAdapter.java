/*
 * Shows the wireless networks held in a Wireless object, one row each with the network name, a
 * status line and a signal icon. The row whose name equals the Wireless current-use value says it
 * is connected, and other rows show their encryption type. The icon comes from the signal quality
 * in three bands, with a separate icon set for encrypted networks.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanrazo.framework.hardware.bean.Wireless;
import com.lanrazo.framework.hardware.bean.WirelessInfo;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.widget.RegularTextView;

public class SettingWirelessAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private Wireless mData = null;
    private int mCurSelPos = -1;

    public SettingWirelessAdapter(Context context, Wireless data) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null Wireless gives an empty list, so getItem and getView are not called; a non-null
        // one must return a non-null info list.
        return mData == null ? 0 : mData.getWirelessInfo().size();
    }

    @Override
    public WirelessInfo getItem(int position) {
        return mData.getWirelessInfo().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	WirelessInfo item = getItem(position);// wireless
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = this.mInflater.inflate(R.layout.lv_setting_wireless_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.lv_setting_wireless_item_imgv);
            viewHolder.upTextv = (RegularTextView) convertView
                    .findViewById(R.id.lv_setting_wireless_up_tv);
            viewHolder.downTextv = (RegularTextView) convertView
                    .findViewById(R.id.lv_setting_wireless_down_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.upTextv.setText(item.getEssid());

        // Networks are matched by ESSID text, so any other row with the same name also shows as
        // connected.
        if (TextUtils.equals(mData.getCurrentUse(), item.getEssid())) {
            viewHolder.downTextv.setText(mContext
                    .getString(R.string.text_setting_device_wifi_connected));
        } else {
            viewHolder.downTextv.setText(item.getEncryp_type());
        }

        // Only the exact string "on" counts as encrypted; any other value, including null, picks
        // the open-network icons.
        if (TextUtils.equals(item.getEncryption(), "on")) {
        	String qual = item.getQuality();
            // Quality must be a decimal integer string, because Integer.valueOf throws
            // NumberFormatException otherwise; the result is unboxed for the comparisons below.
            Integer tmp = Integer.valueOf(qual);
            // Bands: below 23 is weak, 23 to 46 medium, 47 and up strong. For example, quality
            // "40" fails the first test and passes the second, so it gets the medium icon.
            if (tmp < 23) {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_wifi_weak_private);
            } else if (tmp < 47) {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_wifi_medium_private);
            } else {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_wifi_strong_private);
            }
        } else {
        	String qual = item.getQuality();
            Integer tmp = Integer.valueOf(qual);
            if (tmp < 23) {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_wifi_weak);
            } else if (tmp < 47) {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_wifi_medium);
            } else {
                viewHolder.icon.setImageResource(R.drawable.settings_icon_wifi_strong);
            }
        }
        return convertView;
    }

    public int getCurSelPos() {
		return mCurSelPos;
	}

	public void setCurSelPos(int mCurSelPos) {
		this.mCurSelPos = mCurSelPos;
	}

	/**
	 * Keeps the icon and the two text views in the row's tag so recycled rows skip the lookups.
	 */
	static class ViewHolder {
        ImageView icon;
        RegularTextView upTextv;
        RegularTextView downTextv;
    }
}

/*
 * Lists the DAC delay-time choices from the setting_device_dac_delay_time string array. The row
 * whose text equals the delay passed to the constructor gets a selected label and a visible check
 * icon, and rows are recycled through a ViewHolder.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

public class SettingDevicesDacDelayTimeAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Loaded once from resources; its order and length set the row positions and the row count.
     */
    private String[] mSecondsArray = null;
    /**
     * Compared by exact text with each entry, so a value formatted differently from the array
     * strings, or a null value, selects no row.
     */
    private String mCurDelayTime = null;
    
    public SettingDevicesDacDelayTimeAdapter(Context context, String delayTime) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mCurDelayTime = delayTime;
        this.mSecondsArray = mContext.getResources()
                .getStringArray(R.array.setting_device_dac_delay_time);
    }

    @Override
    public int getCount() {
        return mSecondsArray.length;
    }

    @Override
    public String getItem(int position) {
        return mSecondsArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = getItem(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = this.mInflater.inflate(R.layout.lv_dac_delay_time_item,
                    null);
            viewHolder.selIcon = (ImageView) convertView
                    .findViewById(R.id.lv_dac_delay_time_item_imgv);
            viewHolder.delayTime = (TextView) convertView
                    .findViewById(R.id.lv_dac_delay_time_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // A recycled row may still show another row's selection, so the selected state and the
        // icon are cleared before this item is checked.
        viewHolder.delayTime.setSelected(false);
        viewHolder.selIcon.setVisibility(View.GONE);
        viewHolder.selIcon.setSelected(false);

        viewHolder.delayTime.setText(item);
        if (TextUtils.equals(item, mCurDelayTime)) {
            viewHolder.delayTime.setSelected(true);
            viewHolder.selIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Keeps the row's icon and text views in the row's tag, so findViewById runs only when a row
     * is first inflated.
     */
    static class ViewHolder {
        ImageView selIcon;
        TextView delayTime;
    }
}

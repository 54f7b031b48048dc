/*
 * Lists output channels from a ChannelInfo list supplied by the caller and highlights the row
 * whose name equals the current channel name. The list is stored by reference, so changes the
 * caller makes to it appear on the next redraw.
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

import com.lanrazo.framework.hardware.bean.ChannelInfo;
import com.lanrazo.lightningDS.R;

import java.util.List;

public class SettingDevicesOutputChannelAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private List<ChannelInfo> mFilterArray = null;
    /**
     * The selection is kept by name rather than position and compared with TextUtils.equals, which
     * treats two nulls as equal; every channel that shares the name is highlighted.
     */
    private String mCurSelChannelName = null;
    
    public SettingDevicesOutputChannelAdapter(Context context, List<ChannelInfo> filterArray,
            String curSelName) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mFilterArray = filterArray;
        this.mCurSelChannelName = curSelName;
    }

    public String getCurSelChannelName() {
        return mCurSelChannelName;
    }
    
    /**
     * Only stores the name; the caller must call notifyDataSetChanged for the rows to redraw with
     * the new highlight.
     */
    public void setCurSelChannelName(String mCurSelChannel) {
        this.mCurSelChannelName = mCurSelChannel;
    }

    @Override
    public int getCount() {
        // The list must not be null, since the count is read from it without a check.
        return mFilterArray.size();
    }

    @Override
    public ChannelInfo getItem(int position) {
        return mFilterArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelInfo filterItem = getItem(position);
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = this.mInflater.inflate(R.layout.lv_channel_item,
                    null);
            viewHolder.selIcon = (ImageView) convertView
                    .findViewById(R.id.lv_channel_item_imgv);
            viewHolder.channelName = (TextView) convertView
                    .findViewById(R.id.lv_channel_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Clears the state left by a previous row before deciding whether this one is the selected
        // channel.
        viewHolder.channelName.setSelected(false);
        viewHolder.selIcon.setVisibility(View.GONE);
        viewHolder.selIcon.setSelected(false);

        viewHolder.channelName.setText(filterItem.getName());
        if (TextUtils.equals(mCurSelChannelName, filterItem.getName())) {
            viewHolder.channelName.setSelected(true);
            viewHolder.selIcon.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Keeps the row's views in its tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView selIcon;
        TextView channelName;
    }
}

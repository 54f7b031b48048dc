package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Device;

import java.util.List;

/**
 * Settings list of the render devices. Protected devices get the lock icon, and the selected
 * render is highlighted once it is verified. The list given to the constructor is kept, so the
 * owner can refill it and call notifyDataSetChanged.
 */
public class SettingsDevicesListAdapter extends BaseAdapter {

	private List<Device> mDevLs = null;
	private LayoutInflater mInflater = null;
	private Context mContext = null;

	public SettingsDevicesListAdapter(Context context, List<Device> devList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDevLs = devList;
	}

	@Override
	public int getCount() {
		return mDevLs.size();
	}

	@Override
	public Device getItem(int position) {
		return mDevLs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		Device dev = getItem(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_device_item, null);

			holder.devIcon = (ImageView) convertView.findViewById(R.id.lv_device_item_imgv_icon);
			holder.devName = (TextView) convertView.findViewById(R.id.lv_device_item_tv_dev_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.devName.setText(dev.getDeviceName());

		// A lock icon is shown only when the PROTECT extra equals PROTECTED_YES.
		String lockState = (String) dev.getExtraInfo().get(Device.PROTECT);
		if (TextUtils.equals(lockState, Device.PROTECTED_YES)) {
			holder.devIcon.setImageResource(R.drawable.selector_sidebar__icon_lock_device);
		} else {
			holder.devIcon.setImageResource(R.drawable.selector_sidebar__icon_device);
		}

		// Both the selected state and the text colour are set on every bind, because a recycled
		// row may still carry the highlight from another device.
		if (TextUtils.equals(dev.getDeviceUdn(), AppContext.getAppContext().getRenderUdn())
				&& AppContext.getAppContext().isRenderVerified()) {
			holder.devIcon.setSelected(true);
			holder.devName.setTextColor(mContext.getResources().getColor(R.color.color_blue_theme_1495e3));
		} else {
			holder.devIcon.setSelected(false);
			holder.devName.setTextColor(mContext.getResources().getColor(R.color.color_dark_black_454545));
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView devIcon;
		TextView devName;
	}
}

/*
 * Binds a list of Device objects to rows that show the device name and an icon. The icon changes
 * to a lock graphic when the device's extra info marks it as protected. The row whose UDN matches
 * the app-wide render UDN turns blue with a selected icon, but only once that render is verified,
 * and it also passes that device to the side bar fragment. A matching but unverified render, and
 * every other device, get the grey style. Rows are recycled through a ViewHolder kept in the view
 * tag.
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

import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.ui.SideBarFragment;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list by reference, so later
	 * changes to that list appear after notifyDataSetChanged.
	 */
	private List<Device> mDevLs    = new ArrayList<Device>();
	private LayoutInflater mInflater = null;
	private Context mContext = null;
	private String mUserSelRenderUdn = null;
	private SideBarFragment mSideBarFragment = null;
	
	public DeviceListAdapter(Context context, List<Device> devList, SideBarFragment sf){
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDevLs = devList;
		mUserSelRenderUdn = AppConfig.prefStringGet(mContext, "sel_render_udn");
		mSideBarFragment = sf;
		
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
		
		if(convertView == null){
			
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_device_item, null);
			
			holder.devIcon = (ImageView)convertView.findViewById(R.id.lv_device_item_imgv_icon);
			holder.devName = (TextView)convertView.findViewById(R.id.lv_device_item_tv_dev_name);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.devName.setText(dev.getDeviceName());
		
		// The extra info value is cast to String. The lock icon is chosen only when it equals
		// Device.PROTECTED_YES, so a missing or empty value gets the plain icon.
		String lockState = (String) dev.getExtraInfo().get(Device.PROTECT);
		if(!TextUtils.isEmpty(lockState) && TextUtils.equals(lockState, Device.PROTECTED_YES)){
			holder.devIcon.setImageResource(R.drawable.selector_sidebar__icon_lock_device);
		}else{
			holder.devIcon.setImageResource(R.drawable.selector_sidebar__icon_device);
		}
		
		// updateFakeSelectedUI runs every time the verified render row is bound, so it can be
		// called repeatedly as the list scrolls or refreshes.
		if(TextUtils.equals(dev.getDeviceUdn(), AppContext.getAppContext().getRenderUdn())
				&& AppContext.getAppContext().isRenderVerified()){
			// render is ready for user operation.

			holder.devIcon.setSelected(true);
			holder.devName.setTextColor(mContext.getResources().getColor(R.color.color_blue_theme_1495e3));
			mSideBarFragment.updateFakeSelectedUI( dev );
			
		}else if(TextUtils.equals(dev.getDeviceUdn(), AppContext.getAppContext().getRenderUdn()) && !AppContext.getAppContext().isRenderVerified()){
			// render still verifying.
			
			holder.devIcon.setSelected(false);
			holder.devName.setTextColor(mContext.getResources().getColor(R.color.color_b6c1c7));
			
		}else{
			// Each branch sets both the selected flag and the colour, because a recycled row may
			// still carry another device's blue highlight.
			holder.devIcon.setSelected(false);
			holder.devName.setTextColor(mContext.getResources().getColor(R.color.color_b6c1c7));
			
		}
		
		return convertView;
	}

	static class ViewHolder{
		ImageView devIcon;
		TextView  devName;
	}
}

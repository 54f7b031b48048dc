/*
 * Lists favourite radio stations, each showing its name, bit rate in kbps and a favourite toggle
 * icon. Tapping the icon shows a wait dialog and hands the station to FavouritesHelper, with this
 * adapter as the loading callback. Whether that request fails or loads, the callback closes the
 * dialog and tells the dialog listener it is done.
 */
package com.lanrazo.lightningDS.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Station;
import com.android.vtuner.utils.FavouritesHelper;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

import java.util.List;

import org.json.JSONObject;

public class RadioFavShowAdapter extends BaseAdapter implements LoadingAndParsingTask.LoadingParsingCallback{
	private LayoutInflater mInflater = null;
	private List<BaseModel> mdata;
	private Activity mContext;
	private OnDialogDoneListener mDialogDoneListener = null;
	/**
	 * Wait dialog of the latest favourite toggle; a new tap replaces the reference.
	 */
	private Dialog mPd;
	
	class ViewHolder{
		TextView mNameTv;
		TextView mBandWidthTv;
		ImageView mMenu;
		ImageView mFavImgv;
	}

	public RadioFavShowAdapter(Activity context,OnDialogDoneListener dialogDoneListener,List<BaseModel> data){
			this.mdata = data;
			this.mDialogDoneListener = dialogDoneListener;
			this.mContext = context;
			mInflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list counts as empty, while getItem expects the list to be set.
		return mdata!=null?mdata.size():0;
	}

	@Override
	public BaseModel getItem(int position) {
		return mdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BaseModel model = getItem(position);
		ViewHolder holder = null;
		holder = new ViewHolder();
		if(model instanceof Station){
			final Station station =(Station)model;
			convertView = mInflater.inflate(R.layout.lv_show_on_favorite_item, null);
			holder.mNameTv = (TextView)convertView.findViewById(R.id.lv_show_on_favorite_item_name_tv);
			holder.mBandWidthTv = (TextView)convertView.findViewById(R.id.lv_show_on_favorite_item_bandwidthtv);
			holder.mFavImgv = (ImageView)convertView.findViewById(R.id.lv_show_on_favorite_item_favorite_imgv);
			holder.mMenu = (ImageView)convertView.findViewById(R.id.lv_show_on_favorite_item_edit_imgv);
			holder.mNameTv.setText(station.getName());
			holder.mBandWidthTv.setText(String.valueOf(station.getBandWidth())+" kbps");
			// A selected icon marks a station that is already in the favourites.
			if(station.isFavourite(mContext)){
				holder.mFavImgv.setSelected(true);
			}else{
				holder.mFavImgv.setSelected(false);
			}
			holder.mFavImgv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The listener captures this row's station, so each icon toggles its own
					// station.
					addRemoveFavorite(station);
				}
			});
		}
		return convertView;
	}

	/**
	 * Only replaces the list; the caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void swapData(List<BaseModel> data) {
		this.mdata=data;
	}
	
	private void addRemoveFavorite(Station station) {
		// The dialog is kept in mPd so the loading callbacks can close it.
		mPd = UIHelper.showWaitDialog(mContext);
		FavouritesHelper.instance().addRemoveFavourite(mContext, this, "", false,
				station);
	}
	
	@Override
	public void onFailed(Throwable throwable, String errorMsg, boolean ismore,
			Bundle bundle) {
		if (mPd != null && mPd.isShowing()) {
			mPd.dismiss();
		}
		if(mDialogDoneListener!=null){
			mDialogDoneListener.onDialogDone();
		}
	}

	@Override
	public void onLoaded(List<BaseModel> bm, String errorMsg, boolean isMore,
			JSONObject rawData, Bundle bundle) {
		if (mPd != null && mPd.isShowing()) {
			mPd.dismiss();
		}
		if(mDialogDoneListener!=null){
			mDialogDoneListener.onDialogDone();
		}
	}
	
}

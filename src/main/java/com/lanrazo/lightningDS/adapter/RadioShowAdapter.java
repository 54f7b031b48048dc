/*
 * Shows a mixed list of directories and radio stations from a list of models, choosing a layout by
 * item type, and lets the user toggle a station's favorite status. A tap on a station's favorite
 * icon shows a wait dialog and hands the station to the favourites helper with this adapter as the
 * callback. onLoaded or onFailed later dismiss that dialog; onLoaded also notifies the dialog-done
 * listener and redraws the list so each row reads its favorite state again. The list passed in is
 * stored by reference, so clear empties the caller's list too.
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
import com.android.vtuner.data.Directory;
import com.android.vtuner.data.Station;
import com.android.vtuner.utils.FavouritesHelper;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: RadioShowAdapter 
 */
public class RadioShowAdapter extends BaseAdapter implements
		LoadingAndParsingTask.LoadingParsingCallback {

	/**
	 * Held by reference, not copied; swapData replaces it and clear empties it in place.
	 */
	private ArrayList<BaseModel> mdata = null;
	private Activity mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * Wait dialog for the pending favourite change; it is replaced on each tap and dismissed by
	 * whichever callback arrives.
	 */
	private Dialog mPd;

	private OnDialogDoneListener mDialogDoneListener = null;

	/**
	 * 构造函数，初始化adapter
	 * 
	 * @param context
	 *            当前环境
	 * 
	 * @param data
	 *            数据列表信息
	 */
	public RadioShowAdapter(Activity context,
			OnDialogDoneListener pOnDialogDoneListener,
			ArrayList<BaseModel> data) {
		this.mdata = data;
		this.mContext = context;
		this.mDialogDoneListener = pOnDialogDoneListener;
		mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return (mdata != null) ? mdata.size() : 0;
	}

	public BaseModel getItem(int position) {
		BaseModel item = null;
		// Positions at or past the end return null rather than throwing.
		if (mdata != null && position < mdata.size()) {
			item = mdata.get(position);
		}
		return item;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		final BaseModel item = getItem(position);

		// Directory maps to type 1 and Station to type 2; any other model, or the null returned
		// for an out-of-range position, gets -1.
		return (item instanceof Directory) ? 1 :(item instanceof Station) ? 2 : -1;
	}

	public synchronized View getView(int position, View convertView,
			ViewGroup parent) {
		final BaseModel item = getItem(position);

		int type = getItemViewType(position);
		ViewHolder holder = null;
		DirectoryHolder directoryHolder = null;

		// A recycled view comes from a row of the same type, so its tag holds the matching kind of
		// holder.
		if (convertView == null) {
			switch (type) {
			case 1:
				directoryHolder = new DirectoryHolder();
				convertView = mInflater.inflate(R.layout.list_item_directory,
						null);
				directoryHolder.mNameTv = (TextView) convertView
						.findViewById(R.id.dir_name);
				convertView.setTag(directoryHolder);

				break;
			case 2:
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.lv_show_on_station_item, null);
				holder.mNameTv = (TextView) convertView
						.findViewById(R.id.lv_show_on_station_item_name_tv);
				holder.mBandWidthTv = (TextView) convertView
						.findViewById(R.id.lv_show_on_station_item_bandwidthtv);
				holder.mFavImgv = (ImageView) convertView
						.findViewById(R.id.lv_show_on_station_item_Favorite_imgv);
				convertView.setTag(holder);
				break;
			}
		} else {
			switch (type) {
			case 1:
				directoryHolder = (DirectoryHolder) convertView.getTag();
				break;
			case 2:
				holder = (ViewHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case 1:
			final Directory dirItem = (Directory) item;
			directoryHolder.mNameTv.setText(dirItem.getTitle());
			break;
		case 2:
			final Station station = (Station) item;
			holder.mNameTv.setText(station.getName());
			holder.mBandWidthTv.setText(station.getBandWidth() + " kbps");
			// Favorite state is read from the station on every bind, so a recycled row shows the
			// right icon for its new station.
			if (station.isFavourite(mContext)) {
				holder.mFavImgv.setSelected(true);
			} else {
				holder.mFavImgv.setSelected(false);
			}
			// The listener captures this position's station; the icon is not flipped here but
			// redrawn once the helper's callback calls notifyDataSetChanged.
			holder.mFavImgv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RadioShowAdapter.this.addRemoveFavorite(station);
				}
			});
			break;

		}

		return convertView;

	}

	/**
	 * 添加或者删除收藏电台
	 * */
	private void addRemoveFavorite(Station pStation) {
		// The dialog is shown before the helper call so that either callback can find it in mPd
		// and dismiss it.
		mPd = UIHelper.showWaitDialog(mContext);
		FavouritesHelper.instance().addRemoveFavourite(this.mContext, this, "",
				false, pStation);
	}

	/**
	 * Empties the shared list in place and does not notify the view.
	 */
	public void clear() {
		if (mdata != null && mdata.size() > 0) {
			mdata.clear();
		}
	}

	/**
	 * 将数据更换
	 */
	public void swapData(ArrayList<BaseModel> pModels) {
		// Only swaps the reference; rows change once notifyDataSetChanged is called.
		this.mdata = pModels;
	}

	static class ViewHolder {
		ImageView mFavImgv;
		// 标题
		TextView mNameTv;

		TextView mBandWidthTv;
	}

	static class DirectoryHolder {
		TextView mNameTv;
	}

	@Override
	public void onFailed(Throwable e, String pRequestId, boolean pInitiative,
			Bundle pExtras) {
		// The null and isShowing checks let a callback arrive when no dialog was shown or after it
		// was already closed.
		if (mPd != null && mPd.isShowing()) {
			mPd.dismiss();
		}

	}

	@Override
	public void onLoaded(List<BaseModel> pList, String pRequestId,
			boolean pInitiative, JSONObject pOriginatingJson, Bundle pExtras) {
		if (mPd != null && mPd.isShowing()) {
			mPd.dismiss();
		}

		if (mDialogDoneListener != null) {
			mDialogDoneListener.onDialogDone();
		}
		// Redraws so each station row reads isFavourite again and shows the new state.
		this.notifyDataSetChanged();
	}
}

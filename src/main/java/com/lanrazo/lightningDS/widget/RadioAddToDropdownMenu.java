/*
 * Popup menu for a radio station that shows caller-supplied labels. Clicking the delete label
 * starts a favourites add/remove request for the station through FavouritesHelper, with this popup
 * as the callback, and shows a wait dialog; the edit label has no action. The popup closes after
 * every click, while the wait dialog stays until onLoaded or onFailed, each of which closes it and
 * calls the done listener.
 */
package com.lanrazo.lightningDS.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Station;
import com.android.vtuner.utils.FavouritesHelper;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AddToAdapter;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

import java.util.List;

import org.json.JSONObject;

public class RadioAddToDropdownMenu extends PopupWindow implements LoadingAndParsingTask.LoadingParsingCallback{

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private ListView mMenuLv = null;
	private LinearLayout popupMenuLayout = null;
	private AddToAdapter adapter = null;
	public int isChange = 0;
	public String[] mAddToArray = null;
	private OnDialogDoneListener mDialogDoneListener = null;
	private Station mstation = null ;
	/**
	 * Wait dialog shown during the favourites request, kept in a field so whichever callback
	 * arrives can close it.
	 */
	private Dialog mPd;

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
								long arg3) {

			// Labels are matched against localized resources, so the array must contain those
			// exact strings.
			if (TextUtils.equals(mAddToArray[arg2], mContext.getResources().getString(R.string.edit))) {

			} else if(TextUtils.equals(mAddToArray[arg2], mContext.getResources().getString(R.string.delete))){
				AddRemoveFavorite(mstation) ;
			}
			// Runs after every click, including an unmatched label; the favourites request keeps
			// going because its callback is this object, not the popup's window.
			dismiss() ;
		}
	};

	public RadioAddToDropdownMenu(Context context,OnDialogDoneListener onDialogDoneListener,String[] AddToArray,Station station) {
		super(context);
		this.mContext = context;
		this.mDialogDoneListener = onDialogDoneListener;
		this.mstation = station ;
		this.mInflater = LayoutInflater.from(context);
		this.mAddToArray = AddToArray;
		init();
		setAnimationStyle(android.R.style.Animation_Dialog);
	}

	/**
	 * 初始化
	 */
	private void init() {
		if(isChange!=0){
			popupMenuLayout = (LinearLayout) mInflater.inflate(
					R.layout.pop_lv_landscape, null);
		}else{
			popupMenuLayout = (LinearLayout) mInflater.inflate(
					R.layout.pop_lv, null);
		}
		mMenuLv = (ListView) popupMenuLayout.findViewById(R.id.pop_lv);
		adapter = new AddToAdapter(mContext,null,mAddToArray,false);
		mMenuLv.setAdapter(adapter);
		mMenuLv.setOnItemClickListener(onItemClickListener);
		this.setWidth(mContext.getResources().getDimensionPixelOffset(
				R.dimen.add_to_width));
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setContentView(popupMenuLayout);
		// This should be called otherwise the window can't be
		// popped up.
		this.setFocusable(true);
		popupMenuLayout.setFocusableInTouchMode(true);
		// cancel outside
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 代码中引用的时候有用到这个方法
	 *
	 * @param isSelAll
	 */
	public void refresh(Boolean isSelAll) {
	}

	public ListView getMenuLv() {
		return mMenuLv;
	}

	public void setMenuLv(ListView mMenuLv) {
		this.mMenuLv = mMenuLv;
	}

	private void AddRemoveFavorite(Station station){
		mPd = UIHelper.showWaitDialog(mContext);
		// Passes this popup as the LoadingParsingCallback, so the result reaches onLoaded or
		// onFailed below even after the popup has been dismissed.
		FavouritesHelper.instance().addRemoveFavourite(mContext, RadioAddToDropdownMenu.this, "", false, station);
	}

	@Override
	public void onFailed(Throwable throwable, String s, boolean b, Bundle bundle) {
		// The null and showing checks leave the wait dialog alone if it was never created or is
		// already closed.
		if (mPd != null && mPd.isShowing()) {
			mPd.dismiss();
		}
		if (mDialogDoneListener != null) {
			mDialogDoneListener.onDialogDone();
		}
	}

	@Override
	public void onLoaded(List<BaseModel> list, String s, boolean b, JSONObject jsonObject, Bundle bundle) {
		if (mPd != null && mPd.isShowing()) {
			mPd.dismiss();
		}
		// Success and failure end the same way here, so the listener is called alike in both
		// cases.
		if (mDialogDoneListener != null) {
			mDialogDoneListener.onDialogDone();
		}
	}
}

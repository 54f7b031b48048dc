/*
 * Shows the radio home list. On creation it opens a wait dialog and asks the hardware manager for
 * the selected renderer's info, which is handled as a RendererInfo event on the main thread. The
 * MAC from that event, with its colons removed, keys a token request when no token is held. Both
 * the token callback and the event path then hand the token and MAC to UrlBuilder and log in. The
 * login reply arrives in the list onLoaded, which keeps a fixed set of directories in models,
 * refreshes the adapter and hides the dialog; either failure callback instead shows a
 * tap-to-reload hint that restarts the MAC request.
 */
package com.lanrazo.lightningDS.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.async.TokenLoadingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Directory;
import com.android.vtuner.data.Display;
import com.android.vtuner.data.Search;
import com.android.vtuner.utils.PrefsUtils;
import com.android.vtuner.utils.RequestHelper;
import com.android.vtuner.utils.UrlBuilder;
import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.RendererInfo;
import com.lanrazo.framework.utils.Utils;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.RadioMainAdapter;
import com.lanrazo.lightningDS.bean.ReSelRender;
import com.lanrazo.lightningDS.bean.SwitchToRadioEvent;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.ui.radio.ModelsListActivity;
import com.lanrazo.lightningDS.ui.radio.RadioMyFavActivity;
import com.lanrazo.lightningDS.widget.IPowerListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description radio main page fragment
 * 
 */
public class RadioFragment extends BaseFragmentWithCBar implements
		AdapterView.OnItemClickListener, LoadingAndParsingTask.LoadingParsingCallback,
		TokenLoadingTask.TokenLoadingCallback {

	public static final int ITEM_MOST_RECENT = 0;
	public static final int ITEM_MY_FAVORITES = 1;
	public static final int ITEM_ALL_GENRES = 2;

	private ImageView mSwitchImgv = null;
	private RadioMainAdapter mRadioMainAdapter = null;
	private IPowerListView mListView = null;
	private ImageView mQueueImgv = null;
	private TextView mReloadTv = null;
	/**
	 * Wait dialog created in onCreate; each load or failure path dismisses it, and
	 * SwitchToRadioEvent reopens it until a login reply has arrived.
	 */
	private Dialog mPd = null;

	/**
	 * Token from the first successful token request; once it is set, later RendererInfo events
	 * skip the token request and log in directly with the new MAC.
	 */
	private String token;
	/**
	 * MAC of the selected renderer with its colons removed, rebuilt on each RendererInfo event.
	 */
	private String macAddress = "";
	/**
	 * Set after the first login reply, even one that is not shown as a list; it gates reopening
	 * the wait dialog.
	 */
	private boolean hasLoadData;

	/**
	 * Backing list handed to RadioMainAdapter; onLoaded clears and refills it in place and then
	 * notifies the adapter, and onItemClick indexes it by list position minus one.
	 */
	ArrayList<BaseModel> models = new ArrayList<BaseModel>();

	public static RadioFragment newInstance() {
		RadioFragment frg = new RadioFragment();
		return frg;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Asks the base class for event-bus delivery, which the onEventMainThread handlers below
		// rely on.
		setNeedEventBus(true);
		super.onCreate(savedInstanceState);
		mPd = UIHelper.showWaitDialog(getActivity());

		Utils.setRadioPreferences(getActivity());
		setAppLanguage();
		requestMacAddressTask();

	}

	/**
	 * Joins the colon-separated parts of MAC0 into one string, so AA:BB:CC becomes AABBCC, keeping
	 * at most 40 parts; macAddress is reset first so that a repeated event does not append to the
	 * old value.
	 */
	public void onEventMainThread(RendererInfo result) {
		if (result != null) {
			macAddress = "";
			String Mac = result.getMAC0();
			Log.i("main", "====Mac===" + Mac);
			String[] strs = Mac.split(":");
			for (int i1 = 0; i1 < 40; i1++) {
				if (i1 < strs.length)
					macAddress += strs[i1];
			}

			// Without a token, the token request's onLoaded(String) sets the MAC on UrlBuilder and
			// logs in; with one, that happens here at once.
			if (token == null) {
				retreiveAndSetToken(macAddress);
			} else {
				UrlBuilder.getInstance().setMacValue(getActivity(), token, macAddress);
				login();
			}
		}

	}

	/**
	 * Also called by the reload hint and on ReSelRender, so every retry or renderer change runs
	 * the MAC and login chain again, plus the token request while none is held.
	 */
	public void requestMacAddressTask() {
		HardwareManager.getInstance().requestHardwareInfoWithUDN(
				AppContext.getAppContext().getRenderUdn());

	}

	private void setAppLanguage(){
		PrefsUtils.setLocaleLanguage(getActivity(), PrefsUtils.getConfigLanguage(getActivity()));
	}

	private void login() {
		// The token and the lists arrive later, maybe after the tab was left and this fragment
		// detached, so the replies work with the application's context.
		RequestHelper.instance().login(AppContext.getAppContext(), this);

	}

	private void retreiveAndSetToken(String MacKey) {
		Log.i("main", "====MacKey===" + MacKey);
		RequestHelper.instance().retreiveToken(getActivity(), this, MacKey);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.frg_radio, container, false);
		initUI(v);
		init();

		return v;
	}

	/**
	 * The list and the reload hint both start invisible; the login callbacks show one of them and
	 * hide the other.
	 */
	private void initUI(View view) {
		mQueueImgv = (ImageView) view.findViewById(R.id.frg_radio_imgv_queue);
		mQueueImgv.setOnClickListener(this);

		mSwitchImgv = (ImageView) view.findViewById(R.id.frg_radio_imgv_switch);
		mSwitchImgv.setOnClickListener(this);

		mListView = (IPowerListView) view.findViewById(R.id.frg_radio_lv);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setVisibility(View.INVISIBLE);

		mReloadTv = (TextView) view.findViewById(R.id.frg_radio_tv_tap_hint);
		mReloadTv.setOnClickListener(this);
		mReloadTv.setVisibility(View.INVISIBLE);

		initControlBar(view);

		mRadioMainAdapter = new RadioMainAdapter(getActivity(),models);
		mListView.setAdapter(mRadioMainAdapter);
	}

	/**
	 * The clicked model is models[position - 1], so row 1 maps to models[0]. The cast to Directory
	 * holds because onLoaded puts only Directory items in models. Favorites opens
	 * RadioMyFavActivity; any other Directory opens ModelsListActivity, and Recently Played adds a
	 * flag marking its source.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String dirTitle = ((Directory)parent.getItemAtPosition(position)).getTitle();
		if (TextUtils.equals(dirTitle,"Favorites")) {
			BaseModel model = models.get(position - 1);

			Bundle bundle = new Bundle();
			bundle.putInt("extra_search_server_type", 1);
			bundle.putString("extra_search_server_source", "radio");
			Intent intent = new Intent(getActivity(), RadioMyFavActivity.class);
			intent.putExtra("model", model);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if(TextUtils.equals(dirTitle,"Recently Played")){
			BaseModel model = models.get(position - 1);

			if (model instanceof Directory) {
				Intent intent = new Intent(getActivity(), ModelsListActivity.class);
				intent.putExtra("model", model);

				Bundle bundle = new Bundle();
				bundle.putInt("extra_search_server_type", 1);
				bundle.putString("extra_search_server_source", "radio");
				bundle.putBoolean("from_radio_recently_played",true);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}else {
			BaseModel model = models.get(position - 1);

			if (model instanceof Directory) {
				Intent intent = new Intent(getActivity(), ModelsListActivity.class);
				intent.putExtra("model", model);

				Bundle bundle = new Bundle();
				bundle.putInt("extra_search_server_type", 1);
				bundle.putString("extra_search_server_source", "radio");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.frg_radio_imgv_switch: // 切换
			((HomeActivity) getActivity()).toggle();
			break;
		case R.id.frg_radio_imgv_queue:
			// The queue opens only while the selected renderer is online; otherwise a
			// device-offline toast is shown.
			if (AppContext.getAppContext().isSelRenderOnline()) {
				gotoAct(QueueActivity.class);
			} else {
				UIHelper.ToastMessage(getActivity(), getResources().getString(R.string.device_offline));
			}
			break;
		case R.id.frg_radio_tv_tap_hint:
			requestMacAddressTask();
			break;

		}

	}

	@Override
	public void onFailed(Throwable e, String curList, boolean firstPage,
			Bundle bundle) {
		failed();
	}

	/**
	 * Runs after retreiveAndSetToken succeeds; macAddress is still the value built by the
	 * RendererInfo handler that started the request.
	 */
	@Override
	public void onLoaded(String token) {
		this.token = token;
		UrlBuilder.getInstance().setMacValue(AppContext.getAppContext(), token, macAddress);
		login();
	}

	@Override
	public void onFailed(Throwable e) {
		failed();
		if(mPd.isShowing()){
			mPd.dismiss();
		}
	}

	/**
	 * Shared by both failure callbacks. The view null-check covers a failure that arrives before
	 * onCreateView has run, since the request chain starts in onCreate.
	 */
	private void failed(){
		UIHelper.ToastMessage(AppContext.getAppContext(), AppContext.getAppContext().getString(R.string.unable_to_connect_status_string));
		if(mReloadTv != null && mListView != null) {
			mReloadTv.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		if(mPd.isShowing()){
			mPd.dismiss();
		}
	}

	@Override
	public void onLoaded(List<BaseModel> list, String location,
			boolean firstPage, JSONObject outputPayload, Bundle bundle) {
		// The first entry of the reply is dropped before any check. Search entries only store
		// their URL in preferences, so the last one wins if there are several.
		list.remove(0);
		for(BaseModel model: list){
			if(model instanceof Search){
				Search search = (Search)model;
				if (search != null) {
					AppConfig.prefSave(AppContext.getAppContext(),
							"pref_key_radio_search_url", search.getUrl());
				}
			}
		}
		// If the new first entry is a Display, models and the views are left as they were.
		if (!(list.get(0) instanceof Display)) {// show in fragment
			if(models != null) {
				models.clear();
				List<BaseModel> lists = new ArrayList<BaseModel>();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i) instanceof Directory) {
						Directory dirItem = (Directory)list.get(i);
						if (TextUtils.equals(dirItem.getTitle(),"New Stations")){
							lists.add(dirItem);
						} else if (TextUtils.equals(dirItem.getTitle(),"Recommendation")){
							lists.add(dirItem);
						} else if (TextUtils.equals(dirItem.getTitle(),"Recently Played")){
							lists.add(dirItem);
						} else if (TextUtils.equals(dirItem.getTitle(),"Favorites")){
							lists.add(dirItem);
						} else if (TextUtils.equals(dirItem.getTitle(),"Local Stations")){
							lists.add(dirItem);
						} else if (TextUtils.equals(dirItem.getTitle(),"Best of On Now")){
							lists.add(dirItem);
						} else if (TextUtils.equals(dirItem.getTitle(),"Genres")){
							// Only seven known titles are kept. They stay in reply order, except
							// that Genres goes to the front: New Stations, Genres, Favorites
							// becomes Genres, New Stations, Favorites.
							lists.add(0, dirItem);
						}
					}
				}
				models.addAll(lists);
			}
			if(mRadioMainAdapter != null){
				mRadioMainAdapter.notifyDataSetChanged();
			}

			// An empty filtered result shows the reload hint instead of an empty list.
			if(models.size() == 0) {
				mReloadTv.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}else{
				mReloadTv.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		}
		// Set even when the reply was not shown, so that SwitchToRadioEvent stops reopening the
		// dialog.
		hasLoadData = true;
		if(mPd.isShowing()) {
			mPd.dismiss();
		}
	}

	public boolean isHasLoadData() {
		return hasLoadData;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Portrait is forced only while this fragment is visible, not when it is resumed behind
		// another tab.
		if(isVisible()){
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		mQueueImgv.invalidate();
	}

	/**
	 * When the renderer is reselected, the MAC and the list are fetched again for the new one; the
	 * stored token is kept.
	 */
	public synchronized void onEventMainThread(ReSelRender reSelRender) {
		requestMacAddressTask();
	}
	
	/**
	 * Reopens the wait dialog on switching to this tab, but only when it is not already up and no
	 * login reply has arrived.
	 */
	public synchronized void onEventMainThread(SwitchToRadioEvent switchToRadioEvent) {
		if (mPd != null) {
			if (!mPd.isShowing()) {
				if (!hasLoadData) {
					mPd.show();
				}
			}
		}
	}
}

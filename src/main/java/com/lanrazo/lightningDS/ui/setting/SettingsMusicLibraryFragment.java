/*
 * Builds the server list for the music library settings screen and lets the user pick which server
 * to sync from. The list holds the servers the device manager currently knows, followed by offline
 * entries for remembered sync servers that are not among them, and the same list and progress map
 * objects are handed to the adapter. While the fragment lives, a timer asks the hardware layer for
 * the progress of LANRAZO-domain servers every 2000 ms. Progress and device-status events come
 * back through the two onEventMainThread handlers, which update the shared state and refresh the
 * adapter. A tap saves the chosen server's udn and, for online servers, opens the sync dialog.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanrazo.framework.action.library.SyncDataManager;
import com.lanrazo.framework.action.library.db.UDNInfo;
import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.LanrazoServerProgress;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.SettingsMusicLibraryListAdapter;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceDomain;
import com.lanrazo.lightningDS.bean.DeviceType;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.BaseFragment;
import com.lanrazo.lightningDS.widget.IPowerListView;
import com.lanrazo.lightningDS.widget.SyncDataDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lists the currently discovered servers, followed by offline entries for servers remembered from
 * earlier syncs. While the view exists, it polls the sync progress of LANRAZO servers.
 */
public class SettingsMusicLibraryFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,View.OnClickListener{

	private static final String TAG = "SettingsMusicLibraryFragment";

	/**
	 * Both the first delay and the period of the polling timer, in milliseconds.
	 */
	private final int REQUEST_PROGRESS_TIME = 2000;

	private IPowerListView mListView;



	private SettingsMusicLibraryListAdapter mAdapter;

	private ImageView mLibraryImgv = null;

	/**
	 * Never reassigned, only cleared and refilled, so the adapter built in initView keeps pointing
	 * at the list being updated.
	 */
	private List<Device> mDeviceList = new ArrayList<Device>();

	private SyncDataDialog mSyncDataDialog = null;

	//key: udn, value: progress, e.g. 100%
	private Map<String, String> lanrazoProgressMap;

	public SettingsMusicLibraryFragment(){}

	/**
	 * The flag is stored in the arguments bundle under "extra_need_event_bus", which Android keeps
	 * when it re-creates the fragment.
	 */
	public static Fragment newInstance(boolean needEventBus) {
		SettingsMusicLibraryFragment frg = new SettingsMusicLibraryFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("extra_need_event_bus",needEventBus);
		frg.setArguments(bundle);
		return frg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so it exists before onCreateView passes it to the adapter.
		lanrazoProgressMap = new HashMap<String, String>();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View v = null;

		// With no container, the view stays null and initData and initView are skipped, so no
		// timer starts and mAdapter stays null; the event handlers check for that null.
		if (container == null) {
			Log.v(TAG, "containter is null.No need to inflate");
		} else {
			v = inflater.inflate(R.layout.frg_settings_music_library, null);
			initData();
			initView(v);
		}

		return v;
	}

	private void initData() {
		mDeviceList.clear();
		// Starts from the discovered servers; remembered ones are appended after them.
		mDeviceList.addAll(AppContext.getAppContext().getDeviceManager().getCopyOfDeviceList(DeviceType.SERVER));

		List<UDNInfo> udnInfoList = SyncDataManager.getInstance().getSyncServerInfos(getActivity());
		addOfflineDevice(mDeviceList, udnInfoList);
		// Runs on each view creation, so the polling restarts whenever the view is rebuilt.
		startRequestProgressTask();

	}

	private Timer timer;

	private void startRequestProgressTask() {
		// Cancelling the old timer keeps a rebuilt view from leaving two timers polling at once.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The task runs on the Timer's own thread; the progress request method is synchronized on
		// the fragment, like the event handlers.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				getLanrazoProgressForOnlineServer(mDeviceList);
			}
		}, REQUEST_PROGRESS_TIME, REQUEST_PROGRESS_TIME);
	}

	private void addOfflineDevice(List<Device> deviceList, List<UDNInfo> udnInfoList) {

		// Asks for progress once right away, before the loop below appends offline entries.
		getLanrazoProgressForOnlineServer(mDeviceList);

		// Matching is by udn: discovered A, B and remembered A, C give A, B, C, with C marked
		// offline. getUdnID must not return null.
		for (UDNInfo info : udnInfoList) {
			String udn = info.getUdnID();
			boolean found = false;
			for (Device device : deviceList) {
				String serverUDN = device.getDeviceUdn();
				if (udn.equals(serverUDN)) {
					found = true;
					break;
				}
			}

			if (!found) {
				// An offline entry carries only a name, a udn and online = false.
				Device offlineDevice = new Device();
				offlineDevice.setDeviceName(info.getUdnName());
				offlineDevice.setDeviceUdn(info.getUdnID());
				offlineDevice.setOnline(false);
				deviceList.add(offlineDevice);
			}
		}

	}

	private void initView(View v) {
		mListView = (IPowerListView) v.findViewById(R.id.frg_music_library_common_lv);
		mAdapter = new SettingsMusicLibraryListAdapter(getActivity(), mDeviceList, lanrazoProgressMap);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	/** item 的点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		Device device = (Device) parent.getItemAtPosition(position);

		// An online LANRAZO server syncs only when its progress is exactly "100%". Other online
		// servers sync at once. An offline entry is only remembered as the selection, with no
		// sync.
		if (device.isOnline()) {
			if (device.getDeviceDomain() == DeviceDomain.LANRAZO) {
				// The value is null until a progress event for this udn has arrived, which also
				// leads to the toast.
				String progress = lanrazoProgressMap.get(device.getDeviceUdn());
				if ("100%".equals(progress)) {
					syncData(device);
					saveUserData(device);
					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), getString(R.string.server_data_not_ready), Toast.LENGTH_SHORT).show();
				}
			} else {
				syncData(device);
				saveUserData(device);
				mAdapter.notifyDataSetChanged();
			}
		}else{
			saveUserData(device);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void saveUserData(Device device) {
		// The selected server is stored under the "sel_server_udn" preference key.
		AppConfig.prefSave(getActivity(), "sel_server_udn",device.getDeviceUdn());
	}

	// click event
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.frg_settings_imgv_settings:
				((HomeActivity)getActivity()).toggle();
				break;
		}
	}

	public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus){
		getLatestDeviceData();
	}

	private synchronized void getLatestDeviceData() {
		// With an empty list, only the manager's servers are loaded and no offline entries are
		// added; otherwise the list is rebuilt with offline entries appended.
		if(mDeviceList.size() == 0) {
			mDeviceList.addAll(AppContext.getAppContext().getDeviceManager().getDeviceList(DeviceType.SERVER));
		}else{
			mDeviceList.clear();
			mDeviceList.addAll(AppContext.getAppContext().getDeviceManager().getDeviceList(DeviceType.SERVER));

			SyncDataManager.getInstance().getSyncServerInfos(getActivity());
			addOfflineDevice(mDeviceList, SyncDataManager.getInstance().getSyncServerInfos(getActivity()));
		}

		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	public synchronized void onEventMainThread(LanrazoServerProgress lanrazoServerProgress) {
		final String strUDN = lanrazoServerProgress.getStrUDN();
		final String progressInfo = lanrazoServerProgress.getProgressInfo();
		String lastProgressInfo = lanrazoProgressMap.get(strUDN);
		// progressInfo must not be null. The adapter is refreshed only when a server's value
		// changes, not on every poll reply.
		if (!progressInfo.equals(lastProgressInfo)) {
			lanrazoProgressMap.put(strUDN, progressInfo);
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private synchronized void getLanrazoProgressForOnlineServer(List<Device> deviceList) {
		for (Device device : deviceList) {
			// Only sends requests; replies fill lanrazoProgressMap through the
			// LanrazoServerProgress handler.
			if (device.getDeviceDomain() == DeviceDomain.LANRAZO) {
				HardwareManager.getInstance().requestServerProgressInfoWithUDN(device.getDeviceUdn());
			}
		}

	}




	/**
	 * 同步音乐库数据
	 * @param device
	 */
	private void syncData(Device device) {

		String serverUdn = device.getDeviceUdn();
		// An empty udn or a server the device manager no longer reports as online gets a toast
		// instead of the dialog.
		if(!TextUtils.isEmpty(serverUdn)){

			if(AppContext.getAppContext().getDeviceManager().isDevOnline(serverUdn)){
				SyncDataDialog dialog = UIHelper.showSyncDataDialog(getActivity(), serverUdn);
				dialog.setOnDialogDoneListener(new OnDialogDoneListener() {
					@Override
					public void onDialogDone() {

					}
				});
			}else{
				UIHelper.ToastMessage(getActivity(),R.string.server_offline);
			}
		}else{
			UIHelper.ToastMessage(getActivity(),R.string.no_server_selected);
		}


	}

}

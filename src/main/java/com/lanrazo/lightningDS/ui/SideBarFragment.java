/*
 * Drives the home screen's side bar: a sliding drawer that lists renderer devices, a header row
 * for the currently chosen renderer, and a row of source buttons that switch the content area of
 * HomeActivity. Renderers come from AppContext's DeviceManager and are refilled on each
 * DeviceWithStatus event. Choosing a protected renderer opens SettingDevicePasscodeInputActivity
 * for a result, and onActivityResult completes the selection. Unprotected renderers are subscribed
 * at once. State is shared with AppContext through the current render UDN and its verified flag. A
 * delayed Handler task re-checks verification of the current render after the activity is created
 * and whenever that render comes online.
 */
package com.lanrazo.lightningDS.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.folder.FolderManager;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppManager;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.DeviceListAdapter;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceStatus;
import com.lanrazo.lightningDS.bean.DeviceType;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.bean.ReSelRender;
import com.lanrazo.lightningDS.bean.RendererSource;
import com.lanrazo.lightningDS.ui.setting.SettingDevicePasscodeInputActivity;
import com.lanrazo.lightningDS.widget.MultiDirectionSlidingDrawer;
import com.lanrazo.lightningDS.widget.SyncDataDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Side bar fragment that owns the renderer drawer and the source buttons, and reacts to device and
 * renderer-source events.
 */
public class SideBarFragment extends BaseEventFragment implements View.OnClickListener {

    private static final String TAG = "SideBarFragment";

    /**
     * Tags handed by showFragment to HomeActivity.switchContent to name the content fragment being
     * shown.
     */
    public static final String FRAGMENT_TAG_SIDEBAR = "sidebar";
    public static final String FRAGMENT_TAG_SEARCH = "search";
    public static final String FRAGMENT_TAG_LIB = "lib";
    public static final String FRAGMENT_TAG_RADIO = "radio";
    public static final String FRAGMENT_TAG_STREAMING = "streaming";
    public static final String FRAGMENT_TAG_AIRPLAY = "airplay";
    public static final String FRAGMENT_TAG_SONGCAST = "songcast";
    public static final String FRAGMENT_TAG_SETTING = "setting";
    /**
     * Request code for the passcode screen; onActivityResult matches it as the literal case 3.
     */
    private static final int CODE_PASSWORD_VALID = 3;

    private DeviceListAdapter devAdapter = null;
    /**
     * Filled in place by getLatestDeviceData rather than reassigned; this same list object is the
     * one given to DeviceListAdapter.
     */
    private List<Device> mDeviceList = new ArrayList<Device>();
    /**
     * Position and device of the last drawer item tapped while open; onActivityResult replaces the
     * device with the one whose passcode was accepted.
     */
    private int mCurrentSelPos = 0;
    private Device mCurrentSelDev = null;
    /**
     * Mirrors the drawer's open state as last set by the open and close listeners; the scroll
     * listener reads it to choose which views to show.
     */
    private Boolean expanded = false;
    private ImageView arrowImg;
    private ImageView searchImgv = null;
    private ImageView libraryImgv = null;
    private ImageView radioImgv = null;
    private ImageView streamingImgv = null;
    private ImageView songcastImgv = null;
    private ImageView airplayImgv = null;
    private ImageView settingsImgv = null;
    private ImageView iv_contenticon;
    private RelativeLayout rel_content;
    private SyncDataDialog mSyncDataDialog = null;
    private ListView deviceLv = null;
    private MultiDirectionSlidingDrawer multiDrawer;
    private RelativeLayout curSelDeviceRtl = null;
    private TextView mCurSelDevName = null;
    private ImageView mCurSelDevIcon = null;

    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the last task posted by runRenderAutoVerifyTask so the next call can cancel it before
     * posting again.
     */
    private Runnable renderVerifyTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is inflated and none of the
        // view fields get set.
        if (container == null) {
            Log.v(TAG, "containter is null.No need to inflate");
            return null;
        }
        View v = inflater.inflate(R.layout.frg_sidebar, container, false);
        initDeviceList(v);
        initButtonGroup(v);
        return v;
    }

    /****
     * 初始化设备列表
     */
    private void initDeviceList(View v) {
        deviceLv = (ListView) v.findViewById(R.id.frg_sidebar_lv);
        curSelDeviceRtl= (RelativeLayout) v.findViewById(R.id.frg_sidebar_rtl);
        mCurSelDevName = (TextView)curSelDeviceRtl.findViewById(R.id.fk_device_item_tv_dev_name);  //当前选中render - 设备名
        mCurSelDevIcon = (ImageView)curSelDeviceRtl.findViewById(R.id.fk_device_item_imgv_icon);   //当前选中render - 图标
        AppContext.getAppContext().getRenderUdn();
        iv_contenticon = (ImageView)v.findViewById(R.id.iv_contenticon);
        rel_content = (RelativeLayout)v.findViewById(R.id.rel_content);
        // Both the content row and its icon route to onClick, where each toggles the drawer the
        // same way.
        rel_content.setOnClickListener(this);
        iv_contenticon.setOnClickListener(this);

        //初始化底部显示
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.lv_footer_view, null);
        arrowImg = (ImageView) footerView.findViewById(R.id.lv_footer_view_imgv_arrow);
        deviceLv.addFooterView(footerView);
        multiDrawer = (MultiDirectionSlidingDrawer) v.findViewById(R.id.drawer);
        // Final so the scroll listener below can show or hide the drawer handle.
        final ImageView handle = (ImageView) v.findViewWithTag("handle");

        //获取最新数据
        getLatestDeviceData();

        //初始化Adapter
        devAdapter = new DeviceListAdapter(getActivity(), mDeviceList, SideBarFragment.this);
        deviceLv.setAdapter(devAdapter);

        //更新设备集合选中后，LOGO、name
        deviceLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap while the drawer is closed only opens it; selection happens only when the
                // drawer is already open.
                if (arrowImg.isSelected()) {
                    mCurrentSelDev = (Device) parent.getItemAtPosition(position);
                    mCurrentSelPos = position;
                    // The footer sits at the last position, so it is excluded. Example: three
                    // renderers plus the footer give getCount() 4, and tapping position 3 only
                    // closes the drawer.
                    if (mCurrentSelDev !=null && position != parent.getCount()-1) {
                        renderSel(mCurrentSelDev);
                        // Drops the cached AirPlay and SongCast fragments so showFragment creates
                        // fresh ones for the newly chosen renderer.
                        resetRenderSelFragment();
                    }
                    multiDrawer.animateClose();
                } else {
                    multiDrawer.animateOpen();
                }
                devAdapter.notifyDataSetChanged();
            }
        });

        multiDrawer.setOnDrawerCloseListener(new MultiDirectionSlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                // Collapsed look: header row and content icon shown, device list hidden.
                arrowImg.setSelected(false);
                expanded = false;
                iv_contenticon.setVisibility(View.VISIBLE);
                curSelDeviceRtl.setVisibility(View.VISIBLE);
                deviceLv.setVisibility(View.GONE);
            }
        });

        multiDrawer.setOnDrawerOpenListener(new MultiDirectionSlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                // Expanded look: device list shown, header row and content icon hidden.
                arrowImg.setSelected(true);
                expanded = true;
                curSelDeviceRtl.setVisibility(View.GONE);
                deviceLv.setVisibility(View.VISIBLE);
                iv_contenticon.setVisibility(View.GONE);
            }
        });

        multiDrawer.setOnDrawerScrollListener(new MultiDirectionSlidingDrawer.OnDrawerScrollListener() {
            @Override
            public void onScrollStarted() {
                // When a drag starts from the collapsed state, the list is shown at once so it is
                // visible while the drawer moves.
                if (!expanded) {
                    curSelDeviceRtl.setVisibility(View.GONE);
                    handle.setVisibility(View.GONE);
                    deviceLv.setVisibility(View.VISIBLE);
                    iv_contenticon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollEnded() {
                // expanded still holds the state from the last open or close callback, so it
                // decides which layout is restored once scrolling stops.
                if (expanded) {
                    deviceLv.setVisibility(View.GONE);
                    curSelDeviceRtl.setVisibility(View.VISIBLE);
                    handle.setVisibility(View.VISIBLE);
                    iv_contenticon.setVisibility(View.INVISIBLE);
                } else {
                    deviceLv.setVisibility(View.VISIBLE);
                    curSelDeviceRtl.setVisibility(View.GONE);
                    handle.setVisibility(View.GONE);
                    iv_contenticon.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Always switches to the library tab first. For a protected renderer, subscription and UI
     * updates wait for the passcode result in onActivityResult. Otherwise they happen here.
     */
    public void renderSel(Device dev) {
        airplayImgv.setSelected(false);
        libraryImgv.setSelected(true);
        radioImgv.setSelected(false);
        searchImgv.setSelected(false);
        songcastImgv.setSelected(false);
        streamingImgv.setSelected(false);
        settingsImgv.setSelected(false);
        showFragment(FRAGMENT_TAG_LIB);
        // A missing PROTECT entry yields null, and TextUtils.equals then takes the unprotected
        // branch unless PROTECTED_YES is itself null.
        if (TextUtils.equals((String)dev.getExtraInfo().get(Device.PROTECT), Device.PROTECTED_YES)) {
            // The passcode is skipped only when this device is already the current render and is
            // verified. Example: re-picking the verified current render shows the library and does
            // nothing else.
            if (!TextUtils.equals(AppContext.getAppContext().getRenderUdn(), dev.getDeviceUdn()) || !AppContext.getAppContext().isRenderVerified()) {
                gotoPasscodeInputAct(SettingDevicePasscodeInputActivity.class, dev, "extra_password_valid");
            }
        } else {
            AppContext.getAppContext().setRenderVerified(true);

            //订阅Render
            AppContext.subscribDevice(dev);

            //修改当前选中状态
            updateFakeSelectedUI(dev);

            //根据Render支持的资源情况显示按钮
            updateFuncBtnUI();
        }
    }

    /**
     * Three header states: no device, current render offline, or the device name with a lock icon
     * when protected. The online check looks at the selected render in AppContext, not at the
     * device passed in.
     */
    public synchronized void updateFakeSelectedUI(Device device) {
        Log.d(TAG, "updateFakeSelectedUI()");
        if (device != null) {
            if( AppContext.getAppContext().isSelRenderOnline()) {
                mCurSelDevName.setText(device.getDeviceName());
                if (TextUtils.equals((String)device.getExtraInfo().get(Device.PROTECT), Device.PROTECTED_YES)) {
                    mCurSelDevIcon.setImageResource(R.drawable.sidebar_icon_device_lock);
                } else {
                    mCurSelDevIcon.setImageResource(R.drawable.sidebar_icon_device);
                }
            } else {
                mCurSelDevName.setText(getString(R.string.device_offline));
                mCurSelDevIcon.setImageResource(R.drawable.sidebar_icon_device);
            }
        } else {
            mCurSelDevName.setText(getString(R.string.no_device_selected));
            mCurSelDevIcon.setImageResource(R.drawable.sidebar_icon_device);
        }
    }

    //更新设备集合选中后，LOGO、name
    private void updateOnSelection(ListView deviceLv, TextView mCurSelDevName) {
        // Requires mCurrentSelPos to be within mDeviceList; a footer position or an index past the
        // end throws IndexOutOfBoundsException from get.
        deviceLv.setSelection(mCurrentSelPos);
        mCurrentSelDev = mDeviceList.get(mCurrentSelPos);
        if (mCurrentSelDev != null) {
            mCurSelDevName.setText(mCurrentSelDev.getDeviceName());
        }
    }

    /**
     * 初始化下面按钮切换
     */
    private void initButtonGroup(View v) {
        searchImgv = (ImageView) v.findViewById(R.id.frg_sidebar_imgv_search);
        libraryImgv = (ImageView) v.findViewById(R.id.frg_sidebar_imgv_library);
        radioImgv = (ImageView) v.findViewById(R.id.frg_sidebar_imgv_radio);
        streamingImgv = (ImageView) v.findViewById(R.id.frg_sidebar_imgv_streaming);
        songcastImgv = (ImageView) v.findViewById(R.id.frg_sidebar_imgv_songcast);
        airplayImgv = (ImageView) v.findViewById(R.id.frg_sidebar_imgv_airplay);
        settingsImgv = (ImageView) v.findViewById(R.id.frg_sidebar_imgv_settings);
        searchImgv.setOnClickListener(this);
        libraryImgv.setOnClickListener(this);
        radioImgv.setOnClickListener(this);
        streamingImgv.setOnClickListener(this);
        songcastImgv.setOnClickListener(this);
        airplayImgv.setOnClickListener(this);
        settingsImgv.setOnClickListener(this);
        // The library tab starts selected, matching the tab renderSel switches to.
        libraryImgv.setSelected(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Schedules a check of the stored render 500 ms after the activity is created.
        runRenderAutoVerifyTask(500);
    }

    public void runRenderAutoVerifyTask(long delayTime) {
        // Cancels the previously posted task first, so repeated calls leave only the newest task
        // pending from this method.
        mHandler.removeCallbacks(renderVerifyTask);
        mHandler.postDelayed(createRenderVerifyTask(), delayTime);
    }

    /******
     * 从Device get the latest data.
     */
    private synchronized void getLatestDeviceData() {
        // Both branches end with mDeviceList holding exactly DeviceManager's current RENDER list;
        // the non-empty case clears first to avoid duplicates.
        if (mDeviceList.size() == 0) {
            mDeviceList.addAll(AppContext.getAppContext().getDeviceManager().getDeviceList(DeviceType.RENDER));
        } else {
            mDeviceList.clear();
            mDeviceList.addAll(AppContext.getAppContext().getDeviceManager().getDeviceList(DeviceType.RENDER));
        }
        // Null during the first fill from initDeviceList, before the adapter is created.
        if (devAdapter != null) {
            devAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // Buttons are recomputed on every resume because the current render or its sources may
        // have changed meanwhile.
        super.onResume();
        //根据Render支持的资源情况显示按钮
        updateFuncBtnUI();
    }

    /******
     * 根据Render获取Render去更新功能按钮UI
     */
    private void updateFuncBtnUI() {
        // The source buttons follow the RENDERER_SOURCE_LIST of the current render: all four are
        // hidden, then those it names are shown. With no online render or no list, all four stay
        // hidden. Search, library and settings are never hidden here.
        Device dev = AppContext.getAppContext().getDeviceManager().getOnlineDevice(AppContext.getAppContext().getRenderUdn());
        if (dev != null) {
            Map<String, Object> extraInfo = dev.getExtraInfo();
            Object renderSrcList = extraInfo.get(Device.RENDERER_SOURCE_LIST);
            upnpFuncBtnGroup();
            if (renderSrcList != null) {
                for (RendererSource src : (List<RendererSource>) renderSrcList) {
                    if (TextUtils.equals(src.getType(), "AirPlay")) {
                        airplayImgv.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(src.getType(), "InternetRadio")) {
                        radioImgv.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(src.getType(), "Receiver")) {
                        songcastImgv.setVisibility(View.VISIBLE);
                    } else if (TextUtils.equals(src.getType(), "Playlist") || TextUtils.equals(src.getType(), "Streaming")) {
                        streamingImgv.setVisibility(View.VISIBLE);
                    } else {
                        Log.d(TAG, "unknown render source type: " + src.getType());
                    }
                }
            } else {
                upnpFuncBtnGroup();
            }
        } else {
            upnpFuncBtnGroup();
        }
    }

    /**
     * Hides the four source buttons with INVISIBLE rather than GONE, so they keep their space in
     * the layout; search, library and settings are untouched.
     */
    private void upnpFuncBtnGroup() {
        radioImgv.setVisibility(View.INVISIBLE);
        streamingImgv.setVisibility(View.INVISIBLE);
        songcastImgv.setVisibility(View.INVISIBLE);
        airplayImgv.setVisibility(View.INVISIBLE);
    }

    /********
     * 上报最新的Device List
     *
     * @param deviceWithStatus
     */
    public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus) {
        // The list is refreshed for any device change, but updateUI reacts further only when the
        // changed device is the current render.
        getLatestDeviceData();
        updateUI(deviceWithStatus);
    }

    /********
     * 上报Render资源的变化
     *
     * @param renderSrc
     */
    public synchronized void onEventMainThread(RendererSource renderSrc) {
        // The event's payload is not read; every button is rebuilt from the current render's
        // source list.
        updateFuncBtnUI();
    }

    private void updateUI(DeviceWithStatus deviceWithStatus) {
        // Coming online: rebuild buttons and reschedule verification only while attached, since
        // the passcode launch needs an activity. Any other status: show the header's offline state
        // and hide the source buttons.
        if (deviceWithStatus.getStatus() == DeviceStatus.ONLINE) {
            if (TextUtils.equals(deviceWithStatus.getDevice().getDeviceUdn(), AppContext.getAppContext().getRenderUdn())) {
                updateFuncBtnUI();
                if (getActivity() != null && isAdded()) {
                    runRenderAutoVerifyTask(500);
                } else {
                    Log.d(TAG, "parent activity is empty");
                }
            }
        } else {
            if (TextUtils.equals(deviceWithStatus.getDevice().getDeviceUdn(), AppContext.getAppContext().getRenderUdn())) {
                updateFakeSelectedUI(deviceWithStatus.getDevice());
                updateFuncBtnUI();
            }
        }
    }

    /**********
     * Render Verify
     *
     * @param device
     */
    private void renderVerify(Device device) {
        // The device is looked up again by UDN, so the verdict uses DeviceManager's current online
        // copy rather than the object passed in.
        DeviceManager deviceManager = AppContext.getAppContext().getDeviceManager();
        String renderUdn = device.getDeviceUdn();
        Device render = deviceManager.getOnlineDevice(renderUdn);
        if (deviceManager.isDevOnline(renderUdn)) {
            // A protected render is marked unverified, and the list is redrawn so the adapter can
            // reflect that.
            if (TextUtils.equals((String)render.getExtraInfo().get(Device.PROTECT), Device.PROTECTED_YES)) {
                AppContext.getAppContext().setRenderVerified(false);
                devAdapter.notifyDataSetChanged();
                // Does not launch a second passcode screen when one is already the current
                // activity.
                if (!(AppManager.getAppManager().currentActivity() instanceof SettingDevicePasscodeInputActivity)) {
                    gotoPasscodeInputAct(SettingDevicePasscodeInputActivity.class, render, "extra_password_valid");
                }
            } else {
                // Unprotected renders count as verified, and a ReSelRender event is posted on
                // AppContext's event bus.
                AppContext.getAppContext().setRenderVerified(true);
                AppContext.getAppContext().getEventBus().post(new ReSelRender());
                updateFakeSelectedUI(render);
            }
        }
    }

    /*****
     * 切换按钮
     */
    @Override
    public void onClick(View v) {
        // Each tab selects itself alone and shows its fragment, but is skipped if already
        // selected. Settings always re-shows. The database open and close calls run on every tap,
        // even when the tab is already selected.
        switch (v.getId()) {
            case R.id.frg_sidebar_imgv_search:
                // Search and streaming open the StreamingManager database and close the
                // FolderManager one. Library closes only the streaming database. Radio, AirPlay
                // and SongCast close both, and settings touches neither.
                StreamingManager.getInstanc().openDB();
                FolderManager.getInstance().closeDB();
                if (!searchImgv.isSelected()) {
                    airplayImgv.setSelected(false);
                    libraryImgv.setSelected(false);
                    radioImgv.setSelected(false);
                    searchImgv.setSelected(true);
                    songcastImgv.setSelected(false);
                    streamingImgv.setSelected(false);
                    settingsImgv.setSelected(false);
                    showFragment(FRAGMENT_TAG_SEARCH);
                }
                break;
            case R.id.frg_sidebar_imgv_library:
                StreamingManager.getInstanc().closeDB();
                if (!libraryImgv.isSelected()) {
                    airplayImgv.setSelected(false);
                    libraryImgv.setSelected(true);
                    radioImgv.setSelected(false);
                    searchImgv.setSelected(false);
                    songcastImgv.setSelected(false);
                    streamingImgv.setSelected(false);
                    settingsImgv.setSelected(false);
                    showFragment(FRAGMENT_TAG_LIB);
                }
                break;
            case R.id.frg_sidebar_imgv_radio:
                StreamingManager.getInstanc().closeDB();
                FolderManager.getInstance().closeDB();
                if (!radioImgv.isSelected()) {
                    airplayImgv.setSelected(false);
                    libraryImgv.setSelected(false);
                    radioImgv.setSelected(true);
                    searchImgv.setSelected(false);
                    songcastImgv.setSelected(false);
                    streamingImgv.setSelected(false);
                    settingsImgv.setSelected(false);
                    showFragment(FRAGMENT_TAG_RADIO);
                }
                break;
            case R.id.frg_sidebar_imgv_streaming:
                StreamingManager.getInstanc().openDB();
                FolderManager.getInstance().closeDB();
                if (!streamingImgv.isSelected()) {
                    airplayImgv.setSelected(false);
                    libraryImgv.setSelected(false);
                    radioImgv.setSelected(false);
                    searchImgv.setSelected(false);
                    songcastImgv.setSelected(false);
                    streamingImgv.setSelected(true);
                    settingsImgv.setSelected(false);
                    showFragment(FRAGMENT_TAG_STREAMING);
                }
                break;
            case R.id.frg_sidebar_imgv_airplay:
                StreamingManager.getInstanc().closeDB();
                FolderManager.getInstance().closeDB();
                if (!airplayImgv.isSelected()) {
                    airplayImgv.setSelected(true);
                    libraryImgv.setSelected(false);
                    radioImgv.setSelected(false);
                    searchImgv.setSelected(false);
                    songcastImgv.setSelected(false);
                    streamingImgv.setSelected(false);
                    settingsImgv.setSelected(false);
                    showFragment(FRAGMENT_TAG_AIRPLAY);
                }
                break;
            case R.id.frg_sidebar_imgv_songcast:
                StreamingManager.getInstanc().closeDB();
                FolderManager.getInstance().closeDB();
                if (!songcastImgv.isSelected()) {
                    airplayImgv.setSelected(false);
                    libraryImgv.setSelected(false);
                    radioImgv.setSelected(false);
                    searchImgv.setSelected(false);
                    songcastImgv.setSelected(true);
                    streamingImgv.setSelected(false);
                    settingsImgv.setSelected(false);
                    showFragment(FRAGMENT_TAG_SONGCAST);
                }
                break;
            case R.id.frg_sidebar_imgv_settings:
                airplayImgv.setSelected(false);
                libraryImgv.setSelected(false);
                radioImgv.setSelected(false);
                searchImgv.setSelected(false);
                songcastImgv.setSelected(false);
                streamingImgv.setSelected(false);
                settingsImgv.setSelected(true);
                showFragment(FRAGMENT_TAG_SETTING);
                break;

            case R.id.rel_content:
            // Same toggle as the content icon: closes if the arrow marks the drawer open,
            // otherwise opens it and hides the icon.
            if (arrowImg.isSelected()) {
                iv_contenticon.setVisibility(View.VISIBLE);
                multiDrawer.animateClose();
            } else {
                iv_contenticon.setVisibility(View.INVISIBLE);
                multiDrawer.animateOpen();
            }
        break;
            case R.id.iv_contenticon:
                if (arrowImg.isSelected()) {
                    iv_contenticon.setVisibility(View.VISIBLE);
                    multiDrawer.animateClose();
                } else {
                    iv_contenticon.setVisibility(View.INVISIBLE);
                    multiDrawer.animateOpen();
                }
                break;

        }
    }

    /**
     * Creates each content fragment on first use, caches it on HomeActivity through its setter so
     * later taps reuse it, then switches content. Nothing happens when the fragment is detached or
     * hosted by another activity.
     */
    private void showFragment(String tag) {
        if (getActivity() instanceof HomeActivity) {
            Fragment fragment = null;
            if (TextUtils.equals(tag, FRAGMENT_TAG_SEARCH)) {
                fragment = ((HomeActivity) getActivity()).getSearchFragment();
                if (fragment == null) {
                    fragment = SearchFragment.newInstance();
                    ((HomeActivity) getActivity()).setSearchFragment((SearchFragment) fragment);
                }
            } else if (TextUtils.equals(tag, FRAGMENT_TAG_LIB)) {
                fragment = ((HomeActivity) getActivity()).getMusicLibraryFragment();
                if (fragment == null) {
                    fragment = MusicLibraryFragment.newInstance();
                    ((HomeActivity) getActivity()).setMusicLibraryFragment((MusicLibraryFragment) fragment);
                }
            } else if (TextUtils.equals(tag, FRAGMENT_TAG_RADIO)) {
                fragment = ((HomeActivity) getActivity()).getRadioFragment();
                if (fragment == null) {
                    fragment = RadioFragment.newInstance();
                    ((HomeActivity) getActivity()).setRadioFragment((RadioFragment) fragment);
                }
            } else if (TextUtils.equals(tag, FRAGMENT_TAG_STREAMING)) {
                fragment = ((HomeActivity) getActivity()).getStreamingMusicFragment();
                if (fragment != null) {
                    ((HomeActivity) getActivity()).switchContent(fragment, tag);
                } else {
                    fragment = StreamingMusicFragment.newInstance();
                    ((HomeActivity) getActivity()).setStreamingMusicFragment((StreamingMusicFragment) fragment);
                }
            } else if (TextUtils.equals(tag, FRAGMENT_TAG_AIRPLAY)) {
                fragment = ((HomeActivity) getActivity()).getAirPlayFragment();
                if (fragment == null) {
                    fragment = AirPlayFragment.newInstance();
                    ((HomeActivity) getActivity()).setAirPlayFragment((AirPlayFragment) fragment);
                }
            } else if (TextUtils.equals(tag, FRAGMENT_TAG_SONGCAST)) {
                fragment = ((HomeActivity) getActivity()).getSongCastFragment();
                if (fragment == null) {
                    fragment = SongCastFragment.newInstance();
                    ((HomeActivity) getActivity()).setSongCastFragment((SongCastFragment) fragment);
                }
            } else if (TextUtils.equals(tag, FRAGMENT_TAG_SETTING)) {
                fragment = ((HomeActivity) getActivity()).getSettingsFragment();
                if (fragment == null) {
                    fragment = SettingsFragment.newInstance();
                    ((HomeActivity) getActivity()).setSettingsFragment((SettingsFragment) fragment);
                }
            }
            ((HomeActivity) getActivity()).switchContent(fragment, tag);
        }
    }

    protected void gotoPasscodeInputAct(Class<SettingDevicePasscodeInputActivity> activity,
                                        Device dev, String operationType) {
        // Skipped when detached. The UDN and operation type travel as extras and come back in the
        // result intent that onActivityResult reads.
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_render_udn", dev.getDeviceUdn());
            bundle.putString("extra_password_operation", operationType);
            gotoActivityForResult(bundle, activity, CODE_PASSWORD_VALID);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3:
                // Any result other than RESULT_OK clears the header to "no device selected".
                if (resultCode == Activity.RESULT_OK) {

                    //修改Render是否Verified
                    AppContext.getAppContext().setRenderVerified(true);

                    //修选中Render UDN,换成PIN验证通过Render的UDN
                    String renderUdn = data.getExtras().getString("extra_render_udn");
                    // The UDN comes from the returned extras, so the selection follows the device
                    // whose passcode was accepted.
                    mCurrentSelDev = AppContext.getAppContext().getDeviceManager().getOnlineDevice(renderUdn);
                    // If that render went offline meanwhile, the lookup gives null: it stays
                    // marked verified, but nothing is subscribed and the header keeps its old
                    // content.
                    if (mCurrentSelDev != null) {
                        //订阅Render
                        AppContext.subscribDevice(mCurrentSelDev);
                        updateFakeSelectedUI(mCurrentSelDev);
                        //根据Render支持的资源情况显示按钮
                        updateFuncBtnUI();
                        devAdapter.notifyDataSetChanged();
                    }
                } else {
                    updateFakeSelectedUI(null);
                }
                break;
        }
    }

    private Runnable createRenderVerifyTask() {
        // The new task is stored in the field so the next runRenderAutoVerifyTask can remove it
        // before posting again.
        renderVerifyTask = new Runnable() {
            @Override
            public void run() {
                // The render UDN is read when the task runs, not when it was scheduled, so a
                // render chosen during the delay is the one checked.
                String renderUdn = AppContext.getAppContext().getRenderUdn();
                if (AppContext.getAppContext().getDeviceManager().isDevOnline(renderUdn)) {
                    renderVerify(AppContext.getAppContext().getDeviceManager().getOnlineDevice(renderUdn));
                } else {
                    Log.d(TAG, "render is offline now");
                }
            }
        };
        return renderVerifyTask;
    }

    /**********
     * 重新选择完Render后，重置AirPlay, SongCast 的Fragment
     */
    public void resetRenderSelFragment() {
        ((HomeActivity) getActivity()).setAirPlayFragment(null);
        ((HomeActivity) getActivity()).setSongCastFragment(null);
    }
}

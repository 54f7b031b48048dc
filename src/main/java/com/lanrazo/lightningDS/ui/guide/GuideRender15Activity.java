/*
 * Sets up a wireless connection for the renderer whose UDN is stored under "render_selected".
 * initData asks HardwareManager for the device's network interfaces. The first interface of type
 * "wireless" is kept, and its scan result fills the list. A tap either opens a password dialog
 * ("on"), sends open-network settings right away ("off"), or, for the footer row, opens a dialog
 * for typing a network by hand. Each path ends in doNextWithAnimation. doNext swaps in a loading
 * layout and starts a 5-second thread that posts to turnHandler. turnHandler animates out and then
 * opens GuideRender16Activity. An OFFLINE event for the renderer interrupts that wait and jumps
 * ahead at once.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.InterfaceInfo;
import com.lanrazo.framework.hardware.bean.NetInterface;
import com.lanrazo.framework.hardware.bean.Wireless;
import com.lanrazo.framework.hardware.bean.WirelessInfo;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceStatus;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.setting.SettingDeviceConnectNetworkDialog;
import com.lanrazo.lightningDS.ui.setting.SettingDevicesAddWirelessDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：进行无线连接
 */
public class GuideRender15Activity extends GuideBaseActivity implements
        AdapterView.OnItemClickListener {

    private static final String TAG = "GuideRender15Activity";

    private String mSelRenderUdn;
    /**
     * Starts empty so the adapter can report zero rows before any Wireless event; each event
     * replaces it.
     */
    private List<WirelessInfo> wirelessList = new ArrayList<WirelessInfo>();
    /**
     * Null until a NetInterface event reports a wireless interface; the footer row does nothing
     * while it is null.
     */
    private InterfaceInfo mInterfaceInfo;
    private LinearLayout guideLoading;
    private ListView networkListView;
    private GuideDeviceListAdapter mAdapter;
    /**
     * Set by doNext for the 5-second wait and cleared again in onResume once that wait has ended.
     */
    private Thread loadingThread;
    /**
     * Created in initData on the main thread, so messages posted from the wait thread are handled
     * on the UI thread.
     */
    private Handler turnHandler;
    /**
     * The network last tapped in the list, read again inside the background task for open
     * networks.
     */
    private WirelessInfo mSelwirelessInfo;

    public GuideRender15Activity() {
        super(TAG, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the UDN and sends the interface request before any view is built.
        initData();
        initView();
    }

    private void initView() {
        networkListView = (ListView) findViewById(R.id.guide_network_list_view);
        networkListView.setOnItemClickListener(this);
        View footerView = LayoutInflater.from(this).inflate(R.layout.guide_list_other_footer, null);
        // The default addFooterView keeps the footer clickable; it is the "other" row handled in
        // onItemClick.
        networkListView.addFooterView(footerView);

        mAdapter = new GuideDeviceListAdapter();
        networkListView.setAdapter(mAdapter);

        View headerView = LayoutInflater.from(this).inflate(R.layout.guide_list_header, null);
        ((TextView) (headerView.findViewById(R.id.guide_select_list_title))).setText(R.string.guide_network_select);
        // Non-selectable header at position 0 shifts every network row down by one.
        networkListView.addHeaderView(headerView, null, false);

        guideLoading = (LinearLayout) findViewById(R.id.network_loading_layout);

        View next = findViewById(R.id.guide_next);
        // Next is never enabled here; this page moves on through doNextWithAnimation once a
        // network is chosen.
        next.setEnabled(false);
    }

    private void initData() {
        turnHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Plays the exit animation and waits 100 ms before starting the next page and
                // finishing this one, so the page is not closed mid-animation. Any message sent
                // here triggers this sequence.
                doLeftOutAnimation();
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        startActivity(new Intent(GuideRender15Activity.this, GuideRender16Activity.class));
                        finish();
                    }
                }.sendEmptyMessageDelayed(0, 100);
            }
        };
        // An empty string comes back if GuideRender13 never stored a choice.
        mSelRenderUdn = PreferenceManager.getDefaultSharedPreferences(this).getString("render_selected", "");
        // 初始化网络列表
        HardwareManager.getInstance().requestNetInterfaceWithUDN(mSelRenderUdn);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows run header 0, networks 1..n, footer n+1; with three networks the footer is position
        // 4.
        if (position == (mAdapter.getCount() + 1)) {
            // 点击 other
            if (mInterfaceInfo == null) {
                return;
            }
            SettingDevicesAddWirelessDialog dialog = new SettingDevicesAddWirelessDialog(this,
                    new SettingDevicesAddWirelessDialog.SettingDevicesAddWirelessDialogListener() {
                        @Override
                        public void canel() {

                        }

                        @Override
                        public void save(final String textSsid, final String textSec, final String password1) {
                            // The settings call is handed to TaskManager as a Runnable, and the
                            // page advances right away without waiting for its outcome.
                            TaskManager.doMaxPriorityAppTask(new Runnable() {
                                @Override
                                public void run() {
                                    HardwareManager.getInstance().setNetworkWithBean(mSelRenderUdn,
                                            mInterfaceInfo.getName(), "", "", "", "",
                                            textSsid, password1, textSec, new StringBuffer());
                                }
                            });
                            doNextWithAnimation();
                        }
                    });
            dialog.show();
        } else {
            // getItemAtPosition accounts for the header, so position 1 yields wirelessList element
            // 0.
            mSelwirelessInfo = (WirelessInfo) parent.getItemAtPosition(position);
            // Only "on" and "off" are handled; any other encryption value leaves the tap with no
            // effect.
            if (TextUtils.equals(mSelwirelessInfo.getEncryption(), "on")) {
                // 如果是私有网络 弹出对话框
                SettingDeviceConnectNetworkDialog dialog = UIHelper.showConnectToDialog(this, mSelwirelessInfo, mSelRenderUdn,
                        mInterfaceInfo.getName());
                // The page advances only when the password dialog reports it is done.
                dialog.setDialogDoneListener(new OnDialogDoneListener() {
                    @Override
                    public void onDialogDone() {
                        doNextWithAnimation();
                    }
                });
            } else if (TextUtils.equals(mSelwirelessInfo.getEncryption(), "off")) {
                TaskManager.doMaxPriorityAppTask(new Runnable() {
                    @Override
                    public void run() {
                        // An open network is sent with its ESSID and empty password and security
                        // values.
                        HardwareManager.getInstance().setNetworkWithBean(mSelRenderUdn,
                                mInterfaceInfo.getName(), "", "", "", "",
                                mSelwirelessInfo.getEssid(), "", "", new StringBuffer());
                    }
                });
                doNextWithAnimation();
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.guide_network_list;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_15_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_15_message;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A wait thread that is still running is kept so an offline event can interrupt it.
        if (loadingThread != null && !loadingThread.isAlive()) {
            loadingThread = null;
        }
    }

    @Override
    public void doNext() {
        /**
         * 设置显示为loading视图
         */

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Replaces the whole content view, so the base class's message layout, bottom
                // buttons and cancel button are looked up again from the new layout before Next is
                // disabled and the slide-in animation plays.
                setContentView(R.layout.guide_loading);
                mMessageLayout = (ViewGroup) findViewById(R.id.message_layout);
                initBottomLayout();
                initCancelBtn();
                mGuideNext.setEnabled(false);

                doRightInAnimation();
            }
        }.sendEmptyMessageDelayed(0, 100);

        // 开启定时 5秒后切换到 guide_render_16 activity
        loadingThread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    turnHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        loadingThread.start();

    }

    /******************************************
     * 事件同步方法
     ******************************************/
    public void onEventMainThread(NetInterface netinfo) {
        // Only the first interface of type "wireless" is used. If there is none, no scan is
        // requested and the list stays empty.
        List<InterfaceInfo> interfaces = netinfo.getInterfaceInfoList();
        for (InterfaceInfo info : interfaces) {
            if (TextUtils.equals(info.getType(), "wireless")) {
                mInterfaceInfo = info;
                HardwareManager.getInstance().requestWirelessListWithUDN(mSelRenderUdn, mInterfaceInfo.getName());
                break;
            }
        }
    }

    public synchronized void onEventMainThread(Wireless wireless) {

        // A null scan result becomes an empty list so getCount stays safe.
        wirelessList = wireless.getWirelessInfo();
        if (wirelessList == null) {
            wirelessList = new ArrayList<WirelessInfo>();
        }
        // An empty scan keeps the loading view visible; only a non-empty list hides it.
        if (wirelessList.size() > 0) {
            guideLoading.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 如果自己的renderer 断线 则取消loading thread
     */
    public void onEventMainThread(DeviceWithStatus deviceWithStatus) {
        // 处理网络发生改变的消息逻辑
        Device device = deviceWithStatus.getDevice();
        // Events for other devices are ignored, and only the OFFLINE status acts.
        if (device.getDeviceUdn().equals(mSelRenderUdn)) {
            if (deviceWithStatus.getStatus() == DeviceStatus.OFFLINE) {
                // 说明设备已经断线了 则去切换activity
                if (loadingThread != null) {
                    loadingThread.interrupt();
                }
                // This runs whether or not doNext has started the wait thread, so going offline at
                // any point sends the page straight on.
                turnHandler.sendEmptyMessage(0);
            }
        }
    }

    /******************************************
     * 私有类
     ******************************************/
    private class GuideDeviceListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return wirelessList.size();
        }

        @Override
        public Object getItem(int position) {
            return wirelessList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View cachedView, ViewGroup parent) {
            ViewHolder viewHolder;
            WirelessInfo info = (WirelessInfo) getItem(position);

            if (cachedView == null) {
                cachedView = LayoutInflater.from(GuideRender15Activity.this).inflate(
                        R.layout.guide_network_list_item, null);

                viewHolder = new ViewHolder();
                viewHolder.deviceName = (TextView) cachedView.findViewById(R.id.device_name);
                viewHolder.icon = (ImageView) cachedView.findViewById(R.id.guide_network_wifi);
                viewHolder.divider = cachedView.findViewById(R.id.device_list_divider);
                cachedView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) cachedView.getTag();
            }
            viewHolder.deviceName.setText(info.getEssid());

            // Picks one of six icons from encryption and quality. Below 23 is weak, 23 to 46 is
            // medium, and 47 or more is strong; a quality of "30" gives the medium icon.
            // getQuality must be a decimal integer string, or Integer.valueOf throws.
            if (TextUtils.equals(info.getEncryption(), "on")) {
                // 私有网络
                Integer quality = Integer.valueOf(info.getQuality());
                if (quality < 23) {
                    viewHolder.icon.setImageResource(R.drawable.settings_icon_wifi_weak_private);
                } else if (quality < 47) {
                    viewHolder.icon.setImageResource(R.drawable.settings_icon_wifi_medium_private);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.settings_icon_wifi_strong_private);
                }

            } else {
                // 公共网络
                Integer quality = Integer.valueOf(info.getQuality());
                if (quality < 23) {
                    viewHolder.icon.setImageResource(R.drawable.settings_icon_wifi_weak);
                } else if (quality < 47) {
                    viewHolder.icon.setImageResource(R.drawable.settings_icon_wifi_medium);
                } else {
                    viewHolder.icon.setImageResource(R.drawable.settings_icon_wifi_strong);
                }

            }
            return cachedView;
        }
    }

    private static class ViewHolder {
        TextView deviceName;
        ImageView icon;
        View divider;
    }
}

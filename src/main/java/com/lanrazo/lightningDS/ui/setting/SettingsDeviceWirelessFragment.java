/*
 * Lists the wireless networks reported for one device interface and lets the user join one or
 * enter a network by hand. onCreateView shows a wait dialog and asks HardwareManager for the list.
 * The reply arrives as a Wireless object in onEventMainThread, which closes the dialog, builds the
 * adapter and adds an "add network" footer row. A click on the footer opens the add dialog; a
 * click on an encrypted network opens a connect dialog; a click on an open network sends its
 * settings directly. Every network change runs through TaskManager off the click handler and uses
 * the device UDN and interface name from the arguments.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.Wireless;
import com.lanrazo.framework.hardware.bean.WirelessInfo;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.SettingWirelessAdapter;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.BaseFragment;
import com.lanrazo.lightningDS.ui.QueueActivity;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.lanrazo.lightningDS.widget.RegularTextView;

import java.util.concurrent.TimeUnit;

public class SettingsDeviceWirelessFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        SettingDevicesAddWirelessDialog.SettingDevicesAddWirelessDialogListener, OnDialogDoneListener {

    private static final String TAG = SettingsDeviceWirelessFragment.class.getName();

    private ListView mListView = null;

    private SettingWirelessAdapter mAdapter;
    private HardwareManager mHardwareManager = null;

    private String mCurSelUdn = null;
    private String mCurInterfName = null;

    private Wireless mWireless = null;
    private WirelessInfo mSelwirelessInfo = null;

    private RegularTextView mTextView;
    private BackImageTextView mBack;
    private Context mContext;

    private Dialog showWaitDialog;


    /**
     * The flag is written into the caller's own bundle, which then becomes the arguments, so the
     * bundle must be non-null and the caller's copy also gains the key.
     */
    public static SettingsDeviceWirelessFragment newInstance(Bundle bundle, boolean needEventBus) {
        SettingsDeviceWirelessFragment frg = new SettingsDeviceWirelessFragment();
        bundle.putBoolean("extra_need_event_bus", needEventBus);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHardwareManager = HardwareManager.getInstance();
        mCurSelUdn = getArguments().getString("extra_render_udn");
        mCurInterfName = getArguments().getString("extra_interface_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        if (container == null) {
            Log.v(TAG, "containter is null.No need to inflate");
        } else {
            mContext = getActivity();
            v = inflater.inflate(R.layout.frg_settings_devices_wireless, null);
            initView(v);
            // The wait dialog stays up until onEventMainThread receives a Wireless; no other path
            // here dismisses it.
            showWaitDialog = UIHelper.showWaitDialog(this.getActivity());
            mHardwareManager.requestWirelessListWithUDN(mCurSelUdn, mCurInterfName);
        }
        return v;
    }

    private void initView(View v) {
        mBack = (BackImageTextView) v.findViewById(R.id.frg_setting_devices_wireless_wdg_back);
        mBack.setOnClickListener(this);
        v.findViewById(R.id.frg_setting_devices_wireless_imgv_queue).setOnClickListener(this);
        mListView = (ListView) v.findViewById(R.id.wireless_listv);
        mListView.setOnItemClickListener(this);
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row comes after the adapter's items, so its position equals the item count;
        // with three networks, positions 0 to 2 are networks and 3 is the footer.
        if (position == mAdapter.getCount()) {
            SettingDevicesAddWirelessDialog settingDevicesAddWirelessDialog = new SettingDevicesAddWirelessDialog(
                    this.getActivity(), this);
            // The inline save pushes the settings, sleeps two seconds on the task thread and then
            // opens the device list; its cancel does nothing.
            settingDevicesAddWirelessDialog.setAddWirelessDialogListener(new SettingDevicesAddWirelessDialog.SettingDevicesAddWirelessDialogListener() {
                @Override
                public void canel() {

                }

                @Override
                public void save(final String textSsid, final String textSec, final String password) {
                    TaskManager.doMaxPriorityAppTask(new Runnable() {
                        @Override
                        public void run() {
                            // The four empty strings come before the SSID, password and security
                            // type; the error buffer is not read afterwards.
                            HardwareManager.getInstance().setNetworkWithBean(mCurSelUdn, mCurInterfName, "", "", "", "", textSsid, password, textSec,
                                    new StringBuffer());
                            try {
                                TimeUnit.SECONDS.sleep(2);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            gotoAct(SettingDeviceListActivity.class);
                        }
                    });
                }
            });
            settingDevicesAddWirelessDialog.show();
        } else {
            mSelwirelessInfo = (WirelessInfo) parent.getItemAtPosition(position);
            // Clicking the encrypted network already in use is ignored; an open network in use is
            // sent again by the branch below.
            if (TextUtils.equals(mSelwirelessInfo.getEncryption(), "on") &&
                    (TextUtils.equals(mWireless.getCurrentUse(), mSelwirelessInfo.getEssid()))) {
                // do nothing
            } else {
                if (TextUtils.equals(mSelwirelessInfo.getEncryption(), "on")) {
                    // The connect dialog reports completion through onDialogDone, which opens the
                    // device list.
                    SettingDeviceConnectNetworkDialog dialog = UIHelper.showConnectToDialog(getActivity(), mSelwirelessInfo, mCurSelUdn, mCurInterfName);
                    dialog.setDialogDoneListener(this);
                } else if (TextUtils.equals(mSelwirelessInfo.getEncryption(), "off")) {
                    TaskManager.doMaxPriorityAppTask(new Runnable() {
                        @Override
                        public void run() {
                            // An open network is sent with an empty password and security type,
                            // and no navigation follows.
                            mHardwareManager.setNetworkWithBean(mCurSelUdn, mCurInterfName, "", "", "", "", mSelwirelessInfo.getEssid(), "", "",
                                    new StringBuffer());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_setting_devices_wireless_wdg_back:
                getActivity().finish();
                break;
            case R.id.frg_setting_devices_wireless_imgv_queue:
                gotoAct(QueueActivity.class);
                break;
        }
    }

    @Override
    public void canel() {

    }

    @Override
    public void save(final String ssid, final String secType, final String psw) {
        TaskManager.doMaxPriorityAppTask(new Runnable() {
            @Override
            public void run() {
                StringBuffer errorInfo = new StringBuffer();
                String encryption = TextUtils.isEmpty(secType) ? "" : secType;
                String s = TextUtils.isEmpty(psw) ? "" : psw;
                mHardwareManager.setNetworkWithBean(mCurSelUdn, mCurInterfName, "", "", "", "", ssid,
                        s, encryption, errorInfo);
            }
        });
    }

    /**
     * Each result replaces the adapter. The footer is added only while none exists, so repeated
     * results do not stack footer rows. It is added before setAdapter, which older Android
     * versions require. The footer view is inflated on every call but is attached only the first
     * time.
     */
    public synchronized void onEventMainThread(Wireless wireless) {
        if (showWaitDialog != null && showWaitDialog.isShowing()) {
            showWaitDialog.dismiss();
        }
        mWireless = wireless;
        mAdapter = new SettingWirelessAdapter(getActivity(), mWireless);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.add_wireless_footer, null);
        if (mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(footerView);
        }
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onDialogDone() {
        gotoAct(SettingDeviceListActivity.class);
    }
}

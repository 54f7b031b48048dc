/*
 * Builds the settings screen for one renderer, picked by the "extra_render_udn" argument, and
 * keeps it in step with the device. onCreateView chooses a layout from the "extra_domain_type"
 * argument: LANRAZO devices get the full screen and a device-info load, and other domains get only
 * a name and a protocol marker. Calls to HardwareManager are queued through TaskManager or
 * MyBaseAsyncTask, and their return values are not used here. The screen is instead updated by the
 * onEventMainThread overloads, each taking one bean type. Those handlers use the views and
 * mCurSelDev that initLanrazoView sets, so that method must run before any of them.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.ChannelInfo;
import com.lanrazo.framework.hardware.bean.DSDBean;
import com.lanrazo.framework.hardware.bean.DelyTime;
import com.lanrazo.framework.hardware.bean.IPAddress;
import com.lanrazo.framework.hardware.bean.InterfaceInfo;
import com.lanrazo.framework.hardware.bean.NetInterface;
import com.lanrazo.framework.hardware.bean.NetworkConnectBean;
import com.lanrazo.framework.hardware.bean.OutputChannel;
import com.lanrazo.framework.hardware.bean.PasswordProtect;
import com.lanrazo.framework.hardware.bean.RendererInfo;
import com.lanrazo.framework.hardware.bean.UPNPType;
import com.lanrazo.framework.hardware.bean.UpdateInfoBean;
import com.lanrazo.framework.hardware.bean.VoiceControl;
import com.lanrazo.framework.hardware.bean.Wireless;
import com.lanrazo.framework.hardware.bean.WirelessInfo;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceDomain;
import com.lanrazo.lightningDS.bean.DeviceStatus;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.BaseFragment;
import com.lanrazo.lightningDS.ui.QueueActivity;
import com.lanrazo.lightningDS.widget.AlphaChangeImageView;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.lanrazo.lightningDS.widget.BoldTextView;
import com.lanrazo.lightningDS.widget.DoubleRowUpDownTextView;
import com.lanrazo.lightningDS.widget.NetworkOpertionDropdownMenu;
import com.lanrazo.lightningDS.widget.RebootingAlertDialog;
import com.lanrazo.lightningDS.widget.RegularTextView;

import java.util.Formatter;
import java.util.concurrent.TimeUnit;

/**
 * This fragment is the click listener for every clickable view, the listener for the device-name
 * dialog through save and canel, and the done listener for the delay and output channel dialogs;
 * onDialogDone reloads device info after either of those dialogs finishes.
 */
public class SettingsDeviceActionFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, SettingEditTextDialog.SettingEditTextDiaogListener, OnDialogDoneListener {
    private static final String TAG = SettingsDeviceActionFragment.class.getName();

    /**
     * Row positions inside NetworkOpertionDropdownMenu. The onItemClick overrides in onClick
     * compare against these: position 0 is the refresh row and position 1 is the IP address row.
     */
    private static final int NETWORK_OPERTION_REFRESH_POS = 0;
    private static final int NETWORK_OPERTION_IP_ADDRESS_POS = 1;

    /**
     * Request codes for SettingDevicePasscodeInputActivity. onActivityResult uses them to tell an
     * on/off toggle, which is rolled back if cancelled, from a passcode change, which is not.
     */
    private static final int CODE_PASSWORD_SWITCH = 0;
    private static final int CODE_PASSWORD_CHANGE = 1;

    /**
     * Set from getActivity in onCreateView, and used for the drop-down menus and the toast. It
     * stays null when no view is inflated.
     */
    private Context mContext;
    private BackImageTextView mBackTv = null;
    private AlphaChangeImageView mQueueImgv = null;
    //---------------upper line----------------------------
    private RegularTextView mOpenHomeTv = null;
    private RegularTextView mUpnpAvTv = null;
    private ImageView openHomeSelectedImg, legacyUpnpavSelectedImg;
    private RegularTextView deviceName;
    private TextView chagePasscodeTv = null;
    //---------------upper line----------------------------
    private Switch passcodeSwitch;
    private TextView deviceNameEditTextv;
    //---------------network----------------------------
    private AlphaChangeImageView ethernetMoreImg, wirelessMoreImg;
    private ImageView ethernetSelectedImg, wirelessSelectedImg;
    private DoubleRowUpDownTextView networkEthernetTextv, networkWifiTextv;
    //---------------network----------------------------
    private Switch dacDelaySwitch, nativeDsdSwitch, appControlVolumeSwitch;
    private DoubleRowUpDownTextView dacDelayForTextv, ouputChannelTextv;

    //---------------device information----------------------------
    private DoubleRowUpDownTextView deviceInfoBrandTextv,
            deviceInfoModelTextv,
            deviceInfoSerialNumTextv,
            deviceInfoCoreVersionTextv,
            deviceInfoWifiVersionTextv,
            deviceInfoMainVersionTextv,
            deviceInfoEthernetAddressTextv,
            deviceInfoWlanAddressTextv,
            deviceInfoVersionTextv;
    /**
     * Looked up in the online device list by the "extra_render_udn" argument. If the device is not
     * found there, the lookup result is null and the init methods fail on their next call.
     */
    private Device mCurSelDev = null;
    /**
     * Cached UDN of mCurSelDev. Queued tasks and handlers read it, so it must be set before
     * doLoadDeviceInfoTask runs.
     */
    private String mCurSelDevUdn = null;

    //--------------progressbar----------------------------
    private AlphaChangeImageView mRefreshImgv = null;
    private BoldTextView mUpdateTv = null;
    private ProgressBar mPbar = null;

    //--------------normal fields--------------------------
    private OutputChannel mOutputChannel = null;
    /**
     * Last interface list received. networkType and toggleNetworkMoreButton read it, and
     * networkType returns null until the first NetInterface event arrives.
     */
    private NetInterface mNetInterface = null;
    private IPAddress mIpAddress;
    /**
     * The wired and wireless entries from the last interface list. Each stays null if no such type
     * was listed, and then connectEthernet or connectWifi does nothing.
     */
    private InterfaceInfo mEthernetInterf = null;
    private InterfaceInfo mWirelessInterf = null;
    /**
     * Created on the first OutputChannel event and then only refreshed, so the same dialog
     * instance is reused for the rest of the fragment's life.
     */
    private SettingDevicesOutputChannelDialog mDevicesOutputChannelDialog = null;
    private DelyTime mDelyTime = null;
    private DSDBean mDSDBean;
    /**
     * Set by the RendererInfo handler. The UpdateInfoBean handler compares its firmware version
     * with the offered version to decide whether the device is up to date.
     */
    private RendererInfo mRendererInfo = null;
    private UpdateInfoBean mUpdateInfoBean = null;
    //--------------Manager--------------------------
    private HardwareManager mHardwareManager = null;

    private VoiceControl mVoiceControl;

    /**
     * Shown when a firmware update is applied. The DeviceWithStatus handler dismisses it once the
     * same device reports ONLINE again.
     */
    private RebootingAlertDialog mRebootingAlertDialog;


    /**
     * Writes isNeedQueueButton into the caller's own bundle under "extra_need_event_bus" and then
     * uses that bundle as the arguments. The bundle is therefore changed, must not be null, and
     * must also carry "extra_domain_type" and "extra_render_udn" for onCreateView and the init
     * methods.
     */
    public static SettingsDeviceActionFragment newInstance(Bundle data, boolean isNeedQueueButton) {
        SettingsDeviceActionFragment frg = new SettingsDeviceActionFragment();
        data.putBoolean("extra_need_event_bus", isNeedQueueButton);
        frg.setArguments(data);
        return frg;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched once per creation; every device read and write in this class goes through this
        // instance.
        mHardwareManager = HardwareManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // Without a container, nothing is inflated, so no listeners are set and no device load
        // starts.
        if (container == null) {
            Log.v(TAG, "containter is null.No need to inflate");
            return v;
        }
        mContext = getActivity();
        // If the argument is absent, type is null, the comparison below fails, and the other
        // layout is used.
        final DeviceDomain type = (DeviceDomain) getArguments().getSerializable("extra_domain_type");
        // LANRAZO devices get the full settings screen and start loading device info. Other
        // devices only show their name and protocol.
        if (type == DeviceDomain.LANRAZO) {
            v = inflater.inflate(R.layout.frg_settings_device_action_lanrazo, null);
            initLanrazoView(v);
            // Runs after initLanrazoView because the queued task reads mCurSelDevUdn, which that
            // method sets.
            doLoadDeviceInfoTask();
        } else {
            v = inflater.inflate(R.layout.frg_settings_device_action_other, null);
            initOtherView(v);
        }
        return v;
    }

    /**
     * Wires only back, queue, the device name and the protocol markers. The protocol labels get no
     * click listener here, so the protocol can only be changed from the LANRAZO layout.
     */
    private void initOtherView(View v) {
        v.findViewById(R.id.frg_settings_device_action_wdg_back).setOnClickListener(this);
        v.findViewById(R.id.frg_settings_device_action_imgv_queue).setOnClickListener(this);

        mCurSelDev = getSelDev(getArguments().getString("extra_render_udn"));
        mCurSelDevUdn = mCurSelDev.getDeviceUdn();

        deviceName = (RegularTextView) v.findViewById(R.id.frg_device_name);
        deviceName.setText(mCurSelDev.getDeviceName());

        mOpenHomeTv = (RegularTextView) v.findViewById(R.id.frg_settings_device_action_tv_open_home);
        openHomeSelectedImg = (ImageView) v.findViewById(R.id.open_home_selected_img);
        mUpnpAvTv = (RegularTextView) v.findViewById(R.id.frg_settings_device_action_tv_upnp_av);
        legacyUpnpavSelectedImg = (ImageView) v.findViewById(R.id.legacy_upnpav_selected_img);
        // LANRAZO and OPENHOME devices both show OpenHome as selected. Every other domain shows
        // legacy UPnP-AV.
        switch (mCurSelDev.getDeviceDomain()) {
            case LANRAZO:
                openHomeSelectedImg.setVisibility(View.VISIBLE);
                legacyUpnpavSelectedImg.setVisibility(View.GONE);
                break;
            case OPENHOME:
                openHomeSelectedImg.setVisibility(View.VISIBLE);
                legacyUpnpavSelectedImg.setVisibility(View.GONE);
                break;
            default:
                openHomeSelectedImg.setVisibility(View.GONE);
                legacyUpnpavSelectedImg.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Hands loadDeviceInfo to TaskManager.doSequenceTask instead of calling it directly. It is
     * started from onCreateView, from onDialogDone, when the device comes back online, and after a
     * volume-control change.
     */
    private void doLoadDeviceInfoTask() {
        TaskManager.doSequenceTask(new Runnable() {
            @Override
            public void run() {
                loadDeviceInfo(mCurSelDevUdn);
            }
        });
    }

    /**
     * The return value of getDeviceInfo is ignored; the screen is filled in later by the bean
     * handlers.
     */
    private void loadDeviceInfo(String renderUdn) {
        reportBackwarn("loadDeviceInfo " + renderUdn);
        mHardwareManager.getDeviceInfo(renderUdn);
    }

    /**
     * Sets every view reference that the handlers use, attaches click listeners, and sets up the
     * passcode switch from the device's PROTECT extra info.
     */
    private void initLanrazoView(View v) {
        v.findViewById(R.id.frg_settings_device_action_wdg_back).setOnClickListener(this);
        v.findViewById(R.id.frg_settings_device_action_imgv_queue).setOnClickListener(this);


        //upper line
        mCurSelDev = getSelDev(getArguments().getString("extra_render_udn"));
        mCurSelDevUdn = mCurSelDev.getDeviceUdn();

        deviceName = (RegularTextView) v.findViewById(R.id.frg_device_name);
        deviceName.setText(mCurSelDev.getDeviceName());
        deviceNameEditTextv = (RegularTextView) v.findViewById(R.id.frg_device_edit_tv);
        deviceNameEditTextv.setOnClickListener(this);
        passcodeSwitch = (Switch) v.findViewById(R.id.passcode_switch);
        // The switch starts checked only when the PROTECT entry's text equals
        // Device.PROTECTED_YES; a missing entry or any other value leaves it off.
        Boolean passcodeProtected = false;
        if (mCurSelDev.getExtraInfo().get(Device.PROTECT) != null) {
            passcodeProtected = TextUtils.equals(mCurSelDev.getExtraInfo().get(Device.PROTECT).toString(), Device.PROTECTED_YES);
        }
        chagePasscodeTv = (TextView) v.findViewById(R.id.frg_settings_device_action_tv_chage_passcode);
        // The state is set before the listener below is attached, so this initial setting does not
        // open the passcode screen.
        passcodeSwitch.setChecked(passcodeProtected);
        // With no PROTECT entry, the switch is disabled and neither the toggle listener nor the
        // change-passcode click handler is attached.
        if (mCurSelDev.getExtraInfo().get(Device.PROTECT) == null) {
            passcodeSwitch.setEnabled(false);
        } else {
            passcodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle opens the passcode screen with the new state. The switch already
                    // shows that state, and onActivityResult flips it back if the screen is
                    // cancelled.
                    gotoPasscodeInputAct(SettingDevicePasscodeInputActivity.class, "extra_password_switch", isChecked);
                }
            });
            chagePasscodeTv.setOnClickListener(this);
        }

        mOpenHomeTv = (RegularTextView) v.findViewById(R.id.frg_settings_device_action_tv_open_home);
        mOpenHomeTv.setOnClickListener(this);
        openHomeSelectedImg = (ImageView) v.findViewById(R.id.open_home_selected_img);
        mUpnpAvTv = (RegularTextView) v.findViewById(R.id.frg_settings_device_action_tv_upnp_av);
        mUpnpAvTv.setOnClickListener(this);
        legacyUpnpavSelectedImg = (ImageView) v.findViewById(R.id.legacy_upnpav_selected_img);

        //network
        ethernetSelectedImg = (ImageView) v.findViewById(R.id.ethernet_img);
        wirelessSelectedImg = (ImageView) v.findViewById(R.id.wireless_img);
        ethernetMoreImg = (AlphaChangeImageView) v.findViewById(R.id.ethernet_more_img);
        ethernetMoreImg.setOnClickListener(this);
        wirelessMoreImg = (AlphaChangeImageView) v.findViewById(R.id.wireless_more_img);
        wirelessMoreImg.setOnClickListener(this);
        networkEthernetTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.frg_settings_device_action_wdg_ethernet_status);
        networkEthernetTextv.setOnClickListener(this);
        networkWifiTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.frg_settings_device_action_wdg_wifi_status);
        networkWifiTextv.setOnClickListener(this);

        //third line
        dacDelaySwitch = (Switch) v.findViewById(R.id.dac_delay_switch);
        // The DAC delay switch gets its listener only in the DelyTime handler, so toggling it
        // before the first DelyTime event sends nothing.
        dacDelayForTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.dac_delay_for_tv);
        dacDelayForTextv.setOnClickListener(this);
        ouputChannelTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.ouput_channel_tv);
        ouputChannelTextv.setOnClickListener(this);

        //fourth line
        nativeDsdSwitch = (Switch) v.findViewById(R.id.native_dsd_switch);

        //fifth line
        appControlVolumeSwitch = (Switch) v.findViewById(R.id.app_control_volume_switch);
        // This listener is replaced with an equivalent one each time a VoiceControl event redraws
        // the switch.
        appControlVolumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                doVolumnChangeAction(isChecked);
            }
        });

        //device information
        deviceInfoBrandTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.device_info_brand_tv);
        deviceInfoModelTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.device_info_model_tv);
        deviceInfoSerialNumTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.device_info_serial_num_tv);
        deviceInfoCoreVersionTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.device_info_core_version_tv);
        deviceInfoWifiVersionTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.device_info_wifi_version_tv);
        deviceInfoMainVersionTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.device_info_main_version_tv);
        deviceInfoEthernetAddressTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.device_info_ethernet_address_tv);
        deviceInfoWlanAddressTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.device_info_wlan_address_tv);
        deviceInfoVersionTextv = (DoubleRowUpDownTextView) v.findViewById(R.id.device_info_version_tv);

        //bottom line
        mRefreshImgv = (AlphaChangeImageView) v.findViewById(R.id.version_update_imgv_refresh);
        mRefreshImgv.setOnClickListener(this);
        mUpdateTv = (BoldTextView) v.findViewById(R.id.version_update_tv_update);
        mUpdateTv.setOnClickListener(this);
        mPbar = (ProgressBar) v.findViewById(R.id.version_update_pbar);
    }

    /**
     * Looks the device up again from the arguments rather than using mCurSelDev. Only the
     * operation string "extra_password_switch" gives CODE_PASSWORD_SWITCH. For example,
     * "extra_password_change" or any other string gives CODE_PASSWORD_CHANGE.
     */
    protected void gotoPasscodeInputAct(Class<SettingDevicePasscodeInputActivity> class1, String operationType, Boolean switchOn) {
        Device curSelDev = AppContext.getAppContext().getDeviceManager().getOnlineDevice(getArguments().getString("extra_render_udn"));
        Intent intent = new Intent(getActivity(), class1);
        Bundle bundle = new Bundle();
        bundle.putString("extra_render_udn", curSelDev.getDeviceUdn());
        bundle.putString("extra_password_operation", operationType);
        bundle.putBoolean("extra_switch_status", switchOn);
        intent.putExtras(bundle);
        startActivityForResult(intent, TextUtils.equals(operationType, "extra_password_switch") ? CODE_PASSWORD_SWITCH : CODE_PASSWORD_CHANGE);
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
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each case that writes to the device queues the
        // write and returns at once, without waiting for the device to reply.
        switch (v.getId()) {
            case R.id.frg_settings_device_action_wdg_back:
                getActivity().finish();
                break;
            case R.id.frg_settings_device_action_imgv_queue:
                gotoAct(QueueActivity.class);
                break;

            case R.id.frg_device_edit_tv:
                SettingEditTextDialog alert = new SettingEditTextDialog(getActivity(), this, deviceName.getText().toString());
                alert.setTitile(R.string.text_setting_device_name_dialog_title);
                alert.show();
                break;

            case R.id.frg_settings_device_action_tv_chage_passcode:
                // Changing the passcode is offered only while protection is on; a tap with the
                // switch off is ignored.
                if (passcodeSwitch.isChecked()) {
                    gotoPasscodeInputAct(SettingDevicePasscodeInputActivity.class, "extra_password_change", true);
                }
                break;
            case R.id.frg_settings_device_action_tv_open_home:
                // Acts only when OpenHome is not already marked. It queues the switch to
                // Device.OPEN_HOME and leaves straight away for the device list with the refresh
                // flag, without waiting for the queued write to finish.
                if (openHomeSelectedImg.getVisibility() != View.VISIBLE) {
                    TaskManager.doSequenceTask(new Runnable() {
                        @Override
                        public void run() {
                            mHardwareManager.setDomainTypeWithUDN(mCurSelDev.getDeviceUdn(), Device.OPEN_HOME);
                        }
                    });

                    redirectToDeviceListActivity();
                }
                break;
            case R.id.frg_settings_device_action_tv_upnp_av:
                // Same check for UPnP-AV, but it opens SettingDeviceListActivity without a bundle,
                // so the refresh flag is not passed.
                if (legacyUpnpavSelectedImg.getVisibility() != View.VISIBLE) {
                    TaskManager.doSequenceTask(new Runnable() {
                        @Override
                        public void run() {
                            mHardwareManager.setDomainTypeWithUDN(mCurSelDev.getDeviceUdn(), Device.OPEN_UPNP);
                        }
                    });
                    gotoAct(SettingDeviceListActivity.class);
                }
                break;
            case R.id.frg_settings_device_action_wdg_ethernet_status:
                connectEthernet();
                break;
            case R.id.ethernet_more_img:
                // On the wired menu the refresh row only shows a toast. The IP address row opens
                // the detail screen using mEthernetInterf's name, so a NetInterface event listing
                // a wired interface must have arrived first.
                NetworkOpertionDropdownMenu menu = new NetworkOpertionDropdownMenu(mContext, 0) {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == NETWORK_OPERTION_REFRESH_POS) {
                            Toast.makeText(SettingsDeviceActionFragment.this.mContext, "refresh", Toast.LENGTH_SHORT).show();
                        } else if (NETWORK_OPERTION_IP_ADDRESS_POS == position) {
                            goToIpDetailInfoAct("wired", mEthernetInterf.getName());
                        }
                        // The menu closes after any row, including rows other than the two
                        // positions handled above.
                        dismiss();
                    }
                };

                menu.showAsDropDown(ethernetMoreImg);
                break;
            case R.id.frg_settings_device_action_wdg_wifi_status:
                connectWifi();
                break;
            case R.id.wireless_more_img:
                // On the wireless menu the refresh row opens the wireless network list, which
                // reads mWirelessInterf.
                NetworkOpertionDropdownMenu wirelessMenu = new NetworkOpertionDropdownMenu(mContext, 1) {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == NETWORK_OPERTION_REFRESH_POS) {
                            gotoWirelessNetworkListAct();
                        } else if (NETWORK_OPERTION_IP_ADDRESS_POS == position) {
                            goToIpDetailInfoAct("wireless", mWirelessInterf.getName());
                        }
                        dismiss();
                    }
                };

                wirelessMenu.showAsDropDown(wirelessMoreImg);

                break;

            case R.id.dac_delay_for_tv:
                if (dacDelaySwitch.isChecked()) {
                    // The delay dialog opens only while the switch is on, starting from the text
                    // currently shown. Registering this fragment as its done listener makes
                    // finishing the dialog reload device info.
                    SettingDevicesDelayTimeDialog dialog = UIHelper.showSettingDACDelayDialog(getActivity(), mCurSelDev.getDeviceUdn(), dacDelayForTextv.getDownText());
                    dialog.setDialogDoneListener(this);
                }
                break;
            case R.id.ouput_channel_tv:
                // A fresh channel request is queued, and meanwhile the dialog, if it exists, is
                // shown at once with the list it already holds. The OutputChannel handler then
                // refreshes that list in place.
                TaskManager.doSequenceTask(new Runnable() {
                    @Override
                    public void run() {
                        mHardwareManager.requestOutChannelWithUDN(mCurSelDevUdn);
                    }
                });
                // the dialog only exists once the first output channel info has arrived
                if (mDevicesOutputChannelDialog != null) {
                    mDevicesOutputChannelDialog.show();
                }
                break;
            case R.id.version_update_imgv_refresh:
                checkUpdateInfo();
                break;
            case R.id.version_update_tv_update:
                // The update is applied in a queued task, and the rebooting dialog is shown at
                // once. It stays until the DeviceWithStatus handler sees this device ONLINE again.
                TaskManager.doSequenceTask(new Runnable() {
                    @Override
                    public void run() {
                        mHardwareManager.applyUpdateWithUDN(mCurSelDev.getDeviceUdn());
                    }
                });
                mRebootingAlertDialog = UIHelper.showRebootingAlertDialog(getActivity());
                break;
        }
    }

    /**
     * Switches the version row to its checking state, with only the progress bar visible, and then
     * queues the request. The UpdateInfoBean handler replaces this state only when the reply has
     * error code 0.
     */
    private void checkUpdateInfo() {
        mRefreshImgv.setVisibility(View.GONE);
        mUpdateTv.setVisibility(View.GONE);
        mPbar.setVisibility(View.VISIBLE);
        deviceInfoVersionTextv.setDownText(getString(R.string.text_device_action_device_firmware_version_prompt_check_update));
        TaskManager.doSequenceTask(new Runnable() {
            @Override
            public void run() {
                mHardwareManager.requestUpdateInfoWithUDN(mCurSelDev.getDeviceUdn());
            }
        });
    }

    private void connectWifi() {
        // Does nothing when the device is already on wireless or when no wireless interface is
        // known. Otherwise the network list opens so a network can be chosen.
        if (mWirelessInterf != null && !TextUtils.equals(networkType(), "wireless")) {
            // Unlike the wireless menu's refresh row, which opens the list directly, this path
            // opens it from inside a TaskManager task.
            TaskManager.doSequenceTask(new Runnable() {
                @Override
                public void run() {
                    gotoWirelessNetworkListAct();
                }
            });
        }
    }

    private void connectEthernet() {
        // Does nothing when already on wired or when no wired interface is known. Otherwise it
        // switches to the wired interface with all address fields empty, waits 3 seconds, and goes
        // to the device list.
        if (mEthernetInterf != null && !TextUtils.equals(networkType(), "wired")) {
            TaskManager.doSequenceTask(new Runnable() {
                @Override
                public void run() {
                    // The StringBuffer passed here is created fresh and never read afterwards.
                    mHardwareManager.setNetworkWithBean(mCurSelDev.getDeviceUdn(), mEthernetInterf.getName(), "", "", "", "", "", "", "", new StringBuffer());
                }
            });
            // The 3 second wait is posted on a view and does not track the queued write. isAdded
            // skips the navigation if the fragment was removed during those 3 seconds.
            networkEthernetTextv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        redirectToDeviceListActivity();
                    }
                }
            }, TimeUnit.SECONDS.toMillis(3));
        }
    }

    /**
     * Opens the device list with "extra_refrsh_open_home" set to true. It is used both after
     * choosing OpenHome and after switching to wired networking.
     */
    private void redirectToDeviceListActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_refrsh_open_home", true);
        gotoAct(bundle, SettingDeviceListActivity.class);
    }

    /**
     * Passes the device UDN and the wireless interface name from the last NetInterface event to
     * the wireless list screen.
     */
    protected void gotoWirelessNetworkListAct() {
        Bundle bundle = new Bundle();
        bundle.putString("extra_render_udn", mCurSelDev.getDeviceUdn());
        bundle.putString("extra_interface_name", mWirelessInterf.getName());
        gotoAct(bundle, SettingDeviceWirelessListActivity.class);
    }

    /**
     * Linear search for the channel whose getDevice equals getCurrentChannel, returning that
     * channel's display name. For example, current "d2" with list (d1, "Coax"), (d2, "USB") gives
     * "USB". No match gives null, and TextUtils.equals treats two nulls as equal.
     */
    private String getCurrentSelChannelName(OutputChannel outputChannel) {
        for (int i = 0; i < outputChannel.getChannelInfoList().size(); i++) {
            ChannelInfo item = (ChannelInfo) outputChannel.getChannelInfoList().get(i);
            if (TextUtils.equals(item.getDevice(), outputChannel.getCurrentChannel())) {
                return item.getName();
            }
        }
        return null;
    }

    /**
     * Cancelling the name dialog sends nothing and leaves the screen as it is.
     */
    @Override
    public void canel() {

    }

    /**
     * Sends the new room name in doTask. doFinallyTask, not onSuccess, dismisses the progress bar
     * and finishes the hosting activity, and onFail and onSuccess are empty, so the screen closes
     * whatever the outcome.
     */
    @Override
    public void save(final String text) {
        new MyBaseAsyncTask<Void, Void, Boolean>(getActivity(), false, true) {
            @Override
            protected void doFinallyTask() {
                dismissProgressBar();
                SettingsDeviceActionFragment.this.getActivity().finish();
            }

            @Override
            protected void onFail() {
            }

            @Override
            protected void onSuccess(Boolean result) {
            }

            @Override
            protected Boolean doTask(Void[] params) throws AppException {
                // The UDN comes from the arguments rather than mCurSelDevUdn. doTask returns true
                // after the call, and nothing here inspects the result.
                mHardwareManager.setRoomNameWithUDNAsync(SettingsDeviceActionFragment.this.getArguments().getString("extra_render_udn"), text);
                return true;
            }
        }.execute();
    }


    public synchronized void onEventMainThread(ChannelInfo channelInfo) {
    }

    public synchronized void onEventMainThread(PasswordProtect passwordProtect) {
    }

    /**
     * The comparison ignores case. Any type other than Device.OPEN_HOME marks legacy UPnP-AV.
     */
    public synchronized void onEventMainThread(UPNPType upnpType) {
        if (upnpType.getType().equalsIgnoreCase(Device.OPEN_HOME)) {
            openHomeSelectedImg.setVisibility(View.VISIBLE);
            legacyUpnpavSelectedImg.setVisibility(View.GONE);
        } else {
            openHomeSelectedImg.setVisibility(View.GONE);
            legacyUpnpavSelectedImg.setVisibility(View.VISIBLE);
        }
    }

    public synchronized void onEventMainThread(DelyTime delyTime) {
        // The listener is detached so that the setChecked calls below do not send a write back to
        // the device; a new listener is attached at the end.
        dacDelaySwitch.setOnCheckedChangeListener(null);
        mDelyTime = delyTime;
        //if the value is 0, it's switch off
        if (TextUtils.equals(delyTime.getWaitingTime(), "0")) {
            dacDelaySwitch.setChecked(false);
            dacDelayForTextv.setDownText("");
        } else {
            dacDelaySwitch.setChecked(true);
        }
        if (dacDelaySwitch.isChecked()) {
            // Only "1" shows as "1 Second". Other values such as "3" show as "3 Seconds".
            if (TextUtils.equals(delyTime.getWaitingTime(), "1")) {
                dacDelayForTextv.setDownText(delyTime.getWaitingTime() + " Second");
            } else {
                dacDelayForTextv.setDownText(delyTime.getWaitingTime() + " Seconds");
            }
        }

        // Turning the switch on writes "1" and turning it off writes "0"; other values are chosen
        // later through the delay dialog. Each write is followed by a 3 second pause and a
        // device-info reload, which brings a fresh DelyTime event that redraws this switch.
        dacDelaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TaskManager.doSequenceTask(new Runnable() {
                        @Override
                        public void run() {
                            mHardwareManager.setWaitingTimeWithUDN(mCurSelDevUdn, "1");
                            try {
                                // The pause happens inside the queued task. The reload sits in
                                // finally, so it still runs if the sleep is interrupted.
                                TimeUnit.SECONDS.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                loadDeviceInfo(mCurSelDevUdn);
                            }
                        }
                    });
                } else {
                    TaskManager.doSequenceTask(new Runnable() {
                        @Override
                        public void run() {
                            mHardwareManager.setWaitingTimeWithUDN(mCurSelDevUdn, "0");
                            try {
                                TimeUnit.SECONDS.sleep(3);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                loadDeviceInfo(mCurSelDevUdn);
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * The bean is kept and tagged with this device's UDN, because setDSDNativeStatusWithBean
     * receives only the bean. On the first event the state is set before any listener exists, so
     * no write is sent.
     */
    public synchronized void onEventMainThread(DSDBean dsd) {
        mDSDBean = dsd;
        mDSDBean.setStrUDN(mCurSelDevUdn);
        if (dsd.getDsdNativeStatus().equalsIgnoreCase(Device.NATIVE_DSD_YES)) {
            nativeDsdSwitch.setChecked(true);
        } else {
            nativeDsdSwitch.setChecked(false);
        }

        nativeDsdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                TaskManager.doSequenceTask(new Runnable() {
                    @Override
                    public void run() {
                        // On: sample format "32" with Device.NATIVE_DSD_YES. Off: an empty sample
                        // format with Device.NATIVE_DSD_NO. The same stored bean is changed in
                        // place and sent.
                        if (isChecked) {
                            mDSDBean.setSampleFormat("32");
                            mDSDBean.setDsdNativeStatus(Device.NATIVE_DSD_YES);
                        } else {
                            mDSDBean.setSampleFormat("");
                            mDSDBean.setDsdNativeStatus(Device.NATIVE_DSD_NO);
                        }
                        mHardwareManager.setDSDNativeStatusWithBean(mDSDBean);
                    }
                });
            }
        });
    }


    public synchronized void onEventMainThread(InterfaceInfo interfaceInfo) {
    }

    /**
     * The address is shown on the ethernet row only when the interface in use is wired. Before any
     * NetInterface event networkType is null, so nothing is shown.
     */
    public synchronized void onEventMainThread(IPAddress ip) {
        mIpAddress = ip;
        if (TextUtils.equals(networkType(), "wired")) {
            networkEthernetTextv.setDownText(ip.getIpAddress());
        } else if (TextUtils.equals(networkType(), "wireless")) {
        }
    }

    /**
     * Stores the list and shows the more buttons. Later entries of the same type overwrite earlier
     * ones, so the last wired and the last wireless interface win. The interface named by
     * getCurrentUse is marked, the other row is set to not connected, and the IP address of the
     * interface in use is requested at the end.
     */
    public synchronized void onEventMainThread(final NetInterface netInterface) {
        mNetInterface = netInterface;
        toggleNetworkMoreButton();
        for (InterfaceInfo interfaceInfo : netInterface.getInterfaceInfoList()) {
            if (TextUtils.equals(interfaceInfo.getType(), "wired")) {
                mEthernetInterf = interfaceInfo;
            } else if (TextUtils.equals(interfaceInfo.getType(), "wireless")) {
                mWirelessInterf = interfaceInfo;
            }

            if (TextUtils.equals(netInterface.getCurrentUse(), interfaceInfo.getName()) && TextUtils.equals(interfaceInfo.getType(), "wired")) {
                ethernetSelectedImg.setVisibility(View.VISIBLE);
                wirelessSelectedImg.setVisibility(View.INVISIBLE);
                networkWifiTextv.setDownText(getString(R.string.text_device_action_network_not_connected));
            } else if (TextUtils.equals(netInterface.getCurrentUse(), interfaceInfo.getName()) && TextUtils.equals(interfaceInfo.getType(), "wireless")) {
                ethernetSelectedImg.setVisibility(View.INVISIBLE);
                wirelessSelectedImg.setVisibility(View.VISIBLE);
                networkEthernetTextv.setDownText(getString(R.string.text_device_action_network_not_connected));
                // When wireless is in use, the wireless list is requested directly here, not
                // through TaskManager. Its Wireless event then puts the current ESSID on the wifi
                // row.
                mHardwareManager.requestWirelessListWithUDN(mCurSelDev.getDeviceUdn(), mNetInterface.getCurrentUse());
            }
        }

        TaskManager.doSequenceTask(new Runnable() {
            @Override
            public void run() {
                mHardwareManager.requestIPAddressWithUDN(getArguments().getString("extra_render_udn"), netInterface.getCurrentUse());
            }
        });
    }

    /**
     * The more buttons are shown only while an interface list is known, since their menus read the
     * interface fields.
     */
    private void toggleNetworkMoreButton() {
        if (mNetInterface != null) {
            ethernetMoreImg.setVisibility(View.VISIBLE);
            wirelessMoreImg.setVisibility(View.VISIBLE);
        } else {
            ethernetMoreImg.setVisibility(View.GONE);
            wirelessMoreImg.setVisibility(View.GONE);
        }
    }

    public synchronized void onEventMainThread(NetworkConnectBean networkConnect) {
    }


    /**
     * Updates the channel row, then either refreshes the existing dialog with the new list and
     * selection or creates it. Registering the fragment as done listener makes a finished choice
     * reload device info.
     */
    public synchronized void onEventMainThread(OutputChannel outputChannel) {
        mOutputChannel = outputChannel;
        updateOutputChannelUI(outputChannel);
        if (mDevicesOutputChannelDialog != null) {
            mDevicesOutputChannelDialog.refresh(mOutputChannel.getChannelInfoList(), getCurrentSelChannelName(mOutputChannel));
        } else {
            mDevicesOutputChannelDialog = new SettingDevicesOutputChannelDialog(this, mOutputChannel.getChannelInfoList(), getCurrentSelChannelName(mOutputChannel)) {
                @Override
                public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                    TaskManager.doSequenceTask(new Runnable() {
                        @Override
                        public void run() {
                            // Writes the getDevice value of the tapped ChannelInfo, not its
                            // display name, and closes the dialog from inside the queued task
                            // after the write.
                            mHardwareManager.setOutChannelWithUDN(SettingsDeviceActionFragment.this.getArguments().getString("extra_render_udn"), ((ChannelInfo) parent.getItemAtPosition(position)).getDevice());
                            dissmiss();
                        }
                    });
                }
            };
            mDevicesOutputChannelDialog.setTitile(R.string.text_setting_channel_title);
            mDevicesOutputChannelDialog.setOnDialogDoneListener(this);
        }

    }

    /**
     * Reads mOutputChannel, which its only caller has just set to the same bean as the argument.
     */
    private void updateOutputChannelUI(OutputChannel outputChannel) {
        String curSelChannelName = getCurrentSelChannelName(mOutputChannel);
        ouputChannelTextv.setDownText(curSelChannelName);
    }


    /**
     * Fills the device information rows and the firmware version. It then directly requests the
     * password protection state and the update info, and the update info reply drives the version
     * row.
     */
    public synchronized void onEventMainThread(RendererInfo renderInfo) {
        mRendererInfo = renderInfo;
        deviceInfoBrandTextv.setDownText(renderInfo.getMFG());
        deviceInfoModelTextv.setDownText(renderInfo.getTYPE());
        deviceInfoSerialNumTextv.setDownText(renderInfo.getSN());
        deviceInfoCoreVersionTextv.setDownText(renderInfo.getCORE());
        deviceInfoWifiVersionTextv.setDownText(renderInfo.getWIFI());
        deviceInfoMainVersionTextv.setDownText(renderInfo.getMAIN());
        deviceInfoEthernetAddressTextv.setDownText(renderInfo.getMAC0());
        deviceInfoWlanAddressTextv.setDownText(renderInfo.getMAC1());
        // The firmware string resource is used as a format pattern with getFW as its single
        // argument.
        deviceInfoVersionTextv.setUpText(new Formatter().format(getString(R.string.text_device_action_device_firmware_version), renderInfo.getFW()).toString());
        mHardwareManager.loadPasswordProtectWithUDN(mCurSelDev.getDeviceUdn());
        mHardwareManager.requestUpdateInfoWithUDN(mCurSelDev.getDeviceUdn());
    }

    /**
     * Replies with a non-zero error code are ignored, so the previous state stays, for example the
     * checking state from checkUpdateInfo. A version equal to the current firmware wins over the
     * progress check. Otherwise "100%" shows the Update button, and any other progress, for
     * example "40%", shows progress and asks again.
     */
    public synchronized void onEventMainThread(UpdateInfoBean updateInfo) {
        if (updateInfo.getErrorCode() == 0) {
            mUpdateInfoBean = updateInfo;
            reportBackInfo("progress " + updateInfo.getProgress() + " --------------------version " + updateInfo.getVersion());
            if (TextUtils.equals(updateInfo.getVersion(), mRendererInfo.getFW())) {
                mRefreshImgv.setVisibility(View.VISIBLE);
                mUpdateTv.setVisibility(View.GONE);
                mPbar.setVisibility(View.GONE);
                // The up-to-date resource is formatted with no arguments.
                deviceInfoVersionTextv.setDownText(new Formatter().format(getString(R.string.text_device_action_device_firmware_version_prompt_update_to_date)).toString());
            } else if (TextUtils.equals(updateInfo.getProgress(), "100%")) {
                mRefreshImgv.setVisibility(View.GONE);
                mUpdateTv.setVisibility(View.VISIBLE);
                mPbar.setVisibility(View.GONE);
                deviceInfoVersionTextv.setDownText(new Formatter().format(getString(R.string.text_device_action_device_firmware_version_prompt_update_available), updateInfo.getVersion()).toString());
            } else {
                mRefreshImgv.setVisibility(View.GONE);
                mUpdateTv.setVisibility(View.GONE);
                mPbar.setVisibility(View.VISIBLE);
                deviceInfoVersionTextv.setDownText(new Formatter().format(getString(R.string.text_device_action_device_firmware_version_prompt_progress), updateInfo.getVersion(), updateInfo.getProgress()).toString());
                // Each in-progress reply immediately requests the next one, with no delay, until
                // the version matches the firmware or progress reaches "100%".
                mHardwareManager.requestUpdateInfoWithUDN(mCurSelDevUdn);
            }
        }
    }

    /**
     * Same detach, set and reattach pattern as the DelyTime handler, so redrawing the switch does
     * not call doVolumnChangeAction.
     */
    public synchronized void onEventMainThread(VoiceControl voiceControl) {
        mVoiceControl = voiceControl;
        appControlVolumeSwitch.setOnCheckedChangeListener(null);
        if (voiceControl.isVolumeControl()) {
            appControlVolumeSwitch.setChecked(true);
        } else {
            appControlVolumeSwitch.setChecked(false);
        }
        appControlVolumeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                doVolumnChangeAction(isChecked);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For a cancelled toggle, the switch is flipped back with its listener detached, so the
        // passcode screen is not reopened. For example, turning protection on and then cancelling
        // sets the switch back to off. A cancelled change does nothing.
        switch (requestCode) {
            case CODE_PASSWORD_SWITCH:
                if (resultCode == Activity.RESULT_OK) {
                    changePassword(data);
                } else {
                    passcodeSwitch.setOnCheckedChangeListener(null);
                    passcodeSwitch.setChecked(!passcodeSwitch.isChecked());
                    passcodeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            gotoPasscodeInputAct(SettingDevicePasscodeInputActivity.class, "extra_password_switch", isChecked);
                        }
                    });
                }
                break;
            case CODE_PASSWORD_CHANGE:
                if (resultCode == Activity.RESULT_OK) {
                    changePassword(data);
                }
                break;
        }
    }

    /**
     * Builds a PasswordProtect from the result extras Device.PROTECT and Device.PROTECT_PASSWORD,
     * sending a null or empty passcode as "". data must carry extras, as it does on RESULT_OK
     * here.
     */
    private void changePassword(Intent data) {
        final Device dev = getSelDev(getArguments().getString("extra_render_udn"));
        Bundle bundle = data.getExtras();
        String passcodeProtected = bundle.getString(Device.PROTECT);
        final PasswordProtect passwordProtect = new PasswordProtect();
        passwordProtect.setUdn(dev.getDeviceUdn());
        passwordProtect.setProtecte(passcodeProtected);
        String passcode = bundle.getString(Device.PROTECT_PASSWORD);
        if (TextUtils.isEmpty(passcode)) {
            passcode = "";
        }
        passwordProtect.setProtectePassword(passcode);
        // The write and the removal of the device from the online list share one max-priority
        // task. The activity finishes right away and does not wait for that task.
        TaskManager.doMaxPriorityAppTask(new Runnable() {
            @Override
            public void run() {
                mHardwareManager.setPasswordProtectWithBean(passwordProtect);
                AppContext.getAppContext().getDeviceManager().removeDevFromOnLineList(dev);
            }
        });
        getActivity().finish();
    }

    /**
     * Returns whatever the device manager holds for this UDN in its online list.
     */
    private Device getSelDev(String devUdn) {
        return AppContext.getAppContext().getDeviceManager().getOnlineDevice(devUdn);
    }

    /**
     * Opens the network detail screen for one interface, passing the device UDN, the network type
     * ("wired" or "wireless") and the interface name.
     */
    private void goToIpDetailInfoAct(String networkType, String curInterfaceName) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_render_udn", mCurSelDev.getDeviceUdn());
        bundle.putString("extra_network_type", networkType);
        bundle.putString("extra_interface_name", curInterfaceName);
        gotoAct(bundle, SettingDevicesNetworkDetailActivity.class);
    }

    /**
     * Returns the type of the first interface whose name equals getCurrentUse and whose type is
     * "wired" or "wireless". For example, current "eth0" with an entry (eth0, wired) gives
     * "wired". It returns null with no list yet, with no name match, or when the matching entry
     * has another type.
     */
    public String networkType() {
        String type = null;
        if (mNetInterface != null) {
            for (InterfaceInfo interfaceInfo : mNetInterface.getInterfaceInfoList()) {
                if (TextUtils.equals(mNetInterface.getCurrentUse(), interfaceInfo.getName()) && TextUtils.equals(interfaceInfo.getType(), "wired")) {
                    type = "wired";
                    break;
                } else if (TextUtils.equals(mNetInterface.getCurrentUse(), interfaceInfo.getName()) && TextUtils.equals(interfaceInfo.getType(), "wireless")) {
                    type = "wireless";
                    break;
                }
            }
        }
        return type;
    }

    /**
     * Shows the ESSID equal to getCurrentUse on the wifi row. If none matches, the row keeps its
     * previous text.
     */
    public synchronized void onEventMainThread(Wireless wireless) {
        for (WirelessInfo info : wireless.getWirelessInfo()) {
            if (TextUtils.equals(wireless.getCurrentUse(), info.getEssid())) {
                networkWifiTextv.setDownText(info.getEssid());
            }
        }
    }

    /**
     * Reacts only to this device coming ONLINE. It closes the rebooting dialog if one is showing
     * and reloads device info, so the screen refills after a firmware update reboot and also on
     * any other return of the device.
     */
    public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus) {
        if (deviceWithStatus.getStatus() == DeviceStatus.ONLINE && TextUtils.equals(deviceWithStatus.getDevice().getDeviceUdn(), mCurSelDev.getDeviceUdn())) {
            if (mRebootingAlertDialog != null && mRebootingAlertDialog.isVisible()) {
                mRebootingAlertDialog.dismiss();
            }
            doLoadDeviceInfoTask();
        }
    }


    /**
     * Called by the DAC delay and output channel dialogs when they finish, so the rows show what
     * the device now reports.
     */
    @Override
    public void onDialogDone() {
        doLoadDeviceInfoTask();
    }

    /**
     * Sends the volume-control setting in doTask. doFinallyTask then queues doLoadDeviceInfoTask
     * at max priority, which itself queues loadDeviceInfo on the sequence queue, so the reload
     * takes two queue hops.
     */
    public void doVolumnChangeAction(final boolean isChecked) {
        new MyBaseAsyncTask<Void, Void, Boolean>(getActivity(), false, false) {
            @Override
            protected void doFinallyTask() {
                TaskManager.doMaxPriorityAppTask(new Runnable() {
                    @Override
                    public void run() {
                        doLoadDeviceInfoTask();
                    }
                });
            }

            @Override
            protected void onFail() {
            }

            @Override
            protected void onSuccess(Boolean result) {
            }

            @Override
            protected Boolean doTask(Void[] params) throws AppException {
                mHardwareManager.asyncSetVolumeControlWithUDN(mCurSelDevUdn, isChecked);
                return true;
            }
        }.execute();
    }


}

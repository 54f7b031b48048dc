/*
 * Shows and edits the IP settings of one interface on one render device, both named in the
 * fragment arguments. initView asks the hardware manager for the current address, which arrives
 * later as an IPAddress event that fills mIpAddress and four text views. The switch chooses manual
 * addressing over DHCP. While it is on, tapping a field opens a dialog whose save callback
 * validates the text and writes it into mIpAddress and the view. Back runs applySettings, which
 * pushes a DHCP or manual configuration in a background task, then opens the device list with a
 * refresh flag.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.IPAddress;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.DeviceStatus;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.common.StringUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.ui.BaseFragment;
import com.lanrazo.lightningDS.ui.QueueActivity;
import com.lanrazo.lightningDS.widget.AlphaChangeImageView;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.lanrazo.lightningDS.widget.BoldTextView;

public class SettingsDevicesNetworkDetailFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener, SettingEditTextDialog.SettingEditTextDiaogListener {

    private static final String TAG = "SettingsDevicesNetworkDetailFragment";

    private AlphaChangeImageView mQueue;

    private BackImageTextView mBack;
    /**
     * Checked means manual addressing; updateUI sets it from the DHCP field of the loaded address.
     */
    private Switch editManuallySwitch;
    private BoldTextView ipAddressTxtv;
    private BoldTextView subnetMaskTxtv;
    private BoldTextView routerTxtv;
    private BoldTextView dnsTxtv;
    private BoldTextView title;
    private IPAddress mIpAddress;
    /**
     * Flips on every user toggle, so it is true only when the switch ends on the other side from
     * the loaded state; two toggles leave it false.
     */
    private boolean switchStatusChanged = false;
    /**
     * Holds a color resource id until initView replaces it with the resolved color value, which
     * changeTextViewTextColor expects; the gray field below works the same way.
     */
    private int textColorBlack = R.color.color_dark_black_454545;
    private int textColorGray = R.color.color_gray_light_b3b3b3;
    /**
     * Records which field the open dialog edits, so save knows which IPAddress property to change.
     */
    private BoldTextView currentInputTextView = null;
    private HardwareManager mHardwareManager = null;
    private String mCurSelRenderUdn = null;
    private String mCurNetworkType = null;
    private String mCurInterf = null;
    /**
     * Set by save only when a field's text actually changes; together with the switch it decides
     * whether applySettings sends a manual configuration.
     */
    private Boolean mSettingUpdated = Boolean.valueOf(false);
    
    public static SettingsDevicesNetworkDetailFragment newInstance(boolean needEventBus, Bundle bundle) {
        SettingsDevicesNetworkDetailFragment frg = new SettingsDevicesNetworkDetailFragment();
        bundle.putBoolean("extra_need_event_bus", needEventBus);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because initView needs mCurInterf for its
        // address request and mCurNetworkType for the title.
        init();
    }
    
    private void init(){
        mHardwareManager = HardwareManager.getInstance();
        mCurSelRenderUdn = getArguments().getString("extra_render_udn");
        mCurInterf = getArguments().getString("extra_interface_name");
        mCurNetworkType = getArguments().getString("extra_network_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = null;
        if(container == null){
            Log.v(TAG, "containter is null.No need to inflate");
        }else{
            v = inflater.inflate(R.layout.frg_settings_network_detail, null);
            initView(v);
        }
        return v;
    }
    
    private void updateUI(IPAddress ip){
        
        ipAddressTxtv.setText(ip.getIpAddress());
        subnetMaskTxtv.setText(ip.getNetmask());
        routerTxtv.setText(ip.getGateway());
        dnsTxtv.setText(ip.getDNS());
        // A DHCP value of "no" means a static address, so the fields turn dark and the switch is
        // checked.
        changeTextViewTextColor(android.text.TextUtils.equals(ip.getDHCP(), "no"));
        // The listener is detached while the switch is set from loaded data, so this programmatic
        // change does not flip switchStatusChanged; a new listener is attached afterwards.
        editManuallySwitch.setOnCheckedChangeListener(null);
        editManuallySwitch.setChecked(android.text.TextUtils.equals(ip.getDHCP(), "no"));//true means manually
        editManuallySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                changeTextViewTextColor(isChecked);
                switchStatusChanged = !switchStatusChanged;
            }});
    }


    private void initView(View v) {
        mBack = (BackImageTextView) v.findViewById(R.id.frg_settings_network_detail_wdg_back);
        mBack.setOnClickListener(this);
        // Any network type other than "wired" gets the wireless title.
        String s = android.text.TextUtils.equals(mCurNetworkType, "wired") ?
                getString(R.string.text_setting_device_network_title_ethernet) : getString(R.string.text_setting_device_network_title_wireless);
        mBack.setText(s);
        
        mQueue = (AlphaChangeImageView) v.findViewById(R.id.frg_settings_network_detail_wdg_queue);
        mQueue.setOnClickListener(this);
        
        ipAddressTxtv = (BoldTextView) v.findViewById(R.id.setting_network_ip);
        subnetMaskTxtv = (BoldTextView) v.findViewById(R.id.setting_network_subnet_mask);
        routerTxtv = (BoldTextView) v.findViewById(R.id.setting_network_router);
        dnsTxtv = (BoldTextView) v.findViewById(R.id.setting_network_dns);
        
        editManuallySwitch = (Switch) v.findViewById(R.id.setting_manually_switch);
        ipAddressTxtv.setOnClickListener(this);
        subnetMaskTxtv.setOnClickListener(this);
        routerTxtv.setOnClickListener(this);
        dnsTxtv.setOnClickListener(this);
        // Turns the stored resource ids into color values; this must happen before the first
        // IPAddress event reaches updateUI.
        textColorBlack = getResources().getColor(textColorBlack);
        textColorGray = getResources().getColor(textColorGray);
        
        String renderUdn = getArguments().getString("extra_render_udn");
        // Nothing is returned here; the reply comes through onEventMainThread(IPAddress).
        HardwareManager.getInstance().requestIPAddressWithUDN(renderUdn, mCurInterf);
    }
    
    private void changeTextViewTextColor(boolean isChecked){
        int color = isChecked ? textColorBlack : textColorGray;
        ipAddressTxtv.setTextColor(color);
        subnetMaskTxtv.setTextColor(color);
        routerTxtv.setTextColor(color);
        dnsTxtv.setTextColor(color);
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
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        
    }


    private void showInputDialog(int titleId, String defaultString){
        // Fields are editable only in manual mode; otherwise a toast is shown and no dialog opens.
        if(!editManuallySwitch.isChecked()){
            Toast.makeText(getActivity(), " can't click", Toast.LENGTH_SHORT).show();
            return;
        }
           
        SettingEditTextDialog alert = new SettingEditTextDialog(getActivity(), this, defaultString);
        // The phone input type brings up a numeric keypad for typing addresses.
        alert.setInputType(InputType.TYPE_CLASS_PHONE);
        alert.setTitile(titleId);
        alert.show();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.frg_settings_network_detail_wdg_back:
            applySettings();
            break;
        case R.id.frg_settings_network_detail_wdg_queue:
            gotoAct(QueueActivity.class);
            break;
        
        case R.id.setting_network_ip:
            showInputDialog(R.string.text_setting_device_network_ipaddress,
                    this.ipAddressTxtv.getText().toString());
            // The target field is recorded after the dialog is shown, which still comes before any
            // save callback, since save only follows user input in the dialog.
            currentInputTextView = this.ipAddressTxtv;
            break;
        case R.id.setting_network_subnet_mask:
            showInputDialog(R.string.text_setting_device_network_subnetmask,
                    this.subnetMaskTxtv.getText().toString());
            currentInputTextView = this.subnetMaskTxtv;
            break;
        case R.id.setting_network_router:
            showInputDialog(R.string.text_setting_device_network_router,
                    this.routerTxtv.getText().toString());
            currentInputTextView = this.routerTxtv;
            break;
        case R.id.setting_network_dns:
            showInputDialog(R.string.text_setting_device_network_dns,
                    this.dnsTxtv.getText().toString());
            currentInputTextView = this.dnsTxtv;
            break;
        default:
                break;
        }
    }

    /**
     * A device loaded with DHCP and switched to manual without edits sends a manual configuration
     * with the loaded values. A switch turned off sends DHCP. An unchanged switch in manual mode
     * with an edited field sends manual. Anything else finishes the activity without a request.
     */
    void applySettings(){
        
        if(switchStatusChanged){
            if(!editManuallySwitch.isChecked()){
                doDHCPSetting();
            }else{
                doManuallyIPSetting();
            }
        }else{
            if(editManuallySwitch.isChecked() && mSettingUpdated){
                doManuallyIPSetting();
            }else{
                getActivity().finish();
            }
        }    
    }
    
    private void doManuallyIPSetting(){
        new MyBaseAsyncTask<Void, Void, Boolean>(getActivity(), false, true) {

            @Override
            protected void doFinallyTask() {
                // The redirect sits in doFinallyTask, while onSuccess and onFail do nothing.
                redirectToDeviceListActivity();
            }

            @Override
            protected void onFail() {}

            @Override
            protected void onSuccess(Boolean result) {}

            @Override
            protected Boolean doTask(Void... params) throws AppException {
                // Sends the four address values held in mIpAddress; the three empty strings and
                // the new StringBuffer after them are the same on every call.
                mHardwareManager.setNetworkWithBean(mCurSelRenderUdn, mCurInterf,
                        mIpAddress.getIpAddress(),
                        mIpAddress.getNetmask(),
                        mIpAddress.getGateway(),
                        mIpAddress.getDNS(),
                        "", "", "",
                        new StringBuffer());
                // Returns true whatever setNetworkWithBean did; a failure can surface only as a
                // thrown AppException.
                return true;
            }
        }.execute();
    }
    
    private void doDHCPSetting(){
        new MyBaseAsyncTask<Void, Void, Boolean>(getActivity(), false, true) {

            @Override
            protected void doFinallyTask() {
                redirectToDeviceListActivity();
            }

            @Override
            protected void onFail() {}

            @Override
            protected void onSuccess(Boolean result) {}

            @Override
            protected Boolean doTask(Void... params) throws AppException {
                // Same call as the manual path, but every address argument is an empty string, so
                // nothing from mIpAddress is sent.
                mHardwareManager.setNetworkWithBean(mCurSelRenderUdn, mCurInterf,
                        "", "", "", "", "", "", "", new StringBuffer());
                return true;
            }
        }.execute();
    }

    @Override
    public void canel() {
    }

    @Override
    public void save(String editString) {
        // Edits are ignored until the first IPAddress event has arrived, since there is no object
        // to write them into.
        if (mIpAddress == null) {
            return;
        }
        // Every field, the netmask included, goes through the same ipCheck; invalid text only
        // raises a toast and leaves both the view and mIpAddress unchanged.
        if (StringUtils.ipCheck(editString)){
            switch(currentInputTextView.getId()){
            case R.id.setting_network_ip:
                // Saving text equal to what the field already shows changes nothing and leaves
                // mSettingUpdated alone, so confirming an unchanged field does not force a manual
                // configuration.
                if(!android.text.TextUtils.equals(ipAddressTxtv.getText().toString(), editString)){
                    mSettingUpdated = true;
                    mIpAddress.setIpAddress(editString);
                    ipAddressTxtv.setText(editString);
                }
                break;
            case R.id.setting_network_subnet_mask:
                if(!android.text.TextUtils.equals(subnetMaskTxtv.getText().toString(), editString)){
                    mSettingUpdated = true;
                    mIpAddress.setNetmask(editString);
                    subnetMaskTxtv.setText(editString);
                }
                break;
            case R.id.setting_network_router:
                if(!android.text.TextUtils.equals(routerTxtv.getText().toString(), editString)){
                    mSettingUpdated = true;
                    mIpAddress.setGateway(editString);
                    routerTxtv.setText(editString);
                }
                break;
            case R.id.setting_network_dns:
                if(!android.text.TextUtils.equals(dnsTxtv.getText().toString(), editString)){
                    mSettingUpdated = true;
                    mIpAddress.setDNS(editString);
                    dnsTxtv.setText(editString);
                }
                break;
            }
        }else{
            UIHelper.ToastMessage(getActivity(), R.string.ip_invalid);
        }
    }

    public synchronized void onEventMainThread(IPAddress ip){
        // Each reply replaces the whole object and redraws the fields, so edits written into the
        // previous object are no longer shown or sent.
        mIpAddress = ip;
        updateUI(ip);
    }
    
    public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus){
        // Only an ONLINE event for the device shown here triggers a new address request; its
        // answer comes back through the IPAddress handler above.
        if(deviceWithStatus.getStatus() == DeviceStatus.ONLINE){
            if(android.text.TextUtils.equals(deviceWithStatus.getDevice().getDeviceUdn(), mCurSelRenderUdn)){
                mHardwareManager.requestIPAddressWithUDN(mCurSelRenderUdn, mCurInterf);
            }      
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    private void redirectToDeviceListActivity() {
        Bundle bundle = new Bundle();
        // This is the key SettingsDevicesFragment checks in onResume to reopen the home library
        // and refresh its list.
        bundle.putBoolean("extra_refrsh_open_home", true);
        gotoAct(bundle, SettingDeviceListActivity.class);
    }
}

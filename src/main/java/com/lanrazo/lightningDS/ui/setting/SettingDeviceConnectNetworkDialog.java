package com.lanrazo.lightningDS.ui.setting;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.WirelessInfo;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

/**
 * Asks for the password of an encrypted wireless network and tells the device to join it.
 */
public class SettingDeviceConnectNetworkDialog extends DialogFragment implements View.OnClickListener {
    private TextView mTitleTv = null;
    private EditText mPasswordEt = null;
    private TextView mCancelTv = null;
    private TextView mConnectTv = null;
    private OnDialogDoneListener dialogDoneListener = null;

    /**
     * @param wirelessInfo
     *            the network to join
     * @param curSelUdn
     *            UDN of the render device
     * @param curInterfName
     *            name of the device's wireless interface
     *
     * @return connect network dialog
     */
    public static SettingDeviceConnectNetworkDialog newInstance(WirelessInfo wirelessInfo, String curSelUdn,
            String curInterfName) {
        // The values live in the arguments, so a dialog recreated by the framework still has them.
        SettingDeviceConnectNetworkDialog dialog = new SettingDeviceConnectNetworkDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_wireless_info", wirelessInfo);
        bundle.putString("extra_render_udn", curSelUdn);
        bundle.putString("extra_interface_name", curInterfName);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frgd_settings_devices_connect_network, null);
        WirelessInfo wirelessInfo = (WirelessInfo) getArguments().getSerializable("extra_wireless_info");

        mTitleTv = (TextView) v.findViewById(R.id.frgd_settings_devices_connect_network_tv_title);
        mTitleTv.setText(getString(R.string.text_setting_connect_network_title, wirelessInfo.getEssid()));
        mPasswordEt = (EditText) v.findViewById(R.id.frgd_settings_devices_connect_network_et_password);

        mCancelTv = (TextView) v.findViewById(R.id.frgd_settings_devices_connect_network_tv_cancel);
        mCancelTv.setOnClickListener(this);
        mConnectTv = (TextView) v.findViewById(R.id.frgd_settings_devices_connect_network_tv_connect);
        mConnectTv.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.frgd_settings_devices_connect_network_tv_cancel:
            dismiss();
            break;
        case R.id.frgd_settings_devices_connect_network_tv_connect:
            connect();
            break;
        default:
            break;
        }
    }

    /**
     * An empty password keeps the dialog open with an error on the field. Otherwise the network
     * settings are sent on a background task, the dialog closes and the listener is told at once,
     * on the UI thread, without waiting for the device.
     */
    private void connect() {
        final String password = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(password)) {
            mPasswordEt.requestFocus();
            mPasswordEt.setError(getString(R.string.text_setting_wireless_password_empty));
            return;
        }

        final Bundle args = getArguments();
        final WirelessInfo wirelessInfo = (WirelessInfo) args.getSerializable("extra_wireless_info");
        TaskManager.doMaxPriorityAppTask(new Runnable() {
            @Override
            public void run() {
                // Same call as for an open network, with the entered password and the network's
                // own encryption type. A null type is sent as "".
                String encrypType = TextUtils.isEmpty(wirelessInfo.getEncryp_type()) ? "" : wirelessInfo.getEncryp_type();
                HardwareManager.getInstance().setNetworkWithBean(args.getString("extra_render_udn"),
                        args.getString("extra_interface_name"), "", "", "", "", wirelessInfo.getEssid(), password,
                        encrypType, new StringBuffer());
            }
        });
        dismiss();
        // The listener is optional.
        if (dialogDoneListener != null) {
            dialogDoneListener.onDialogDone();
        }
    }

    public void setDialogDoneListener(OnDialogDoneListener dialogDoneListener) {
        this.dialogDoneListener = dialogDoneListener;
    }
}

/*
 * A dialog fragment lists delay-time choices for one renderer, identified by the UDN that
 * newInstance receives along with the current delay time. newInstance stores both values in the
 * arguments bundle. onCreateView reads the delay time for the list adapter, and onItemClick reads
 * the UDN when it sends the chosen value through HardwareManager. Cancel only dismisses the
 * dialog. Picking an item dismisses it, waits three seconds and then calls the optional done
 * listener.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.SettingDevicesDacDelayTimeAdapter;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

import java.util.concurrent.TimeUnit;

/**
 * Device delay time dialog
 */
public class SettingDevicesDelayTimeDialog extends DialogFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView mDelayTimeLv = null;
    private TextView mCancleTv = null;
    private OnDialogDoneListener dialogDoneListener = null;

    private SettingDevicesDacDelayTimeAdapter mAdapter = null;

    /**
     * @param dacDelayTime
     *            DAC delay time
     *
     * @return DAC delay time dialog
     */
    public static SettingDevicesDelayTimeDialog newInstance(String udn, String dacDelayTime) {
        // Values go into the arguments Bundle rather than fields, so the framework restores them
        // when it recreates the fragment.
        SettingDevicesDelayTimeDialog dialog = new SettingDevicesDelayTimeDialog();
        Bundle bundle = new Bundle();
        // These keys must match the getString calls in onCreateView and onItemClick, or those
        // calls get null.
        bundle.putString("extra_render_udn", udn);
        bundle.putString("extra_dac_delay_time", dacDelayTime);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // There is no title bar; the inflated layout supplies its own cancel text view.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frgd_settings_devices_dac_delay_time, null);
        mDelayTimeLv = (ListView) v.findViewById(R.id.frgd_settings_devices_dac_delay_time_lv);
        // The current delay time from the arguments goes to the adapter, which decides how it is
        // shown in the list.
        mAdapter = new SettingDevicesDacDelayTimeAdapter(getActivity(), getArguments().getString("extra_dac_delay_time"));
        mDelayTimeLv.setAdapter(mAdapter);
        // The fragment itself handles both item clicks and the cancel click below.
        mDelayTimeLv.setOnItemClickListener(this);

        mCancleTv = (TextView) v.findViewById(R.id.frgd_settings_devices_dac_delay_time_tv_cancel);
        mCancleTv.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.frgd_settings_devices_dac_delay_time_tv_cancel:
            dismiss();
            break;
        default:
            break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List items are strings, and only the text before the first space is sent: an item such
        // as "200 ms" would send "200", and an item with no space is sent whole.
        final String selDelayTime = (String) parent.getItemAtPosition(position);
        // The send, dismiss, pause and callback run in this order inside one Runnable handed to
        // TaskManager.doSequenceTask.
        TaskManager.doSequenceTask(new Runnable() {
            @Override
            public void run() {
                HardwareManager.getInstance().setWaitingTimeWithUDN(getArguments().getString("extra_render_udn"),
                        selDelayTime.split(" ")[0]);
                dismiss();
                // The listener runs no sooner than three seconds after the new value was sent; an
                // interrupt only prints the stack trace, and the listener is still called.
                try {
                    TimeUnit.SECONDS.sleep(3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The listener is optional and is read through the getter only after the pause.
                if (getDialogDoneListener() != null) {
                    getDialogDoneListener().onDialogDone();
                }
            }
        });
    }

    public OnDialogDoneListener getDialogDoneListener() {
        return dialogDoneListener;
    }

    /**
     * Set this before the user picks an item so the Runnable finds it.
     */
    public void setDialogDoneListener(OnDialogDoneListener dialogDoneListener) {
        this.dialogDoneListener = dialogDoneListener;
    }
}

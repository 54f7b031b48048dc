package com.lanrazo.lightningDS.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

/**
 * Tells the user the device is rebooting after a firmware update. It has no buttons and cannot be
 * cancelled: the caller dismisses it once the device is online again.
 */
public class RebootingAlertDialog extends DialogFragment {

	public static RebootingAlertDialog newInstance() {
		return new RebootingAlertDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(false);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frgd_rebooting_alert, null);
		TextView msgTv = (TextView) v.findViewById(R.id.frgd_rebooting_alert_tv_msg);
		msgTv.setText(R.string.text_device_rebooting);
		return v;
	}
}

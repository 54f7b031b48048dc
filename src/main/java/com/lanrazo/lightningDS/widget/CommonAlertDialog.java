/*
 * Shows a confirm dialog with an optional title, a message, and cancel and confirm buttons.
 * newInstance stores the title and message in the fragment arguments, and onCreateView reads them
 * back. When the title is null or empty, onCreateView hides both the title and its divider. Cancel
 * only dismisses the dialog. Confirm first calls the listener given to setDialogDoneListener, if
 * there is one, and then dismisses. That listener lives in a plain field, not in the arguments, so
 * it must be set on the instance before the user taps confirm.
 */
package com.lanrazo.lightningDS.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

/**
 * @description 功能描述： 通用弹出确认框
 */
public class CommonAlertDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * The two bundle keys must match the keys read in onCreateView. A mismatch silently gives a
	 * null title, which hides it, and a null message.
	 */
	public static CommonAlertDialog newInstance(String title, String alertMsg) {
		CommonAlertDialog adf = new CommonAlertDialog();
		Bundle bundle = new Bundle();
		bundle.putString("extra_common_alert_dialog_title", title);
		bundle.putString("extra_common_alert_dialog_msg", alertMsg);
		adf.setArguments(bundle);
		return adf;
	}

	private RegularTextView mAlertTitleTv = null;
	private RegularTextView mAlertMsgTv = null;
	private TextView mCancleTv = null;
	private TextView mSureTv = null;

	private OnDialogDoneListener dialogDoneListener = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		// STYLE_NO_TITLE removes the window's own title bar, so the layout's title view is the
		// only header. Theme 0 keeps the default theme for that style.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frgd_common_alert, null);
		mAlertTitleTv = (RegularTextView) v.findViewById(R.id.frgd_common_alert_tv_title);
		String title = getArguments().getString("extra_common_alert_dialog_title");
		// Example: a title of "" or null sends both the divider and the title view to GONE,
		// leaving only the message and the two buttons.
		if (title != null && !"".equals(title))
			mAlertTitleTv.setText(title);
		else {
			v.findViewById(R.id.frgd_common_alert_divider).setVisibility(View.GONE);
			mAlertTitleTv.setVisibility(View.GONE);
		}
		mAlertMsgTv = (RegularTextView) v.findViewById(R.id.frgd_common_alert_tv_msg);
		mAlertMsgTv.setText(getArguments().getString("extra_common_alert_dialog_msg"));
		mCancleTv = (TextView) v.findViewById(R.id.frgd_common_alert_tv_cancel);
		mSureTv = (TextView) v.findViewById(R.id.frgd_common_alert_tv_sure);
		mCancleTv.setOnClickListener(this);
		mSureTv.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frgd_common_alert_tv_cancel:
			dismiss();
			break;
		case R.id.frgd_common_alert_tv_sure:
			// The listener is optional. With none set, confirm behaves exactly like cancel.
			if (getDialogDoneListener() != null)
				dialogDoneListener.onDialogDone();
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
	}

	public OnDialogDoneListener getDialogDoneListener() {
		return dialogDoneListener;
	}

	/**
	 * The listener is not stored in the arguments, so it is lost unless it is set again on any new
	 * instance.
	 */
	public void setDialogDoneListener(OnDialogDoneListener dialogDoneListener) {
		this.dialogDoneListener = dialogDoneListener;
	}
}

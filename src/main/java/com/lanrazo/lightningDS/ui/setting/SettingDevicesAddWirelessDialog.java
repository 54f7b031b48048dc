package com.lanrazo.lightningDS.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.EncryptPasswordRule;
import com.lanrazo.lightningDS.widget.SettingWirelessSecutiyDropdownMenu;

/**
 * Dialog for joining a wireless network by hand: the network name (SSID), its security type picked
 * from R.array.network_wifi_security, and the password.
 */
public class SettingDevicesAddWirelessDialog {

	/**
	 * save receives the SSID, the security type ("" for an open network) and the password ("" when
	 * none was entered); canel is called from the cancel button.
	 */
	public interface SettingDevicesAddWirelessDialogListener {
		void canel();

		void save(String ssid, String security, String password);
	}

	private Context mContext = null;
	private AlertDialog mDialog = null;
	private EditText mSsidEt = null;
	private TextView mSecurityTv = null;
	private EditText mPasswordEt = null;
	private EncryptPasswordRule mEncryptPasswordRule = null;

	private SettingDevicesAddWirelessDialogListener mListener = null;

	/**
	 * @param context
	 *            context object
	 * @param listener
	 *            callback for save and cancel
	 */
	public SettingDevicesAddWirelessDialog(Context context, SettingDevicesAddWirelessDialogListener listener) {
		mContext = context;
		mListener = listener;
		initDialog();
	}

	/**
	 * Replaces the listener given to the constructor.
	 */
	public void setAddWirelessDialogListener(SettingDevicesAddWirelessDialogListener listener) {
		mListener = listener;
	}

	private void initDialog() {
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.setTitle(R.string.text_setting_add_wireless_title);
		View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_setting_add_wireless, null);
		mDialog.setView(v);

		mSsidEt = (EditText) v.findViewById(R.id.dialog_setting_add_wireless_et_ssid);
		mSecurityTv = (TextView) v.findViewById(R.id.dialog_setting_add_wireless_tv_security);
		mPasswordEt = (EditText) v.findViewById(R.id.dialog_setting_add_wireless_et_password);
		// An empty security field means an open network, which takes no password. Any other type
		// needs a password of at least 8 characters.
		mEncryptPasswordRule = new EncryptPasswordRule(mSecurityTv, mPasswordEt);

		mSecurityTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSecurityMenu(v);
			}
		});

		mSsidEt.requestFocus();
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				mContext.getString(R.string.text_setting_dialog_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null) {
							mListener.canel();
						}
					}
				});
		// The real click handling is installed in show(), once the button exists, so that invalid
		// input keeps the dialog open.
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				mContext.getString(R.string.text_setting_dialog_save),
				(DialogInterface.OnClickListener) null);
	}

	/**
	 * The first entry of R.array.network_wifi_security is the open network and clears the field;
	 * any other entry is shown as the security type.
	 */
	private void showSecurityMenu(View anchor) {
		SettingWirelessSecutiyDropdownMenu menu = new SettingWirelessSecutiyDropdownMenu(mContext) {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (position == 0) {
					mSecurityTv.setText("");
				} else {
					mSecurityTv.setText(getDataByPosition(position));
				}
				// A previous password error may no longer apply to the new type.
				mPasswordEt.setError(null);
			}
		};
		menu.showAsDropDown(anchor);
	}

	/**
	 * Checks the input and hands it to the listener. The dialog stays open while the SSID is empty
	 * or the password does not fit the security type.
	 */
	private void doSureAction() {
		String ssid = mSsidEt.getText().toString();
		if (TextUtils.isEmpty(ssid)) {
			mSsidEt.requestFocus();
			mSsidEt.setError(mContext.getString(R.string.text_setting_wireless_ssid_empty));
			return;
		}
		if (!mEncryptPasswordRule.validate()) {
			return;
		}
		mDialog.dismiss();
		if (mListener != null) {
			mListener.save(ssid, mSecurityTv.getText().toString(), mPasswordEt.getText().toString());
		}
	}

	/**
	 * show dialog
	 */
	public void show() {
		mDialog.show();
		mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSureAction();
			}
		});
	}
}

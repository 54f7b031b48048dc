/*
 * An AlertDialog is wrapped around a single EditText that starts with the given hint text and the
 * cursor at its end. Its Cancel and Save buttons forward to the SettingEditTextDiaogListener. The
 * constructor builds the whole dialog, so the title, message and input-type setters act on an
 * existing dialog. Save, or any editor action from the field, passes the current text to save;
 * Cancel calls canel. When the field gains focus, the dialog window is told to keep the soft
 * keyboard visible.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;

/**
 * setting edit text dialog
 */
public class SettingEditTextDialog implements TextView.OnEditorActionListener {

	public interface SettingEditTextDiaogListener {
		void save(String value);

		void canel();
	}

	private Context mContext = null;
	private AlertDialog.Builder mBuilder = null;
	private EditText mInput = null;
	private AlertDialog mDialog = null;
	private String mInputHint = null;

	private SettingEditTextDiaogListener mListener = null;

	/**
	 * setting dialog construction method
	 * 
	 * @param context
	 *            context object
	 * @param listener
	 *            setting dialog callback method
	 * @param hint
	 *            input hint
	 */
	public SettingEditTextDialog(Context context,
			SettingEditTextDiaogListener listener, String hint) {
		mContext = context;
		mInputHint = hint;
		mListener = listener;
		mBuilder = new AlertDialog.Builder(mContext);
		initDialog();
	}

	/**
	 * set dialog title
	 * 
	 * @param resId
	 *            title resource id
	 */
	public void setTitile(int resId) {
		mDialog.setTitle(resId);
	}

	/**
	 * set edit text input type
	 * 
	 * @param inputType
	 *            edit text input type
	 */
	public void setInputType(int inputType) {
		mInput.setInputType(inputType);
	}

	/**
	 * set message
	 * 
	 * @param resId
	 *            message resource id
	 */
	public void setMessage(int resId) {
		mDialog.setMessage(mContext.getString(resId));
	}

	/**
	 * initialize dialog data
	 */
	private void initDialog() {
		mDialog = mBuilder.create();
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_setting_edit, null);
		mDialog.setView(v);
		mInput = (EditText) v.findViewById(R.id.dialog_edit);
		// The hint becomes the initial text, not an EditText hint, and a null hint throws at
		// length().
		mInput.setText(mInputHint);
		mInput.setSelection(mInputHint.length());
		mInput.setOnEditorActionListener(this);
		mInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					showSoftKeyboard(v);
				}
			}
			
			private void showSoftKeyboard(View v) {
				// SOFT_INPUT_STATE_ALWAYS_VISIBLE on the dialog window makes the keyboard show
				// when the window gets focus.
				mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			}
		});
		// Focus is requested while the dialog is being built, so the field is the focused view
		// when the dialog opens.
		mInput.requestFocus();

		mDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
				mContext.getString(R.string.text_setting_dialog_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The listener may be null; AlertDialog buttons dismiss the dialog after
						// their click handler in either case.
						if (SettingEditTextDialog.this.mListener != null) {
							SettingEditTextDialog.this.mListener.canel();
						}
					}
				});
		mDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				mContext.getString(R.string.text_setting_dialog_save),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						doSureAction();
					}
				});
	}

	/**
	 * triggered when click save button
	 */
	public void doSureAction() {
		if (mListener != null) {
			// The text is read at click time, so save receives whatever is in the field, including
			// an empty string.
			mListener.save(mInput.getText().toString());
		}
	}

	/**
	 * show dialog
	 */
	public void show() {
		mDialog.show();
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any editor action on the field triggers save. doSureAction does not dismiss, so closing
		// the dialog afterwards is up to the listener, and returning false leaves the event to
		// default handling.
		switch (v.getId()) {
		case R.id.dialog_edit:
			doSureAction();
			break;

		default:
			break;
		}
		return false;
	}
}

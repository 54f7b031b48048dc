/*
 * A popup numeric keypad fills a masked EditText one digit at a time. The constructor inflates the
 * keypad layout and takes over the given field: TYPE_NULL input, dots instead of digits, and a
 * click on the field shows the popup. Each digit or clear key edits the digitnum string, writes it
 * back to the field and tells the KeyDownListener whether digitnum has reached length. The OK key
 * reports completion without any check. initInputLable sets the starting text and the required
 * length, and resetDigitnum clears only the stored string.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lanrazo.lightningDS.R;

public class SettingDigitPasswordKeyPad extends PopupWindow {
	private View v;
	private View digitkeypad_1;
	private View digitkeypad_2;
	private View digitkeypad_3;

	private View digitkeypad_4;
	private View digitkeypad_5;
	private View digitkeypad_6;
	private View digitkeypad_7;
	private View digitkeypad_8;
	private View digitkeypad_9;
	private View digitkeypad_0;
	private View digitkeypad_c;
	private View digitkeypad_ok;
	private EditText digitkeypad_edittext;

	private Context ctx = null;
	/**
	 * Holds the digits typed so far, and each handled key copies it into the EditText.
	 */
	private String digitnum = "";
	/**
	 * The digit count that counts as complete stays 4 until initInputLable changes it.
	 */
	private int length = 4;
	private KeyDownListener mKeyDownListener;

	@SuppressWarnings("deprecation")
	public SettingDigitPasswordKeyPad(Context pContext, KeyDownListener pKeyDownListener,
			EditText e) {
		super(pContext);
		this.ctx = pContext;
		v = setup(e);
		setContentView(v);
		setFocusable(false);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.setting_password_popupAnimation);

		// The background is an ARGB color with alpha 0xb0 (176 of 255) over black.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// The listener is assigned after setup, which is fine because the click handlers from
		// setup read it only when a key is pressed.
		mKeyDownListener = pKeyDownListener;
	}

	private View setup(EditText e) {
		v = LayoutInflater.from(ctx).inflate(R.layout.setting_password_key_bord, null);
		digitkeypad_edittext = e;
		// TYPE_NULL keeps the soft keyboard from editing the field, so text comes only from this
		// keypad, and the transformation masks each digit.
		e.setInputType(InputType.TYPE_NULL);
		e.setTransformationMethod(PasswordTransformationMethod.getInstance());

		digitkeypad_1 = v.findViewById(R.id.digitkeypad_1);
		digitkeypad_2 = v.findViewById(R.id.digitkeypad_2);
		digitkeypad_3 = v.findViewById(R.id.digitkeypad_3);
		digitkeypad_4 = v.findViewById(R.id.digitkeypad_4);
		digitkeypad_5 = v.findViewById(R.id.digitkeypad_5);
		digitkeypad_6 = v.findViewById(R.id.digitkeypad_6);
		digitkeypad_7 = v.findViewById(R.id.digitkeypad_7);
		digitkeypad_8 = v.findViewById(R.id.digitkeypad_8);
		digitkeypad_9 = v.findViewById(R.id.digitkeypad_9);
		digitkeypad_0 = v.findViewById(R.id.digitkeypad_0);
		digitkeypad_c = v.findViewById(R.id.digitkeypad_c);
		digitkeypad_ok = v.findViewById(R.id.digitkeypad_ok);

		SettingDigitPasswordKeyPad.DigitPasswordKeypadOnClickListener dkol = new SettingDigitPasswordKeyPad.DigitPasswordKeypadOnClickListener();
		digitkeypad_1.setOnClickListener(dkol);
		digitkeypad_2.setOnClickListener(dkol);
		digitkeypad_3.setOnClickListener(dkol);
		digitkeypad_4.setOnClickListener(dkol);
		digitkeypad_5.setOnClickListener(dkol);
		digitkeypad_6.setOnClickListener(dkol);
		digitkeypad_7.setOnClickListener(dkol);
		digitkeypad_8.setOnClickListener(dkol);
		digitkeypad_9.setOnClickListener(dkol);
		digitkeypad_0.setOnClickListener(dkol);
		digitkeypad_c.setOnClickListener(dkol);
		// The OK key has its own listener and does not change digitnum.
		digitkeypad_ok.setOnClickListener(new DigitPasswordKeypadFinshOnClikcListener());

		// Clicking the field reopens the keypad.
		digitkeypad_edittext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				show();
			}
		});

		return v;
	}

	public void initInputLable(String keyValue, int pLength) {
		// The value is trimmed before use, and a null keyValue throws a NullPointerException here;
		// the cursor is then placed at the end.
		this.digitnum = keyValue.trim();
		this.length = pLength;
		digitkeypad_edittext.setText(this.digitnum);
		digitkeypad_edittext.setSelection(digitnum.length());
	}

	public void show() {
		// Posting defers showAtLocation until the field's queued UI work has run; the popup is
		// anchored in the field's window, bottom-centred, with no offset.
		digitkeypad_edittext.post(new Runnable() {
			public void run() {
				showAtLocation(SettingDigitPasswordKeyPad.this.digitkeypad_edittext,
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
	}

	private class DigitPasswordKeypadOnClickListener implements View.OnClickListener {
		DigitPasswordKeypadOnClickListener() {
		}

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.digitkeypad_1:
				// Each digit case appends the int, which string concatenation turns into its
				// character, and only while below length. With length 4 and "123", pressing 5
				// gives "1235" and keyDown(true), and pressing again returns early without
				// touching the field or the listener.
				if (digitnum.length() != length) {
					digitnum += 1;
				} else {
					return;
				}
				break;
			case R.id.digitkeypad_2:
				if (digitnum.length() != length) {
					digitnum += 2;
				} else {
					return;
				}
				break;
			case R.id.digitkeypad_3:
				if (digitnum.length() != length) {
					digitnum += 3;
				} else {
					return;
				}
				break;
			case R.id.digitkeypad_4:
				if (digitnum.length() != length) {
					digitnum += 4;
				} else {
					return;
				}
				break;
			case R.id.digitkeypad_5:
				if (digitnum.length() != length) {
					digitnum += 5;
				} else {
					return;
				}
				break;
			case R.id.digitkeypad_6:
				if (digitnum.length() != length) {
					digitnum += 6;
				} else {
					return;
				}
				break;
			case R.id.digitkeypad_7:
				if (digitnum.length() != length) {
					digitnum += 7;
				} else {
					return;
				}
				break;
			case R.id.digitkeypad_8:
				if (digitnum.length() != length) {
					digitnum += 8;
				} else {
					return;
				}
				break;
			case R.id.digitkeypad_9:
				if (digitnum.length() != length) {
					digitnum += 9;
				} else {
					return;
				}
				break;
			case R.id.digitkeypad_0:
				if (digitnum.length() != length) {
					digitnum += 0;
				} else {
					return;
				}
				break;
			case R.id.digitkeypad_c:
				// On an empty string, clear leaves digitnum as it is but still falls through to
				// refresh the field and call keyDown(false).
				if (digitnum.length() > 0) {
					digitnum = digitnum.substring(0, digitnum.length() - 1);
				}
				break;
			default:
				break;
			}
			digitkeypad_edittext.setText(digitnum);
			digitkeypad_edittext.setSelection(digitnum != null ? digitnum.length() : 0);
			// keyDown(true) is sent exactly when the length matches: deleting from "1235" gives
			// "123" and keyDown(false).
			if (digitnum.length() == length) {
				mKeyDownListener.keyDown(true);
			} else {
				mKeyDownListener.keyDown(false);
			}
		}
	}

	public String getDigitnum() {
		return digitnum;
	}

	/**
	 * The EditText keeps its text until the next key press or initInputLable.
	 */
	public void resetDigitnum() {
		this.digitnum = "";
	}

	public interface KeyDownListener {
		/**
		 * keyCompleted is true when the digit count reaches length or when OK is pressed.
		 */
		void keyDown(boolean keyCompleted);
	}

	private class DigitPasswordKeypadFinshOnClikcListener implements View.OnClickListener {
		DigitPasswordKeypadFinshOnClikcListener() {
		}

		public void onClick(View v) {
			// OK reports true whatever the number of digits entered.
			if (v.getId() == R.id.digitkeypad_ok)
				mKeyDownListener.keyDown(true);
		}
	}
}

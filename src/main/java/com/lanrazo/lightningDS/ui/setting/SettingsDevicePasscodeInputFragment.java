/*
 * Collects a four-digit passcode through a custom digit keypad and, depending on the operation
 * string in the fragment arguments, turns protection on (new passcode entered twice), turns it off
 * (entry must match the stored passcode), changes it (old passcode, then new twice) or only
 * verifies it. The keypad reports every key press to keyDown, which redraws the four dots and, on
 * confirm, advances a small state machine held in firstPassword, secondPassword and thirdPassword.
 * On success the outcome goes into the host activity's own intent, RESULT_OK is set and the
 * activity finishes. A mismatch shows a toast, clears the field and drops back a stage. The stored
 * passcode is looked up again from the online device on every key press.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.ui.BaseFragment;
import com.lanrazo.lightningDS.ui.QueueActivity;

public class SettingsDevicePasscodeInputFragment extends BaseFragment implements View.OnClickListener, SettingDigitPasswordKeyPad.KeyDownListener {

    private static final String TAG = SettingsDevicePasscodeInputFragment.class.getName();

    private TextView mPromptTv = null;

    private EditText mValueEditText = null;
    private ImageView mImageView1, mImageView2, mImageView3, mImageView4;
    private SettingDigitPasswordKeyPad mSettingDigitPasswordKeyPad;

    /**
     * Refreshed on each keyDown; null when the device with mDeviceUdn is not online.
     */
    private Device mSelDev = null;

    private String mDeviceUdn = null;
    /**
     * Selects the keyDown branch: "extra_password_switch", "extra_password_change" or
     * "extra_password_valid"; any other value makes a valid four-digit confirm do nothing.
     */
    private String mOperationType = null;

    /**
     * A non-empty field means that stage has passed. firstPassword holds the first new entry when
     * turning protection on, or the checked current passcode in the other flows; secondPassword
     * holds the repeat entry when turning on, or the new passcode when changing; thirdPassword
     * holds the change confirmation.
     */
    private String firstPassword = null;
    private String secondPassword = null;
    private String thirdPassword = null;

    private Handler mHandler = new Handler();

    /**
     * Posted 500 ms after a step clears the field, so the dots are redrawn as empty a moment after
     * the toast or prompt change.
     */
    private Runnable mRefreshUITask = new Runnable() {
        @Override
        public void run() {
            refreshUI();
        }
    };

    public static SettingsDevicePasscodeInputFragment newInstance(Bundle bundle) {
        SettingsDevicePasscodeInputFragment frg = new SettingsDevicePasscodeInputFragment();
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set through newInstance; a null bundle would throw on the
        // getString calls.
        Bundle bundle = getArguments();
        mDeviceUdn = bundle.getString("extra_render_udn");
        mOperationType = bundle.getString("extra_password_operation");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = null;
        // With no container nothing is inflated, so the views and the keypad are never created.
        if (container == null) {
            Log.v(TAG, "containter is null.No need to inflate");
        } else {
            v = inflater.inflate(R.layout.frg_settings_device_passcode_input, null);
            initView(v);
        }
        return v;
    }

    private void initView(View v) {
        mPromptTv = (TextView) v.findViewById(R.id.frg_settings_device_passcode_input_tv_tip);
        mValueEditText = (EditText) v.findViewById(R.id.passcode_value_edit);
        mImageView1 = (ImageView) v.findViewById(R.id.passcode_img1);
        mImageView2 = (ImageView) v.findViewById(R.id.passcode_img2);
        mImageView3 = (ImageView) v.findViewById(R.id.passcode_img3);
        mImageView4 = (ImageView) v.findViewById(R.id.passcode_img4);

        v.findViewById(R.id.passcode_img1).setOnClickListener(this);
        v.findViewById(R.id.frg_device_action_toolbar).setOnClickListener(this);
        v.findViewById(R.id.frg_music_library_imgv_queue).setOnClickListener(this);
        showInputWindow();
    }

    private void showInputWindow() {
        // The keypad writes digits into mValueEditText and calls back into keyDown with this
        // fragment as its listener.
        mSettingDigitPasswordKeyPad = new SettingDigitPasswordKeyPad(getActivity(), this, mValueEditText);
        mSettingDigitPasswordKeyPad.show();
    }

    @Override
    public void keyDown(boolean isOk) {

        // Dots are redrawn before any checks, so they track the field on every key, not only on
        // confirm.
        this.refreshUI();
        mSelDev = AppContext.getAppContext().getDeviceManager().getOnlineDevice(mDeviceUdn);
        // Every flow, including turning protection on, needs the online device to already have a
        // PROTECT_PASSWORD entry; otherwise each key press only shows the "Passcode is null"
        // toast.
        if (mSelDev != null && mSelDev.getExtraInfo().get(Device.PROTECT_PASSWORD) != null) {
            if (isOk) {
                // Only exactly four characters pass; for example "123" shows the length toast and
                // keeps the field as typed.
                if (mValueEditText.getText().toString().length() != 4) {
                    UIHelper.ToastMessage(getActivity(), getString(R.string.text_setting_device_passcode_length_invalid));
                } else if (TextUtils.equals(mOperationType, "extra_password_switch")) {
                    // A true switch status means a new passcode is being set; false means
                    // protection is being removed, which takes one entry checked against the
                    // stored value.
                    if (getArguments().getBoolean("extra_switch_status")) {
                        // Two confirms are needed: "1234" then "1234" returns password 1234 with
                        // PROTECTED_YES, while "1234" then "4321" shows a toast and clears both
                        // fields, so the next confirm starts over as a first entry.
                        if (TextUtils.isEmpty(firstPassword)) {
                            firstPassword = mValueEditText.getText().toString();
                            mPromptTv.setText(getString(R.string.text_setting_device_passcode_enter_again));
                            mValueEditText.setText("");

                            this.refreshUI();

                        } else {
                            secondPassword = mValueEditText.getText().toString();

                            if (TextUtils.equals(firstPassword, secondPassword)) {
                                mSettingDigitPasswordKeyPad.dismiss();

                                // The result reuses the host activity's launching intent, adding
                                // the new extras to it.
                                Intent intent = this.getActivity().getIntent();
                                Bundle bundle = new Bundle();
                                bundle.putString(Device.PROTECT_PASSWORD, secondPassword);
                                bundle.putString(Device.PROTECT, Device.PROTECTED_YES);

                                intent.putExtras(bundle);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                UIHelper.ToastMessage(getActivity(), getString(R.string.text_setting_device_passcode_valid_failed));
                                mPromptTv.setText(getString(R.string.text_setting_device_passcode_new));
                                mValueEditText.setText("");
                                firstPassword = null;
                                secondPassword = null;

                                mHandler.postDelayed(mRefreshUITask, 500);

                            }
                        }
                    } else {
                        // Success returns only PROTECTED_NO with no passcode; a wrong entry clears
                        // the field, and the next confirm overwrites firstPassword anyway.
                        firstPassword = mValueEditText.getText().toString();
                        if (TextUtils.equals(firstPassword, (String) mSelDev.getExtraInfo().get(Device.PROTECT_PASSWORD))) {
                            mSettingDigitPasswordKeyPad.dismiss();

                            Intent intent = this.getActivity().getIntent();
                            Bundle bundle = new Bundle();
                            bundle.putString(Device.PROTECT, Device.PROTECTED_NO);
                            intent.putExtras(bundle);
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();
                        } else {
                            UIHelper.ToastMessage(getActivity(), getString(R.string.text_setting_device_passcode_wrong));
                            mValueEditText.setText("");

                            mHandler.postDelayed(mRefreshUITask, 500);

                        }
                    }

                } else if (TextUtils.equals(mOperationType, "extra_password_change")) {
                    // Three confirms in sequence: with 1111 stored, entering 1111 passes the
                    // check, 2222 becomes secondPassword, and 2222 again finishes with password
                    // 2222 and PROTECTED_YES.
                    if (TextUtils.isEmpty(firstPassword)) {

                        firstPassword = mValueEditText.getText().toString();
                        if (TextUtils.equals(firstPassword, (String) mSelDev.getExtraInfo().get(Device.PROTECT_PASSWORD))) {

                            mPromptTv.setText(getString(R.string.text_setting_device_passcode_new));
                            mValueEditText.setText("");

                            mHandler.postDelayed(mRefreshUITask, 500);

                        } else {
                            UIHelper.ToastMessage(getActivity(), getString(R.string.text_setting_device_passcode_wrong));
                            // Clearing firstPassword makes the next confirm check the old passcode
                            // again.
                            firstPassword = null;
                            mValueEditText.setText("");

                            mHandler.postDelayed(mRefreshUITask, 500);
                        }

                    } else if (TextUtils.isEmpty(secondPassword)) {
                        secondPassword = mValueEditText.getText().toString();
                        mValueEditText.setText("");
                        mPromptTv.setText(getString(R.string.text_setting_device_passcode_enter_again));

                        mHandler.postDelayed(mRefreshUITask, 500);
                    } else {
                        thirdPassword = mValueEditText.getText().toString();
                        if (TextUtils.equals(secondPassword, thirdPassword)) {

                            Intent intent = this.getActivity().getIntent();
                            Bundle bundle = new Bundle();
                            bundle.putString(Device.PROTECT_PASSWORD, thirdPassword);
                            bundle.putString(Device.PROTECT, Device.PROTECTED_YES);

                            intent.putExtras(bundle);
                            getActivity().setResult(Activity.RESULT_OK, intent);

                            mSettingDigitPasswordKeyPad.dismiss();

                            getActivity().finish();
                        } else {
                            // A mismatched confirmation resets only the second and third entries,
                            // so the already-verified old passcode is not asked for again.
                            UIHelper.ToastMessage(getActivity(), getString(R.string.text_setting_device_passcode_valid_failed));
                            mPromptTv.setText(getString(R.string.text_setting_device_passcode_new));
                            secondPassword = null;
                            thirdPassword = null;
                            mValueEditText.setText("");

                            mHandler.postDelayed(mRefreshUITask, 500);
                        }
                    }

                } else if (TextUtils.equals(mOperationType, "extra_password_valid")) {
                    // Verification adds no extras; the caller only receives RESULT_OK on a match
                    // and no result at all until one happens.
                    firstPassword = mValueEditText.getText().toString();
                    if (TextUtils.equals(firstPassword, (String) mSelDev.getExtraInfo().get(Device.PROTECT_PASSWORD))) {

                        mSettingDigitPasswordKeyPad.dismiss();
                        Intent intent = this.getActivity().getIntent();
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        UIHelper.ToastMessage(getActivity(), getString(R.string.text_setting_device_passcode_wrong));
                        firstPassword = null;
                        mValueEditText.setText("");

                        mHandler.postDelayed(mRefreshUITask, 500);

                    }
                }
            }
        } else {
            UIHelper.ToastMessage(getActivity(), "Passcode is null");

        }
    }

    /**
     * Fills the first n of the four dots for a field length of n; for example length 2 shows two
     * filled dots and two placeholders. At length 0, which happens after each step clears the
     * field, it also calls resetDigitnum on the keypad.
     */
    private void refreshUI() {
        int num = mValueEditText.getText().length();
        if (num == 0) {
            mSettingDigitPasswordKeyPad.resetDigitnum();
        }
        if (num > 0) {
            mImageView1.setImageResource(R.drawable.passcode_input_dot);
        } else {
            mImageView1.setImageResource(R.drawable.passcode_input_dot_placeholder);
        }

        if (num > 1) {
            mImageView2.setImageResource(R.drawable.passcode_input_dot);
        } else {
            mImageView2.setImageResource(R.drawable.passcode_input_dot_placeholder);
        }

        if (num > 2) {
            mImageView3.setImageResource(R.drawable.passcode_input_dot);
        } else {
            mImageView3.setImageResource(R.drawable.passcode_input_dot_placeholder);
        }

        if (num > 3) {
            mImageView4.setImageResource(R.drawable.passcode_input_dot);
        } else {
            mImageView4.setImageResource(R.drawable.passcode_input_dot_placeholder);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Tapping the first dot reopens the keypad after it has been dismissed; the toolbar finishes
     * the activity without setting a result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frg_music_library_imgv_queue:
                gotoAct(QueueActivity.class);
                break;
            case R.id.frg_device_action_toolbar:
                getActivity().finish();
                break;
            case R.id.passcode_img1:
                mSettingDigitPasswordKeyPad.show();
        }
    }

    /**
     * The keypad is dismissed here so that it is closed along with the fragment.
     */
    @Override
    public void onDestroy() {
        mSettingDigitPasswordKeyPad.dismiss();
        super.onDestroy();
    }
}

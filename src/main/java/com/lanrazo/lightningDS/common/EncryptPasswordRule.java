/*
 * Checks an encryption field and a password field together. Both may be empty, but if either has
 * text, the encryption field must be filled and the password must have at least 8 characters. On
 * failure it focuses the password view, sets an error string from the app resources on it and
 * returns false.
 */
package com.lanrazo.lightningDS.common;

import android.text.TextUtils;
import android.widget.TextView;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;

import java.util.ArrayList;

/**
 * Validates the encryption and password fields together
 */
public class EncryptPasswordRule implements IValidator {
    protected boolean required = true;
    protected ArrayList<IValueValidator> valueValidatorList = new ArrayList<IValueValidator>();

    protected TextView encryptTv;
    protected TextView passwordTv;

    public EncryptPasswordRule(TextView encrypt, TextView password) {
        encryptTv = encrypt;
        passwordTv = password;
    }


    public ArrayList<IValueValidator> getValueValidatorList() {
        return valueValidatorList;
    }

    @Override
    public boolean validate() {
        String encrypt = encryptTv.getText().toString();
        String password = passwordTv.getText().toString();

        // When both fields are empty, validation skips straight to true; the checks below run only
        // when at least one field has text.
        if (!TextUtils.isEmpty(encrypt) || !TextUtils.isEmpty(password)) {
            // For example, encrypt "x" with password "abcdefgh" (8 characters) takes this empty
            // branch and falls through to return true.
            if (!TextUtils.isEmpty(encrypt) && !TextUtils.isEmpty(password) && password.length() >= 8) {

            } else {
                if (!TextUtils.isEmpty(encrypt) && !TextUtils.isEmpty(password) && password.length() < 8) {
                    passwordTv.requestFocus();
                    String str = AppContext.getAppContext().getString(R.string.password_length_error);
                    passwordTv.setError(str);
                    return false;

                } else if (!TextUtils.isEmpty(encrypt) && TextUtils.isEmpty(password)) {
                    passwordTv.requestFocus();
                    String str = AppContext.getAppContext().getString(R.string.password_length_error);
                    passwordTv.setError(str);
                    return false;

                } else if (TextUtils.isEmpty(encrypt) && !TextUtils.isEmpty(password)) {
                    // Reached when only the password has text; this case uses a different message
                    // from the two length cases above.
                    passwordTv.requestFocus();
                    String str = AppContext.getAppContext().getString(R.string.password_is_not_needed);
                    passwordTv.setError(str);
                    return false;

                } else {
                    return false;
                }
            }
        }

        return true;
    }
}

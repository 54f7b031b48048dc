package com.lanrazo.lightningDS.common;

import android.text.TextUtils;
import android.widget.TextView;

import com.lanrazo.lightningDS.AppContext;

/**
 * Rejects a field whose text is empty or only spaces.
 */
public class NotNullField implements IValidator {

	protected TextView field;
	protected int errorResId;

	/**
	 * The view must not be null; its text is read afresh on every validate() call. errorResId is
	 * the string shown as the field's error when it is empty.
	 */
	public NotNullField(TextView field, int errorResId) {
		this.field = field;
		this.errorResId = errorResId;
	}

	/**
	 * On failure the field takes the focus and shows the error message.
	 */
	@Override
	public boolean validate() {
		String text = field.getText().toString().trim();
		if (TextUtils.isEmpty(text)) {
			field.requestFocus();
			field.setError(AppContext.getAppContext().getString(errorResId));
			return false;
		}
		return true;
	}
}

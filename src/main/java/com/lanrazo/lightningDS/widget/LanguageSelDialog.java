/*
 * A dialog that lists the languages supplied by AppContext. Picking one stores its name and id in
 * AppContext and in preferences, dismisses the dialog, then asks AppManager to finish an activity
 * and starts HomeActivity. The cancel row only dismisses. No arguments are used, so newInstance
 * simply constructs the fragment.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppManager;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.LanguageAdapter;
import com.lanrazo.lightningDS.bean.MyLanguage;

/**
 * @description 功能描述：语言选择框
 */
public class LanguageSelDialog extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static LanguageSelDialog newInstance() {
		LanguageSelDialog adf = new LanguageSelDialog();
		return adf;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	private ListView mLanguageLv = null;
	private LanguageAdapter mAdapter = null;
	private RelativeLayout mCancelRtl = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frgd_language_sel, null);
		mLanguageLv = (ListView) v.findViewById(R.id.frgd_language_sel_lv_language);
		mAdapter = new LanguageAdapter(getActivity(), AppContext.getAppContext().getAppSupportLanguageList());
		mLanguageLv.setAdapter(mAdapter);
		mLanguageLv.setOnItemClickListener(this);

		mCancelRtl = (RelativeLayout) v.findViewById(R.id.frgd_language_sel_rtl_cancel);
		mCancelRtl.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frgd_language_sel_rtl_cancel:
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast relies on every item in LanguageAdapter being a MyLanguage.
		MyLanguage language = (MyLanguage) parent.getItemAtPosition(position);
		AppContext.getAppContext().setCurSelLanguageName(language.getName());
		AppContext.getAppContext().setCurSelLanguageId(language.getId());
		// Both the in-memory values and the saved preferences are updated under the same name and
		// id, so the two stay in agreement.
		AppConfig.prefSave(getActivity(), "pref_key_language_sel_name", language.getName());
		AppConfig.prefSave(getActivity(), "pref_key_language_sel_id", language.getId());
		dismiss();

		gotoHomeAct();
	}

	/**
	 * The new HomeActivity is started with this fragment's activity as the Intent context, right
	 * after AppManager finishes an activity.
	 */
	private void gotoHomeAct() {
		AppManager.getAppManager().finishActivity();
		Intent intent = new Intent(getActivity(), HomeActivity.class);
		startActivity(intent);
	}
}

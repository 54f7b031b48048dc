/*
 * Lets the user pick ascending or descending sort order, with two check images showing which one
 * is active. initView looks up the images and wires the click targets, and onActivityCreated then
 * sets the images from the order held in AppContext. A tap on either row writes "asc" or "desc"
 * both to the "sorting_order" preference and to AppContext, so the stored and in-memory values
 * stay the same. Other taps close the hosting activity or open QueueActivity, and the dialog
 * callbacks only show toasts.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.ui.QueueActivity;

public class SettingsSortingFragment extends Fragment implements
		AdapterView.OnItemClickListener,android.view.View.OnClickListener, SettingEditTextDialog.SettingEditTextDiaogListener {

	private static final String TAG = SettingsSortingFragment.class.getName();


	private ImageView aZImageView = null;
	private ImageView zAImageView = null;

	public static Fragment newInstance() {
		return new SettingsSortingFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = null;

		if (container == null) {
			Log.v(TAG, "containter is null.No need to inflate");
		} else {
			v = inflater.inflate(R.layout.frg_settings_sorting, null);
			initView(v);
			// This default check lasts only until onActivityCreated sets both images from the
			// stored order.
			initVirtualData();
		}

		return v;
	}

	private void initVirtualData() {

		aZImageView.setVisibility(View.VISIBLE);
	}

	/** 初始化 view */
	private void initView(View v) {
		v.findViewById(R.id.frg_settings_sorting_wdg_back).setOnClickListener(this);
		v.findViewById(R.id.frg_settings_sorting_wdg_queue).setOnClickListener(this);
		v.findViewById(R.id.sorting_z_a_ly).setOnClickListener(this);
		v.findViewById(R.id.sorting_a_z_ly).setOnClickListener(this);
		aZImageView = (ImageView)v.findViewById(R.id.sorting_asc_check_img);
		zAImageView = (ImageView)v.findViewById(R.id.sorting_desc_check_img);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any value other than "asc" shows the Z–A check; getSortingOrder must not return null.
		if(AppContext.getAppContext().getSortingOrder().equals("asc")){
			aZImageView.setVisibility(View.VISIBLE);
			zAImageView.setVisibility(View.INVISIBLE);
		}else{
			zAImageView.setVisibility(View.VISIBLE);
			aZImageView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/** item 的点击事件 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {


	}




	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.frg_settings_imgv_settings:
			((HomeActivity)getActivity()).toggle();
			break;
		case R.id.frg_settings_sorting_wdg_back:
			// Finishes the whole hosting activity rather than popping only this fragment.
			getActivity().finish();
			break;
		case R.id.frg_settings_sorting_wdg_queue:
			gotoAct(QueueActivity.class);
			break;
		case R.id.sorting_a_z_ly:
			aZImageView.setVisibility(View.VISIBLE);
			zAImageView.setVisibility(View.INVISIBLE);
			// The preference makes the choice persist, while setSortingOrder updates the value
			// that onActivityCreated reads.
			AppConfig.prefSave(getActivity(), "sorting_order","asc");
			AppContext.getAppContext().setSortingOrder("asc");
			break;
			
		case R.id.sorting_z_a_ly:
			zAImageView.setVisibility(View.VISIBLE);
			aZImageView.setVisibility(View.INVISIBLE);
			AppConfig.prefSave(getActivity(), "sorting_order","desc");
			AppContext.getAppContext().setSortingOrder("desc");
			break;
		}

	}

	/**
	 * Opens the given activity class on top of the current one.
	 */
	private void gotoAct(Class<QueueActivity> act) {
		Intent intent = new Intent(getActivity(), act);
		startActivity(intent);
	}

	@Override
	public void canel() {
		
		// Shows the fixed text "canel".
		Toast.makeText(getActivity(), "canel",Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void save(String str) {
		// Echoes the string the dialog returned.
		Toast.makeText(getActivity(), str,Toast.LENGTH_SHORT).show();
		
	}




}

/*
 * Builds the settings screen from frg_settings and routes every row and title-bar icon to one
 * click dispatcher. Depending on the view, that dispatcher opens a settings activity, shows the
 * language dialog, a toast or an email chooser, or toggles the host's side menu. The auto_lock
 * switch is the one control handled in place: it persists its state through AppConfig and takes or
 * drops the app-wide wake lock at once. The version label is filled once when the view is built,
 * and onResume forces portrait while the fragment is visible.
 */
package com.lanrazo.lightningDS.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.common.UpdateManager;
import com.lanrazo.lightningDS.ui.setting.SettingDeviceListActivity;
import com.lanrazo.lightningDS.ui.setting.SettingLibraryActivity;
import com.lanrazo.lightningDS.ui.setting.SettingSortingActivity;
import com.lanrazo.lightningDS.widget.SettingLineImageTextView;

/**
 * Registered as the click listener for each clickable view in the layout; onItemClick is
 * implemented with no body.
 */
public class SettingsFragment extends Fragment implements AdapterView.OnItemClickListener,View.OnClickListener{

    private static final String TAG ="SettingsFragment";

    private ImageView mLibraryImgv = null;
    private ImageView mQueueImgv;
	private TextView mVersionTv = null;

	public static SettingsFragment newInstance() {
		SettingsFragment frg = new SettingsFragment();
		return frg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		
		// Without a container there is nothing to attach to, so null is returned before any
		// findViewById call and the image fields stay unset.
		if(container == null){
			Log.v(TAG, "containter is null.No need to inflate");
			return v;
		}
		
		v =  inflater.inflate(R.layout.frg_settings, container,false);
		
		initTitle(v);
		initView(v);

		return v;
	}

	private void initView(View v) {	

        SettingLineImageTextView view=(SettingLineImageTextView)v.findViewById(R.id.setting_devices);
        view.setOnClickListener(this);


        android.widget.Switch disAutoLockSwt=(android.widget.Switch) v.findViewById(R.id.lock_switch);
        // The stored value is applied before the listener is attached, so restoring it neither
        // saves the preference again nor touches the wake lock.
        disAutoLockSwt.setChecked(AppConfig.prefBooleanGet(getActivity(),"auto_lock"));
        disAutoLockSwt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConfig.prefSave(getActivity(), "auto_lock", isChecked);

                // Checked acquires the wake lock and unchecked releases it, right after the
                // preference is saved, so the stored flag and the lock change together.
                if(isChecked){
                    AppContext.getAppContext().acquireWakeLock();
                }else{
                    AppContext.getAppContext().releaseWakeLock();
                }
            }
        });


		SettingLineImageTextView sortingTv = (SettingLineImageTextView) v.findViewById(R.id.frg_settings_tv_sorting);
		v.findViewById(R.id.frg_settings_tv_text_alignment).setOnClickListener(this);
		v.findViewById(R.id.frg_settings_tv_language).setOnClickListener(this);
		v.findViewById(R.id.frg_settings_tv_feedback).setOnClickListener(this);
		v.findViewById(R.id.frg_settings_tv_userguide).setOnClickListener(this);
		v.findViewById(R.id.frg_settings_wdg_library).setOnClickListener(this);
		sortingTv.setOnClickListener(this);

		mVersionTv = (TextView)v.findViewById(R.id.setting_version_tv);
		// The current version name gets a V prefix, so a version name of 2.1 is shown as V2.1.
		mVersionTv.setText("V"+UpdateManager.getUpdateManager().getCurrentVersionName(getActivity()));
	}

	private void initTitle(View v){
		mLibraryImgv = (ImageView) v.findViewById(R.id.frg_settings_imgv_settings);
		mLibraryImgv.setOnClickListener(this);

        mQueueImgv= (ImageView) v.findViewById(R.id.frg_music_library_imgv_queue);
        mQueueImgv.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// isVisible is false while the fragment is hidden or detached, so a hidden tab that
		// resumes with its activity leaves the orientation alone.
		if(isVisible()){
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        mQueueImgv.invalidate();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

    @Override
    public void onClick(View v) {
        // Any id not listed below falls through and nothing happens.
        switch(v.getId()){
	        case R.id.frg_music_library_imgv_queue:
	            gotoAct(QueueActivity.class);
			break;
			// The cast requires the host activity to be a HomeActivity; any other host throws
			// ClassCastException here.
			case R.id.frg_settings_imgv_settings:
				((HomeActivity)getActivity()).toggle();
				break;
			case R.id.setting_devices:
                gotoAct(SettingDeviceListActivity.class);
                break;
            case R.id.frg_settings_wdg_library:
				gotoAct(SettingLibraryActivity.class);
                break;
	        case R.id.frg_settings_tv_text_alignment:
		        Toast.makeText(getActivity(),"Not available in beta version",Toast.LENGTH_SHORT).show();
		        break;
			case R.id.frg_settings_tv_sorting:
				gotoAct(SettingSortingActivity.class);
				break;
			case R.id.frg_settings_tv_language:
				UIHelper.showLanguageSelDialog(getActivity());
				break;
			case R.id.frg_settings_tv_userguide:
				gotoAct(UserGuidActivity.class);
				break;
			case R.id.frg_settings_tv_feedback:
				sendEmail();
				break;
        }
    }

	private void sendEmail() {
		// EXTRA_EMAIL takes a String array of recipients, here one address from resources, and the
		// body starts empty. Wrapping the intent in createChooser shows the app picker on each tap
		// instead of reusing a default app.
		Intent email = new Intent(android.content.Intent.ACTION_SEND);
		email.setType("text/plain");

		String[] emailReciver = {getString(R.string.email_receiver)};
		String emailSubject = getString(R.string.email_subject);
		String emailBody = "";
		email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, emailSubject);
		email.putExtra(android.content.Intent.EXTRA_TEXT, emailBody);
		startActivity(Intent.createChooser(email, getString(R.string.email_app_sel)));
	}

	private void gotoAct(Class<?> act){
		// Explicit intent with no extras, so each target activity starts without any data from
		// this screen.
		Intent intent = new Intent(getActivity(),act);
		startActivity(intent);
	}

}

/*
 * Landing screen for streaming services: a logo gallery picks a service (0 WiMP, 1 Qobuz, 2 TIDAL)
 * and a text view introduces it. On each selection, a non-null saved login makes the screen store
 * the service name in AppContext and the "pref_key_streaming_udn" preference, then switch to the
 * cached StreamingMusicFragment; otherwise the service's intro text is shown. The button repeats
 * the login check and, when there is no login, opens StreamingMusicSignIn preset to the same
 * index. The starting index is the static mPosition, set by newInstance and also overwritten by
 * the arrow buttons.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.framework.streaming.login.LoginAPI;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.GalleryAdapter;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.ui.BaseFragmentWithCBar;
import com.lanrazo.lightningDS.ui.StreamingMusicFragment;

public class StreamingMusicSignInorSignUpFragment extends BaseFragmentWithCBar {

	private static final String TAG = "StreamingMusicSignInorSignUpFragment";

	private ImageButton mnextImage = null;
	private ImageButton mPreImage = null;
	private TextView mtvintroduce = null;
	private GalleryAdapter adapter = null;
	private Gallery mgl = null;
	/**
	 * Parallel arrays in gallery order. mLogoIcon.length also bounds the arrow navigation.
	 */
	private int[] mLogoIcon = { R.drawable.streaming_logo_wimp , R.drawable.streaming_logo_qobuz, R.drawable.streaming_logo_tidal};
	private int[] mLogoNames = { R.drawable.streaming_logotype_wimp,R.drawable.streaming_logotype_qobuz,
	                             R.drawable.streaming_logotype_tidal};
	private Button mloginbtn = null;
	/**
	 * Static and shared by all instances. newInstance sets it before creating the fragment,
	 * initData reads it, and the arrow buttons store the position they move from.
	 */
	private static int mPosition = 0;
    private static final int WIMP_LOGIN_POSITION = 0;
    private static final int QOBUZ_LOGIN_POSITION = 1;
    private static final int TUDAL_LOGIN_POSITION = 2;

	private ImageView mStreamImgv;
	private ImageView mQueueImgv;

	public StreamingMusicSignInorSignUpFragment() {
    }

	/**
	 * Called on a throwaway instance: it writes the shared start position and returns a different
	 * new instance.
	 */
	public StreamingMusicSignInorSignUpFragment newInstance(int Position) {
        mPosition = Position;
        return new StreamingMusicSignInorSignUpFragment();
    }

	private void initTitle(View v) {
		mStreamImgv = (ImageView) v.findViewById(R.id.streaming_music_signin_or_signup_imgv_music);
		mStreamImgv.setOnClickListener(this);
		mQueueImgv = (ImageView) v.findViewById(R.id.streaming_music_signin_or_signup_imgv_queue);
		mQueueImgv.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		// With no container nothing is inflated and null is returned, so none of the init methods
		// run.
		if (container == null) {
			Log.v(TAG, "containter is null.No need to inflate");
		} else {
			v = inflater.inflate(R.layout.streaming_music_signin_or_signup,
					null);
			initTitle(v);
			init();
			initControlBar(v);
			// initView must assign mgl before initData gives it an adapter and a selection.
			initView(v);
			initData();
		}
		return v;

	}

	private void initData() {
		adapter = new GalleryAdapter(getActivity(), mLogoIcon, mLogoNames);
		mgl.setAdapter(adapter);
		// Unlike the sign-in screen, setSelectItem is not called here. The highlight is applied
		// when onItemSelected fires for this selection.
		mgl.setSelection(mPosition);

		adapter.notifyDataSetChanged();
	}

	private void initView(View v) {
		mgl = (Gallery) v
				.findViewById(R.id.streaming_music_signin_or_signup_gl);
		mnextImage = (ImageButton) v
				.findViewById(R.id.streaming_music_signin_or_signup_arrow_right_imgebtn);
		mnextImage.setOnClickListener(this);
		mPreImage = (ImageButton) v
				.findViewById(R.id.streaming_music_signin_or_signup_arrow_left_imgebtn);
		mPreImage.setOnClickListener(this);
		mloginbtn = (Button) v
				.findViewById(R.id.streaming_music_signin_or_signup_btn);
		mloginbtn.setOnClickListener(this);

		mtvintroduce = (TextView) v.findViewById(R.id.streaming_music_signin_or_signup_introduce);
		mgl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			    LoginAPI loginAPI = new LoginAPI();
				// The adapter highlight is updated before any branch, so it follows the gallery
				// even when the screen then switches away.
				adapter.setSelectItem(arg2);

				// Branches on the gallery's current selection rather than the reported arg2.
				switch (mgl.getSelectedItemPosition()) {
                    case WIMP_LOGIN_POSITION:
	                    if (loginAPI.getLoginWimp(getActivity()) != null) {
		                    AppContext.getAppContext().setSelStreamingUdn("WiMP");
		                    AppConfig.prefSave(getActivity(), "pref_key_streaming_udn",
				                    "WiMP");
		                    showFragment("streaming");
	                    } else {
		                    mtvintroduce.setText(getActivity().getResources()
				                    .getString(R.string.streaming_music_wimps));
	                    }
                        break;
                    case QOBUZ_LOGIN_POSITION:
	                    if (loginAPI.getLoginQobuz(getActivity()) != null) {
		                    AppContext.getAppContext().setSelStreamingUdn("Qobuz");
		                    AppConfig.prefSave(getActivity(), "pref_key_streaming_udn",
				                    "Qobuz");
		                    showFragment("streaming");
	                    } else {
		                    mtvintroduce.setText(getActivity().getResources()
				                    .getString(R.string.streaming_music_qobuzs));
	                    }
                        break;
                    case TUDAL_LOGIN_POSITION:
	                    if (loginAPI.getLoginTidal(getActivity()) != null) {
		                    AppContext.getAppContext().setSelStreamingUdn("TIDAL");
		                    AppConfig.prefSave(getActivity(), "pref_key_streaming_udn",
				                    "TIDAL");
		                    showFragment("streaming");
	                    } else {
		                    mtvintroduce.setText(getActivity().getResources()
				                    .getString(R.string.streaming_music_tidals));
	                    }
                    // The TIDAL case falls through into default, which only breaks.
                    default:
                        break;
                }
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	@Override
	public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus) {
		// Refreshes the control bar on each device status event, so device changes show while this
		// screen is open.
		updateControlBar();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.streaming_music_signin_or_signup_imgv_music:
			((HomeActivity) getActivity()).toggle();
			break;
		case R.id.streaming_music_signin_or_signup_imgv_queue:
			if (TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn())) {
				UIHelper.ToastMessage(getActivity(), getString(R.string.no_device_selected));
				return;
			}
			if (!AppContext.getAppContext().isSelRenderOnline()) {
				UIHelper.ToastMessage(getActivity(), getString(R.string.device_offline));
				return;
			}
			gotoQueueAct();
			break;
		case R.id.streaming_music_signin_or_signup_arrow_right_imgebtn:
			// Moves one step and stays within 0 to mLogoIcon.length - 1; at either end the same
			// position is selected again. mPosition keeps the position moved from, so the next
			// fragment made without newInstance starts there.
			mPosition = mgl.getSelectedItemPosition();
			if (mPosition < mLogoIcon.length - 1) {
				mgl.setSelection(mPosition + 1);
			}else{
				mgl.setSelection(mPosition);
			}
			
			break;
		case R.id.streaming_music_signin_or_signup_arrow_left_imgebtn:
			mPosition = mgl.getSelectedItemPosition();
			if (mPosition > 0) {
				mgl.setSelection(mPosition - 1);
			}else{
				mgl.setSelection(mPosition);
			}
			
			break;
		case R.id.streaming_music_signin_or_signup_btn:
			// With a saved login this only updates AppContext, not the preference, before
			// switching. Without one it opens the sign-in form at the same index. For example,
			// Qobuz selected with no login calls newInstance(1), so StreamingMusicSignIn's gallery
			// starts on Qobuz.
			LoginAPI api = new LoginAPI();
			switch (mgl.getSelectedItemPosition()) {
                case WIMP_LOGIN_POSITION:
	                if (api.getLoginWimp(getActivity()) != null) {
		                AppContext.getAppContext().setSelStreamingUdn("WiMP");
		                showFragment("streaming");
	                } else {
		                showFragment(new StreamingMusicSignIn().newInstance(0));
		                mtvintroduce.setText(getActivity().getResources().
				                getString(R.string.streaming_music_wimps));
	                }
                    break;
                case QOBUZ_LOGIN_POSITION:
	                if (api.getLoginQobuz(getActivity()) != null) {
		                AppContext.getAppContext().setSelStreamingUdn("Qobuz");
		                showFragment("streaming");
	                } else {
		                showFragment(new StreamingMusicSignIn().newInstance(1));
		                mtvintroduce.setText(getActivity().getResources()
				                .getString(R.string.streaming_music_qobuzs));
	                }
                    break;
                case TUDAL_LOGIN_POSITION:
	                if (api.getLoginTidal(getActivity()) != null) {
		                AppContext.getAppContext().setSelStreamingUdn("TIDAL");
		                showFragment("streaming");
	                } else {
		                showFragment(new StreamingMusicSignIn().newInstance(2));
		                mtvintroduce.setText(getActivity().getResources()
				                .getString(R.string.streaming_music_tidals));
	                }
                default:
                    break;
            }
			break;
		default:
			break;
		}
	}

	/**
	 * Only switches when hosted by HomeActivity, and passes a null tag.
	 */
	private void showFragment(Fragment fragment) {
		if (getActivity() instanceof HomeActivity) {
			((HomeActivity) getActivity()).switchContent(fragment ,null);
		}
	}
	/**
	 * For "streaming" it reuses HomeActivity's cached StreamingMusicFragment, creating and caching
	 * one the first time. Any other tag passes a null fragment to switchContent.
	 */
	private  void showFragment( String tag){
		if (getActivity() instanceof HomeActivity) {
			Fragment fragment = null;
			if (TextUtils.equals(tag, "streaming")) {
				fragment = ((HomeActivity) getActivity()).getStreamingMusicFragment();
				if (fragment != null) {
					((HomeActivity) getActivity()).switchContent(fragment ,tag);
				}else{
					fragment = StreamingMusicFragment.newInstance();
					((HomeActivity) getActivity()).setStreamingMusicFragment(
							(StreamingMusicFragment)fragment);
				}
			}
			((HomeActivity) getActivity()).switchContent(fragment ,tag);
		}
	}

}

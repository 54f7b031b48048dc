/*
 * Shows one switch that moves the selected renderer's source between Receiver (on) and Playlist
 * (off), with a prompt naming that renderer. The prompt and the switch's enabled state follow
 * whether a renderer UDN is set and its device is online, and they are refreshed on each
 * DeviceWithStatus event. A toggle runs a background task that sends the source change, subscribes
 * to the renderer and, five seconds later, re-reads the current source so the switch matches what
 * the player reports. On resume and on each show or hide, the switch is synced from the current
 * source with its listener detached, so syncing never sends a change.
 */
package com.lanrazo.lightningDS.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.renderer.RendererPlayControl;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.bean.RendererSource;
import com.lanrazo.lightningDS.common.FontManager;
import com.lanrazo.lightningDS.common.UIHelper;

import java.util.Formatter;

public class SongCastFragment extends BaseFragmentWithCBar implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

    private static final String TAG ="SongCastFragment";
    private ImageView mSongcastImgv = null;
    private ImageView mQueueImgv = null;
    private android.widget.Switch mfrgSongCastSwitch;
    private  TextView mPromptTv;

	/**
	 * The extra_need_event_bus argument is set to true for this fragment; device status events are
	 * handled in onEventMainThread below.
	 */
	public static SongCastFragment newInstance() {
        SongCastFragment frg = new SongCastFragment();
		Bundle bundle = new Bundle();
        bundle.putBoolean("extra_need_event_bus", true);
        frg.setArguments(bundle);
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

		// With no container nothing is inflated and null is returned, so the view fields and
		// listeners are left unset.
		if(container == null){
			Log.v(TAG, "containter is null.No need to inflate");
			return v;
		}
		
		v =  inflater.inflate(R.layout.frg_songcast, container,false);

    	//每次显示之前先初始化数据
    	init();
		    	    	   	
    	initControlBar(v);
		initTitle(v);
        initSwitch(v);
        
		return v;
	}

	private void initTitle(View v){
		mSongcastImgv = (ImageView) v.findViewById(R.id.frg_songcast_imgv_songcast);
		mSongcastImgv.setOnClickListener(this);

        mQueueImgv= (ImageView) v.findViewById(R.id.frg_songcast_imgv_queue);
        mQueueImgv.setOnClickListener(this);
	}


    private void initSwitch(View v){
    	mPromptTv = (TextView) v.findViewById(R.id.frg_songcast_switch_prompt);

        mfrgSongCastSwitch = (android.widget.Switch) v.findViewById(R.id.frg_songcast_switch_turn);
        mfrgSongCastSwitch.setTypeface(FontManager.getLightTypeface(getActivity()));
        // The switch follows the player (onResume); a state restored when the tab is shown again
        // would reach the listener and switch the player back.
        mfrgSongCastSwitch.setSaveEnabled(false);
        // updatePromptUI needs both mPromptTv and the switch, so it runs only after both are
        // found.
        mfrgSongCastSwitch.setOnCheckedChangeListener(this);

		updatePromptUI();
    }

	/**
	 * No renderer UDN, or a UDN whose device is not online, shows the select-renderer prompt and
	 * disables the switch. An online device enables the switch and puts its name into the enable
	 * prompt, so a device named Kitchen fills the placeholder with Kitchen.
	 */
	private void updatePromptUI() {
		String renderUdn = AppContext.getAppContext().getRenderUdn();
		if(TextUtils.isEmpty(renderUdn)){
			mPromptTv.setText(getString(R.string.text_songcast_prompt_select_render));
			mfrgSongCastSwitch.setEnabled(false);
		}
		else
		{
            Device renderDevice= AppContext.getAppContext().getDeviceManager().getOnlineDevice(renderUdn);
            if(renderDevice != null)
			{
				String renderName =AppContext.getAppContext().getDeviceManager().getOnlineDevice(AppContext.getAppContext().getRenderUdn()).getDeviceName();
				Formatter fm = new Formatter();
				mPromptTv.setText(fm.format(getString(R.string.text_songcast_prompt_enable_render),renderName).toString());
				mfrgSongCastSwitch.setEnabled(true);
			}
			else
			{
				mPromptTv.setText(getString(R.string.text_songcast_prompt_select_render));
				mfrgSongCastSwitch.setEnabled(false);
			}

		}
	}

	/**
	 * The listener is removed while setChecked runs, so syncing does not start another source
	 * change. The switch ends checked exactly when the current source type is Receiver. The
	 * control-bar timer is started only if the switch was already checked with a Receiver source,
	 * and stopped only if it was already unchecked with another source or none.
	 */
	private  void updateSwitchStatus(){
        mfrgSongCastSwitch.setOnCheckedChangeListener(null);
        final RendererSource curRenderSource = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
        if(curRenderSource != null && TextUtils.equals(curRenderSource.getType(), "Receiver")){
            if(mfrgSongCastSwitch.isChecked()) {
                mfrgSongCastSwitch.setChecked(true);
                AppContext.getAppContext().startCBarTimer();
            }
            else{
                mfrgSongCastSwitch.setChecked(true);
            }
        } else {
            if(!mfrgSongCastSwitch.isChecked()) {
                mfrgSongCastSwitch.setChecked(false);
                AppContext.getAppContext().stopCBarTimer();
            }
            else{
                mfrgSongCastSwitch.setChecked(false);
            }
        }
        mfrgSongCastSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Same sync as updateSwitchStatus, but it leaves the control-bar timer untouched.
     */
    private  void initSwitchStatus(){
        mfrgSongCastSwitch.setOnCheckedChangeListener(null);
        final RendererSource curRenderSource = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
        if(curRenderSource != null && TextUtils.equals(curRenderSource.getType(), "Receiver")){
            if(mfrgSongCastSwitch.isChecked()) {
                mfrgSongCastSwitch.setChecked(true);
            }
            else{
                mfrgSongCastSwitch.setChecked(true);
            }
        } else {
            if(!mfrgSongCastSwitch.isChecked()) {
                mfrgSongCastSwitch.setChecked(false);

            }
            else{
                mfrgSongCastSwitch.setChecked(false);
            }
        }
        mfrgSongCastSwitch.setOnCheckedChangeListener(this);
    }
    

    @Override
    public void onClick(View v) {
    	// The base class sees every click first; this switch acts only on the two title icons.
    	super.onClick(v);
        switch(v.getId()){
        case R.id.frg_songcast_imgv_songcast:
            ((HomeActivity)getActivity()).toggle();
        	break;
        case R.id.frg_songcast_imgv_queue:
			// The queue opens only when a renderer UDN is set and that renderer is online; each
			// failing check shows its own toast.
			if(TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn())){
				UIHelper.ToastMessage(getActivity(), getString(R.string.no_device_selected));
			}else if(!AppContext.getAppContext().isSelRenderOnline()){
				UIHelper.ToastMessage(getActivity(), getString(R.string.device_offline));
			}else{
				gotoQueueAct();
			}
        	break;
		default:
			break;
        }
    }

    @Override
	public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus) {
		super.onEventMainThread(deviceWithStatus);
		// A device going online or offline can change the prompt and whether the switch may be
		// used.
		updatePromptUI();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(isVisible()){
			getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The source may have changed while the fragment was away, so the switch is re-synced on
		// each resume.
		initSwitchStatus();

        mQueueImgv.invalidate();
	}

	@Override
	public void  onHiddenChanged(boolean hidden){
		super.onHiddenChanged(hidden);
		// Runs on both hide and show, so a tab shown again reflects the current source.
		initSwitchStatus();
	}

    /**
     * Posted by the toggle task to re-sync the switch with the source the player reports.
     */
    private Runnable mTurnOnSongCastResultCheckTask = new Runnable() {
        @Override
        public void run() {
            updateSwitchStatus();
        }
    };
	@Override
	public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {

		// isChecked is final so that the anonymous task can read it inside doTask.
		new MyBaseAsyncTask<Void, Void, Boolean>(getActivity(), true, true)
		{

			@Override
			protected void doFinallyTask() {
                // Subscribes to the renderer if it is online, then schedules the re-sync on
                // mHandler 5000 ms (5 s) later.
                Device renderDev = DeviceManager.getInstance().getOnlineDevice(AppContext.getAppContext().getRenderUdn());
                if(renderDev != null) {
                    AppContext.subscribDevice(renderDev);
                } else {
                    Log.e("TAG", "render is offline");
                }
                mHandler.postDelayed(mTurnOnSongCastResultCheckTask, 5000L);
			}

			@Override
			protected void onFail() {

			}

			@Override
			protected void onSuccess(Boolean result) {

			}

			@Override
			protected Boolean doTask(Void[] params) throws AppException {
				RendererPlayControl controller = new RendererPlayControl();
                // With no renderer selected, nothing is sent and the task still returns true.
                if (TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn())) {
                    return true;
                }

                if(isChecked){
                    // Checked looks up the index of the Receiver source and unchecked looks up the
                    // Playlist source. If the renderer has no such source, the index is
                    // RENDERER_SOURCE_INVALID_INDEX and no change is sent.
                    final int renderSrcIdx = AppContext.getAppContext().getDeviceManager().getRenderSrcIdx("Receiver");
                    if (renderSrcIdx != Device.RENDERER_SOURCE_INVALID_INDEX) {
                        controller.setRendererSourceAsyc(AppContext.getAppContext().getRenderUdn(), renderSrcIdx);
                    }
                }else{
                    final int playlistRenderSrcIdx = AppContext.getAppContext().getDeviceManager().getRenderSrcIdx("Playlist");
                    if (playlistRenderSrcIdx != Device.RENDERER_SOURCE_INVALID_INDEX) {
                        controller.setRendererSourceAsyc(AppContext.getAppContext().getRenderUdn(), playlistRenderSrcIdx);
                    }
                }

				return true;
			}
		}.execute();
	}


}

/*
 * Shows a screen with one switch that moves the selected renderer between its "AirPlay" and
 * "Playlist" sources, a prompt naming that renderer, and buttons for the side menu and the play
 * queue. Flipping the switch runs an async task that looks up the source's index and asks
 * RendererPlayControl to set it; the follow-up subscribes to the renderer again and, five seconds
 * later, reads the current source back into the switch. Every setChecked call here runs with the
 * listener detached. The prompt is refreshed on device events, and the switch is resynced on
 * resume and whenever the fragment is hidden or shown.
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
import android.widget.Switch;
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
import com.lanrazo.lightningDS.constants.Constant;

import java.util.Formatter;

public class AirPlayFragment extends BaseFragmentWithCBar implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private static final String TAG = "AirPlayFragment";
	private Switch mfrgAirPlaySwitch = null;
    private TextView mPromptTv;

	private ImageView mAirplayImgv = null;
	private ImageView mQueueImgv = null;

	/**
	 * Passes EXTRA_NEED_EVENT_BUS through the arguments Bundle, which the system keeps when it
	 * re-creates the fragment, rather than through a constructor.
	 */
	public static AirPlayFragment newInstance() {
		final AirPlayFragment f = new AirPlayFragment();

		final Bundle b = new Bundle();
        b.putBoolean(Constant.EXTRA_NEED_EVENT_BUS, true);
		f.setArguments(b);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        final View v;

		if (container == null) {
            // We have different layouts, and in one of them this
            // fragment's containing frame doesn't exist.  The fragment
            // may still be created from its saved state, but there is
            // no reason to try to create its view hierarchy because it
            // won't be displayed.  Note this is not needed -- we could
            // just run the code below, where we would create and return
            // the view hierarchy; it would just never be used.
            Log.v(TAG, "containter is null.No need to inflate");
			v = null;
		} else {
			v = inflater.inflate(R.layout.frg_airplay, container, false);

			// initSwitch has to run after inflation, since the updatePromptUI call at its end
			// writes to the prompt and switch views it has just found.
			init();
			initControlBar(v);
			initTitle(v);
			initSwitch(v);
		}
		return v;
	}

	/**
	 * Both image buttons route taps to this fragment's onClick.
	 */
	private void initTitle(View v)
	{
		mAirplayImgv = (ImageView)v.findViewById(R.id.frg_airplay_imgv_airplay);
		mAirplayImgv.setOnClickListener(this);
		mQueueImgv = (ImageView)v.findViewById(R.id.frg_airplay_imgv_queue);
		mQueueImgv.setOnClickListener(this);
	}

    private void initSwitch(View v)
    {
        mPromptTv = (TextView) v.findViewById(R.id.frg_airplay_switch_prompt);
        mfrgAirPlaySwitch = (Switch) v.findViewById(R.id.frg_airplay_switch_turn);
        mfrgAirPlaySwitch.setTypeface(FontManager.getLightTypeface(getActivity()));
        // The switch follows the player (onResume); a state restored when the tab is shown again
        // would reach the listener and switch the player back.
        mfrgAirPlaySwitch.setSaveEnabled(false);
        mfrgAirPlaySwitch.setOnCheckedChangeListener(this);

        updatePromptUI();
    }

    /**
     * Enables the switch only when a renderer is selected and currently online, naming it in the
     * prompt; with no selection, or with a selected renderer that is not online, it shows the
     * select-a-renderer prompt and disables the switch.
     */
    private void updatePromptUI()
    {
        final String renderUdn = AppContext.getAppContext().getRenderUdn();

        if ( TextUtils.isEmpty(renderUdn) ) {
            mPromptTv.setText(getString(R.string.text_airplay_prompt_select_render));
            mfrgAirPlaySwitch.setEnabled(false);
        } else {
            final Device device = AppContext.getAppContext().getDeviceManager().getOnlineDevice(renderUdn );
            if ( device != null ) {
                String renderName = AppContext.getAppContext().getDeviceManager().getOnlineDevice(
                        AppContext.getAppContext().getRenderUdn()).getDeviceName();

                // A Formatter built with no target writes into its own StringBuilder; format fills
                // the resource's specifier with renderName and toString returns the text.
                Formatter fm = new Formatter();
                mPromptTv.setText(fm.format(getString(R.string.text_airplay_prompt_enable_render), renderName).toString());
                mfrgAirPlaySwitch.setEnabled(true);
            } else {
                mPromptTv.setText(getString(R.string.text_airplay_prompt_select_render));
                mfrgAirPlaySwitch.setEnabled(false);
            }
        }

    }

    /**
     * Posted with a 5 second delay after each switch change; it reads the renderer's actual source
     * back into the switch.
     */
    private Runnable mTurnOnAirPlayResultCheckTask = new Runnable()
    {
        @Override
        public void run() {
            updateSwitchStatus();
        }
    };

    /**
     * Sets the switch on exactly when the current source type is "AirPlay", and calls
     * startCBarTimer or stopCBarTimer only when the switch already agreed. If the user turned it
     * on and the source is now AirPlay, the timer starts; if the user turned it off and the source
     * is no longer AirPlay, it stops. If the request did not take, the switch flips back and the
     * timer is left alone.
     */
    private void updateSwitchStatus()
    {
        // Detached while setChecked runs so the change made in code does not re-enter
        // onCheckedChanged and send another source request.
        mfrgAirPlaySwitch.setOnCheckedChangeListener(null);

        final RendererSource curRenderSource = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();

        if ( curRenderSource != null && TextUtils.equals(curRenderSource.getType(), "AirPlay") ) {
            if ( mfrgAirPlaySwitch.isChecked() ) {
                mfrgAirPlaySwitch.setChecked(true);
                AppContext.getAppContext().startCBarTimer();
            } else {
                mfrgAirPlaySwitch.setChecked(true);
            }
        } else {
            if ( !mfrgAirPlaySwitch.isChecked() ) {
                mfrgAirPlaySwitch.setChecked(false);
                AppContext.getAppContext().stopCBarTimer();
            } else {
                mfrgAirPlaySwitch.setChecked(false);
            }
        }

        mfrgAirPlaySwitch.setOnCheckedChangeListener(this);
    }
	
	/**
	 * The base class sees every click first. The queue button checks for no selected renderer
	 * before checking for an offline one, toasting the matching message, and opens the queue only
	 * for a selected, online renderer.
	 */
	@Override
	public void onClick(View v) {
	    super.onClick(v);
        switch ( v.getId() )
        {
            case R.id.frg_airplay_imgv_airplay:
                ((HomeActivity) getActivity()).toggle();
                break;

            case R.id.frg_airplay_imgv_queue:
                if ( TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn()) ) {
                    UIHelper.ToastMessage(getActivity(), getString(R.string.no_device_selected));
                } else if ( !AppContext.getAppContext().isSelRenderOnline() ) {
                    UIHelper.ToastMessage(getActivity(), getString(R.string.device_offline));
                } else {
                    gotoQueueAct();
                }
                break;

            default:
                break;
        }
	}

    /**
     * Device status events rerun updatePromptUI, so the prompt and the switch's enabled state
     * follow the renderer going online or offline.
     */
    @Override
    public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus) {
        super.onEventMainThread(deviceWithStatus);

        updatePromptUI();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Portrait is requested only while this fragment is visible; the switch is resynced on
        // every resume because the source may have changed meanwhile.
        if ( isVisible() )
        {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

		mQueueImgv.invalidate();
        initSwitchStatus();

    }

    /**
     * Runs for hiding and for showing alike, so the switch is resynced each time the tab comes
     * back.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        initSwitchStatus();
    }

    /**
     * Same check as updateSwitchStatus without the timer calls. Both inner branches set the same
     * value, so the switch ends on when the source type is "AirPlay" and off otherwise, including
     * when the source is null.
     */
    private void initSwitchStatus() {
        mfrgAirPlaySwitch.setOnCheckedChangeListener(null);

        final RendererSource curRenderSource = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();

        if ( curRenderSource != null && TextUtils.equals(curRenderSource.getType(), "AirPlay") ) {
            if ( mfrgAirPlaySwitch.isChecked() ) {
                mfrgAirPlaySwitch.setChecked(true);
            } else {
                mfrgAirPlaySwitch.setChecked(true);
            }
        } else {
            if ( mfrgAirPlaySwitch.isChecked() ) {
                mfrgAirPlaySwitch.setChecked(false);
            } else {
                mfrgAirPlaySwitch.setChecked(false);
            }
        }

        mfrgAirPlaySwitch.setOnCheckedChangeListener(this);
    }

    /**
     * isChecked is final so the anonymous task can read it; doTask sends the source request and
     * doFinallyTask does the follow-up.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        new MyBaseAsyncTask<Void, Void, Boolean>(getActivity(), true, true)
        {
            @Override
            protected void doFinallyTask() {
                final DeviceManager deviceManager = DeviceManager.getInstance();

                // The renderer is passed to AppContext.subscribDevice only when it is online;
                // otherwise only an error is logged, but the recheck below is still scheduled.
                Device renderDev = deviceManager.getOnlineDevice(AppContext.getAppContext().getRenderUdn());
                if ( renderDev != null ) {
                    AppContext.subscribDevice(renderDev);
                } else {
                    Log.e(TAG, "render is offline");
                }

                // Re-check the switch against the renderer source once the change had time to apply
                mHandler.postDelayed(mTurnOnAirPlayResultCheckTask, 5000);

            }

            @Override
            protected void onSuccess(Boolean result) {}

            @Override
            protected void onFail() {}

            // Picks the renderer source by its type name: "AirPlay" when switched on, "Playlist"
            // when off. If getRenderSrcIdx returns RENDERER_SOURCE_INVALID_INDEX nothing is sent,
            // and with no renderer selected nothing is sent either. Every path returns true.
            @Override
            protected Boolean doTask(Void[] params) throws AppException
            {
                final RendererPlayControl controller = new RendererPlayControl();

                if ( TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn()) ) {

                } else {
                    if (isChecked) {
                        final int renderSrcIdx = AppContext.getAppContext().getDeviceManager().getRenderSrcIdx("AirPlay");
                        if ( renderSrcIdx != Device.RENDERER_SOURCE_INVALID_INDEX ) {
                            controller.setRendererSourceAsyc(AppContext.getAppContext().getRenderUdn(), renderSrcIdx);
                        }
                    } else {
                        final int playlistRenderSrcIdx = AppContext.getAppContext().getDeviceManager().getRenderSrcIdx("Playlist");
                        if (playlistRenderSrcIdx != Device.RENDERER_SOURCE_INVALID_INDEX) {
                            controller.setRendererSourceAsyc(AppContext.getAppContext().getRenderUdn(), playlistRenderSrcIdx);
                        }
                    }
                }
                return true;
            }
        }.execute();

    }
}

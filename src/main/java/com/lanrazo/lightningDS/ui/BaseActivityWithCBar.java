/*
 * Provides a base activity that shows a shared control bar for the current renderer's playback,
 * plus helpers for logging, navigation, form validation and locale. init() needs the content view
 * in place, because initControlBar looks up the bar's views by id, and init() also creates the
 * Handler that the timer posts to. Between onResume and onPause a Timer sends the Handler one
 * message per second, and each message redraws the bar on the main thread from the queue's
 * renderer property and the device manager's current source. The source type decides which bar
 * widgets react to clicks. Receiver and AirPlay disable all of them, and InternetRadio keeps only
 * the play button. When the event-bus flag is set, the activity registers in onCreate and
 * unregisters in onDestroy, and its onEventMainThread handlers react to device, queue, resubscribe
 * and seconds events.
 */
package com.lanrazo.lightningDS.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.framework.action.queue.RendererProperty;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceStatus;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.bean.RendererSource;
import com.lanrazo.lightningDS.bean.Resubscribe;
import com.lanrazo.lightningDS.common.AnimateFirstDisplayListener;
import com.lanrazo.lightningDS.common.IValidator;
import com.lanrazo.lightningDS.common.StringUtils;
import com.lanrazo.lightningDS.ui.startup.tools.StartupTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Abstract, so each screen subclasses it and passes its log tag and event-bus choice through the
 * constructor.
 */
public abstract class BaseActivityWithCBar extends FragmentActivity implements View.OnClickListener {

	/**
	 * Used as the Log tag and as the "tag:" prefix of transient toasts.
	 */
	protected String tag = null;

	/**
	 * Fixed at construction. Registration with the app event bus happens only when this is true.
	 */
	protected boolean mNeedEventBus = false;

	protected RelativeLayout mControlBarRtl = null;
	protected ImageView mControlBarCoverImgv = null;
	protected TextView mControlbarTitleTv = null;
	protected TextView mControlbarMusicInfoTv = null;
	protected ImageView mControlBarPlayBtn = null;
	/**
	 * Built in init(). Loading, empty-URI and failed images all fall back to the default cover,
	 * cached in memory and on disk as RGB_565.
	 */
	protected DisplayImageOptions options = null;
	protected AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;

	protected RendererManager rendererManager = RendererManager.getInstance();
	protected QueueManager queueManager = QueueManager.getInstance();
	/**
	 * Re-read from queueManager on every updateControlBar call.
	 */
	protected RendererProperty property = null;

	protected Timer mTimer = null;
	protected TimerTask mTimerTask = null;
	/**
	 * Created in init() on the calling thread, so timer messages are handled there rather than on
	 * the Timer's thread.
	 */
	protected Handler mHandler = null;

	// the source name of the device
	protected String mServerSource = null;
	// device or music source type
	protected int mServerType = -1;
	/**
	 * Refreshed from the device manager by updateControlBar and the event handlers.
	 */
	protected RendererSource mCurRenderSrc = null;
	/**
	 * Only overwritten when a source exists, so a null source keeps the previous type and
	 * updateControlBar keeps drawing for that type.
	 */
	protected String mCurRenderSrcType = null;

	/**
	 * Filled by addValidator and checked in insertion order by validateForm.
	 */
	protected ArrayList<IValidator> ruleSet = new ArrayList<IValidator>();

	public BaseActivityWithCBar(String inTag, Boolean useDefaultEventBus) {
		tag = inTag;
		mNeedEventBus = useDefaultEventBus;
	}

	public void reportBack(String message) {
		reportBack(tag, message);
	}

	public void reportBack(String tag, String message) {
		Log.d(tag, message);
	}

	public void reportTransient(String message) {
		reportTransient(tag, message);
	}

	/**
	 * Shows a short toast "tag:message" and also logs the message.
	 */
	public void reportTransient(String tag, String message) {
		String text = tag + ":" + message;
		Toast mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		mToast.show();
		reportBack(tag, message);
		Log.d(tag, message);
	}

	public boolean invalidString(String s) {
		return StringUtils.invalidString(s);
	}

	public boolean validString(String s) {
		return StringUtils.validString(s);
	}

	public void gotoActivity(Class activityClassReference) {
		Intent i = new Intent(this, activityClassReference);
		startActivity(i);
	}

	public void gotoActivity(Bundle bundle, Class activityClassReference) {
		Intent i = new Intent(this, activityClassReference);
		i.putExtras(bundle);
		startActivity(i);
	}

	public void gotoActivityForResult(Bundle bundle, Class activityClassReference, int requestCode) {
		Intent i = new Intent(this, activityClassReference);
		i.putExtras(bundle);
		startActivityForResult(i, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any setContentView, so subclasses call super.onCreate before setting
		// their layout.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// remove the title

		// The locale is applied before the subclass inflates its views, so string lookups use the
		// chosen language.
		displayLanguageSetting();
		AppManager.getAppManager().addActivity(this);
		if (mNeedEventBus) {
			AppContext.getAppContext().getEventBus().register(this);
		}
		reportBack("add activity: " + this.toString());
	}

	@Override
	protected void onPause() {
		// Stops the once-per-second redraws while the activity is not visible.
		cancelTimerTask();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mNeedEventBus) {
			AppContext.getAppContext().getEventBus().unregister(this);
		}
		super.onDestroy();
		reportBack("onDestroy() " + this.toString());
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		reportBack("BaseActivity onActivityResult");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh Timer is made on every resume, because a cancelled java.util.Timer cannot
		// schedule again.
		doTimerTask();
	}

	protected void init() {
		// Shared by every cover image load in the control bar.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shared_default_cover)
				.showImageForEmptyUri(R.drawable.shared_default_cover).showImageOnFail(R.drawable.shared_default_cover)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();

		// Any message, whatever its what value, triggers a full control bar redraw.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				updateControlBar();
			}
		};

		this.initControlBar();
		Bundle bundle = getIntent().getExtras();
		// When extras exist but a key is missing, getInt yields 0, so mServerType stays -1 only
		// when there are no extras at all.
		if (bundle != null) {
			this.mServerSource = bundle.getString("extra_search_server_source");
			this.mServerType = bundle.getInt("extra_search_server_type");
		}

		// 设置为竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void initControlBar() {
		this.mControlBarRtl = (RelativeLayout) findViewById(R.id.common_control_bar_rtl);
		this.mControlBarRtl.setOnClickListener(this);
		this.mControlBarCoverImgv = (ImageView) findViewById(R.id.common_cbar_imgv_album);
		this.mControlBarCoverImgv.setOnClickListener(this);
		this.mControlbarTitleTv = (TextView) findViewById(R.id.common_cbar_tv_title);
		this.mControlbarMusicInfoTv = (TextView) findViewById(R.id.common_cbar_tv_music_info);
		this.mControlBarPlayBtn = (ImageView) findViewById(R.id.common_cbar_imgv_play);

		// Example: with a current source of type "AirPlay", the play button, cover and bar all
		// lose their listeners. With a null source or a "Playlist" source, all three get this
		// activity as listener.
		if (mCurRenderSrc != null
				&& (TextUtils.equals(mCurRenderSrc.getType(), "InternetRadio")
						|| TextUtils.equals(mCurRenderSrc.getType(), "Receiver") || TextUtils
							.equals(mCurRenderSrc.getType(), "AirPlay"))) {

			this.mControlBarPlayBtn.setOnClickListener(null);
			this.mControlBarCoverImgv.setOnClickListener(null);
			this.mControlBarRtl.setOnClickListener(null);
		} else {
			this.mControlBarPlayBtn.setOnClickListener(this);
			this.mControlBarCoverImgv.setOnClickListener(this);
			this.mControlBarRtl.setOnClickListener(this);
		}

		// Draws immediately only when a renderer UDN is set and that renderer is online. Otherwise
		// the first timer tick does the drawing.
		if (!TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn()) && AppContext.getAppContext().isSelRenderOnline()) {

			this.updateControlBar();
		}
	}

	/**
	 * Delay 0 and period 1000 ms. The task runs on the Timer's background thread, so it only posts
	 * to mHandler and never touches views itself.
	 */
	protected void doTimerTask() {
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		};
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	protected void cancelTimerTask() {
		// Cancelling the Timer discards its scheduled tasks, and cancelling the task stops any
		// further runs.
		mTimer.cancel();// cancel the Timer
		mTimerTask.cancel();
	}

	@Override
	public void onClick(View v) {
		// Tapping the bar or the cover opens the player, and tapping the play button toggles
		// playback.
		switch (v.getId()) {
			case R.id.common_control_bar_rtl:
			case R.id.common_cbar_imgv_album: {
				this.goToPlayerAct();
			}
				break;
			case R.id.common_cbar_imgv_play: {
				playBtnSwitch();
			}
				break;
		}
	}

	/**
	 * Does nothing for Receiver or AirPlay sources. A selected button means "Playing" (see
	 * updateControlBarPlayBtn), so a tap on a selected button pauses or stops radio, and any other
	 * tap starts playback.
	 */
	protected void playBtnSwitch() {
		if (mCurRenderSrc == null
				|| (!TextUtils.equals(mCurRenderSrc.getType(), "Receiver") && !TextUtils.equals(
						mCurRenderSrc.getType(), "AirPlay"))) {
			if (mControlBarPlayBtn.isSelected()) {
				TaskManager.doMaxPriorityAppTask(new Runnable() {
					@Override
					public void run() {
						// The source is re-checked when the task runs, so a source change after
						// the tap decides between the radio call and the play-pause call.
						if (mCurRenderSrc != null && TextUtils.equals(mCurRenderSrc.getType(), "InternetRadio")) {
							rendererManager.getRendererPlayControl().stopPlayRadio(AppContext.getAppContext().getRenderUdn());
						} else {
							rendererManager.getRendererPlayControl().playPaus(AppContext.getAppContext().getRenderUdn());
						}
					}
				});
			} else {
				TaskManager.doMaxPriorityAppTask(new Runnable() {
					@Override
					public void run() {
						if (mCurRenderSrc != null && TextUtils.equals(mCurRenderSrc.getType(), "InternetRadio")) {
							rendererManager.getRendererPlayControl().startPlayRadio(AppContext.getAppContext().getRenderUdn());
						} else {
							rendererManager.getRendererPlayControl().playStart(AppContext.getAppContext().getRenderUdn());
						}
					}
				});
			}
		}
	}

	protected void gotoQueueAct() {
		Intent intent = new Intent(BaseActivityWithCBar.this, QueueActivity.class);
		startActivity(intent);
	}

	protected void goToPlayerAct() {
		// Reads the source fresh from the device manager rather than the cached field, and opens
		// the player only for a "Playlist" source.
		RendererSource curRenderSrc = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
		if (curRenderSrc != null) {
			if (TextUtils.equals(curRenderSrc.getType(), "Playlist")) {
				Intent intent = new Intent(BaseActivityWithCBar.this, PlayerActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
			}
		}
	}

	public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus) {
		// Only an ONLINE event for the currently selected renderer rebuilds the bar's listeners
		// and redraws it.
		if (deviceWithStatus.getStatus() == DeviceStatus.ONLINE) {
			if (TextUtils.equals(deviceWithStatus.getDevice().getDeviceUdn(), AppContext.getAppContext().getRenderUdn())) {
				this.initControlBar();
			}
		}
	}

	public synchronized void onEventMainThread(QueueDataChange queueDataChange) {
		Log.d(tag, "on QueueDataChange");
		// Refreshes the cached source before the redraw. updateControlBar then sets all listeners
		// again for the same type.
		mCurRenderSrc = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
		if (mCurRenderSrc != null) {
			mCurRenderSrcType = mCurRenderSrc.getType();
		}
		if (mCurRenderSrc != null && (TextUtils.equals(mCurRenderSrc.getType(), "Receiver") || TextUtils.equals(mCurRenderSrc.getType(), "AirPlay"))) {
			this.mControlBarPlayBtn.setOnClickListener(null);
		} else {
			this.mControlBarPlayBtn.setOnClickListener(this);
		}

		this.updateControlBar(queueDataChange);
	}

	public synchronized void onEventMainThread(Resubscribe resubscribe) {
		reportBack("resubscribe device");
		// Looks up the online device for the current renderer UDN and asks AppContext to subscribe
		// to it again.
		String devUdn = AppContext.getAppContext().getRenderUdn();
		Device dev = AppContext.getAppContext().getDeviceManager().getOnlineDevice(devUdn);
		AppContext.subscribDevice(dev);
	}

	/**
	 * Picks the transport state from the radio or playlist property by source type. Other types
	 * leave it null, and null counts as "not Stopped". Example: an InternetRadio source with a
	 * current song in state "Playing" shows the radio image, the title and the elapsed time, and
	 * keeps only the play button clickable. The same source in state "Stopped" clears both texts.
	 */
	protected void updateControlBar() {
		mCurRenderSrc = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
		if (mCurRenderSrc != null) {
			mCurRenderSrcType = mCurRenderSrc.getType();
		}
		property = queueManager.getQueueRendererProperty();
		Song song = property.getCurrentSong();

		String transportState = null;
		// A cached type of null (no source seen yet) matches no branch below except the final
		// else.
		if (TextUtils.equals(mCurRenderSrcType, "InternetRadio")) {
			transportState = property.getTransportStateRadio();
		} else if (TextUtils.equals(mCurRenderSrcType, "Playlist")) {
			transportState = property.getTransportStatePlaylist();
		}

		if (song != null && !TextUtils.equals(transportState, "Stopped")) {
			if (TextUtils.equals(mCurRenderSrcType, "InternetRadio")) {
				ImageLoader.getInstance().displayImage("drawable://2130837512", mControlBarCoverImgv, options, mAnimateFirstDisplayListener);
				// remain singer name null
				mControlbarTitleTv.setText(TextUtils.isEmpty(song.getTitle()) ? "" : song.getTitle());
				// Radio info shows only the elapsed time, formatted from property.getSecond().
				mControlbarMusicInfoTv.setText(String.format(getString(R.string.control_bar_album_info_internet),
						StringUtils.secondsToMinSecFormat(property.getSecond())));

				this.mControlBarRtl.setOnClickListener(null);
				mControlBarPlayBtn.setOnClickListener(this);
				this.mControlBarCoverImgv.setOnClickListener(null);
			} else if (TextUtils.equals(mCurRenderSrcType, "Receiver")) {
				ImageLoader.getInstance().displayImage("drawable://2130837513", mControlBarCoverImgv,
						options, mAnimateFirstDisplayListener);
				this.mControlBarRtl.setOnClickListener(null);
				this.mControlBarPlayBtn.setOnClickListener(null);
				this.mControlBarCoverImgv.setOnClickListener(null);
			} else if (TextUtils.equals(mCurRenderSrcType, "AirPlay")) {
				ImageLoader.getInstance().displayImage("drawable://2130837511",
						mControlBarCoverImgv, options, mAnimateFirstDisplayListener);
				this.mControlBarRtl.setOnClickListener(null);
				this.mControlBarPlayBtn.setOnClickListener(null);
				this.mControlBarCoverImgv.setOnClickListener(null);
			} else {
				ImageLoader.getInstance().displayImage(song.getAlbumArtUrl(), mControlBarCoverImgv, options,
						mAnimateFirstDisplayListener);
				mControlbarTitleTv.setText(TextUtils.isEmpty(song.getTitle()) ? "" : song.getTitle());
				// Fills album name and elapsed time into the album-info format, with empty text
				// for a missing album name.
				mControlbarMusicInfoTv.setText(String.format(getString(R.string.control_bar_album_info),
						TextUtils.isEmpty(song.getAlbumName()) ? "" : song.getAlbumName(),
						StringUtils.secondsToMinSecFormat(property.getSecond())));

				this.mControlBarRtl.setOnClickListener(this);
				mControlBarPlayBtn.setOnClickListener(this);
				this.mControlBarCoverImgv.setOnClickListener(this);
			}
		} else {
			if (TextUtils.equals(mCurRenderSrcType, "InternetRadio")) {
				ImageLoader.getInstance().displayImage("drawable://2130837512", mControlBarCoverImgv, options,
						mAnimateFirstDisplayListener);
				this.mControlBarRtl.setOnClickListener(null);
				mControlBarPlayBtn.setOnClickListener(this);
				this.mControlBarCoverImgv.setOnClickListener(null);

				mControlbarTitleTv.setText("");
				mControlbarMusicInfoTv.setText("");

				// updateControlBarPlayBtn runs afterwards and can set the button back to selected,
				// for example when the song is null but the state is "Playing".
				this.mControlBarPlayBtn.setSelected(false);
			} else if (TextUtils.equals(mCurRenderSrcType, "Receiver")) {
				ImageLoader.getInstance().displayImage("drawable://2130837513", mControlBarCoverImgv,
						options, mAnimateFirstDisplayListener);
				this.mControlBarRtl.setOnClickListener(null);
				this.mControlBarPlayBtn.setOnClickListener(null);
				this.mControlBarCoverImgv.setOnClickListener(null);

				mControlbarTitleTv.setText("");

				this.mControlBarPlayBtn.setSelected(false);
			} else if (TextUtils.equals(mCurRenderSrcType, "AirPlay")) {
				ImageLoader.getInstance().displayImage("drawable://2130837511",
						mControlBarCoverImgv, options, mAnimateFirstDisplayListener);
				this.mControlBarRtl.setOnClickListener(null);
				this.mControlBarPlayBtn.setOnClickListener(null);
				this.mControlBarCoverImgv.setOnClickListener(null);

				mControlbarTitleTv.setText("");

				this.mControlBarPlayBtn.setSelected(false);
			} else {
				ImageLoader.getInstance().displayImage("drawable://2130837731",
						mControlBarCoverImgv, options, mAnimateFirstDisplayListener);

				this.mControlBarRtl.setOnClickListener(this);
				mControlBarPlayBtn.setOnClickListener(this);
				this.mControlBarCoverImgv.setOnClickListener(this);

				mControlbarTitleTv.setText("");
				mControlbarMusicInfoTv.setText("");
				this.mControlBarPlayBtn.setSelected(false);
			}
		}

		// Runs on both branches, so the button's selected state always follows the transport state
		// last.
		updateControlBarPlayBtn(transportState);
	}

	/**
	 * An unverified renderer always shows as not playing. Otherwise "Playing" selects the button
	 * and "Paused" or "Stopped" clears it. Any other state, including null, leaves it as it was.
	 */
	protected void updateControlBarPlayBtn(String transportState) {
		if (!AppContext.getAppContext().isRenderVerified()) {
			this.mControlBarPlayBtn.setSelected(false);
		} else {
			if (TextUtils.equals(transportState, "Playing")) {
				this.mControlBarPlayBtn.setSelected(true);
			} else if (TextUtils.equals(transportState, "Paused")) {
				this.mControlBarPlayBtn.setSelected(false);
			} else if (TextUtils.equals(transportState, "Stopped")) {
				this.mControlBarPlayBtn.setSelected(false);
			}
		}
	}

	/**
	 * The change argument is ignored here, and the whole bar is redrawn.
	 */
	protected void updateControlBar(QueueDataChange queueDataChange) {
		this.updateControlBar();
	}

	// TODO how to display the other controlbar
	public void onEventMainThread(Long seconds) {
		// Shows only an elapsed time from the seconds event and blanks the title. For Receiver and
		// AirPlay it also disables clicks and sets their cover image.
		mCurRenderSrc = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
		if (mCurRenderSrc != null) {
			mCurRenderSrcType = mCurRenderSrc.getType();
		}

		if (mCurRenderSrc != null && (TextUtils.equals(mCurRenderSrc.getType(), "Receiver") || TextUtils.equals(mCurRenderSrc.getType(), "AirPlay"))) {
			this.mControlBarPlayBtn.setOnClickListener(null);
			this.mControlBarCoverImgv.setOnClickListener(null);
			this.mControlBarRtl.setOnClickListener(null);
		}
		// The Long is turned into a String first, because the formatter is called here with text.
		String secondsStr = StringUtils.secondsToMinSecFormat(String.valueOf(seconds));
		mControlbarMusicInfoTv.setText(secondsStr);
		mControlbarTitleTv.setText("");

		if (TextUtils.equals(mCurRenderSrcType, "Receiver")) {
			ImageLoader.getInstance().displayImage("drawable://2130837513", mControlBarCoverImgv,
					options, mAnimateFirstDisplayListener);
		} else if (TextUtils.equals(mCurRenderSrcType, "AirPlay")) {
			ImageLoader.getInstance().displayImage("drawable://2130837511", mControlBarCoverImgv,
					options, mAnimateFirstDisplayListener);
		}
	}

	public void addValidator(IValidator v) {
		ruleSet.add(v);
	}

	public boolean validateForm() {
		// Stops at the first failing validator, so later ones do not run. An empty rule set
		// passes.
		for (IValidator validator : ruleSet) {
			boolean result = validator.validate();
			if (result == false) {
				return false;
			}
		}
		return true;
	}

	protected String getStringValue(View v, int controlId) {
		// The cast throws if the id belongs to a view that is not a TextView. A missing id throws
		// the RuntimeException below instead.
		TextView tv = (TextView) v.findViewById(controlId);
		if (tv == null)
			throw new RuntimeException("Sorry Can't find the control id");
		return tv.getText().toString().trim();
	}

	/**
	 * Id 0 selects English and 1 Simplified Chinese. With none chosen (-1) the language chosen at
	 * first start applies, if any. Any other value keeps the current locale.
	 */
	private void displayLanguageSetting() {
		Resources res = this.getResources();
		Configuration cfg = res.getConfiguration();
		DisplayMetrics dm = res.getDisplayMetrics();

		int curSelLanguageId = AppContext.getAppContext().getCurSelLanguageId();
		switch (curSelLanguageId) {
			case 0: {
				cfg.locale = Locale.ENGLISH;
			}
				break;
			case 1: {
				cfg.locale = Locale.SIMPLIFIED_CHINESE;
			}
				break;
			case -1: {
				Locale startupLanguage = StartupTools.startupLanguage(this);
				if (startupLanguage != null) {
					cfg.locale = startupLanguage;
				}
			}
				break;
		}

		// Writes the possibly changed locale back into this activity's resources. For an id
		// outside 0, 1 and -1, the unchanged configuration is reapplied.
		res.updateConfiguration(cfg, dm);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the app's own language choice after a system configuration change so the
		// chosen locale is kept.
		displayLanguageSetting();
	}
}

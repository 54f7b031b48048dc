/*
 * Shows the song playing on the current renderer and sends play, pause, previous, next, seek,
 * repeat, shuffle, volume and mute commands to it. Each renderer command runs through
 * TaskManager.doMaxPriorityAppTask, off the UI thread. A Timer posts to mHandler once a second;
 * the handler reads the reported position from mRenderProperty, moves the progress bar, then calls
 * updateUI to reload the song, transport and mode state from QueueManager and RendererManager.
 * During a seek or a volume drag, wait flags stop queue-change refreshes and the handler from
 * overwriting the bar.
 */
package com.lanrazo.lightningDS.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.framework.action.queue.RendererProperty;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.VolumeControl;
import com.lanrazo.framework.renderer.VolumeProperty;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.AnimateFirstDisplayListener;
import com.lanrazo.lightningDS.common.MediaUtils;
import com.lanrazo.lightningDS.common.StringUtils;
import com.lanrazo.lightningDS.widget.AlphaChangeImageView;
import com.lanrazo.lightningDS.widget.RangeSeekBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "PlayerActivity";
	private AlphaChangeImageView mBackWdg = null;
	private TextView mTitle = null;
	private ImageView mQueueImgv = null;
	private ImageView mCoverImgv = null;
	private TextView mArtistTv = null;
	private RelativeLayout mSongDetailInfoRtl = null;
	private TextView mProviderTv = null;
	private TextView mSampleFrequenceTv = null;
	private TextView mBitPerSampleTv = null;
	private TextView mBitRateTv = null;
	private TextView mSecondTv = null;
	private RangeSeekBar<Integer> mPlayerSkBar = null;
	private TextView mDurationTv = null;
	private ImageView mRepeatImgv = null;
	private ImageView mPreImgv = null;
	private ImageView mPlayImv = null;
	private ImageView mNextImgv = null;
	private ImageView mShuffleImgv = null;
	private ImageView mSoundImgv = null;
	private RangeSeekBar<Integer> mSoundSkbar = null;
	private int mPreSoundLevel = -1;
	private TextView mSoundLevel = null;
	private DisplayImageOptions mOptions = null;
	private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
	private RendererManager mRendererManager = RendererManager.getInstance();
	private QueueManager mQueueManager = QueueManager.getInstance();
	/**
	 * Stays null until updateUI runs with a verified renderer; mHandler checks for this before
	 * reading any position.
	 */
	private RendererProperty mRenderProperty = null;
	private VolumeProperty mVolumeProperty = null;
	private Handler mHandler = null;
	private Timer mTimer = null;
	private TimerTask mTimerTask = null;
	private int second = 0;
	/**
	 * Song length in seconds, used to turn the bar's 0–100 value into seconds and back; 0 is
	 * guarded wherever it divides.
	 */
	private int duration = 0;
	private int progress = 0;
	/**
	 * Set by every change on the progress bar and cleared by mHandler once the renderer reports a
	 * position near mTargetSec; while set, queue-change refreshes are skipped and the bar is not
	 * moved by feedback.
	 */
	private boolean mPlayerSkbarNeedWait = false;
	/**
	 * True only while the volume bar is being pressed; it blocks queue-change refreshes during the
	 * drag.
	 */
	private boolean mVolumeSkbarNeedWait = false;
	/**
	 * Second sent with the last seek command; mHandler compares reported positions against it.
	 */
	private int mTargetSec = 0;
	/** Feedback ticks since the seek was sent; the wait ends after five. */
	private int mWaitTicks = 0;
	// SongId shown in mCoverImgv
	private String mPreSongId = null;
	/**
	 * Receives the blurred copy of the cover art as the screen background.
	 */
	private ImageView mMainBgImgv;
	private RelativeLayout mBarPlayParent;

	public PlayerActivity() {
		super(TAG, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_player);
		// init must run before initView, because initView ends in updateUI, which needs mOptions
		// for the cover load and mHandler for later ticks.
		init();
		initView();
	}

	private void initView() {
		mMainBgImgv = (ImageView) findViewById(R.id.act_player_imgv_bg);
		mBackWdg = (AlphaChangeImageView) findViewById(R.id.act_player_imgv_close);
		mBackWdg.setOnClickListener(this);
		mTitle = (TextView) findViewById(R.id.act_player_tv_title);
		mQueueImgv = (ImageView) findViewById(R.id.act_player_imgv_queue);
		mCoverImgv = (ImageView) findViewById(R.id.act_player_imgv_cover);
		mArtistTv = (TextView) findViewById(R.id.act_player_tv_artist);
		mSongDetailInfoRtl = (RelativeLayout) findViewById(R.id.act_player_rll_song_info);
		mProviderTv = (TextView) findViewById(R.id.act_player_tv_provider);
		mSampleFrequenceTv = (TextView) findViewById(R.id.act_player_tv_sample_frequency);
		mBitRateTv = (TextView) findViewById(R.id.act_player_tv_bitrate);
		mBitPerSampleTv = (TextView) findViewById(R.id.act_player_tv_bits_per_sample);
		mSecondTv = (TextView) findViewById(R.id.act_player_tv_second);
		mPlayerSkBar = (RangeSeekBar<Integer>) findViewById(R.id.act_player_skb);
		// While the thumb is pressed, the timer only stops so ticks cannot move it. On release,
		// the bar value is treated as a percentage: with a value of 40 and duration 250, 40 * 0.01
		// * 250 gives 100 s. That second is shown, sent as a seek and kept as the target, and the
		// timer restarts.
		mPlayerSkBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, final Integer maxValue) {
				// Set before the branch, so the handler keeps the dragged position even for ticks
				// already queued.
				mPlayerSkbarNeedWait = true;
				if (bar.isPressed()) {
					cancelTimerTask();
				} else {
					mSecondTv.setText(StringUtils.secondsToMinSecFormat(String.valueOf((int) (maxValue * 0.01 * duration))));
					Log.e("mSecondTv", mSecondTv.getText().toString());
					reportBack("drag second = " + (int) (maxValue * 0.01 * duration));
					TaskManager.doMaxPriorityAppTask(new Runnable() {
						public void run() {
							mRendererManager.getRendererPlayControl().playSeekSecond(AppContext.getAppContext().getRenderUdn(), (int) (maxValue * 0.01 * duration));
						}
					});
					mTargetSec = (int) (maxValue * 0.01 * duration);
					// Restarts the count that mHandler uses to give up waiting for the seek.
					mWaitTicks = 0;
					doTimerTask();
				}
			}
		});
		mDurationTv = (TextView) findViewById(R.id.act_player_tv_duration);
		mRepeatImgv = (ImageView) findViewById(R.id.act_player_imgv_repeat);
		mPreImgv = (ImageView) findViewById(R.id.act_player_imgv_prev);
		mPlayImv = (ImageView) findViewById(R.id.act_player_imgv_play);
		mNextImgv = (ImageView) findViewById(R.id.act_player_imgv_next);
		mShuffleImgv = (ImageView) findViewById(R.id.act_player_imgv_shuffle);
		mSoundImgv = (ImageView) findViewById(R.id.act_player_imgv_volume);
		mSoundImgv.setOnClickListener(this);
		mSoundSkbar = (RangeSeekBar<Integer>) findViewById(R.id.act_player_skbar_volumn);
		// While pressed, only the level label follows the thumb. On release, the volume is sent,
		// mute is cleared if it was on, and the wait flag drops, so queue refreshes resume.
		mSoundSkbar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
			@Override
			public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, final Integer minValue, final Integer maxValue) {
				if (!bar.isPressed()) {
					mSoundLevel.setText(String.valueOf(maxValue));
					reportBack("volume = " + maxValue);
					TaskManager.doMaxPriorityAppTask(new Runnable() {
						public void run() {
							mRendererManager.getVolumeControl().setVolumeValueWithUDN(AppContext.getAppContext().getRenderUdn(), maxValue);
						}
					});
					boolean isMute = mVolumeProperty.getMute();
					if (isMute) {
						mRendererManager.getVolumeControl().setWhetherMuteWithUDN(AppContext.getAppContext().getRenderUdn(), false);
					}
					mVolumeSkbarNeedWait = false;
				} else {
					mVolumeSkbarNeedWait = true;
					mSoundLevel.setText(String.valueOf(maxValue));
				}
			}
		});
		mSoundLevel = (TextView) findViewById(R.id.act_player_tv_level);
		mQueueImgv.setOnClickListener(this);
		mPreImgv.setOnClickListener(this);
		mPlayImv.setOnClickListener(this);
		mNextImgv.setOnClickListener(this);
		mRepeatImgv.setOnClickListener(this);
		mShuffleImgv.setOnClickListener(this);
		initUI();
		mBarPlayParent = (RelativeLayout) findViewById(R.id.act_player_rll_skbar);
	}

	private void init() {
		// Shows the default cover while loading, for an empty URL and on failure, and caches
		// covers in memory and on disk as RGB_565.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shared_default_cover)
				.showImageForEmptyUri(R.drawable.shared_default_cover)
				.showImageOnFail(R.drawable.shared_default_cover).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();
		mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();

		// Created in onCreate on the main thread, so the no-argument Handler runs the Timer's
		// messages on the UI thread, where views may be changed.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Before a verified renderer has filled mRenderProperty, the tick only retries
				// updateUI.
				if (mRenderProperty == null) {
					updateUI();
					return;
				}
				mSecondTv.setText(StringUtils.secondsToMinSecFormat(mRenderProperty.getSecond()));
				// An empty reported second counts as 0, so Integer.valueOf does not throw.
				second = Integer.valueOf(TextUtils.isEmpty(mRenderProperty.getSecond()) ? "0" : mRenderProperty.getSecond());
				reportBack("feedback second = " + second + " target = " + mTargetSec);
				if (mPlayerSkbarNeedWait) {
					// keep the seek position until the renderer reports a second close to the target,
					// or for a few ticks at most, when the seek failed or the track changed
					if (Math.abs(second - mTargetSec) <= 5 || ++mWaitTicks > 5) {
						// The bar takes a fraction, so 97 s of 250 s gives 0.388.
						mPlayerSkBar.setNormalizedMaxValue(duration == 0 ? 0 : second * 1.0 / duration);
						mPlayerSkbarNeedWait = false;
					}
				} else {
					if(duration==0){
						mPlayerSkBar.setNormalizedMaxValue(0);
					}else{
						mPlayerSkBar.setNormalizedMaxValue(second * 1.0 / duration);
					}
				}
				updateUI();
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Repeat and shuffle send the inverse of the icon's selected state. The icon itself only
		// changes when updateUI reads the new state back from the renderer.
		switch(v.getId()){
		case R.id.act_player_imgv_close:
			finishActivity();
			break;
		case R.id.act_player_imgv_queue:
			gotoActivity(QueueActivity.class);
			break;
		case R.id.act_player_imgv_repeat:
			TaskManager.doMaxPriorityAppTask(new Runnable() {
				public void run() {
					mRendererManager.getRendererPlayControl().playSetRepeat(AppContext.getAppContext().getRenderUdn(),
							!mRepeatImgv.isSelected());
				}
			});
			break;
		case R.id.act_player_imgv_prev:
			TaskManager.doMaxPriorityAppTask(new Runnable() {
				public void run() {
					mRendererManager.getRendererPlayControl().playPrevious(AppContext.getAppContext().getRenderUdn());
				}
			});
			break;
		case R.id.act_player_imgv_play:
			TaskManager.doMaxPriorityAppTask(new Runnable() {
				public void run() {
					// A selected play icon means the renderer reported Playing, so the press
					// pauses; otherwise it starts.
					if (mPlayImv.isSelected()) {
						mRendererManager.getRendererPlayControl().playPaus(AppContext.getAppContext().getRenderUdn());
					} else {
						mRendererManager.getRendererPlayControl().playStart(AppContext.getAppContext().getRenderUdn());
					}
				}
			});
			break;
		case R.id.act_player_imgv_next:
			TaskManager.doMaxPriorityAppTask(new Runnable() {
				public void run() {
					mRendererManager.getRendererPlayControl().playNext(AppContext.getAppContext().getRenderUdn());
				}
			});
			break;
		case R.id.act_player_imgv_shuffle:
			TaskManager.doMaxPriorityAppTask(new Runnable() {
				public void run() {
					mRendererManager.getRendererPlayControl().playSetShuffle(AppContext.getAppContext().getRenderUdn(),
							!mShuffleImgv.isSelected());
				}
			});
			break;
		case R.id.act_player_imgv_volume:
			TaskManager.doMaxPriorityAppTask(new Runnable() {
				public void run() {
					muteSwitch();
				}
			});
			break;
		default:
			break;
		}
	}
	/**
	 * Volume saved before muting so unmuting can restore it; -1 means no mute has been done from
	 * this screen.
	 */
	private int tmpSounds=-1;
	/**
	 * Runs on a TaskManager thread from the volume icon. When muted, it restores the saved level
	 * if there is one, then turns mute off. When not muted, it saves the level, turns mute on and
	 * sets both the local property and the renderer to 0.
	 */
	private void muteSwitch() {
		
		if (mVolumeProperty.getMute()) {
			if(tmpSounds!=-1){
				TaskManager.doMaxPriorityAppTask(new Runnable() {
					public void run() {

						mRendererManager.getVolumeControl().setVolumeValueWithUDN(AppContext.getAppContext().getRenderUdn(), tmpSounds);

					}
				});
				mVolumeProperty.setVolume(tmpSounds);

			}
			mRendererManager.getVolumeControl().setWhetherMuteWithUDN(AppContext.getAppContext().getRenderUdn(), false);
		} else { 
			tmpSounds=	mVolumeProperty.getVolume();
			Log.e("TmpSound--------------------", tmpSounds+"");
			mRendererManager.getVolumeControl().setWhetherMuteWithUDN(AppContext.getAppContext().getRenderUdn(), true);
			mVolumeProperty.setVolume(0);
			TaskManager.doMaxPriorityAppTask(new Runnable() {
				public void run() {

					mRendererManager.getVolumeControl().setVolumeValueWithUDN(AppContext.getAppContext().getRenderUdn(), 0);


				}
			});

		}

	}
	/**
	 * QueueDataChange msg comming here
	 */
	public synchronized void onEventMainThread(QueueDataChange queueDataChange) {
		// Skipped while a seek or volume drag is pending, so renderer state that is not yet
		// updated cannot snap the bars back.
		if (mPlayerSkbarNeedWait || mVolumeSkbarNeedWait) // we wait set action
			// done
			return;
		updateUI(queueDataChange);
	}

	/**
	 * Volume messages refresh only the volume bar, even during a drag.
	 */
	public synchronized void onEventMainThread(VolumeControl.VolumeChangeMsg volumeChangeMsg) {
		updateVolumeSkbar();
	}

	/**
	 * The change object is ignored; every queue change triggers a full refresh.
	 */
	private void updateUI(QueueDataChange queueDataChange) {
		updateUI();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
			return true;
		}
		// Only BACK is consumed here; every other key reaches the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Used by both the close button and the back key, so the exit always plays the same slide
	 * animation.
	 */
	private void finishActivity() {
		finish();
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}

	private void initUI() {
		updateUI();
		updateVolumeSkbar();
	}

	private void updateUI() {
		// Without a verified renderer nothing is refreshed, and mRenderProperty keeps its last
		// value, or stays null.
		if (AppContext.getAppContext().isRenderVerified()) {
			mRenderProperty = mQueueManager.getQueueRendererProperty();
			mVolumeProperty = mRendererManager.getVolumeControl().getVolumeProperty();
			Song song = mRenderProperty.getCurrentSong();
			// No current song, or a Stopped playlist, blanks the labels, hides the format info and
			// resets time and progress to zero.
			if (song == null || TextUtils.equals(mRenderProperty.getTransportStatePlaylist(), "Stopped")) {
				mTitle.setText("");
				mArtistTv.setText("");
				mProviderTv.setText("");
				mCoverImgv.setImageResource(R.drawable.shared_default_cover);
				mSongDetailInfoRtl.setVisibility(View.INVISIBLE);
				mSecondTv.setText("0:00");
				mDurationTv.setText("0:00");
				mPlayerSkBar.setNormalizedMaxValue(0);
			} else {
				mSongDetailInfoRtl.setVisibility(View.VISIBLE);
				// The cover is reloaded only when the song id changes, so the once-a-second
				// refresh does not restart the image load.
				if (!TextUtils.equals(song.getSongId(), mPreSongId)) {
					mPreSongId = song.getSongId();
					// After the cover loads, an AsyncTask blurs it with radius 45 in the
					// background. Then, on the UI thread, it sets the cover and the blurred
					// background. The fade-in plays only the first time each URI is shown.
					ImageLoader.getInstance().displayImage(song.getAlbumArtUrl(), mCoverImgv, mOptions, new AnimateFirstDisplayListener(){
						@Override
						public void onLoadingComplete(final String imageUri, View view,
								final Bitmap loadedImage) {
							if(loadedImage!=null){
								final ImageView imageView = (ImageView) view;
								final boolean firstDisplay = !displayedImages.contains(imageUri);
								new AsyncTask<Void, Void, Bitmap>() {

									@Override
									protected Bitmap doInBackground(Void... params) {
										Bitmap bluredBmp=MediaUtils.fastblur(PlayerActivity.this, loadedImage, 45);
										return bluredBmp;
									}

									@Override
									protected void onPostExecute(Bitmap result) {
										if (firstDisplay) {
											displayedImages.add(imageUri);
											FadeInBitmapDisplayer.animate(imageView, 500);
										}
										imageView.setImageBitmap(loadedImage);
										mMainBgImgv.setImageBitmap(result);
									}
								}.execute();
							}
						}
					});
				}
				mTitle.setText(song.getTitle());
				mArtistTv.setText(song.getArtist());
				// Only server type 2 gets a provider label, picked by matching the server UDN
				// against the streaming string resources; a UDN that matches none of them leaves
				// the previous label in place.
				if (!TextUtils.isEmpty(song.getServerType()) && (Integer.valueOf(song.getServerType())).equals(2)) {
					if (song.getServerUDN().equalsIgnoreCase(getString(R.string.streaming_music_wimp))) {
						mProviderTv.setText(getString(R.string.streaming_music_wimp));
					} else if (song.getServerUDN().equalsIgnoreCase(getString(R.string.streaming_music_qobuz))) {
						mProviderTv.setText(getString(R.string.streaming_music_qobuz));
					} else if (song.getServerUDN().equalsIgnoreCase(getString(R.string.streaming_music_tidal))) {
						mProviderTv.setText(getString(R.string.streaming_music_tidal));
					}
				} else {
					mProviderTv.setText("");
				}
				mSampleFrequenceTv.setText(StringUtils.frequencyProcessor(song.getSampleFrequency()));
				// An empty value is written back into the song as "0", so the label reads "0bit".
				if (TextUtils.isEmpty(song.getBitsPerSample())) {
					song.setBitsPerSample("0");
				}
				mBitPerSampleTv.setText(song.getBitsPerSample() + "bit");
				mBitRateTv.setText(StringUtils.bpsProcessor(song.getBitrate()));
				mDurationTv.setText(StringUtils.secondsToMinSecFormat(mRenderProperty.getDuration()));
				// The label shows the renderer's duration, but the bar math uses the song's
				// seconds, or 100 when that is empty.
				duration = Integer.valueOf(TextUtils.isEmpty(song.getDurationSeconds()) ? "100" : song.getDurationSeconds());

				mShuffleImgv.setSelected(mRenderProperty.isShuffle());
				mRepeatImgv.setSelected(mRenderProperty.isRepeat());
				if (TextUtils.equals(mRenderProperty.getTransportStatePlaylist(), "Playing")) {
					mPlayImv.setSelected(true);
				} else {
					mPlayImv.setSelected(false);
				}
			}
		}
	}

	private void updateVolumeSkbar() {
		if (AppContext.getAppContext().isRenderVerified()) {
			mVolumeProperty.getVolumeLimit();
			// A reported maximum of 0 is treated as 100, so the division below never divides by
			// zero.
			int maxVolume = mVolumeProperty.getVolumeMax() == 0 ? 100 : mVolumeProperty.getVolumeMax();
			int currVolume = mVolumeProperty.getVolume();
			reportBack("current Volume = " + currVolume);
			if (mPreSoundLevel < 0) {
				mPreSoundLevel = currVolume;
			}
			int valum = mVolumeProperty.getVolume();
			boolean isMute = mVolumeProperty.getMute();

			// Mute or zero shows the mute icon, any level below the maximum shows medium, and the
			// maximum shows high. For example, 30 of 60 is medium, and the bar sits at 0.5.
			if (isMute || valum == 0) {
				mSoundImgv.setImageResource(R.drawable.player_icon_volume_mute);
				// While muted, the local volume is forced to 0, so muteSwitch saves 0 if it is
				// called before the renderer reports again.
				mVolumeProperty.setVolume(0);
			} else	if (valum < maxVolume) {
				mSoundImgv.setImageResource(R.drawable.player_icon_volume_medium);
			} else {
				mSoundImgv.setImageResource(R.drawable.player_icon_volume_high);
			}
			mSoundSkbar.setNormalizedMaxValue(currVolume * 1.0 / maxVolume);
			mSoundLevel.setText(String.valueOf(currVolume));
			// When the renderer does not allow volume control, the bar is disabled and shown full
			// with the label at 100.
			if (!mVolumeProperty.isEnableControlVolume()) {
				mSoundSkbar.setEnabled(false);
				mSoundSkbar.setNormalizedMaxValue(1);
				mSoundLevel.setText("100");
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Cancelling first keeps only one timer ticking after each resume; the new one fires at
		// once, then every second.
		mQueueImgv.invalidate();
		cancelTimerTask();
		doTimerTask();
	}

	/**
	 * Runs on the Timer's own thread and only posts an empty message, so the view work stays in
	 * mHandler on the UI thread.
	 */
	private void doTimerTask() {
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(0);
			}
		};
		mTimer.schedule(mTimerTask, 0, 1000);
	}

	/**
	 * Both the Timer and its task are cancelled; a cancelled Timer cannot be reused, so
	 * doTimerTask always builds a new one.
	 */
	private void cancelTimerTask() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTimer != null) {
			mTimerTask.cancel();
		}
	}

	@Override
	protected void onStop() {
		// Stops the ticks while the screen is not visible, and onResume starts them again.
		cancelTimerTask();
		super.onStop();
	}
}

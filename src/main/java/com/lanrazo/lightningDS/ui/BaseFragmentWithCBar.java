/*
 * Keeps a bottom control bar in step with the selected renderer's playback. The current renderer
 * source is read from the device manager, and its type ("Playlist", "InternetRadio", "Receiver",
 * "AirPlay" or anything else) decides which cover, texts and click listeners the bar gets. While
 * the fragment is resumed, a Timer posts an empty message every second to the Handler made in
 * init, whose handleMessage calls updateControlBar; onPause cancels the timer. Device-status,
 * queue-change and progress-second events also refresh the bar. A tap either opens the player
 * screen or toggles playback on a max-priority task. Subclasses must call init before onResume so
 * mHandler exists, and initControlBar before any refresh so the views exist.
 */
package com.lanrazo.lightningDS.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.DeviceStatus;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.bean.RendererSource;
import com.lanrazo.lightningDS.common.AnimateFirstDisplayListener;
import com.lanrazo.lightningDS.common.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Timer;
import java.util.TimerTask;

public class BaseFragmentWithCBar extends BaseFragment implements View.OnClickListener {

    /**
     * Log tag, also visible to subclasses.
     */
    protected static final String TAG = "BaseFragmentWithCBar";

    // 底部控制条，显示当前播放的歌曲
    protected RelativeLayout mControlBarRtl = null;
    /**
     * The bar's views stay null until initControlBar looks them up in the fragment's layout.
     */
    protected ImageView mControlBarCoverImgv = null;
    protected TextView mControlbarTitleTv = null;
    protected TextView mControlbarMusicInfoTv = null;
    protected ImageView mControlBarPlayBtn = null;
    /**
     * Built once in init and shared by every displayImage call below.
     */
    protected DisplayImageOptions options = null;
    protected AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
    /**
     * Both managers are fetched once, when the fragment is constructed.
     */
    protected RendererManager rendererManager = RendererManager.getInstance();
    protected QueueManager queueManager = QueueManager.getInstance();
    /**
     * Replaced from queueManager on each updateControlBar; it supplies the current song, the
     * transport states and the elapsed seconds.
     */
    protected RendererProperty property = null;

    /**
     * The timer thread must not touch views, so its task only posts to mHandler, and the bar is
     * updated in handleMessage.
     */
    protected Timer mTimer = null;
    protected TimerTask mTimerTask = null;
    protected Handler mHandler = null;

    /**
     * Cached source and type. When the device manager returns null, mCurRenderSrcType keeps its
     * last value and is not cleared.
     */
    protected RendererSource mCurRenderSrc = null;
    protected String mCurRenderSrcType = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so that initControlBar can choose listeners before the first refresh.
        mCurRenderSrc = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
        if (mCurRenderSrc != null) {
            mCurRenderSrcType = mCurRenderSrc.getType();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new one-second refresh, and the matching onPause stops it.
        doTimerTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化操作
     */
    protected void init() {

        // Loading, empty or bad URIs and decode failures all show the shared default cover; images
        // are cached in memory and on disk as RGB_565.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shared_default_cover) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.shared_default_cover) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.shared_default_cover) // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过得DisplayImageOption对象

        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();

        // Handler() binds to the Looper of the thread that runs init. Every message, whatever its
        // what value, triggers a full refresh.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                updateControlBar();
            }

        };
    }

    /**
     * Looks up the bar's views in the given root. For InternetRadio, Receiver and AirPlay sources,
     * the bar, cover and play button end up with no listener; otherwise all three route to
     * onClick. updateControlBar can later re-attach the play button for radio.
     */
    protected void initControlBar(View view) {
        mControlBarRtl = (RelativeLayout) view.findViewById(R.id.common_control_bar_rtl);
        mControlBarRtl.setOnClickListener(this);
        mControlBarCoverImgv = (ImageView) view.findViewById(R.id.common_cbar_imgv_album);
        mControlBarCoverImgv.setOnClickListener(this);

        mControlbarTitleTv = (TextView) view.findViewById(R.id.common_cbar_tv_title);
        mControlbarMusicInfoTv = (TextView) view.findViewById(R.id.common_cbar_tv_music_info);
        mControlBarPlayBtn = (ImageView) view.findViewById(R.id.common_cbar_imgv_play);
        mControlBarPlayBtn.setOnClickListener(this);

        if (this.mCurRenderSrc != null
                && (TextUtils.equals(this.mCurRenderSrc.getType(), "InternetRadio")
                        || TextUtils.equals(this.mCurRenderSrc.getType(), "Receiver") || TextUtils.equals(
                        this.mCurRenderSrc.getType(), "AirPlay"))) {
            mControlBarPlayBtn.setOnClickListener(null);
            mControlBarCoverImgv.setOnClickListener(null);
            mControlBarRtl.setOnClickListener(null);
        } else {
            mControlBarPlayBtn.setOnClickListener(this);
            mControlBarCoverImgv.setOnClickListener(this);
            mControlBarRtl.setOnClickListener(this);
        }

        // Refreshes at once only when a renderer UDN is set and that renderer is online; otherwise
        // the timer or an event fills the bar later.
        if (!TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn())
                && AppContext.getAppContext().isSelRenderOnline()) {
            updateControlBar();
        }

    }

    protected void doTimerTask() {
        // A new Timer is needed on each call, because a cancelled java.util.Timer cannot schedule
        // tasks again.
        mTimer = new Timer();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's thread and only posts message 0; all view work happens on
                // the handler's thread.
                mHandler.sendEmptyMessage(0);
            }
        };
        // 延时0ms后执行，1000ms执行一次
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    protected void cancelTimerTask() {
        // Stops both the timer and the task; it relies on doTimerTask having run first.
        mTimer.cancel();
        mTimerTask.cancel();
    }

    @Override
    public void onClick(View v) {
        // The bar and the cover both open the player; the play button toggles playback.
        switch (v.getId()) {
        case R.id.common_control_bar_rtl:
        case R.id.common_cbar_imgv_album:
            goToPlayerAct();
            break;
        case R.id.common_cbar_imgv_play:
            playBtnSwitch();
            break;
        }
    }

    /**
     * Receiver and AirPlay sources ignore the tap. Otherwise the button's selected state, which
     * updateControlBarPlayBtn sets true for "Playing", picks the call. Selected means
     * stopPlayRadio for radio, else playPaus; not selected means startPlayRadio for radio, else
     * playStart. Example: a Playlist source showing Playing calls playPaus with the current
     * renderer UDN.
     */
    protected void playBtnSwitch() {
        if (mCurRenderSrc != null
                && (TextUtils.equals(this.mCurRenderSrc.getType(), "Receiver") || TextUtils.equals(
                        this.mCurRenderSrc.getType(), "AirPlay"))) {
            // do nothing
        } else {
            if (mControlBarPlayBtn.isSelected()) {
                TaskManager.doMaxPriorityAppTask(new Runnable() {

                    @Override
                    public void run() {
                        // mCurRenderSrc is read when the task runs, not at tap time, so a refresh
                        // in between can change which call is made.
                        if (mCurRenderSrc != null
                                && TextUtils.equals(mCurRenderSrc.getType(), "InternetRadio")) {
                            rendererManager.getRendererPlayControl().stopPlayRadio(
                                    AppContext.getAppContext().getRenderUdn());
                        } else {
                            rendererManager.getRendererPlayControl()
                                    .playPaus(AppContext.getAppContext().getRenderUdn());
                        }
                    }
                });
            } else {
                TaskManager.doMaxPriorityAppTask(new Runnable() {

                    @Override
                    public void run() {
                        if (mCurRenderSrc != null
                                && TextUtils.equals(mCurRenderSrc.getType(), "InternetRadio")) {
                            rendererManager.getRendererPlayControl().startPlayRadio(
                                    AppContext.getAppContext().getRenderUdn());
                        } else {
                            rendererManager.getRendererPlayControl().playStart(
                                    AppContext.getAppContext().getRenderUdn());
                        }
                    }
                });
            }
        }
    }

    /**
     * 跳转到播放列表界面
     */
    protected void gotoQueueAct() {
        // Opens QueueActivity with no extras.
        Intent intent = new Intent(getActivity(), QueueActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到播放界面
     */
    protected void goToPlayerAct() {
        // Reads the source fresh instead of using the cached field. Only a "Playlist" source opens
        // the player; for any other type the tap does nothing.
        RendererSource rendererSource = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
        if (rendererSource != null && TextUtils.equals(rendererSource.getType(), "Playlist")) {
            Intent intent = new Intent(getActivity(), PlayerActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
    }

    /**
     * 跳转Activity
     * 
     * @param cls
     *        要跳转的Activity
     */
    public void goToAct(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    public void goToAct(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 发现设备
     * 
     * @param serviceDiscoveredEvent
     *        设备信息
     */
    public synchronized void onEventMainThread(DeviceWithStatus serviceDiscoveredEvent) {
        // Rebuilds the bar only when the device that came online is the selected renderer; any
        // other device or status is ignored.
        DeviceWithStatus device = serviceDiscoveredEvent;

        if (device.getStatus() == DeviceStatus.ONLINE
                && TextUtils.equals(device.getDevice().getDeviceUdn(), AppContext.getAppContext().getRenderUdn())) {
            initControlBar(getView());
        }
    }

    /**
     * 设备相关信息处理
     * 
     * @param queueDataChange
     *        信息
     */
    public synchronized void onEventMainThread(QueueDataChange queueDataChange) {
        // Refreshes the cached source and sets only the play button's listener here, then passes
        // the event to the overridable updateControlBar(QueueDataChange).
        Log.d(TAG, "on QueueDataChange");

        mCurRenderSrc = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
        if (mCurRenderSrc != null) {
            mCurRenderSrcType = mCurRenderSrc.getType();
        }

        if (mCurRenderSrc != null
                && (TextUtils.equals(mCurRenderSrc.getType(), "Receiver") || TextUtils.equals(
                        mCurRenderSrc.getType(), "AirPlay"))) {
            mControlBarPlayBtn.setOnClickListener(null);
        } else {
            mControlBarPlayBtn.setOnClickListener(this);
        }

        updateControlBar(queueDataChange);
    }

    /**
     * 更新底部控制条和播放按钮
     */
    protected void updateControlBar() {
        // Full refresh, called from the timer handler, from initControlBar and from queue events.
        // The type is re-read first so the branches below see the current source.
        mCurRenderSrc = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
        if (mCurRenderSrc != null) {
            mCurRenderSrcType = mCurRenderSrc.getType();
        }

        // getString below needs the fragment attached to an activity, so a detached fragment skips
        // the whole refresh.
        if (isAdded()) {

            property = queueManager.getQueueRendererProperty();
            Song song = property.getCurrentSong();
            String currentTransportState = null;

            // Only InternetRadio and Playlist have a transport state. For every other type the
            // state stays null, and updateControlBarPlayBtn then leaves the button's selection as
            // it was.
            if (TextUtils.equals(mCurRenderSrcType, "InternetRadio")) {
                currentTransportState = property.getTransportStateRadio();
            } else if (TextUtils.equals(mCurRenderSrcType, "Playlist")) {
                currentTransportState = property.getTransportStatePlaylist();
            }

            // Shows song details when a song exists and the state is not "Stopped". A null state
            // counts as not stopped, so Receiver and AirPlay with a song also take this branch.
            // Example: a Playlist song in "Paused" shows full info, while "Stopped" falls through
            // to the cleared layouts below.
            if (song != null && !TextUtils.equals(currentTransportState, "Stopped")) {
                // For radio, the info line shows elapsed time only. The bar and the cover take no
                // taps, but the play button does, so radio can be started or stopped but cannot
                // open the player.
                if (TextUtils.equals(mCurRenderSrcType, "InternetRadio")) {
                    // 当前播放的歌曲信息
                    ImageLoader.getInstance().displayImage("drawable://2130837512",
                            mControlBarCoverImgv, options, mAnimateFirstDisplayListener);
                    mControlbarTitleTv.setText(TextUtils.isEmpty(song.getTitle()) ? "" : (song.getTitle()));
                    mControlbarMusicInfoTv.setText(String.format(getString(R.string.control_bar_album_info_internet),
                            StringUtils.secondsToMinSecFormat(property.getSecond())));
                    mControlBarRtl.setOnClickListener(null);
                    mControlBarPlayBtn.setOnClickListener(this);
                    mControlBarCoverImgv.setOnClickListener(null);
                } else if (TextUtils.equals(mCurRenderSrcType, "Receiver")) {

                    // For Receiver with a song, only the cover changes; the title and info texts
                    // keep their previous values.
                    ImageLoader.getInstance().displayImage("drawable://2130837513",
                            mControlBarCoverImgv, options, mAnimateFirstDisplayListener);

                    mControlBarRtl.setOnClickListener(null);
                    mControlBarPlayBtn.setOnClickListener(null);
                    mControlBarCoverImgv.setOnClickListener(null);

                } else if (TextUtils.equals(mCurRenderSrcType, "AirPlay")) {
                    ImageLoader.getInstance().displayImage("drawable://2130837511",
                            mControlBarCoverImgv, options, mAnimateFirstDisplayListener);

                    mControlBarRtl.setOnClickListener(null);
                    mControlBarPlayBtn.setOnClickListener(null);
                    mControlBarCoverImgv.setOnClickListener(null);
                } else {
                    // Every other type, including Playlist and a null type, shows the album art,
                    // the title and an "album, elapsed" line, and all three views take taps.
                    ImageLoader.getInstance().displayImage(song.getAlbumArtUrl(), mControlBarCoverImgv, options,
                            mAnimateFirstDisplayListener);
                    mControlbarTitleTv.setText(TextUtils.isEmpty(song.getTitle()) ? "" : (song.getTitle()));
                    mControlbarMusicInfoTv.setText(String.format(getString(R.string.control_bar_album_info),
                            TextUtils.isEmpty(song.getAlbumName()) ? "" : song.getAlbumName(),
                            StringUtils.secondsToMinSecFormat(property.getSecond())));
                    mControlBarRtl.setOnClickListener(this);
                    mControlBarPlayBtn.setOnClickListener(this);
                    mControlBarCoverImgv.setOnClickListener(this);
                }
            } else if (TextUtils.equals(mCurRenderSrcType, "InternetRadio")) {
                // 当前播放的歌曲信息
                ImageLoader.getInstance().displayImage("drawable://2130837512",
                        mControlBarCoverImgv, options, mAnimateFirstDisplayListener);
                // With no song, or when stopped, radio keeps the play button live so playback can
                // be started again, and it clears both texts.
                mControlBarRtl.setOnClickListener(null);
                mControlBarPlayBtn.setOnClickListener(this);
                mControlBarCoverImgv.setOnClickListener(null);
                mControlbarTitleTv.setText("");
                mControlbarMusicInfoTv.setText("");
                mControlBarPlayBtn.setSelected(false);
            } else if (TextUtils.equals(mCurRenderSrcType, "Receiver")) {

                ImageLoader.getInstance().displayImage("drawable://2130837513",
                        mControlBarCoverImgv, options, mAnimateFirstDisplayListener);
                mControlBarRtl.setOnClickListener(null);
                mControlBarPlayBtn.setOnClickListener(null);
                mControlBarCoverImgv.setOnClickListener(null);
                // Only the title is cleared here; the info line keeps the last progress text
                // written by the Long event.
                mControlbarTitleTv.setText("");
                mControlBarPlayBtn.setSelected(false);

            } else if (TextUtils.equals(mCurRenderSrcType, "AirPlay")) {
                ImageLoader.getInstance().displayImage("drawable://2130837511",
                        mControlBarCoverImgv, options, mAnimateFirstDisplayListener);

                mControlBarRtl.setOnClickListener(null);
                mControlBarPlayBtn.setOnClickListener(null);
                mControlBarCoverImgv.setOnClickListener(null);
                mControlbarTitleTv.setText("");
                mControlBarPlayBtn.setSelected(false);
            } else {
                ImageLoader.getInstance().displayImage("drawable://2130837731", mControlBarCoverImgv,
                        options, mAnimateFirstDisplayListener);
                // Fallback layout: the bar stays clickable, and the button's selection is left to
                // updateControlBarPlayBtn below.
                mControlBarRtl.setOnClickListener(this);
                mControlBarPlayBtn.setOnClickListener(this);
                mControlBarCoverImgv.setOnClickListener(this);
                mControlbarTitleTv.setText("");
                mControlbarMusicInfoTv.setText("");
            }

            // Runs last, so a "Playing" state can override the setSelected(false) calls above.
            updateControlBarPlayBtn(currentTransportState);
        }
    }

    /**
     * 更新播放按钮
     */
    protected void updateControlBarPlayBtn(String currentTransportState) {
        // An unverified renderer always shows the button unselected. Otherwise "Playing" selects
        // it, "Paused" or "Stopped" deselect it, and any other value, including null, leaves it
        // unchanged.
        if (!AppContext.getAppContext().isRenderVerified()) {
            mControlBarPlayBtn.setSelected(false);

        } else {
            if (TextUtils.equals(currentTransportState, "Playing")) {
                mControlBarPlayBtn.setSelected(true);
            } else if (TextUtils.equals(currentTransportState, "Paused")) {
                mControlBarPlayBtn.setSelected(false);
            } else if (TextUtils.equals(currentTransportState, "Stopped")) {
                mControlBarPlayBtn.setSelected(false);
            }
        }
    }

    /**
     * Hook for subclasses; the base version ignores the event and does a full refresh.
     */
    protected void updateControlBar(QueueDataChange queueDataChange) {
        updateControlBar();
    }

    /**
     * 进度信息处理
     * 
     * @param second
     *        进度值
     */
    public void onEventMainThread(Long second) {
        // Progress event. Removes the listeners for Receiver and AirPlay, leaves them alone for
        // other types, writes the formatted seconds into the info line and clears the title for
        // every source type.
        mCurRenderSrc = AppContext.getAppContext().getDeviceManager().getCurRenderSrc();
        if (mCurRenderSrc != null) {
            mCurRenderSrcType = mCurRenderSrc.getType();
        }

        if (mCurRenderSrc != null
                && (TextUtils.equals(mCurRenderSrc.getType(), "Receiver") || TextUtils.equals(
                        mCurRenderSrc.getType(), "AirPlay"))) {
            mControlBarPlayBtn.setOnClickListener(null);
            mControlBarCoverImgv.setOnClickListener(null);
            mControlBarRtl.setOnClickListener(null);
        }

        // The Long is turned into its decimal string before it is formatted.
        String current = StringUtils.secondsToMinSecFormat(String.valueOf(second));
        mControlbarMusicInfoTv.setText(current);
        mControlbarTitleTv.setText("");
        if (TextUtils.equals(mCurRenderSrcType, "Receiver")) {
            ImageLoader.getInstance().displayImage("drawable://2130837513", mControlBarCoverImgv,
                    options, mAnimateFirstDisplayListener);
        } else if (TextUtils.equals(mCurRenderSrcType, "AirPlay")) {
            ImageLoader.getInstance().displayImage("drawable://2130837511", mControlBarCoverImgv,
                    options, mAnimateFirstDisplayListener);
        }
    }

    @Override
    public void onPause() {
        // Stops the one-second refresh that onResume started.
        cancelTimerTask();
        super.onPause();
    }

}

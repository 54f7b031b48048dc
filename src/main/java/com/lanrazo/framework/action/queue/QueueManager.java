/*
 * Keeps a cache of one renderer's play queue, applies property updates keyed by name and device
 * UDN, and broadcasts what changed as QueueDataChange events. setProperty is the entry point. A
 * UDN that differs from the stored one discards the cached state. An IdArray value starts a
 * background task on TaskManager's sequence queue that fetches track metadata for uncached ids in
 * batches of 50 and then publishes the new order. Transport state changes start or stop a 5-second
 * timer that polls the renderer's time, and compareProgress posts a Resubscribe event after three
 * failed progress checks in a row. The song map and the property object are used from the caller's
 * thread, the loader task and the timer.
 */
package com.lanrazo.framework.action.queue;

import android.text.TextUtils;
import android.util.Log;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.library.song.RendererXML2SongsInfo;
import com.lanrazo.framework.action.library.song.XML2SongList;
import com.lanrazo.framework.utils.Utils;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.bean.RendererSource;
import com.lanrazo.lightningDS.bean.Resubscribe;
import com.lanrazo.ohnet.IptOhNet;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class QueueManager {
    public static final String TAG = QueueManager.class.getSimpleName();

    /**
     * Largest number of ids sent in one ReadList request; getSongInfo cuts the uncached ids into
     * chunks of this size.
     */
    private final int REQUEST_IDS_SIZE = 50;
    private static QueueManager instance;

    private Timer playProgressTimer;
    private AppContext context;
    private IptOhNet iptOhNet;
    private RendererProperty mRendererProperty;
    /**
     * Song metadata keyed by queue id; a concurrent map, since the loader task fills it while
     * setProperty and outside readers use it from other threads.
     */
    private Map<String, Song> queueSongMap;
    /**
     * Counts consecutive failed progress checks; reset to zero on a match or after a Resubscribe
     * is posted.
     */
    private int progressErrorCount;

    /**
     * True while a getSongInfo task runs; during that time notifySendDataChangeMsg holds back its
     * TYPE_ARRAY event.
     */
    private boolean loadingData;

    private QueueManager() {
        context = AppContext.getAppContext();
        iptOhNet = new IptOhNet();
        mRendererProperty = new RendererProperty();
        queueSongMap = new ConcurrentHashMap<String, Song>();
        loadingData = false;
    }

    /**
     * Drops all cached queue data, including the stored UDN, so the next setProperty call for any
     * renderer starts from a fresh property object; listeners get a TYPE_ARRAY event to redraw the
     * empty queue.
     */
    public void resetData() {
        queueSongMap.clear();
        mRendererProperty = new RendererProperty();
        loadingData = false;

        sendQueueDataChangeMsg(QueueDataChange.TYPE_ARRAY);
    }

    /**
     * Returns the live map itself, so callers see later updates made by the loader task.
     */
    public Map<String, Song> getQueueSongMap() {
        return queueSongMap;
    }

    public RendererProperty getQueueRendererProperty() {
        return mRendererProperty;
    }

    /**
     * Lazily creates the single shared instance on the first call.
     */
    public static QueueManager getInstance() {
        if(instance == null) {
            instance = new QueueManager();
        }
        return instance;
    }

    /**
     * rendererStr is not used; only the reported second is stored, and compareProgress later
     * parses it as an integer.
     */
    public synchronized void setSeconds(String value, String rendererStr) {
        mRendererProperty.setSecond(value);
    }

    public synchronized void setDuration(String value) {
        mRendererProperty.setDuration(value);
    }

    /**
     * Applies one renderer property update; strUdn must not be null. A UDN different from the
     * stored one means another renderer, so the cached songs and properties are thrown away before
     * the value is applied.
     */
    public synchronized void setProperty(String keyName, String value, String strUdn) {
        if (!strUdn.equals(mRendererProperty.getStrUdn())) {
            mRendererProperty = new RendererProperty();
            queueSongMap.clear();
            mRendererProperty.setStrUdn(strUdn);
        }

        if (RendererProperty.KEY_IDARRAY.equals(keyName)) {
            // For a non-empty IdArray the metadata loads asynchronously, and the id array and
            // TYPE_ARRAY event are only updated when that load finishes.
            if (value.length() > 0) {
                getSongInfo(strUdn, value);
            } else {
                //Id Array is empty
                queueSongMap.clear();
                // Empty queue: everything is cleared at once, and the current id becomes the empty
                // string.
                mRendererProperty.setIdArray(new String[]{});
                mRendererProperty.setCurrentSong(null);
                mRendererProperty.setCurrentId(value);

                sendQueueDataChangeMsg(QueueDataChange.TYPE_ARRAY);
            }

            // The raw space-separated id string is stored right away in both cases, before any
            // async load completes.
            mRendererProperty.setSongIds(value);
        } else if (RendererProperty.KEY_PROTOCOLINFO.equals(keyName)) {
            // ProtocolInfo is ignored
        } else if (RendererProperty.KEY_REPEAT.equals(keyName)) {
            // Any value other than the exact string "true" counts as off.
            if (value.equals("true")) {
                mRendererProperty.setRepeat(true);
            } else {
                mRendererProperty.setRepeat(false);
            }

            sendQueueDataChangeMsg(QueueDataChange.TYPE_REPEAT);
        } else if (RendererProperty.KEY_SHUFFLE.equals(keyName)) {
            if (value.equals("true")) {
                mRendererProperty.setShuffle(true);
            } else {
                mRendererProperty.setShuffle(false);
            }

            sendQueueDataChangeMsg(QueueDataChange.TYPE_SHUFFLE);
        } else if (RendererProperty.KEY_TRANSPORTSTATE_PLAYLIST.equals(keyName)) {
            Log.w(TAG, "RendererProperty.KEY_TRANSPORTSTATE_PLAYLIST = " + value);
            mRendererProperty.setTransportStatePlaylist(value);
            sendQueueDataChangeMsg(QueueDataChange.TYPE_TRANSPORT_STATE);
            // Playing on this source starts or restarts the progress poll. Otherwise the timer
            // stops only if neither the playlist nor the radio state is Playing, so stopping one
            // source does not halt polling for the other.
            if(RendererProperty.TRANSPORTSTATE_PLAYING.equals(value)) {
                startPlayProgressTimer(strUdn);
            } else {
                if(!TextUtils.equals(mRendererProperty.getTransportStatePlaylist(), RendererProperty.TRANSPORTSTATE_PLAYING)
                        && !TextUtils.equals(mRendererProperty.getTransportStateRadio(), RendererProperty.TRANSPORTSTATE_PLAYING) ) {
                    stopPlayProgressTimer();
                }
            }
        } else if (RendererProperty.KEY_TRANSPORTSTATE_RADIO.equals(keyName)) {
            Log.w(TAG, "RendererProperty.KEY_TRANSPORTSTATE_RADIO = " + value);
            mRendererProperty.setTransportStateRadio(value);
            sendQueueDataChangeMsg(QueueDataChange.TYPE_TRANSPORT_STATE);
            // Same rule as the playlist branch, with the radio state as the one being set.
            if(RendererProperty.TRANSPORTSTATE_PLAYING.equals(value)) {
                startPlayProgressTimer(strUdn);
            } else {
                if(!TextUtils.equals(mRendererProperty.getTransportStatePlaylist(), RendererProperty.TRANSPORTSTATE_PLAYING)
                        && !TextUtils.equals(mRendererProperty.getTransportStateRadio(), RendererProperty.TRANSPORTSTATE_PLAYING) ) {
                    stopPlayProgressTimer();
                }
            }
        } else if (RendererProperty.KEY_ID.equals(keyName)) {
            mRendererProperty.setCurrentId(value);
            // Id "0" skips the song lookup; the TYPE_ID event is sent with the current song left
            // as it was.
            if ("0".equals(value)) {
                sendQueueDataChangeMsg(QueueDataChange.TYPE_ID);
            } else {
                // For other ids the song may not be loaded yet. In that case no event is sent, and
                // a running or later getSongInfo task fills in the current song and sends TYPE_ID
                // once it finds it.
                Song song = queueSongMap.get(value);
                mRendererProperty.setCurrentSong(song);
                if(song != null) {
                    sendQueueDataChangeMsg(QueueDataChange.TYPE_ID);
                }
            }
        }
    }

    /**
     * 1. 异步读取信息
     * 2. 更新IdArray
     */
    private void getSongInfo(final String strUdn, final String newIds) {
        // Finds which ids lack cached metadata, requests them in batches, then publishes the new
        // order if the renderer is still the same one.
        Runnable songInfoTask = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG,
                        "strUdn = " + strUdn
                                + "  newIds = " + newIds
                                + " queueSongMap size = " + queueSongMap.size());

                loadingData = true;

                List<String> requestIdsList = new ArrayList<String>();
                String ids = "";
                // Example: with 120 uncached ids, batches of 50, 50 and 20 are requested. Ids
                // already in the map are skipped and not fetched again.
                String[] newIdArray = newIds.split(" ");
                int totleId = 0;
                for (int i = 0; i < newIdArray.length; i++) {
                    String id = newIdArray[i];
                    if (queueSongMap.containsKey(id)) {
                        continue;
                    } else {
                        ids += " " + id;

                        totleId++;
                        if (totleId == REQUEST_IDS_SIZE) {
                            totleId = 0;
                            requestIdsList.add(new String(ids).trim());
                            ids = "";
                        }
                    }
                }

                // Adds the last, partial batch; when the count is an exact multiple of 50, or no
                // id was missing, this is an empty string and is still sent as a request.
                requestIdsList.add(new String(ids).trim());
                StringBuffer strTrackList, strError;

                for (int i = 0; i < requestIdsList.size(); i++) {
                    strTrackList = new StringBuffer();
                    strError = new StringBuffer();
                    // When a request fails its ids stay uncached, but the new order is still
                    // published below.
                    if (iptOhNet.syncMediaRendererPlaylistReadList(strUdn, requestIdsList.get(i), strTrackList, strError)) {
                        RendererXML2SongsInfo xmlParse = new RendererXML2SongsInfo();
                        // The track list is split into per-id XML fragments; each is parsed into
                        // songs and only the first one is kept, with its duration string converted
                        // to seconds.
                        Map<String, String> resultMap = xmlParse.readXML(strTrackList.toString());
                        Iterator<String> iterator = resultMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            XML2SongList xml = new XML2SongList();
                            List<Song> songList = xml.readXML(resultMap.get(key));
                            if (songList.size() > 0) {
                                Song song = songList.get(0);
                                song.setDurationSeconds("" + Utils.getSecondsByTimeStr(song.getDuration()));
                                // Stores the song only if the renderer has not changed in the
                                // meantime, so a late response cannot fill another renderer's
                                // cache.
                                synchronized (QueueManager.this) {
                                    if (strUdn.equals(mRendererProperty.getStrUdn())) {
                                        queueSongMap.put(key, song);
                                    }
                                }
                            }
                        }
                    }
                }


                // If the renderer changed during loading, the result is dropped and nothing is
                // published.
                synchronized (QueueManager.this) {
                    if (!strUdn.equals(mRendererProperty.getStrUdn())) {
                        loadingData = false;
                        return;
                    }
                    // The id array is replaced only here, after the fetches; ids whose request
                    // failed have no entry in the map.
                    mRendererProperty.setIdArray(newIdArray);
                    sendQueueDataChangeMsg(QueueDataChange.TYPE_ARRAY);

                    String currentId = mRendererProperty.getCurrentId();
                    loadingData = false;
                    // Covers an Id update that arrived before its song was loaded.
                    if (currentId != null && mRendererProperty.getCurrentSong() == null) {
                        Song currentSong = queueSongMap.get(currentId);
                        if (currentSong != null) {
                            mRendererProperty.setCurrentSong(currentSong);
                            sendQueueDataChangeMsg(QueueDataChange.TYPE_ID);
                        }
                    }
                }

            }
        };
        TaskManager.doSequenceTask(songInfoTask);
    }

    /**
     * Re-posts TYPE_ARRAY on request, except while a load runs, because that task posts its own
     * event when it finishes.
     */
    public void notifySendDataChangeMsg() {
        if(!loadingData) {
            sendQueueDataChangeMsg(QueueDataChange.TYPE_ARRAY);
        }
    }

    /**
     * Called both from the caller's thread and from the loader task.
     */
    private void sendQueueDataChangeMsg(int type) {
        QueueDataChange data = new QueueDataChange();
        data.setDataChangeType(type);
        context.getEventBus().post(data);
    }

    /**
     * sec is the locally tracked position; the renderer's last reported second must be within 5 of
     * it. Example: local 100 and reported 107 differ by 7, which counts one error; three such
     * errors in a row, or three checks with no reported second, post Resubscribe and reset the
     * count. A non-numeric second throws, which is caught and printed, and the count stays
     * unchanged.
     */
    public void compareProgress(int sec) {
        try {
            if (!TextUtils.isEmpty(mRendererProperty.getSecond())) {
                int remoteSecones = Integer.parseInt(mRendererProperty.getSecond());
                if (Math.abs(sec - remoteSecones) > 5) {
                    progressErrorCount++;
                    if (progressErrorCount > 2) {
                        AppContext context = AppContext.getAppContext();
                        EventBus eventBus = context.getEventBus();
                        eventBus.post(new Resubscribe());
                        progressErrorCount = 0;
                        Log.i(TAG, "send a msg to resubscribe device");
                    }

                } else {
                    progressErrorCount = 0;
                }
            } else {
                progressErrorCount++;
                if (progressErrorCount > 2) {
                    AppContext context = AppContext.getAppContext();
                    EventBus eventBus = context.getEventBus();
                    eventBus.post(new Resubscribe());
                    progressErrorCount = 0;
                    Log.i(TAG, "send a msg to resubscribe device");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any previous timer first, then polls the renderer's time every 5000 ms starting at
     * once; when the current source is InternetRadio it also requests track info on each tick.
     */
    private void startPlayProgressTimer(final String rendererStr) {
        stopPlayProgressTimer();

        playProgressTimer = new Timer();
        playProgressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.i(TAG, "startPlayProgressTimer");

                iptOhNet.asyncMediaRendererTimeTime(rendererStr);

                RendererSource curSrc = DeviceManager.getInstance().getCurRenderSrc();
                if (curSrc != null
                        && "InternetRadio".equals(curSrc.getType())) {

                    iptOhNet.asyncMediaRendererInfoTrack(rendererStr);

                }
            }
        }, 0, 5000);
    }

    /**
     * The cancelled timer stays in the field; a cancelled Timer cannot be scheduled again, so
     * startPlayProgressTimer always creates a new one.
     */
    public void stopPlayProgressTimer() {
        if (playProgressTimer != null) {
            playProgressTimer.cancel();
        }

        Log.i(TAG, "stopPlayProgressTimer");
    }
}

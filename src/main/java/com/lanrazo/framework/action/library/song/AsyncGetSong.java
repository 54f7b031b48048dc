/*
 * Fetches the songs of the albums returned by the library's album query from one media server, in
 * rounds of asynchronous browse requests. startAsync fills songRequestIndex with up to 50 album
 * ids, sends one browse per album and waits on this object's monitor. onEventAsync counts the
 * replies, drops finished albums or advances their offset, and wakes the loop when the round is
 * complete. The next round resends only unfinished albums, and an offline event for this server
 * stops the loop through stopGetSongsTask.
 */
package com.lanrazo.framework.action.library.song;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.lanrazo.framework.action.library.SyncMediaServerData;
import com.lanrazo.framework.action.library.bean.AsyncSongResult;
import com.lanrazo.framework.action.library.db.LibrarySyncResult;
import com.lanrazo.framework.action.library.db.LibraryTempDBHelper;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceStatus;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.ohnet.IptOhNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AsyncGetSong {

	public static final String TAG = AsyncGetSong.class.getSimpleName();
	/**
	 * Maps an album id to the start index of its next browse; it is static, but each constructor
	 * replaces it.
	 */
	public static Map<String, Integer> songRequestIndex;
	private static int lastPercent;

	private final int REQUEST_ALBUM_SIZE = 50;
	/**
	 * Page size per browse: an album of 250 tracks is requested at offsets 0, 100 and 200, and the
	 * third reply of 50 ends it.
	 */
	private final int REQUEST_SONG_SIZE = 100;

	/**
	 * Counts rounds that got a reply without album id; the fourth such round clears the map and
	 * restarts the count.
	 */
	private int retryCount;
	private int requestBackCount;
	private int realRequestCount;
	private boolean roundDone;

	private IptOhNet mIptOhNet;
	private SyncMediaServerData syncMediaServerData;

	private String udnString;

	private boolean result;

	/**
	 * Its position marks where the next batch starts, so it stays open until startAsync ends.
	 */
	private Cursor c;
	private int columnIdIndex;
	private int totleCount;

	private boolean errorDataFlag = false;
	private boolean stopTask = false;

	private LibraryTempDBHelper mLibraryDBHelper;

	public AsyncGetSong(Context context,String udn,SyncMediaServerData syncMediaServerData ) {
		this.syncMediaServerData = syncMediaServerData;
		mIptOhNet = new IptOhNet();
		this.udnString = udn;
		mLibraryDBHelper = LibraryTempDBHelper.getInstance();
		
		songRequestIndex = new HashMap<String, Integer>();

		c = mLibraryDBHelper.queryAlbums(new String[] { "album_id", "title" });
		columnIdIndex = c.getColumnIndex("album_id");
		this.totleCount = c.getCount();
		AppContext.getAppContext().getEventBus().register(this);
	}

	/**
	 * The notify wakes startAsync, which sees stopTask and leaves its loop.
	 */
	public synchronized void stopGetSongsTask() {
		result = false;
		stopTask = true;
		this.notify();
	}

	public boolean startAsync() {

		syncMediaServerData.sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_ING, "start sync songs",
				lastPercent, LibrarySyncResult.TYPE_SONGS);
		result = false;
		
		while (true) {
			requestBackCount = 0;
			roundDone = false;
			// Leftover entries are unfinished albums; otherwise the next batch is read, and an
			// empty batch means the cursor is exhausted.
			if (songRequestIndex.size() > 0) {
				startRequestSongInMap();
			} else {
				songRequestIndex = getPreAsyncAlbums(c);
				if (songRequestIndex.size() == 0) {
					break;
				} else {
					startRequestSongInMap();
				}
			}

			synchronized (this) {
				try {
					// Checking the flags first covers a round whose replies all arrived before
					// this block was entered, when the notify was already spent.
					while (!roundDone && !stopTask) {
						this.wait();
					}
					Log.i(TAG, "thread go on reset requestTime");
					if (this.stopTask) {
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					result = false;
				}
			}
		}
		// Off the bus however the loop ends, so a later sync's replies reach only its own task.
		AppContext.getAppContext().getEventBus().unregister(this);
		c.close();

		result = true;

		return result;

	}

	private class KeyVaule {
		private String key;
		private int value;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}

	}

	/**
	 * realRequestCount is set to the number of browses sent, so onEventAsync knows how many
	 * replies close the round.
	 */
	private synchronized void startRequestSongInMap() {

		realRequestCount = songRequestIndex.size();
		List<KeyVaule> requestList = new ArrayList<KeyVaule>();
		Iterator<String> iterator = songRequestIndex.keySet().iterator();
		while (iterator.hasNext()) {
			String id = iterator.next();
			int index = songRequestIndex.get(id);
			KeyVaule keyVaule = new KeyVaule();
			keyVaule.setKey(id);
			keyVaule.setValue(index);
			requestList.add(keyVaule);
		}

		for (KeyVaule keyVaule : requestList) {
			mIptOhNet.asyncMediaServerBrowseItems(udnString, keyVaule.getKey(), "*",
					keyVaule.getValue(), REQUEST_SONG_SIZE, "");
		}
	}

	/**
	 * Takes up to 50 album ids from the cursor's current position, each at offset 0. Example: of
	 * 120 albums, the first batch leaves position 49, so lastPercent = 49*100/120 = 40.
	 */
	private synchronized Map<String, Integer> getPreAsyncAlbums(Cursor c) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		int i = 0;
		while (c.moveToNext()) {
			String albumId = c.getString(columnIdIndex);
			map.put(albumId, 0);
			i++;
			if (i == REQUEST_ALBUM_SIZE)
				break;
		}
		if (totleCount > 0) {
			lastPercent = (int) (c.getPosition()*100/totleCount);
		}
	
		Log.i(TAG, "lastPercent= "+lastPercent);
		return map;
	}

	public synchronized void onEventAsync(AsyncSongResult result) {
		Log.i(TAG, "onEventAsync");

		requestBackCount++;
		if (this.stopTask) {
			this.notify();
		}

		String albumTitle = result.getAlbumTitle();
		String albumId = result.getAlbumId();
		int totleMatchs = result.getTotleMatch();
		int returnCount = result.getReturnCount();

		// No offset changes, so the next round resends the same requests.
		if (albumId == null) {
			errorDataFlag = true;
		} else if (returnCount < REQUEST_SONG_SIZE || (returnCount == REQUEST_SONG_SIZE && songRequestIndex.get(albumId) + returnCount >= totleMatchs)) {
			songRequestIndex.remove(albumId);
			syncMediaServerData.sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_ING, albumTitle,
					lastPercent, LibrarySyncResult.TYPE_SONGS);
			Log.i(TAG, "--lastPercent  = "+lastPercent);
		} else {
			int temp = songRequestIndex.get(albumId);
			songRequestIndex.put(albumId, temp + REQUEST_SONG_SIZE);
		}

		Log.i(TAG, "requestBackCount == realRequestCount");

		// Rounds are counted by replies, not by album, so any number of bad replies in one round
		// adds one to retryCount.
		if (requestBackCount == realRequestCount) {
			if (errorDataFlag) {
				retryCount++;
				if (retryCount > 3) {
					songRequestIndex.clear();
					retryCount = 0;
				}
				errorDataFlag = false;
			}
			
			roundDone = true;
			this.notify();
		}

		Log.i(TAG, "requestBackCount == realRequestCount end ");
	}

	public synchronized void onEventMainThread(DeviceWithStatus dws) {
		Device device = dws.getDevice();
		String deviceUdn = device.getDeviceUdn();
		if (deviceUdn.equals(udnString)) {
			if (dws.getStatus() == DeviceStatus.OFFLINE) {
				syncMediaServerData.sendNotifiyMessage(LibrarySyncResult.MSG_SYNC_FAIL,
						"the server offline", -1, LibrarySyncResult.TYPE_SONGS);
				stopGetSongsTask();
				this.notify();
			}
		}

	}
}

package com.android.vtuner.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.android.vtuner.data.SongItem;
import com.android.vtuner.service.PlaybackBaseService;
import com.android.vtuner.service.PlaybackBaseServiceBinder;

/**
 * Polls the last played song for the bound player every 30 seconds and forwards it, with the
 * station name, to the listener.
 */
public class SongInfoHelper implements Runnable, LastPlayedSongLoader.OnSongLoadedListener {
	
	private static final String TAG = "SongInfoHelper";

	// Song update interval
	private static final int SONG_INFO_UPDATE_DELAY = 30000;

	private PlaybackBaseServiceBinder mPlayer;
	private SongInfoListener songInfoPlaerListener;

	private SongItem currentSongItem;

	private Handler mHandler = new Handler();
	private Activity mContext;

	private LastPlayedSongLoader mSongLoader;

	private int mAttempt = 0;

	public SongInfoHelper(Activity context, SongInfoListener songInfoPlaerListener) {
		mContext = context;
		this.songInfoPlaerListener = songInfoPlaerListener;
	}

	/**
	 * Starts periodic song info updates for the given player.
	 */
	public void start(PlaybackBaseServiceBinder player) {
		this.mPlayer = player;
		// run() fires once right away; later checks are scheduled by run() itself.
		run();
	}

	/**
	 * Stops song info updates and detaches from the player.
	 */
	public void stop() {
		// Only the most recent loader is tracked, so only that one is detached here.
		mHandler.removeCallbacks(this);
        if (mSongLoader != null) {
			mSongLoader.detachListener();
        }
		this.mPlayer = null;
	}

	/**
	 * Run song update process
	 */
	@Override
	public void run() {
		// Removing callbacks before postDelayed keeps at most one pending check, even when run()
		// is re-entered from start or from a retry.
		if (mPlayer != null) {
			if (isPlaying()) {
				
				// Clear old track calls
				mHandler.removeCallbacks(this);
				
				// Show only the station name while no song is known
				if (currentSongItem == null) {
					songInfoPlaerListener.onSongLoaded(mPlayer.getStation().getName(), null);
				}
				String msg = mPlayer.getStation().getStationId();
				Log.e("mSongInfoHelper", "msg "+msg);
				if (msg != null) {
					// Each run replaces the loader reference; a null station id skips loading, but
					// the next check is still scheduled.
					mSongLoader = new LastPlayedSongLoader(mContext.getApplicationContext(), this, msg);
				}
				
				// Register next track check
				mHandler.postDelayed(this, SONG_INFO_UPDATE_DELAY);
				
			} else {
			
				// Not playing: stop updates and show only the station name
				mHandler.removeCallbacks(this);
				songInfoPlaerListener.onSongLoaded(mPlayer.getStation().getName(), null);
				
			}
		}
	}
	
	/**
	 * Reacting on track retrieved process
	 */
	@Override
	public void onSongLoaded(SongItem songItem) {
		Log.i(TAG, "onSongLoaded()  songItem: " + songItem);
			
		currentSongItem = songItem;
		if (songItem != null) {
			// Cuts the song text at the "\",\"image\":" marker and also drops the one character
			// before it: with "ab" before the marker, index is 2 and "a" is kept. A marker at
			// index 0 is left in place.
			int index = songItem.getSong().indexOf("\",\"image\":");
			if (index > 0) {
				String songStr = songItem.getSong().substring(0, index - 1);
				songItem.setSong(songStr);
			}
		}

		// If data is empty - reload 
		if (songItem == null && mAttempt < 3) {
			// A null song triggers up to 3 immediate retries through run(); after that the counter
			// resets and the listener receives null.
			mAttempt++;
			run();
			return;
		} else {
			mAttempt = 0;
		}

		if (mPlayer != null) {
			if (isPlaying()) {
				songInfoPlaerListener.onSongLoaded(mPlayer.getStation().getName(), songItem);
			} else {
				songInfoPlaerListener.onSongLoaded(mPlayer.getStation().getName(), null);
			}
		}
	}
	
	private boolean isPlaying() {
		PlaybackBaseService.State state = mPlayer.getCurrentState(); 
		return mPlayer != null && state != PlaybackBaseService.State.paused && state != PlaybackBaseService.State.stopped && state != PlaybackBaseService.State.unableToPlay;
	}
	
	public static interface SongInfoListener {
		
		public void onSongLoaded(String stationName, SongItem songItem);
	}
}

package com.android.vtuner.service;

import android.os.Binder;

import com.android.vtuner.data.Station;

/**
 * Binder handed out by PlaybackBaseService; gives bound clients the current state and station.
 */
public class PlaybackBaseServiceBinder extends Binder {

	/**
	 * Implemented by views that follow the playback state.
	 */
	public interface OnStateChangedListener {
		void onStateChanged(PlaybackBaseService.State state);
	}

	private final PlaybackBaseService mService;

	public PlaybackBaseServiceBinder(PlaybackBaseService service) {
		mService = service;
	}

	public PlaybackBaseService.State getCurrentState() {
		return mService.currentState;
	}

	/**
	 * Null while no station has been chosen.
	 */
	public Station getStation() {
		return mService.station;
	}
}

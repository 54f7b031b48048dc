package com.android.vtuner.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.vtuner.data.Station;

/**
 * Local playback service of the radio client. In this app the player device plays the stations,
 * so the service only holds a state and a station, which clients read through the
 * PlaybackBaseServiceBinder returned by onBind.
 */
public class PlaybackBaseService extends Service {

	/**
	 * Playback states reported to clients.
	 */
	public enum State {
		playing, paused, stopped, unableToPlay
	}

	/**
	 * Nothing is playing until a station is started, so a new service reports stopped.
	 */
	State currentState = State.stopped;

	/**
	 * The station being played, or null when none has been chosen.
	 */
	Station station;

	@Override
	public IBinder onBind(Intent intent) {
		return new PlaybackBaseServiceBinder(this);
	}
}

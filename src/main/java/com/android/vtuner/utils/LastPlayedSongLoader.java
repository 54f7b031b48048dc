/*
 * Fetches the last song played on a station as soon as it is constructed, and hands the result, or
 * null, to a listener. The constructor builds the request URL from a fixed search address plus the
 * station id. It then starts a LoadingAndParsingTask with this object as callback, and onLoaded or
 * onFailed reports through songLoaded. The listener can be swapped or cleared before the result
 * arrives; when it is cleared, the result is dropped.
 */
package com.android.vtuner.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Display;
import com.android.vtuner.data.SongItem;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONObject;

/**
 * Performs loading song which is last played on station.
 */
public class LastPlayedSongLoader implements LoadingAndParsingTask.LoadingParsingCallback {
	private static final String TAG = "LastPlayedSongLoader";

	public static interface OnSongLoadedListener {
		public void onSongLoaded(SongItem lastSong);
	}

	private static final String SONG_REQUEST_URL = "http://son.radio-service.example/setupapp/son/search.asp?id=";

	private Context mContext;
	private OnSongLoadedListener mListener;

	public LastPlayedSongLoader(Context context, OnSongLoadedListener listener,
			String stationId) {
		mContext = context;
		mListener = listener;

		// building url
		UrlBuilder ub = UrlBuilder.getInstance();
		ub.setRequestParameters(mContext);

		String primaryUrl = ub.getRequestUrlFVer3(SONG_REQUEST_URL + stationId);

		// now initiating execution of task
		try {
			// If the executor refuses the task, the exception is swallowed and the listener is
			// never called.
			new LoadingAndParsingTask(this, "", true).execute(primaryUrl);
		} catch (RejectedExecutionException rej) {
			// don't need to show anything to user in case of error
		}
	}

	public void attachListener(OnSongLoadedListener listener) {
		mListener = listener;
	}

	/**
	 * After this call, results are ignored and nothing is called back.
	 */
	public void detachListener() {
		mListener = null;
	}

	@Override
	public void onLoaded(List<BaseModel> list, String curList,
			boolean hasNextPage, JSONObject rawData, Bundle extraData) {
		// remove header display items
		if (list.size() > 1) {
			list.remove(0);
			list.remove(0);
		}

		// Only the first remaining item counts; an empty list, a Display or any type other than
		// SongItem reports null.
		if (list.size() > 0 && list.get(0) instanceof Display == false) {
			Log.e(TAG, "Last played song loaded successfully");
			if (list.get(0) instanceof SongItem) {
				SongItem songItem = (SongItem) list.get(0);
				songLoaded(songItem);
			} else {
				songLoaded(null);
			}
		} else {
			Log.e(TAG, "Info about last played song not available.");
			songLoaded(null);
		}
	}

	private void songLoaded(SongItem songItem) {
		if (mListener != null) {
			mListener.onSongLoaded(songItem);
		}
	}

	@Override
	public void onFailed(Throwable e, String curList, boolean hasNextPage,
			Bundle extraData) {
		// Failures report null, just as a missing song does, so the listener has one case to
		// handle.
		Log.e(TAG, "ERROR occured while loading last played song: "
				+ e.toString());
		songLoaded(null);
	}
}

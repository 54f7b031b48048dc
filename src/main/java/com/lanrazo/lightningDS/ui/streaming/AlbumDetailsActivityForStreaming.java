/*
 * Shows one streaming album's tracks. loadData requests the tracks on a background task through
 * StreamingManager and, on success, starts the cursor loader, which queries with type 2 and the
 * album id. onLoadFinished then fills the song list and the album info text, which is built from
 * the launching intent's extras. onDestroy empties the tracks table of the streaming memory
 * database.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.lanrazo.framework.streaming.MemoryDBHelper;
import com.lanrazo.framework.streaming.RequestResult;
import com.lanrazo.framework.streaming.StreamingCursorLoader;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AlbumDetailInfoCursorAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.ui.AlbumDetailsBaseActivity;

public class AlbumDetailsActivityForStreaming extends AlbumDetailsBaseActivity {
	MemoryDBHelper mMemoryDBHelper = null;

	@Override
	public void loadData() {
		// The loader is started only from onSuccess, so the query runs after the request has
		// finished. On failure no loader is created and the list stays empty.
		new MyBaseAsyncTask<Void, Void, RequestResult>(this, true, true) {
			@Override
			protected void onSuccess(RequestResult data) {
				initCursorLoader();
			}

			@Override
			protected void onFail() {
			}

			@Override
			protected void doFinallyTask() {
			}

			@Override
			protected RequestResult doTask(Void[] params) throws AppException {
				StreamingManager sm = StreamingManager.getInstanc();
				mMemoryDBHelper = sm.getMemoryDBHelper();
				return sm.getAlbumTracks(mAlbumId, mServerSource);
			}
		}.execute();
	}

	/**
	 * 初始化loader
	 */
	private void initCursorLoader() {
		// initLoader reuses an existing loader with this id instead of creating a new one, so
		// calling it again does not repeat the query.
		getSupportLoaderManager().initLoader(mSongCursorloaderId, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		StreamingCursorLoader cursorLoader = null;
		// Any other id returns null.
		if (id == mSongCursorloaderId) {
			cursorLoader = new StreamingCursorLoader(this);
			cursorLoader.setQueryType(2, mAlbumId);
		}
		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (cursor == null) {
			reportBack("Cursor is null");
		} else {
			int loaderId = loader.getId();
			if (loaderId == mSongCursorloaderId) {
				updateSongListUI(cursor);
				updateAlbumUI();
			}
		}
	}

	protected void updateAlbumUI() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();

		String artist = bundle.getString("extra_album_artist");
		String genre = bundle.getString("extra_album_genre");
		String date = bundle.getString("extra_album_date");
		String composer = bundle.getString("extra_album_composer");

		StringBuilder sb = new StringBuilder();

		// Lines are added in composer, artist, date, genre order, and values containing "unknown"
		// are dropped. For example composer "C", artist "unknown", date "1990" and no genre give
		// "by C\n1990" once trim removes the trailing newline. The date is not checked for
		// "unknown".
		if (!TextUtils.isEmpty(composer) && !composer.contains("unknown")) {
			sb.append("by ");
			sb.append(composer);
			sb.append("\n");
		}

		if (!TextUtils.isEmpty(artist) && !artist.contains("unknown")) {
			sb.append(artist);
			sb.append("\n");
		}

		if (!TextUtils.isEmpty(date)) {
			sb.append(date);
			sb.append("\n");
		}

		if (!TextUtils.isEmpty(genre) && !genre.contains("unknown")) {
			sb.append(genre);
		}
		mAlbumInfoTv.getContentTv().setText(sb.toString().trim());
		mAlbumInfoTv.getContentTv().setTextColor(
				getResources().getColor(R.color.color_gray_838383));
		mAlbumInfoTv.getContentTv().setTextSize(12);
	}

	@Override
	protected void updateSongListUI(Cursor cursor) {
		// Only the first cursor builds the adapter; once mAdapter exists this override does
		// nothing with later cursors.
		if (mAdapter == null) {
			mAdapter = new AlbumDetailInfoCursorAdapter(this, cursor, mSongLv,
					mServerType, mServerSource);
			mSongLv.setAdapter(mAdapter);
		} 
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}
	@Override
	protected void onDestroy() {
		// The tracks table of the shared memory database is emptied before the activity is torn
		// down.
		StreamingManager.getInstanc().getMemoryDBHelper()
				.clearTracksTable();
		super.onDestroy();
	}
}

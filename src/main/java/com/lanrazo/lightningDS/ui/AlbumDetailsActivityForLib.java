/*
 * Loads one album's details and its song list through two cursor loaders and writes them into the
 * views the base activity set up. loadData restarts both loaders. onCreateLoader picks library or
 * collection loaders by the app-wide collection flag and gives each the album id. onLoadFinished
 * sends the album cursor to the info text and the song cursor to a list adapter, which is created
 * on the first delivery and reused after that. mAlbumCursor is kept so onLoaderReset can close it.
 */
package com.lanrazo.lightningDS.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.lanrazo.framework.action.library.LibraryCursorLoader;
import com.lanrazo.framework.collection.CollectionCursorLoader;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AlbumDetailInfoCursorAdapter;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

public class AlbumDetailsActivityForLib extends AlbumDetailsBaseActivity {

	/**
	 * Latest album-info cursor, kept only so onLoaderReset can close it; the song cursor lives in
	 * the adapter instead.
	 */
	private Cursor mAlbumCursor = null;
	private Cursor mSongListCursor = null;

	@Override
	public void loadData() {
		initCursorLoader();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		Loader<Cursor> loader = null;
		// The two branches differ only in loader class. Both pass query type 12 with the album
		// projection or 11 with the song projection, plus mAlbumId. An id matching neither loader
		// id returns null.
		if (!AppContext.getAppContext().isCollectionData()) {
			if (id == mAlbumCursorloaderId) {
				LibraryCursorLoader libLoader = new LibraryCursorLoader(this, mServerSource, 12);
				loader = libLoader;
				String[] albumProjectionArgs = { "composer", "artist", "date", "genre" };
				libLoader.setQueryType(12, albumProjectionArgs, mAlbumId, null);
			} else if (id == mSongCursorloaderId) {
				LibraryCursorLoader libLoader = new LibraryCursorLoader(this, mServerSource, 11);
				loader = libLoader;
				String[] songListProjectionArgs = { "song_id", "title", "duration" };
				libLoader.setQueryType(11, songListProjectionArgs, mAlbumId, null);
			}
		}
		// for collection categories
		else {
			if (id == mAlbumCursorloaderId) {
				CollectionCursorLoader collectLoader = new CollectionCursorLoader(this, mServerSource, 12);
				loader = collectLoader;
				String[] albumProjectionArgs = { "composer", "artist", "date", "genre" };
				collectLoader.setQueryType(12, albumProjectionArgs, mAlbumId, null);
			} else if (id == mSongCursorloaderId) {
				CollectionCursorLoader collectLoader = new CollectionCursorLoader(this, mServerSource, 11);
				loader = collectLoader;
				String[] songListProjectionArgs = { "song_id", "title", "duration" };
				collectLoader.setQueryType(11, songListProjectionArgs, mAlbumId, null);
			}
		}

		return loader;
	}

	private void initCursorLoader() {
		// Restart both loaders so the album info and song list are reloaded.
		getSupportLoaderManager().restartLoader(mAlbumCursorloaderId, null, this);
		getSupportLoaderManager().restartLoader(mSongCursorloaderId, null, this);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// A null cursor is reported and leaves the current text and adapter untouched.
		if (cursor == null) {
			reportBack("Cursor is null");
			return;
		}

		if (loader.getId() == mAlbumCursorloaderId) {
			mAlbumCursor = cursor;
			updateAlbumUI(cursor);
		} else if (loader.getId() == mSongCursorloaderId) {
			updateSongListUI(cursor);
		}
	}

	/**
	 * Reads only the first row, and an empty cursor leaves the text unchanged. Composer, artist
	 * and genre are skipped when empty or containing "unknown"; date is skipped only when empty.
	 * Example: empty composer, artist "A", empty date and genre "Jazz" give "A\nJazz".
	 */
	protected void updateAlbumUI(Cursor cursor) {
		if (cursor.moveToFirst()) {
			String genre = cursor.getString(cursor.getColumnIndex("genre"));
			String composer = cursor.getString(cursor.getColumnIndex("composer"));
			String artist = cursor.getString(cursor.getColumnIndex("artist"));
			String date = cursor.getString(cursor.getColumnIndex("date"));
			final StringBuilder sb = new StringBuilder();
			if (TextUtils.isEmpty(composer) == false && composer.contains("unknown") == false) {
				sb.append("by ").append(composer).append("\n");
			}
			if (TextUtils.isEmpty(artist) == false && artist.contains("unknown") == false) {
				sb.append(artist).append("\n");
			}
			if (TextUtils.isEmpty(date) == false) {
				sb.append(date).append("\n");
			}
			if (TextUtils.isEmpty(genre) == false && genre.contains("unknown") == false) {
				sb.append(genre);
			}
			mAlbumInfoTv.getContentTv().setText(sb.toString());
			mAlbumInfoTv.getContentTv().setTextColor(this.getResources().getColor(R.color.color_gray_838383));
			mAlbumInfoTv.getContentTv().setTextSize(12);
		}
	}

	@Override
	protected void updateSongListUI(Cursor cursor) {
		// The first delivery builds the adapter with a listener that reruns loadData, restarting
		// both loaders, when a dialog finishes. Later deliveries swap the new cursor into the
		// existing adapter.
		if (mAdapter == null) {
			mAdapter = new AlbumDetailInfoCursorAdapter(this, cursor, mSongLv, mServerType, mServerSource);
			mAdapter.setDialogDoneListener(new OnDialogDoneListener() {
				@Override
				public void onDialogDone() {
					loadData();
				}
			});
			mSongLv.setAdapter(mAdapter);
		} else {
			mAdapter.swapCursor(cursor);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The album cursor is closed here; the song cursor is detached from the adapter by
		// swapping in null.
		if (loader.getId() == mAlbumCursorloaderId) {
			if (mAlbumCursor != null) {
				mAlbumCursor.close();
			}
		} else if (loader.getId() == mSongCursorloaderId) {
			if (mAdapter != null) {
				mAdapter.swapCursor(null);
			}
		}
	}

}

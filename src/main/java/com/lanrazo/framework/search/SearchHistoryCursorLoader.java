/*
 * Provides a loader whose background load returns a cursor over the whole search-history table.
 * The database is opened through the shared helper when the loader is constructed, so a failed
 * open yields a null cursor instead of a query.
 */
package com.lanrazo.framework.search;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

public class SearchHistoryCursorLoader extends CursorLoader {

	public static final String TAG = SearchHistoryCursorLoader.class.getSimpleName();

	private SearchHistoryDBHelper dbHelper = SearchHistoryDBHelper.getInstance();
	private boolean dbOpened;
	public SearchHistoryCursorLoader(Context context) {
		super(context);
		// Opening at construction means the open result is fixed for this loader's lifetime.
		dbOpened = dbHelper.openDB(context) != null;
	}

	@Override
	protected Cursor onLoadInBackground() {
		// Skipping the query when the open failed keeps the helper from querying a database it
		// never obtained.
		if (!dbOpened) {
			return null;
		}
		return dbHelper.getHistoryCursor();
	}
}

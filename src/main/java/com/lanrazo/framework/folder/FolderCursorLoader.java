/*
 * Loads a cursor over all rows of the folder table on a background thread, through the helper
 * owned by the shared FolderManager instance; it is null when no database is open.
 */
package com.lanrazo.framework.folder;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

public class FolderCursorLoader extends CursorLoader {
	public static final String TAG = FolderCursorLoader.class.getSimpleName();
	private MemoryDBHelper memoryDBHelper;

	public FolderCursorLoader(Context context) {
		super(context);
		memoryDBHelper = FolderManager.getInstance().getMemoryDBHelper();
	}

	@Override
	protected Cursor onLoadInBackground() {
		return memoryDBHelper.queryFolers();
	}
}

/*
 * Gives out one lazily created helper through getInstance, since the constructor is private, and
 * adds a song lookup by res value.
 */
package com.lanrazo.framework.action.library.db;

import android.database.Cursor;

public class LibraryDBHelper extends BaseLibraryDBHelper{

    public static final String TAG = LibraryDBHelper.class.getSimpleName();

    private static LibraryDBHelper mDBHelper = null;

    private LibraryDBHelper() {

    }

    public static LibraryDBHelper getInstance() {
       if (mDBHelper == null) {
           mDBHelper = new LibraryDBHelper();
       }
       return mDBHelper;
    }


    public Cursor querSongByRes(String resStr) {
        // Passes null as the column list.
        return mLibraryDBOperate.querySongByRes(resStr, null);
    }


}

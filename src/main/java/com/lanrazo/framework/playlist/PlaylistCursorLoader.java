package com.lanrazo.framework.playlist;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

/** A CursorLoader for a PlaylistDB. Provides built-in query types. */
public class PlaylistCursorLoader extends CursorLoader {

	/** <code>String</code> simple name of this class. */
    public static final String TAG = PlaylistCursorLoader.class.getSimpleName();

    /** Query for playlist. */
    public static final int TYPE_PLAYLIST = 1;
    
    /** Query for songs. */
    public static final int TYPE_PLAYLIST_SONG = 2;

    private PlaylistManager playlistManager = PlaylistManager.getInstance();
 
    private int queryType;

    /**
     * Stays null for TYPE_PLAYLIST. TYPE_PLAYLIST_SONG needs it set to a playlist id.
     */
    private String id;

    /**
     * Constructor.
     * 
     * @param context <code>Context</code>
     * @param queryType <code>int</code> Query type
     * 
     * @see	#TYPE_PLAYLIST
     */
    public PlaylistCursorLoader(Context context, int queryType) {
        super(context);
        // Opens the shared playlist database up front, because the background query uses the
        // helper's connection directly and needs it open.
        playlistManager.openPlaylistDB(context);
        this.queryType = queryType;
        this.id = null;
    }

    /**
     * Constructor.
     * 
     * @param context <code>Context</code>
     * @param queryType <code>int</code> Query type
     * @param id <code>String</code> Playlist Id
     * 
     * @see	#TYPE_PLAYLIST_SONG
     */
    public PlaylistCursorLoader(Context context, int queryType, String id) {
        super(context);
        playlistManager.openPlaylistDB(context);
        this.queryType = queryType;
        this.id = id;
    }
    
    /**
     * Execute query on background thread. Called by the {@link android.support.v4.content.AsyncTaskLoader}.
     * 
     * @return <code>Cursor</code> Cursor, or null.
     */
    @Override
    protected Cursor onLoadInBackground() {

    	Cursor c = null;

        switch (queryType) {
        case TYPE_PLAYLIST:
            c = playlistManager.queryPlaylist();
            break;

        case TYPE_PLAYLIST_SONG:
        	
            // Without a playlist id no query runs, and the loader delivers a null cursor.
            if ( id != null ) {
            	c = playlistManager.querySongs(id);
            }
            break;

        // Unknown query types also yield a null cursor.
        default:
        }

        return c;
    }

}

/*
 * Loads one of four music lists, in the background, from the streaming manager's in-memory
 * database helper. Callers choose the list with setQueryType before loading starts, and
 * onLoadInBackground returns that helper's cursor for the chosen type.
 */
package com.lanrazo.framework.streaming;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.CursorLoader;

public class StreamingCursorLoader extends CursorLoader {
    public  static final String TAG = StreamingCursorLoader.class.getSimpleName();

    /** 专辑列表 */
    public static final int TYPE_ALBUM = 1;
    /** 歌曲列表 */
    public static final int TYPE_TRACK = 2;
    /** 歌单列表 */
    public static final int TYPE_PLAYLIST = 3;
    /** 歌手列表 */
    public static final int TYPE_ARTIST = 4;

    /**
     * Taken from the StreamingManager singleton once, when the loader is constructed.
     */
    private MemoryDBHelper memoryDBHelper = StreamingManager.getInstanc().getMemoryDBHelper();
    private int queryType;
    private String id;

    public StreamingCursorLoader(Context context) {
        super(context);
    }

    public void setQueryType(int type){
        // Resets any earlier id to null, for list types that need no id.
        setQueryType(type, null);
    }

    public void setQueryType(int type, String id){
        this.queryType = type;
        this.id = id;
    }

    @Override
    protected Cursor onLoadInBackground() {
        Cursor  c = null;
        // A type left at its default of 0, or any unknown value, matches no case, so the load
        // returns null.
        switch (queryType){
            case TYPE_TRACK:
                // Only the track query uses the id.
                c = memoryDBHelper.queryTracks(id);
                break;
            case TYPE_ALBUM:
                c = memoryDBHelper.queryAlbums();
                break;
            case TYPE_PLAYLIST:
                c = memoryDBHelper.queryPlaylist();
                break;
            case TYPE_ARTIST:
                c = memoryDBHelper.queryArtists();
                break;
        }
        return c;
    }
}

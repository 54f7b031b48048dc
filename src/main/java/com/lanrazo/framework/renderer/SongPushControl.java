/*
 * Adds songs to a renderer's playlist through IptOhNet, inserting them one by one and then
 * optionally asking RendererPlayControl to play one of them. Songs come either from a list or from
 * a Cursor. The cursor is opened from the local library or collection databases for server type 5,
 * or from StreamingManager for type 2. The insert position depends on the add type, using the
 * current id or song ids from QueueManager's renderer property. Each insert returns the new id,
 * which becomes the position for the next song, so a batch keeps its order.
 */
package com.lanrazo.framework.renderer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrazo.framework.action.library.FileDirManager;
import com.lanrazo.framework.action.library.UDNConfig;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.library.db.LibraryDBHelper;
import com.lanrazo.framework.action.library.db.UDNInfo;
import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.framework.action.queue.RendererProperty;
import com.lanrazo.framework.collection.CollectionDBHelper;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.framework.utils.Utils;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.ohnet.IptOhNet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SongPushControl {
	
    /**
     * Add types: ADD_NEW empties the playlist first, ADD_NEXT inserts after the current track, and
     * ADD_LATER inserts after the last queued id.
     */
    public final static int ADD_NEW = 1;
    public final static int ADD_NEXT = 2;
    public final static int ADD_LATER = 3;
    
    private IptOhNet mIptOhNet;
    
    public SongPushControl() {
    	mIptOhNet = new IptOhNet();
    }
	
	public void pushSong2Lanrazo(Song song , String strUdn ,int type,boolean isPlay) {
		
		List<Song> list = new ArrayList<Song>();
		list.add(song);
		
		// 0 picks the first pushed song to play. -1 matches no index, so the song is only queued.
		int value = isPlay ? 0 : -1;
		pushSong2Lanrazo(list,strUdn,type,value);
	}

	public void pushSong2Lanrazo(List<Song> songs ,String strUdn , int type ,boolean isPlay) {
	
		int value = isPlay ? 0 : -1;
		pushSong2Lanrazo(songs,strUdn,type,value);
	}
	
	public String insertSong (Song song, String strUdn , int afterId) {
		
		// For server type 5, the resource URL is rewritten through Utils.replaceIP with the server
		// UDN before the metadata is built. Type 1 is left as is. A non-numeric server type throws
		// NumberFormatException.
		if (Integer.parseInt(song.getServerType()) == 5) {  
           song.setRes(Utils.replaceIP(song.getServerUDN(), song.getRes()));
        } 
		else if (Integer.parseInt(song.getServerType()) == 1){
        }

		StringBuffer strError = new StringBuffer();
		StringBuffer strNewId = new StringBuffer();
		
		String strMetaData = Utils.songToMetaData(song);
		boolean result = false;
		// A null resource skips the insert entirely, so the method returns null.
		if (song.getRes() != null) {
			result = mIptOhNet.syncMediaRendererPlaylistInsert(strUdn, afterId, song.getRes(), 
					strMetaData, strNewId, strError);
		}
		
		// Gives the id the renderer assigned, or null on failure; the caller uses it as the
		// position for the next insert.
		return result ? strNewId.toString().toString() : null;
	}
	
	public void deleteSong (String strUdn ,int id) {
		mIptOhNet.asyncMediaRendererPlaylistDeleteId(strUdn, id);
	}
	
	/**
	 * Inserts songs in list order, each one after the id of the song inserted before it, and value
	 * is the index in songs of the one to play. For example, with ADD_NEXT, current id 7 and songs
	 * A and B: A goes after 7 and gets id 20, then B goes after 20. With value 1, id of B is
	 * played. If an insert fails, afterId stays put, so the next song follows the last successful
	 * one.
	 */
	public void pushSong2Lanrazo(List<Song> songs ,String strUdn , int type ,int value) {
		
		 int afterId = 0;
		 switch (type)
	      {
	        case ADD_NEW:
	        	// The playlist is cleared before any insert, and the first song then goes after id
	        	// 0.
	        	removerPlayList (strUdn);
	        	afterId = 0;
	          break;
	        case ADD_NEXT:
	          afterId = getNextPlayListId ();
	          break;
	        case ADD_LATER:
	          afterId = getLaterPlayListId ();  
	          break;
	        default:
	          // An unknown type inserts after id 1.
	          afterId = 1;
	          break;
	      }
		 
		 int playID = 0;
		 for (int i = 0; i < songs.size(); i++) {
			 String newId = insertSong(songs.get(i), strUdn, afterId);
			 
			 if (newId != null) {
		          afterId = Integer.parseInt(newId);
		     }
			 
			 if (value == i) {
		          playID = afterId;
		      } 
		 }
		 
		 // -1 means the pushed songs are only queued, not played
		 if (value != -1) {
			 RendererManager mRenderManager = RendererManager.getInstance();
			 
			 RendererPlayControl sendRenderer = mRenderManager.getRendererPlayControl();
			 sendRenderer.palyDesignatedSong(strUdn, playID);
	      } 
	}
	
	/**
	 * Delete is asynchronous while insert is synchronous; the new id from the insert is not
	 * returned.
	 */
	public void moveSong (int afterId, int currentId, Song song , String strUdn) {
		
		deleteSong(strUdn, currentId);
		insertSong(song, strUdn, afterId);
	}
	
	public void removerPlayList (String strudn) {
		mIptOhNet.asyncMediaRendererPlaylistDeleteAll(strudn);
		// Pauses 100 ms after the asynchronous delete-all, before inserts follow. An interruption
		// is only printed, and the method carries on.
		try { 
			Thread.sleep(100);
		} catch (InterruptedException e) { 
			e.printStackTrace();
		}
	}
	
	private int getNextPlayListId () {
	    int currentId = 0;
	    
	    QueueManager queueManager = QueueManager.getInstance();
        RendererProperty rendererProperty = queueManager.getQueueRendererProperty();
        
        // An empty or null current id leaves 0, so ADD_NEXT then inserts after id 0.
        String rendererCurrentId = rendererProperty.getCurrentId();
       if (rendererCurrentId != null && rendererCurrentId.length() != 0) {
          currentId = Integer.parseInt(rendererCurrentId);
	    }
       
	    return currentId;
	}
	
	// Id of the last song in the queue; the ids are separated by spaces
	private int getLaterPlayListId () {
	    int currentId = 0;
	    
	    QueueManager queueManager = QueueManager.getInstance();
	    RendererProperty rendererProperty = queueManager.getQueueRendererProperty();
	    
	    String ids = rendererProperty.getSongIds();
	    if (null != ids && ids.length() != 0) {
	      // For "4 9 12" this gives 12. Empty ids give 0.
	      String str[] = ids.split(" ");
	      currentId = Integer.parseInt(str[str.length - 1]);
	    }
	    
	    return currentId;
	}  
	
	public List<Song> getSongsByCursor (Cursor cs , int serverType) {
		
		List<Song> songList = new ArrayList<Song>();
		// Only a cursor with rows is read and closed. An empty cursor is left open and an empty
		// list is returned.
		if (cs != null && cs.getCount() > 0) {
			while (cs.moveToNext()) {
				Song song = Utils.cursorToSong(cs, serverType);
				songList.add(song);
			}
			cs.close();
		}
		
		return songList;
	}
	
	public void pushSong2LanrazoByAlbum ( String albumId, String udn , int type ,boolean isPlay,
		                                  int serverType,String librarySource,boolean isCollection) {
		// 0 plays the first song from the album; -1 only queues it.
		int songId = isPlay ? 0 : -1;
		
		pushSong2LanrazoByAlbum(albumId, udn, type, songId, serverType, librarySource, isCollection);
	}

	public void pushSong2LanrazoByAlbum (  String albumId, String udn , int type ,int songId,
			                               int serverType,String librarySource,boolean isCollection)
	{
		
		Cursor cursor = null;
		// Type 5 reads from the collection or library database and type 2 from StreamingManager.
		// Any other type leaves the cursor null, so nothing is pushed.
		if (5 == serverType) {
			
			if (isCollection) {
				
			    CollectionDBHelper collectionDBHelper = CollectionDBHelper.getInstance();
			    cursor = collectionDBHelper.querySongsByAlbumId(albumId, null);
			}
			else {
				
			    LibraryDBHelper libraryDBHelper = LibraryDBHelper.getInstance();
			    cursor = libraryDBHelper.querySongsByAlbumId(albumId, null);			   
			}	
		}
	    else if (2 == serverType) {
	    	   
	    	StreamingManager streamManager = StreamingManager.getInstanc();	    	
	    	cursor = streamManager.getSongCursorByAlbumId(albumId, librarySource);	   
	    }
		
		pushCursor2Lanrazo (cursor, udn, type, songId, serverType);	
	}
	
   /**
    * isPlay is not read here. songId is passed through as the index to play, or -1 to only queue.
    */
   public void pushSong2LanrazoByPlaylist ( String playlistId,String udn, int type, boolean isPlay,
		                                    int serverType,String librarySource,int songId) {
	   
	   Cursor cs = null;
	   StreamingManager streamManager = StreamingManager.getInstanc();
	   cs = streamManager.getSongCursorByPlaylistId(playlistId, librarySource);
	   pushCursor2Lanrazo (cs, udn, type, songId, serverType);
	}
   
   public void pushSong2LanrazoByTrack ( String trackId,String udn , int type ,boolean isPlay, 
		                                 int serverType,String librarySource,boolean isCollection) {
	   
	   int songId = isPlay ? 0 : -1;
	   Cursor cs = null;
	   if (5 == serverType) {					
		    Context context = AppContext.getAppContext();
		    String db_path = null;
		    if (isCollection) {
			     FileDirManager dirManager = FileDirManager.getInstance();
			     dirManager.getCollectionDirPath(librarySource);
			     CollectionDBHelper collectionDBHelper = CollectionDBHelper.getInstance();
			     cs = collectionDBHelper.querySongBySongId(new String[]{trackId},null);
		    }
		    else {
			     // The library database path is the UDN data directory for librarySource plus the
			     // database name kept in the UDN config database. That config database is closed
			     // before the library database is opened at the path.
			     UDNConfig udnConfig = UDNConfig.getInstance();
			     SQLiteDatabase db = udnConfig.openUDNConfigDB(context);
			     UDNInfo udnInfo = udnConfig.getUDNInfo(librarySource);
			     db_path = FileDirManager.getInstance()
					              .getUDNDataDirPath(librarySource)
					              + File.separator + udnInfo.getDbName();
			     db.close();
			
			     LibraryDBHelper libraryDBHelper = LibraryDBHelper.getInstance();
			     libraryDBHelper.openDB(db_path, context);
			     cs = libraryDBHelper.querySongBySongId(new String[]{trackId},null);
		    }
	    }
	    else if (2 == serverType) {
		    StreamingManager streamManager = StreamingManager.getInstanc();
		    cs = streamManager.getSongCursorByTrackId(trackId, librarySource);
	    }
		
	    pushCursor2Lanrazo (cs, udn, type, songId, serverType);	  
	}
   
   /**
    * Pushes only when the cursor has rows. An empty cursor is closed with nothing sent, and a null
    * cursor is ignored.
    */
   private void pushCursor2Lanrazo (Cursor cursor , String udn, int type, int curId,int serverType) {
	   List<Song> list = null;
	   if (cursor != null && cursor.getCount() > 0){
		  list = getSongsByCursor(cursor, serverType);
		  pushSong2Lanrazo(list, udn, type, curId);
	   } else if (cursor != null) {
		  cursor.close();
	   }
   }

   public void pushRadio2Lanrazo (String udn, String id) {
	   // Sets the internet radio sender by id, with a fixed string in place of metadata.
	   mIptOhNet.asyncMediaRendererInternetRadioSetSender(udn, id, "NOT_IMPLEMENTED");		   
   }
   
}

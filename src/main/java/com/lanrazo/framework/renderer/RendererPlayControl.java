/*
 * Forwards playback commands for a renderer, named by its UDN string, to an IptOhNet instance, one
 * call per method. Nearly all the calls are asynchronous. playPrevious first reads the queue's
 * renderer property from QueueManager to choose between going to the previous track and restarting
 * the current one. setRendererSource is the only synchronous call, and it returns the success
 * flag.
 */
package com.lanrazo.framework.renderer;

import android.text.TextUtils;
import android.util.Log;

import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.framework.action.queue.RendererProperty;
import com.lanrazo.ohnet.IptOhNet;

public class RendererPlayControl {

	public static final String TAG = RendererPlayControl.class.getSimpleName();
	IptOhNet mIptOhNet;
	public RendererPlayControl() {
		// Each RendererPlayControl makes its own IptOhNet, so this one is separate from those made
		// by SongPushControl and VolumeControl.
		mIptOhNet = new IptOhNet();
	}
	
	public void playStart (String strUdn) {
		mIptOhNet.asyncMediaRendererPlaylistPlay(strUdn);
	}
	
	public  void playNext (String strUdn) {
		mIptOhNet.asyncMediaRendererPlaylistNext(strUdn);
	}
	
	public  void playPrevious(String strUdn) {
		QueueManager queueManager = QueueManager.getInstance();
        RendererProperty property = queueManager.getQueueRendererProperty();

        if(property == null) {
        	Log.e(TAG, "queueManager.getQueueRendererProperty() is null");
        	return;
        }
        // With a reported position of 5 seconds or less, such as "3", the renderer moves to the
        // previous track. Otherwise, such as at "42" or with an empty position, the current track
        // id is sought again, which starts that track over. A non-numeric position or id throws
        // NumberFormatException.
        String seconds = property.getSecond();
        if (!TextUtils.isEmpty(seconds) && Integer.parseInt(seconds) <= 5) {
			mIptOhNet.asyncMediaRendererPlaylistPrevious(strUdn);
        } else {
          String currentId = property.getCurrentId();
          if(!TextUtils.isEmpty(currentId)) {
            palyDesignatedSong(strUdn, Integer.parseInt(currentId));
          }
          else {
        	  Log.e(TAG, "property.getCurrentId() is null or empty");
          }
        }
	}
	
	public  void palyStop (String strUdn) {
		mIptOhNet.asyncMediaRendererPlaylistStop(strUdn);
	}
	
	public  void playPaus (String strUdn) {
		mIptOhNet.asyncMediaRendererPlaylistPause(strUdn);
	}
	
	public  void playSetRepeat (String strUdn ,boolean value) {
		mIptOhNet.asyncMediaRendererPlaylistSetRepeat(strUdn, value);
	}
	
	public  void playSetShuffle (String strUdn ,boolean value) {
		mIptOhNet.asyncMediaRendererPlaylistSetShuffle(strUdn, value);
	}
	
	public  void palyDesignatedSong (String strUdn, int id) {
		mIptOhNet.asyncMediaRendererPlaylistSeekId(strUdn, id);
	}
	
	public  void playSeekSecond (String strUdn ,int value) {
		mIptOhNet.asyncMediaRendererPlaylistSeekSecondAbsolute(strUdn, value);
	}
	
	public boolean setRendererSource(String strUdn ,int value) {
		// The error buffer is created per call and then dropped, so only the boolean result
		// reaches the caller.
		StringBuffer error = new StringBuffer();
		return mIptOhNet.syncMediaRendererProductSetSourceIndex(strUdn,value,error);
	}
	
	public void setRendererSourceAsyc(String strUdn, int value) {
		  mIptOhNet.asyncMediaRendererProductSetSourceIndex(strUdn, value);
	}
	
	public  void startPlayRadio (String strUdu) {
		mIptOhNet.asyncMediaRendererInternetRadioPlay(strUdu);
	}
	
	public  void stopPlayRadio (String strUdn) {
		mIptOhNet.asyncMediaRendererInternetRadioStop(strUdn);
	}
	
}

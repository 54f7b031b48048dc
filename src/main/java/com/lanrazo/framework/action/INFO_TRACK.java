/*
 * Handles a track-change notice: XML2SongList parses the Metadata XML into songs, the first
 * becomes QueueManager's current song, and a QueueDataChange carrying type 1 is posted on the app
 * EventBus. If the message fails to parse, has a non-zero ERROR, lacks Metadata or yields no
 * songs, the current song is left unchanged and nothing is posted.
 */
package com.lanrazo.framework.action;

import android.util.Log;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.library.song.XML2SongList;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.lightningDS.AppContext;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class INFO_TRACK implements IBaseAction {
    public final static String TAG = INFO_TRACK.class.getSimpleName();

    @Override
    public void action(String msg) {
        // getJSONObj returns null instead of throwing, so a malformed message ends here quietly.
        JSONObject jsonObj = getJSONObj(msg);
        if (jsonObj == null)
            return;
        try {
            int errorCode = jsonObj.getInt("ERROR");
            // The value is unused, but a missing DEVICE_UDN throws and drops the message.
            jsonObj.getString("DEVICE_UDN");

            if (errorCode != 0 || !jsonObj.has("Metadata")) {
                return;
            }
            String xmlString = jsonObj.getString("Metadata");
            XML2SongList xmlParse = new XML2SongList();
            List<Song> data = xmlParse.readXML(xmlString);
            // Both a null and an empty result are treated as no track.
            if (data == null || data.size() == 0) {
                return;
            }
            // Only the first parsed song is used; any further entries are ignored.
            Song song = data.get(0);
            QueueManager queueManager = QueueManager.getInstance();
            queueManager.getQueueRendererProperty().setCurrentSong(song);
            // The event is posted after the song is stored, so listeners read the new value.
            sendQueueDataChangeMsg(1);

            Log.i(TAG, "INFO_TRACK song title = " + song.getTitle());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void postAction() {
    }

    /**
     * Turns a parse failure into null after printing it, so action tests one value instead of
     * catching.
     */
    private JSONObject getJSONObj(String action) {
        JSONObject json = null;
        try {
            json = new JSONObject(action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Each event sent from here carries the caller's type, and action always passes 1.
     */
    private void sendQueueDataChangeMsg(int type) {
        QueueDataChange data = new QueueDataChange();
        data.setDataChangeType(type);
        AppContext.getAppContext().getEventBus().post(data);
    }
}

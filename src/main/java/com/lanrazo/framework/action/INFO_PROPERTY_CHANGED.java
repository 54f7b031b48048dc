/*
 * Applies a property-change notice to the song that QueueManager holds as currently playing, then
 * posts a QueueDataChange on the app EventBus so listeners refresh. It acts only for ERROR 0 and
 * when a current song exists; otherwise, or on a JSON failure, nothing is posted. At most one of
 * the BitRate, SampleRate and BitDepth values is applied per message.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.lightningDS.AppContext;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class INFO_PROPERTY_CHANGED implements IBaseAction {

    public final static String TAG = INFO_PROPERTY_CHANGED.class.getSimpleName();

    @Override
    public void action(String msg) {
        try {
            JSONObject obj = new JSONObject(msg);
            int errorCode = obj.getInt("ERROR");
            if(errorCode ==0){
                QueueManager queueManager = QueueManager.getInstance();
                // The song object is changed in place, so anything holding it sees the new value
                // without reassignment.
                Song song = queueManager.getQueueRendererProperty().getCurrentSong();
                if(song != null){
                    // Keys are tested in the order BitRate, SampleRate, BitDepth, and only the
                    // first one present is applied; e.g. a message with both BitRate and BitDepth
                    // updates only the bitrate.
                    if(obj.has("BitRate")){
                        String bitRate = obj.getString("BitRate");
                        // A value of "0" is skipped so it does not overwrite a known figure; the
                        // test compares the exact string.
                        if(!"0".equals(bitRate)){
                            song.setBitrate(bitRate);
                        }
                    }else if(obj.has("SampleRate")){
                        String sampleRate = obj.getString("SampleRate");
                        if(!"0".equals(sampleRate)){
                            song.setSampleFrequency(sampleRate);
                        }
                    }else if(obj.has("BitDepth")){
                        String bitDepth = obj.getString("BitDepth");
                        if(!"0".equals(bitDepth)){
                            song.setBitsPerSample(bitDepth);
                        }
                    }
                    // Posted even when nothing changed, e.g. when the value was "0" or none of the
                    // three keys was present.
                    postMsg();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postMsg(){
        QueueDataChange queueDataChange = new QueueDataChange();
        AppContext appContext = AppContext.getAppContext();
        EventBus eventBus = appContext.getEventBus();
        eventBus.post(queueDataChange);
    }

    @Override
    public void postAction() {

    }
}

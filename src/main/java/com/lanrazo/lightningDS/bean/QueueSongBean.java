/*
 * Pairs a Song with a string sequence id for one queue entry; both start null and are only set and
 * read through plain accessors.
 */
package com.lanrazo.lightningDS.bean;

import com.lanrazo.framework.action.library.bean.Song;

/**
 * Queue Song Model
 */
public class QueueSongBean extends Base {
    private Song song = null;
    private String sequenceId = null;

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }
}

/*
 * Event object that QueueManager posts on the event bus, carrying one of the five type constants
 * below to say which part of the renderer's queue state changed.
 */
package com.lanrazo.framework.action.queue;

/**
 * <b>管理当前播放队列信息，property的变化，如当前歌曲变化等</b>
 */
public class QueueDataChange {
    /**
     * Id(当前歌曲)数据有变化
     */
    public static final int TYPE_ID = 1;
    /**
     * IdArray(歌曲队列)数据有变化
     */
    public static final int TYPE_ARRAY = 2;
    /**
     * Repeat(是否循环播放)数据有变化)
     */
    public static final int TYPE_REPEAT = 3;
    /**
     * TransportState(播放状态)数据有变化)
     */
    public static final int TYPE_TRANSPORT_STATE = 4;
    /**
     * Shuffle(是否随机播放)数据有变化)
     */
    public static final int TYPE_SHUFFLE = 5;

    /**
     * Holds one of the TYPE_ constants; it stays 0, which matches none of them, until the setter
     * is called.
     */
    private int dataChangeType;

    public int getDataChangeType() {
        return dataChangeType;
    }

    public void setDataChangeType(int dataChangeType) {
        this.dataChangeType = dataChangeType;
    }
}

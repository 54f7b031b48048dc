package com.lanrazo.framework.action.library.db;

/**
 * Progress or outcome of a library sync, posted on the app event bus. status is one of the MSG_*
 * constants and type one of the TYPE_* constants; percent is 0-100, or -1 on failure. Fields start
 * as null or zero, and setters store values without checks.
 */
public class LibrarySyncResult {

    /**
     * The sync failed.
     */
    public static final int MSG_SYNC_FAIL = 1;

    /**
     * The sync finished.
     */
    public static final int MSG_SYNC_SUCCESS = 2;

    /**
     * The sync is in progress.
     */
    public static final int MSG_SYNC_ING = 3;

    /**
     * Albums phase.
     */
    public static final int TYPE_ALBUMS = 11;

    /**
     * Songs phase.
     */
    public static final int TYPE_SONGS = 12;

    /**
     * Search phase.
     */
    public static final int TYPE_SEARCH = 13;

    private String message;

    private int status;

    private int percent;

    private int type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}

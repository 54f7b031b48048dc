/*
 * Holds descriptive values for one server database, read and written through plain accessors with
 * no checks or logic of their own.
 */
package com.lanrazo.framework.action.library.db;

public class UDNInfo {

    /**
     * db name
     */
    private String dbName;

    /**
     * UDNID
     */
    private String udnID;

    /**
     * Stored as a long with no unit or format applied by this class; it is 0 until setDate is
     * called.
     */
    private long date;

    private String albumDirId;

    /**
     * db version
     */
    private String version;

    /**
     * It is 0 until setChildCount is called, and the String fields are null until set.
     */
    private int childCount;

    private String udnName;

    public String getUdnName() {
        return udnName;
    }

    public void setUdnName(String udnName) {
        this.udnName = udnName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getUdnID() {
        return udnID;
    }

    public void setUdnID(String udnID) {
        this.udnID = udnID;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getAlbumDirId() {
        return albumDirId;
    }

    public void setAlbumDirId(String albumDirId) {
        this.albumDirId = albumDirId;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}

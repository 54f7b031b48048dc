/*
 * Carries a sampling-rate label and an album count for display, through plain accessors.
 */
package com.lanrazo.lightningDS.bean;

/**
 * Sampling rate model for the UI.
 */

public class SamplingRateForUI extends Base {
    /**
     * The count is 0 and the rate label is null until their setters run.
     */
    private int             AlbumCount = 0;
    private String          Samping_Rate = null;

    public int getAlbumCount() {
        return AlbumCount;
    }

    public void setAlbumCount(int albumCount) {
        AlbumCount = albumCount;
    }

    public String getSamping_Rate() {
        return Samping_Rate;
    }

    public void setSamping_Rate(String samping_Rate) {
        Samping_Rate = samping_Rate;
    }
}

/*
 * Carries one track's metadata as plain String properties behind getter and setter pairs that
 * store and return values with no validation, trimming or conversion. Every field starts as null
 * and stays null until its setter runs, so callers must handle null for any property. Numeric data
 * such as bitrate, size, durations and track or CD numbers is also kept as text, so sorting or
 * arithmetic needs parsing first. Related properties, such as a name and its letter field or a
 * date and its year, are separate fields and are never derived from one another here.
 */
package com.lanrazo.framework.action.library.bean;

import java.io.Serializable;

/**
 * Serializable works for the whole object because every field is a String; adding a field of a
 * non-serializable type would make serializing a Song fail.
 */
public class Song implements Serializable {
    private String albumArtUrl;
    private String albumName;
    private String songId;
    private String albumId;
    private String mediaType;
    /**
     * serverUDN and serverType are opaque text here, and the class does not check that a track's
     * two server fields agree with each other.
     */
    private String serverUDN;
    private String artist;
    /**
     * Each ...Letter field (artistLetter, composerLetter, creatorLetter, genreLetter, titleLetter,
     * orchestraLetter, conductorLetter) is an independent value; setArtist does not update
     * artistLetter, so whoever fills a Song must set both to keep them consistent.
     */
    private String artistLetter;
    private String composer;
    private String composerLetter;
    private String creator;
    private String creatorLetter;
    private String genre;
    private String genreLetter;
    private String title;
    private String titleLetter;
    private String date;
    private String bitrate;
    private String bitsPerSample;
    /**
     * duration and durationSeconds are stored separately with no conversion between them, so
     * changing one leaves the other stale until its own setter runs.
     */
    private String duration;
    private String durationSeconds;
    private String protocolInfo;
    private String res;
    private String sampleFrequency;
    /**
     * size is text, so comparing sizes as strings misorders them: "900" sorts after "1200" because
     * '9' is greater than '1'.
     */
    private String size;
    private String cdNumber;
    /**
     * cdNumber, orderIndex and trackNum are three unrelated strings here and none is computed from
     * another; string order puts "10" before "2", so track ordering must parse them as numbers.
     */
    private String orderIndex;
    private String nrAudioChannels;
    private String importDate;
    /**
     * importDateYear and modifyDateYear are not extracted from importDate and modifyDate, so a
     * caller that changes a date must also set the matching year field.
     */
    private String importDateYear;
    private String modifyDate;
    private String modifyDateYear;
    private String fileType;
    /**
     * samplingRate is distinct from sampleFrequency; the two setters write different fields and
     * nothing here keeps them equal.
     */
    private String samplingRate;
    private String orchestra;
    private String orchestraLetter;
    private String conductor;
    private String conductorLetter;
    private String serverType;
    private String trackNum;

    public String getOrchestra() {
        return orchestra;
    }

    public void setOrchestra(String orchestra) {
        this.orchestra = orchestra;
    }

    public String getOrchestraLetter() {
        return orchestraLetter;
    }

    public void setOrchestraLetter(String orchestraLetter) {
        this.orchestraLetter = orchestraLetter;
    }

    public String getConductor() {
        return conductor;
    }

    public void setConductor(String conductor) {
        this.conductor = conductor;
    }

    public String getConductorLetter() {
        return conductorLetter;
    }

    public void setConductorLetter(String conductorLetter) {
        this.conductorLetter = conductorLetter;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    /**
     * 在cd中的排序索引
     */
    public String getTrackNum() {
        // Returns the raw text as it was set, or null if setTrackNum was never called; no numeric
        // parsing happens here.
        return trackNum;
    }

    public void setTrackNum(String trackNum) {
        this.trackNum = trackNum;
    }

    public String getAlbumArtUrl() {
        return albumArtUrl;
    }

    public void setAlbumArtUrl(String albumArtUrl) {
        // The URL is held as an unchecked string; nothing here verifies that it is well formed or
        // reachable.
        this.albumArtUrl = albumArtUrl;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getServerUDN() {
        return serverUDN;
    }

    public void setServerUDN(String serverUDN) {
        this.serverUDN = serverUDN;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtistLetter() {
        return artistLetter;
    }

    public void setArtistLetter(String artistLetter) {
        this.artistLetter = artistLetter;
    }

    public String getComposer() {
        return composer;
    }

    public void setComposer(String composer) {
        this.composer = composer;
    }

    public String getComposerLetter() {
        return composerLetter;
    }

    public void setComposerLetter(String composerLetter) {
        this.composerLetter = composerLetter;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorLetter() {
        return creatorLetter;
    }

    public void setCreatorLetter(String creatorLetter) {
        this.creatorLetter = creatorLetter;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getGenreLetter() {
        return genreLetter;
    }

    public void setGenreLetter(String genreLetter) {
        this.genreLetter = genreLetter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleLetter() {
        return titleLetter;
    }

    public void setTitleLetter(String titleLetter) {
        this.titleLetter = titleLetter;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(String bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDurationSeconds() {
        return durationSeconds;
    }

    public void setDurationSeconds(String durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public String getCdNumber() {
        return cdNumber;
    }

    public void setCdNumber(String cdNumber) {
        this.cdNumber = cdNumber;
    }

    public String getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        this.orderIndex = orderIndex;
    }

    public String getNrAudioChannels() {
        return nrAudioChannels;
    }

    public void setNrAudioChannels(String nrAudioChannels) {
        this.nrAudioChannels = nrAudioChannels;
    }

    /**
     * 获取支持的播放协议
     *
     * @return 协议信息
     */
    public String getProtocolInfo() {
        return protocolInfo;
    }

    /**
     * 设置支持的协议
     */
    public void setProtocolInfo(String proteocolInfo) {
        // Stores the argument as given; passing null clears the stored protocol info.
        this.protocolInfo = proteocolInfo;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getSampleFrequency() {
        return sampleFrequency;
    }

    public void setSampleFrequency(String sampleFrequency) {
        this.sampleFrequency = sampleFrequency;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getImportDate() {
        return importDate;
    }

    public void setImportDate(String importDate) {
        this.importDate = importDate;
    }

    public String getImportDateYear() {
        return importDateYear;
    }

    public void setImportDateYear(String importDateYear) {
        this.importDateYear = importDateYear;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getModifyDateYear() {
        return modifyDateYear;
    }

    public void setModifyDateYear(String modifyDateYear) {
        this.modifyDateYear = modifyDateYear;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSamplingRate() {
        return samplingRate;
    }

    public void setSamplingRate(String samplingRate) {
        this.samplingRate = samplingRate;
    }
}

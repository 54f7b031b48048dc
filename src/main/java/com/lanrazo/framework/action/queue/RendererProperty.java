/*
 * Plain mutable holder of one renderer's queue state, together with the property names and
 * transport state values that QueueManager matches updates against. QueueManager replaces the
 * whole object when the renderer UDN changes, so each instance belongs to a single renderer.
 * second and duration start as empty strings, while every other reference field starts as null.
 */
package com.lanrazo.framework.action.queue;

import com.lanrazo.framework.action.library.bean.Song;

/**
 * renderer's property
 *
 */
public class RendererProperty {
	/**
	 * Property names as they arrive in updates; QueueManager.setProperty compares the incoming
	 * name against these.
	 */
	public static final String KEY_IDARRAY = "IdArray";
	public static final String KEY_PROTOCOLINFO = "ProtocolInfo";
	public static final String KEY_REPEAT = "Repeat";
	public static final String KEY_SHUFFLE = "Shuffle";
	public static final String KEY_TRANSPORTSTATE = "TransportState";
	public static final String KEY_TRANSPORTSTATE_PLAYLIST = "TransportStatePlaylist";
	public static final String KEY_TRANSPORTSTATE_RADIO = "TransportStateRadio";

	public static final String KEY_ID = "Id";

	/**
	 * Transport state values; QueueManager compares only against Playing.
	 */
	public static final String TRANSPORTSTATE_PLAYING = "Playing";
	public static final String TRANSPORTSTATE_STOPPED = "Stopped";
	public static final String TRANSPORTSTATE_PAUSED = "Paused";

	private String second = "";
	private String duration = "";
	private String strUdn;

	/**
	 * Raw space-separated id string as received; idArray holds the split form once loading
	 * finishes.
	 */
	private String songIds;
	private String currentId;
	private boolean shuffle;
	private boolean repeat;
	private String tracksMax;
	private String transportStatePlaylist;
	private String transportStateRadio;

	private Song currentSong;
	/**
	 * Queue order as ids; set only after metadata loading, so it can lag behind songIds.
	 */
	private String[] idArray;

	public String[] getIdArray() {
		return idArray;
	}
	public void setIdArray(String[] idArray) {
		this.idArray = idArray;
	}
	public String getSecond() {
		return second;
	}
	public void setSecond(String second) {
		this.second = second;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getStrUdn() {
		return strUdn;
	}
	public void setStrUdn(String strUdn) {
		this.strUdn = strUdn;
	}
	public String getSongIds() {
		return songIds;
	}
	public void setSongIds(String songIds) {
		this.songIds = songIds;
	}
	public String getCurrentId() {
		return currentId;
	}
	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}
	public Song getCurrentSong() {
		return currentSong;
	}
	public void setCurrentSong(Song currentSong) {
		this.currentSong = currentSong;
	}

	public boolean isShuffle() {
		return shuffle;
	}
	public void setShuffle(boolean shuffle) {
		this.shuffle = shuffle;
	}
	public boolean isRepeat() {
		return repeat;
	}
	public void setRepeat(boolean repeat) {
		this.repeat = repeat;
	}
	public String getTracksMax() {
		return tracksMax;
	}
	public void setTracksMax(String tracksMax) {
		this.tracksMax = tracksMax;
	}
	public String getTransportStateRadio() {
		return transportStateRadio;
	}
	public void setTransportStateRadio(String transportStateRadio) {
		this.transportStateRadio = transportStateRadio;
	}
	public String getTransportStatePlaylist() {
		return transportStatePlaylist;
	}
	public void setTransportStatePlaylist(String transportStatePlaylist) {
		this.transportStatePlaylist = transportStatePlaylist;
	}
}

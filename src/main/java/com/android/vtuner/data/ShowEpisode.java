/*
 * A show episode carried as a Station subclass. parse maps episode tags such as ShowEpisodeID and
 * ShowEpisodeName onto Station's ID, name, description, URL and logo setters. Both the copy
 * constructor and parse flag the object as an episode, and the copy constructor takes its values
 * from an existing Station through its getters.
 */
package com.android.vtuner.data;

import android.util.Log;

import java.io.Serializable;

public class ShowEpisode extends Station implements Serializable{
	
	private static final String SHOW_EPISODE_ID = "ShowEpisodeID";
	private static final String SHOW_EPISODE_NAME = "ShowEpisodeName";
	private static final String SHOW_EPISODE_DESC = "ShowDesc";
	private static final String SHOW_EPISODE_URL = "ShowEpisodeURL";
	private static final String SHOW_EPISODE_LOGO = "Logo";
	private static final String BOOKMARK_SHOW = "BookmarkShow";
	private static final String SHOW_FORMAT = "ShowFormat";
	private static final String SHOW_COUNTRY = "Country";

	/**
	 * Pins the serialized form's version, so changing it makes previously serialized episodes fail
	 * to load.
	 */
	private static final long serialVersionUID = 9105609460231955269L;

	public ShowEpisode(Station item){
		super();
		
		this.setName(item.getName());
		this.setFormat(item.getFormat());
		this.setLocation(item.getLocation());
		this.setDescription(item.getDescription());
		this.setStationUrl(item.getStationUrl());
		this.setStationLogo(item.getStationLogo());
		this.setStationId(item.getStationId());
		this.setBookmark(item.getBookmark());
		this.setWebsiteUrl(item.getWebsiteUrl());
		this.setStationLocation(item.getStationLocation());
		this.setSchedule(item.hasSchedule());
		this.setHasPodcast(item.hasPodcast());
		this.setPodcastsUrl(item.getPodcastsUrl());
		this.setSponsored(item.isSponsored());
		this.setTwitterUrl(item.getTwitterUrl());
		this.setFacebookUrl(item.getFacebookUrl());
		this.setIsShowEpisode(true);
	}
	
	public ShowEpisode(){}
	
	@Override
	public void parse(String name, String value) {
		// Set on every parse call, so an episode built with the no-argument constructor is flagged
		// once its first tag arrives.
		this.setIsShowEpisode(true);
		Log.d("TEST", name+" "+value);
		// Overrides Station's parse without calling it, so only the tags listed here are mapped:
		// ShowEpisodeURL becomes the station URL, Logo the station logo and Country the location.
		if(SHOW_EPISODE_ID.equals(name)){
			setStationId(value);
		}
		else if(SHOW_EPISODE_NAME.equals(name)){
			setName(value);
		}
		else if(SHOW_EPISODE_DESC.equals(name)){
			setDescription(value);
		}
		else if(SHOW_EPISODE_URL.equals(name)){
			setStationUrl(value);
		}
		else if(SHOW_EPISODE_LOGO.equals(name)){
			setStationLogo(value);
		}
		else if(BOOKMARK_SHOW.equals(name)){
			setBookmark(value);
		}
		else if(SHOW_FORMAT.equals(name)){
			setFormat(value);
		}
		else if(SHOW_COUNTRY.equals(name)){
			setLocation(value);
		}
		else
		{
			setOtherValues(name, value);
		}
		
	}
}

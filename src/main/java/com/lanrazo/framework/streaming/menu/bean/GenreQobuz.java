package com.lanrazo.framework.streaming.menu.bean;

/**
 * One Qobuz genre. id is kept as text because it is passed on as the genre_id request value.
 */
public class GenreQobuz {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}

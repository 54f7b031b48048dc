package com.lanrazo.lightningDS.bean;

/**
 * One language the app supports, an element of LanguageListBean. id is the language's position
 * in the supported language list, and name its display name.
 */
public class MyLanguage extends Base {

	private int id;

	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * Holds a list of MyLanguage entries plus three tag-name strings: list, language and name.
 */
package com.lanrazo.lightningDS.bean;

import java.util.ArrayList;
import java.util.List;

public class LanguageListBean extends Base {

	/**
	 * Starts as an empty ArrayList. The setter stores the caller's list object itself, not a copy.
	 */
	private List<MyLanguage> languageList = new ArrayList<MyLanguage>();
	public static final String LIST_TAG = "list";
	public static final String LANGUAGE_TAG = "language";
	public static final String NAME_TAG = "name";

	public List<MyLanguage> getLanguageList() {
		return languageList;
	}

	public void setLanguageList(List<MyLanguage> languageList) {
		this.languageList = languageList;
	}

}

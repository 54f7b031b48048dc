/*
 * Extends Song with one extra string, upnpClass, which is stored and returned by plain accessors
 * without any checks.
 */
package com.lanrazo.framework.folder.bean;

import com.lanrazo.framework.action.library.bean.Song;

public class FolderBean extends Song {

	private String upnpClass;

	public String getUpnpClass() {
		return upnpClass;
	}

	public void setUpnpClass(String upnpClass) {
		this.upnpClass = upnpClass;
	}

}

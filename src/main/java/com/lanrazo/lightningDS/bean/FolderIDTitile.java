package com.lanrazo.lightningDS.bean;

/**
 * A folder id with the title shown for it, kept on the folder browser's back stack.
 */
public class FolderIDTitile {

	private String id;
	private String title;

	public FolderIDTitile(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}

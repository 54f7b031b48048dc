package com.lanrazo.framework.folder.bean;

/**
 * One entry of a server folder browse. folderType is one of FolderManager.FOLDER_TYPE_ALBUM,
 * FOLDER_TYPE_COMMON or FOLDER_TYPE_SONG and tells which subclass the entry is; it is 0 and the
 * strings are null until set.
 */
public class Folder {

	private int folderType;

	/**
	 * Object id of this entry on the server.
	 */
	private String id;

	private String name;

	/**
	 * Object id of the containing folder.
	 */
	private String parentId;

	public int getFolderType() {
		return folderType;
	}

	public void setFolderType(int folderType) {
		this.folderType = folderType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

}

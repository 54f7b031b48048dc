package com.lanrazo.lightningDS.bean;

/**
 * One source of a renderer, read from the renderer's source list XML (name, type, visible). The
 * type is one of "Playlist", "InternetRadio", "Receiver", "AirPlay" or "Streaming". All three are
 * kept as the XML text and are null until set, so an instance built with no values carries no
 * data.
 */
public class RendererSource extends Base {

	private String name;

	private String type;

	/**
	 * Kept as a string, not a boolean.
	 */
	private String visible;

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}
}

/*
 * Abstract base adding a primary URL and a backup URL, which subclasses fill from their own tag
 * names in parse.
 */
package com.android.vtuner.data;

public abstract class ModelWithUrl extends BaseModel {

	private String url;
	private String urlBackUp;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlBackUp() {
		return urlBackUp;
	}

	public void setUrlBackUp(String urlBackUp) {
		this.urlBackUp = urlBackUp;
	}	
}

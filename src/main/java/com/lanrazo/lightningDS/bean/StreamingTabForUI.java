package com.lanrazo.lightningDS.bean;

/**
 * A streaming service tab: its logo, its display name and whether it is the selected service.
 */
public class StreamingTabForUI extends Base {

	private int mIcon;
	private String mTitle;
	private boolean mCheckState;

	/**
	 * icon is a drawable resource id.
	 */
	public StreamingTabForUI(int icon, String title, boolean checkState) {
		mIcon = icon;
		mTitle = title;
		mCheckState = checkState;
	}

	public int getmIcon() {
		return mIcon;
	}

	public String getmTitle() {
		return mTitle;
	}

	public boolean ismCheckState() {
		return mCheckState;
	}

	public void setmCheckState(boolean checkState) {
		mCheckState = checkState;
	}
}

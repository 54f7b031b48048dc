package com.lanrazo.lightningDS;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lanrazo.lightningDS.ui.AirPlayFragment;
import com.lanrazo.lightningDS.ui.MusicLibraryFragment;
import com.lanrazo.lightningDS.ui.RadioFragment;
import com.lanrazo.lightningDS.ui.SearchFragment;
import com.lanrazo.lightningDS.ui.SettingsFragment;
import com.lanrazo.lightningDS.ui.SideBarFragment;
import com.lanrazo.lightningDS.ui.SlideBaseActivity;
import com.lanrazo.lightningDS.ui.SongCastFragment;
import com.lanrazo.lightningDS.ui.StreamingMusicFragment;

/**
 * Main screen. The side menu holds the SideBarFragment, whose tab buttons swap the fragment shown
 * in content_frame through switchContent. The content fragments are created on first use and kept
 * here, so a tab shows the same fragment each time it is chosen.
 */
public class HomeActivity extends SlideBaseActivity {

	private static final String TAG = "HomeActivity";

	private SearchFragment mSearchFragment = null;
	private MusicLibraryFragment mMusicLibraryFragment = null;
	private RadioFragment mRadioFragment = null;
	private StreamingMusicFragment mStreamingMusicFragment = null;
	private AirPlayFragment mAirPlayFragment = null;
	private SongCastFragment mSongCastFragment = null;
	private SettingsFragment mSettingsFragment = null;

	public HomeActivity() {
		super(TAG, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// On a first start the music library is shown. A restored activity gets its content
		// fragment back from the fragment manager.
		if (savedInstanceState == null) {
			mMusicLibraryFragment = MusicLibraryFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, mMusicLibraryFragment, SideBarFragment.FRAGMENT_TAG_LIB).commit();
		}
	}

	/**
	 * Shows the fragment in content_frame under the given tag (null for no tag) and closes the side
	 * menu.
	 */
	public void switchContent(Fragment fragment, String tag) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, tag).commit();
		showContent();
	}

	public SearchFragment getSearchFragment() {
		return mSearchFragment;
	}

	public void setSearchFragment(SearchFragment searchFragment) {
		mSearchFragment = searchFragment;
	}

	public MusicLibraryFragment getMusicLibraryFragment() {
		return mMusicLibraryFragment;
	}

	public void setMusicLibraryFragment(MusicLibraryFragment musicLibraryFragment) {
		mMusicLibraryFragment = musicLibraryFragment;
	}

	public RadioFragment getRadioFragment() {
		return mRadioFragment;
	}

	public void setRadioFragment(RadioFragment radioFragment) {
		mRadioFragment = radioFragment;
	}

	public StreamingMusicFragment getStreamingMusicFragment() {
		return mStreamingMusicFragment;
	}

	public void setStreamingMusicFragment(StreamingMusicFragment streamingMusicFragment) {
		mStreamingMusicFragment = streamingMusicFragment;
	}

	public AirPlayFragment getAirPlayFragment() {
		return mAirPlayFragment;
	}

	public void setAirPlayFragment(AirPlayFragment airPlayFragment) {
		mAirPlayFragment = airPlayFragment;
	}

	public SongCastFragment getSongCastFragment() {
		return mSongCastFragment;
	}

	public void setSongCastFragment(SongCastFragment songCastFragment) {
		mSongCastFragment = songCastFragment;
	}

	public SettingsFragment getSettingsFragment() {
		return mSettingsFragment;
	}

	public void setSettingsFragment(SettingsFragment settingsFragment) {
		mSettingsFragment = settingsFragment;
	}
}

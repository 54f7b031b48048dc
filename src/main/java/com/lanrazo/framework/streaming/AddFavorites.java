package com.lanrazo.framework.streaming;

import android.app.Activity;
import android.content.Context;

import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResult;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.framework.search.bean.SearchResultArtist;
import com.lanrazo.framework.search.bean.SearchResultPlaylist;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.common.UIHelper;

/**
 * Adds a streaming item to the user's favorites on its service, the counterpart of the delete
 * entry of the item menus.
 */
public class AddFavorites {

	/**
	 * Despite the name, takes any row of a streaming list: album, track, artist or playlist. The
	 * request runs in the background on the group's service and the outcome is shown as a toast.
	 * Other kinds of rows send nothing and report failure. context must be an Activity.
	 */
	public static void addAlbum2Favorites(Context context, final SearchGroup group) {
		final Activity activity = (Activity) context;
		new MyBaseAsyncTask<Void, Void, Boolean>(activity, false, true) {

			@Override
			protected Boolean doTask(Void[] params) throws AppException {
				StreamingManager sm = StreamingManager.getInstanc();
				SearchResult result = group.getSearchResult();
				String source = group.getServerSource();
				if (result instanceof SearchResultAlbum) {
					return sm.getAlbumAPI().addAlbum2Favorites(
							((SearchResultAlbum) result).getAlbumId(), source);
				} else if (result instanceof SearchResultTrack) {
					return sm.getTrackApi().addTrack2Favorites(
							((SearchResultTrack) result).getSongID(), source);
				} else if (result instanceof SearchResultArtist) {
					return sm.getArtistAPI().addArtist2Favorites(
							((SearchResultArtist) result).getArtistId(), source);
				} else if (result instanceof SearchResultPlaylist) {
					return sm.getPlaylistAPI().addPlaylist2Favorites(
							((SearchResultPlaylist) result).getPlaylistId(), source);
				}
				return false;
			}

			@Override
			protected void onSuccess(Boolean result) {
				UIHelper.ToastMessage(activity, activity.getString(R.string.collection_add_success));
			}

			@Override
			protected void onFail() {
				UIHelper.ToastMessage(activity, activity.getString(R.string.failure));
			}

			@Override
			protected void doFinallyTask() {

			}
		}.execute();
	}

}

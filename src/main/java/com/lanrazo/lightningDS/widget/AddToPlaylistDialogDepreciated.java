/*
 * Lists the stored playlists in a drag-sort list fed by a cursor loader, and adds a
 * caller-supplied album, song, queue list or search result to the playlist the user taps. The
 * factory methods put a type flag and the payload into the fragment arguments, and addToPlayList
 * later reads them back when a row is tapped. onCreate starts loader 0, and each finished load
 * rebuilds the list's adapter. Dragging a row, swiping one away or creating a new playlist changes
 * the stored playlists and then restarts the loader, so the list is queried again.
 */
package com.lanrazo.lightningDS.widget;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.playlist.PlaylistCursorLoader;
import com.lanrazo.framework.playlist.PlaylistManager;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResult;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AddToPlaylistAdapter;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.bean.QueueSongBean;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class AddToPlaylistDialogDepreciated extends DialogFragment 
	implements View.OnClickListener, AdapterView.OnItemClickListener, LoaderManager.LoaderCallbacks<Cursor> {

	private RelativeLayout mAddToPlaylistRtl = null;
	private DragSortListView mPlaylistDslv = null;
	
	private Cursor mCursor = null;
	private AddToPlaylistAdapter mAdapter = null;
	private PlaylistManager mPlaylistManager = null;
	
	/**
	 * Stores the message under "Msg"; unlike the other factories it sets no "type" or "data"
	 * argument, and those are the keys addToPlayList reads.
	 */
	public static AddToPlaylistDialogDepreciated newInstance(String alertMsg) {
		AddToPlaylistDialogDepreciated adf = new AddToPlaylistDialogDepreciated();
		Bundle bundle = new Bundle();
		bundle.putString("Msg", alertMsg);
		adf.setArguments(bundle);
        return adf;
	}
	
	/**
	 * Each typed factory stores a flag under "type" and the payload under "data". addToPlayList
	 * casts "data" according to the flag, so the flag must match the payload: 0 album, 1 song, 2
	 * queue list, 3 search group. A mismatch makes the cast throw ClassCastException.
	 */
	public static AddToPlaylistDialogDepreciated newInstance(int flag, Song song) {
		AddToPlaylistDialogDepreciated adf = new AddToPlaylistDialogDepreciated();
		Bundle bundle = new Bundle();
        bundle.putInt("type", flag);
		bundle.putSerializable("data", song);
        adf.setArguments(bundle);
        return adf;
	}
	
	public static AddToPlaylistDialogDepreciated newInstance(int flag, ArrayList<QueueSongBean> list) {
		AddToPlaylistDialogDepreciated adf = new AddToPlaylistDialogDepreciated();
		Bundle bundle = new Bundle();
        bundle.putInt("type", flag);
		bundle.putSerializable("data", list);
        adf.setArguments(bundle);
        return adf;
	}
	
	public static AddToPlaylistDialogDepreciated newInstance(int flag, AlbumForUI bean) {
		AddToPlaylistDialogDepreciated adf = new AddToPlaylistDialogDepreciated();
		Bundle bundle = new Bundle();
        bundle.putInt("type", flag);
		bundle.putSerializable("data", bean);
        adf.setArguments(bundle);
        return adf;
	}
	
	public static AddToPlaylistDialogDepreciated newInstance(int flag, SearchGroup searchGroup) {
		AddToPlaylistDialogDepreciated adf = new AddToPlaylistDialogDepreciated();
		Bundle bundle = new Bundle();
        bundle.putInt("type", flag);
		bundle.putSerializable("data", searchGroup);
        adf.setArguments(bundle);
        return adf;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		mPlaylistManager = PlaylistManager.getInstance();
		// Starts loader 0 once for this fragment; later refreshes go through resetLoader, which
		// restarts the same id.
		initLoader();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frgd_add_to_playlist, null);
		mAddToPlaylistRtl = (RelativeLayout) v.findViewById(R.id.frgd_add_to_playlist_rtl_new_playlist);
		mAddToPlaylistRtl.setOnClickListener(this);
		mPlaylistDslv = (DragSortListView) v.findViewById(R.id.frgd_add_to_playlist_dslv);
		mAdapter = new AddToPlaylistAdapter(getActivity(), mCursor);
		mPlaylistDslv.setPullLoadEnable(false);
		mPlaylistDslv.setPullRefreshEnable(false);
		mPlaylistDslv.setOnItemClickListener(this);
		mPlaylistDslv.setDropListener(new DragSortListView.DropListener() {
			
			@Override
			public void drop(int from, int to) {
				if(from != to){
					long ret = mPlaylistManager.changePlaylistIndex(mAdapter.getItem(from).getPlaylistId(), mAdapter.getCount(), from, to);
					if(ret != -1){
						resetLoader();
					}
				}
			}
		});
		mPlaylistDslv.setRemoveListener(new DragSortListView.RemoveListener() {
			@Override
			public void remove(int which) {
				// Deletes the swiped playlist by its id and stored order index, and reloads the
				// list only when the manager does not return -1.
				long ret = mPlaylistManager.deltePlaylist(mAdapter.getItem(which).getPlaylistId(), mAdapter.getItem(which).getOrderIndex());
				if(ret != -1){
					resetLoader();
				}
			}
		});
		mPlaylistDslv.setDragScrollProfile(new DragSortListView.DragScrollProfile() {
			@Override
			public float getSpeed(float w, long t) {
			    // Near the edge (w above 0.8) the speed is the row count divided by 0.001, e.g. 20
			    // rows give 20000, so the list jumps almost at once. Below that the speed grows
			    // linearly, e.g. w = 0.5 gives 5.
			    if (w > 0.8f) {
			        // Traverse all views in a millisecond
			        return ((float) mAdapter.getCount()) / 0.001f;
			    } else {
			        return 10.0f * w;
			    }
			}
		});
		return v;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.frgd_add_to_playlist_rtl_new_playlist:
			NewPlaylistDialog dialog = UIHelper.showNewPlaylistDialog(getActivity(), 5, null);
			// When the new-playlist dialog reports done, the loader restarts so the new playlist
			// appears in this list.
			dialog.setDialogDoneListener(new OnDialogDoneListener() {
				
				@Override
				public void onDialogDone() {
					resetLoader();
				}
			});
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one, so list position 1 selects adapter row 0.
		addToPlayList(position - 1);
	}
	
	private void initLoader(){
		getLoaderManager().initLoader(0, null, this);
	}
	
	/**
	 * restartLoader discards the previous load for id 0 and runs a fresh query through
	 * onCreateLoader.
	 */
	private void resetLoader(){
		getLoaderManager().restartLoader(0, null, this);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new PlaylistCursorLoader(getActivity(), 1);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		init(data);
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Swapping in null stops the adapter from reading a cursor the loader is about to release.
		// The null check covers a reset before any adapter was built.
		if(mAdapter != null){
			mAdapter.swapCursor(null);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
    }
	
	/**
	 * Builds a new adapter over each delivered cursor rather than swapping the cursor into the old
	 * one, then attaches it to the list.
	 */
	private void init(Cursor data){
		mCursor = data;
		mAdapter = new AddToPlaylistAdapter(getActivity(), mCursor);
		mPlaylistDslv.setAdapter(mAdapter);
	}
	
	/**
	 * The flag picks the payload type. Album (0) and song (1) are inserted on the calling thread,
	 * and the dialog closes right away. Queue lists (2) and search results (3) are handed to
	 * TaskManager.doSequenceTask, whose runnable dismisses the dialog after inserting. A flag
	 * outside 0–3 inserts nothing and leaves the dialog open.
	 */
	private void addToPlayList(final int pos){
		int dataType = getArguments().getInt("type");
		switch(dataType){
		case 0: // album
			AlbumForUI data = (AlbumForUI) getArguments().getSerializable("data");
			mPlaylistManager.insertAlbumToPlaylist(
					mAdapter.getItem(pos).getPlaylistId(), data.getAlbumID());
			dismiss();
			break;
		case 1: //song
			Song songBean = (Song) getArguments().getSerializable("data");
			mPlaylistManager.insertSongToPlaylist(mAdapter.getItem(pos).getPlaylistId(), songBean.getSongId());
			dismiss();
			break;
		case 2: //queue song list
			final ArrayList<QueueSongBean> data2 = (ArrayList<QueueSongBean>) getArguments().getSerializable("data");
			TaskManager.doSequenceTask(new Runnable() {
				@Override
				public void run() {
					// Inserts the queued songs one at a time into the same playlist, looking it up
					// from the adapter at pos for each song.
					for(QueueSongBean bean:data2){
						mPlaylistManager.insertSongToPlaylistByQueue(
								mAdapter.getItem(pos).getPlaylistId(), bean.getSong());
					}
					dismiss();
				}
			});
			break;
		case 3: //search 
			final SearchGroup searchGroup = (SearchGroup) getArguments().getSerializable("data");
			final SearchResult searchResult = searchGroup.getSearchResult();
			// Only track and album results are handled; any other result type inserts nothing and
			// the dialog stays open.
			if(searchResult instanceof SearchResultTrack){
				TaskManager.doSequenceTask(new Runnable() {
					@Override
					public void run() {
						mPlaylistManager.insertSongToPlaylist(
								mAdapter.getItem(pos).getPlaylistId(), ((SearchResultTrack)searchResult).getSongID());
						dismiss();
					}
				});
			}else if(searchResult instanceof SearchResultAlbum){
				TaskManager.doSequenceTask(new Runnable() {
					@Override
					public void run() {
						// Album search results also pass the group's server type and source,
						// whereas case 0 passes only the album id.
						mPlaylistManager.insertAlbumToPlaylist(
								mAdapter.getItem(pos).getPlaylistId(), ((SearchResultAlbum)searchResult).getAlbumId(), searchGroup.getServerType(), searchGroup.getServerSource());
						dismiss();
					}
				});
			}
			break;
		}
	}
}

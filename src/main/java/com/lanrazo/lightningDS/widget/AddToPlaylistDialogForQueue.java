/*
 * Lists the stored playlists in a drag-sort list and adds either one queue Song or a list of queue
 * entries to the playlist the user taps. The payload travels in the fragment arguments under
 * "extra_data". Each onStart restarts loader 0, and each finished load rebuilds the adapter behind
 * the list. Reordering, swiping away or creating a playlist changes the stored playlists and then
 * restarts the loader. Tapping a row runs the insert in a MyBaseAsyncTask, which dismisses the
 * dialog when it finishes.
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

import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.playlist.PlaylistCursorLoader;
import com.lanrazo.framework.playlist.PlaylistManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AddToPlaylistAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.QueueSongBean;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.mobeta.android.dslv.DragSortListView;

import java.io.Serializable;
import java.util.ArrayList;

public class AddToPlaylistDialogForQueue extends DialogFragment 
		implements View.OnClickListener, AdapterView.OnItemClickListener, 
		LoaderManager.LoaderCallbacks<Cursor> {
	
	private RelativeLayout mAddToPlaylistRtl = null;
	private DragSortListView mPlaylistDslv = null;
	
	private Cursor mCursor = null;
	private AddToPlaylistAdapter mAdapter = null;
	private PlaylistManager mPlaylistManager = null;
	
	/**
	 * Both factories use the same "extra_data" key. doTask tells them apart with instanceof Song,
	 * so any non-Song payload is treated as an ArrayList of QueueSongBean.
	 */
	public static AddToPlaylistDialogForQueue newInstance(Song songBean) {
		AddToPlaylistDialogForQueue adf = new AddToPlaylistDialogForQueue();
		Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", songBean);
        adf.setArguments(bundle);
        return adf;
	}
	public static AddToPlaylistDialogForQueue newInstance(ArrayList<QueueSongBean> list) {
		AddToPlaylistDialogForQueue adf = new AddToPlaylistDialogForQueue();
		Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", list);
        adf.setArguments(bundle);
        return adf;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		mPlaylistManager = PlaylistManager.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frgd_add_to_playlist, null);
		mAddToPlaylistRtl = (RelativeLayout) v.findViewById(R.id.frgd_add_to_playlist_rtl_new_playlist);
		mAddToPlaylistRtl.setOnClickListener(this);
		mPlaylistDslv = (DragSortListView) v.findViewById(R.id.frgd_add_to_playlist_dslv);
		mAdapter = new AddToPlaylistAdapter(getActivity(), mCursor);
		mPlaylistDslv.setOnItemClickListener(this);
		mPlaylistDslv.setPullRefreshEnable(false);
		mPlaylistDslv.setPullLoadEnable(false);
		mPlaylistDslv.setDropListener(new DragSortListView.DropListener() {
			
			@Override
			public void drop(int from, int to) {
				if(from != to){
					// Same-position drops are skipped. The manager receives the playlist id, the
					// row count and both positions, and -1 means failure, so a reload follows only
					// a successful move.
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
				// Deletes the swiped playlist by its id and order index, and reloads only when the
				// result is not -1.
				long ret = mPlaylistManager.deltePlaylist(mAdapter.getItem(which).getPlaylistId(), mAdapter.getItem(which).getOrderIndex());
				if(ret != -1){
					resetLoader();
				}
			}
		});
		mPlaylistDslv.setDragScrollProfile(new DragSortListView.DragScrollProfile() {
			@Override
			public float getSpeed(float w, long t) {
			    // Above w = 0.8 the speed is the row count divided by 0.001, e.g. 20 rows give
			    // 20000; otherwise it is 10 * w, e.g. 0.5 gives 5.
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
			// The new playlist is created against the current server UDN taken from AppContext.
			// When that dialog reports done, the loader restarts so the new playlist shows here.
			NewPlaylistDialog dialog = UIHelper.showNewPlaylistDialog(getActivity(), 5, AppContext.getAppContext().getServerUdn());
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
	
	private void resetLoader(){
		getLoaderManager().restartLoader(0, null, this);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new PlaylistCursorLoader(getActivity(), 1);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		updateUI(data);
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's cursor before the loader releases it. The null check covers a reset
		// before any adapter exists.
		if(mAdapter != null){
			mAdapter.swapCursor(null);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
    }
	
	/**
	 * Each delivered cursor gets a fresh adapter, which replaces the list's previous one.
	 */
	private void updateUI(Cursor data){
		mCursor = data;
		mAdapter = new AddToPlaylistAdapter(getActivity(), mCursor);
		mPlaylistDslv.setAdapter(mAdapter);
	}
	
	private void addToPlayList(final int pos){
		// The inserts run in doTask. onSuccess and onFail do nothing, and doFinallyTask is the
		// only callback with work: it dismisses the dialog.
		new MyBaseAsyncTask<Void, Void, Boolean>(getActivity(), false, true) {

			@Override
			protected void onSuccess(Boolean result) {}

			@Override
			protected void onFail() {}

			@Override
			protected void doFinallyTask() {
				AddToPlaylistDialogForQueue.this.dismiss();
			}

			@Override
			protected Boolean doTask(Void[] params) throws AppException {
				Serializable data = getArguments().getSerializable("extra_data");
				// A single Song is inserted as it is. Any other payload is cast to a list, and
				// each entry's song is inserted into the same playlist in list order.
				if(data instanceof Song){
					Song songBean = (Song) getArguments().getSerializable("extra_data");
					mPlaylistManager.insertSongToPlaylistByQueue(
							mAdapter.getItem(pos).getPlaylistId(), songBean);
				}else{
					@SuppressWarnings("unchecked")
					ArrayList<QueueSongBean> list = (ArrayList<QueueSongBean>) data;
					for(QueueSongBean bean:list){
						mPlaylistManager.insertSongToPlaylistByQueue(
								mAdapter.getItem(pos).getPlaylistId(), bean.getSong());
					}
				}
				return true;
			}
		}.execute();
	}
	
	public void loadPlaylistResultData() {
		resetLoader();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Restarts loader 0 on every start, so the playlists are queried again each time the
		// dialog becomes visible.
		loadPlaylistResultData();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

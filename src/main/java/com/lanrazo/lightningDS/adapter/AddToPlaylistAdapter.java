/*
 * Lists playlists from a cursor. The row at each position becomes a Playlist holding its
 * playlist_id and title, and the title is shown in an lv_add_to_playlist_item row. The adapter
 * owns the cursor: swapCursor installs a new one and closes the one it replaces.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Playlist;

/**
 * add to playlist 菜单的 Adapter
 */
public class AddToPlaylistAdapter extends BaseAdapter{
	 private Context mContext = null;
	 private LayoutInflater mInflater = null;
	 private Cursor mCursor = null;
	 
	public AddToPlaylistAdapter(Context context, Cursor cursor) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mCursor = cursor;
		
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null or closed cursor counts as an empty list. Otherwise the cursor is also moved back
		// to its first row as a side effect.
		if(mCursor != null && !mCursor.isClosed()){
			count = mCursor.getCount();
			mCursor.moveToFirst();
		}
		return count;
	}

	@Override
	public Playlist getItem(int position) {
		// Each call moves the shared cursor, so the reads below must follow straight after. The
		// position is expected to be in the range 0 to getCount()-1.
		mCursor.moveToPosition(position);
		Playlist playlist = new Playlist();
		playlist.setPlaylistId(mCursor.getString(mCursor.getColumnIndex("playlist_id")));
		playlist.setPlaylistTitle(mCursor.getString(mCursor.getColumnIndex("title")));
		return playlist;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final Playlist playlist = getItem(position);
		
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_add_to_playlist_item, null);
			holder.handler = (ImageView) convertView.findViewById(R.id.drag_handle);
			holder.playlistTitle = (TextView) convertView.findViewById(R.id.lv_add_to_playlist_tv_playlist_title);			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.playlistTitle.setText(playlist.getPlaylistTitle());
		
		return convertView;
	}

	static class ViewHolder{
		TextView playlistTitle;
		ImageView handler;
	}

	/**
	 * The early return for the same cursor keeps a cursor that is still in use from being closed.
	 * This method does not call notifyDataSetChanged.
	 */
	public void swapCursor(Cursor c) {
		// 与当前cursor相等, 后面也不用操作
		if (mCursor == c) {
			return;
		}

		// 保存旧cursor
		Cursor oldCursor = mCursor;

		// 切换当前的cursor
		mCursor = c;

		// 释放旧的cursor
		if (oldCursor != null) {
			oldCursor.close();
		}		
	}
	

}

/*
 * Shows the play queue from a List of Song in edit mode, with each row's cover, title and
 * artist/album line. A title is marked selected when its song id matches the current song of the
 * QueueManager's renderer property. Clicking the overflow icon builds a SearchGroup holding the
 * song id and an order index read from the hosting QueueEditStatusActivity's song-sequence array,
 * then opens a QueueOptionMenu. The context must therefore be a QueueEditStatusActivity whose
 * sequence array is indexed in the same order as the list.
 */
package com.lanrazo.lightningDS.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.framework.action.queue.RendererProperty;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.QueueEditStatusActivity;
import com.lanrazo.lightningDS.widget.QueueOptionMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class QueueEditStatusAdapter extends BaseAdapter {

	private static final int ADD_TO_PLAYLIST = 0, REMOVE = 1;

	private Activity mContext = null;

	private LayoutInflater mInflater = null;

	private DisplayImageOptions options = null;

	private List<Song> mData = null;

	private int mServerType = -1;

	private String mServerSource = null;
	
	private OnDialogDoneListener mDialogDoneListener = null;

	public QueueEditStatusAdapter(Activity context, List<Song> data,int serverType,
			String serverSource,OnDialogDoneListener onDialogDoneListener) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mData = data;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shared_default_cover)
				.showImageForEmptyUri(R.drawable.shared_default_cover)
				.showImageOnFail(R.drawable.shared_default_cover)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		this.mServerSource = serverSource;
		this.mServerType = serverType;
		this.mDialogDoneListener = onDialogDoneListener;
	}

	@Override
	public int getCount() {
		// Count and items come straight from the list passed to the constructor, which is held,
		// not copied.
		return mData.size();
	}

	@Override
	public Song getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Song item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_queue_item_edit_status,
					null);
			holder.cover = (ImageView) convertView
					.findViewById(R.id.lv_queue_item_edit_status_imgv_album);
			holder.songTitle = (TextView) convertView
					.findViewById(R.id.lv_queue_item_edit_status_tv_title);
			holder.info = (TextView) convertView
					.findViewById(R.id.lv_queue_item_edit_status_tv_artist_album);
			holder.more = (ImageView) convertView
					.findViewById(R.id.lv_queue_item_edit_status_imgv_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The highlight is recomputed on every bind so a recycled row never keeps another song's
		// selection. TextUtils.equals treats two null ids as equal, so a song with a null id
		// matches a current song with a null id.
		QueueManager queueManager = QueueManager.getInstance();
		RendererProperty property = queueManager.getQueueRendererProperty();
		if (property.getCurrentSong() != null) {
			if (TextUtils.equals(property.getCurrentSong().getSongId(),
					item.getSongId())) {
				// The highlight goes through isSelectable, which always returns true here; a
				// subclass can override it to suppress the highlight per position.
				holder.songTitle.setSelected(isSelectable(position));
			} else {
				holder.songTitle.setSelected(false);
			}
		} else {
			holder.songTitle.setSelected(false);
		}

		ImageLoader.getInstance().displayImage(item.getAlbumArtUrl(),
				holder.cover, options);
		holder.songTitle.setText(item.getTitle());
		holder.info.setText(String.format(
				mContext.getString(R.string.artist_album_info),
				item.getArtist(), item.getAlbumName()));
		
		final ImageView anchor = holder.more;
		holder.more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int[] mAddToIcon = null;
				String[] mAddToArray = mContext.getResources().getStringArray(
						R.array.queue_add_to);
				// The SearchGroup is built at click time, so the order index reflects the
				// activity's sequence array when the menu is opened, not when the row was bound.
				Song song = item;
				SearchGroup group = new SearchGroup();
				group.setServerType(mServerType);
				group.setServerSource(mServerSource);
				SearchResultTrack resultTrack = new SearchResultTrack();
				resultTrack.setSongID(song.getSongId());
				// The order index comes from the activity's sequence array at this row's position,
				// not from the Song. A context of any other type throws ClassCastException here.
				int rmSongId = Integer.valueOf(((QueueEditStatusActivity)mContext).getSongSequenceArray()[position]);
				resultTrack.setOrderIndex(rmSongId);
				group.setSearchResult(resultTrack);
				// QueueOptionMenu receives the Song itself alongside the group.
				QueueOptionMenu menu = new QueueOptionMenu(mContext,
						mDialogDoneListener, mAddToIcon, mAddToArray,group,item);
				menu.showAsDropDown(anchor);
			}
		});

		return convertView;
	}

	static class ViewHolder {
		ImageView cover;
		TextView songTitle;
		TextView info;
		ImageView more;
	}

	/**
	 * Public and non-final, so subclasses can decide per position whether the current song's title
	 * may appear selected.
	 */
	public boolean isSelectable(int position) {
		return true;
	}

}

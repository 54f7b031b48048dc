/*
 * Backs an ExpandableListView of the playback queue, where each entry of the data list is a map
 * whose key is a group and whose value is that group's songs. A group with more than one song
 * appears as an album header with its songs as children. A group with exactly one song appears as
 * a single song row with no children. getGroup both picks which of these objects a row shows and
 * sets a flag saying whether the group holds the playing song, which getGroupView then reads
 * through isGroupSelectable. Rows compare each song's sequence id with the renderer property's
 * current id to highlight the playing track, and clicks on song rows ask the renderer to play that
 * sequence id.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.framework.action.queue.RendererProperty;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.QueueAlbumGroup;
import com.lanrazo.lightningDS.bean.QueueSongBean;
import com.lanrazo.lightningDS.common.AnimateFirstDisplayListener;
import com.lanrazo.lightningDS.common.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 播放队列数据适配
 */
public class QueueExpandableListAdapter extends BaseExpandableListAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * getChild and getChildrenCount read only the first key of each map; getGroup moves on to
	 * later keys only when a key's list is null or empty.
	 */
	private List<Map<QueueAlbumGroup, List<QueueSongBean>>> mData = null;
	private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
	private DisplayImageOptions options = null;

	/**
	 * Fetched once when the adapter is built; the current id is read from property on every bind,
	 * so highlighting follows playback whenever the list redraws.
	 */
	QueueManager queueManager = QueueManager
	.getInstance();
	RendererProperty property = queueManager
	.getQueueRendererProperty();
	private ExpandableListView mQueueLv;

	/**
	 * Scratch field, overwritten by each getGroup call with the song list of the key it is
	 * examining.
	 */
	List<QueueSongBean> songgroupList = null;

	public QueueExpandableListAdapter(Context context,
	List<Map<QueueAlbumGroup, List<QueueSongBean>>> data,
	ExpandableListView QueueLv) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mData = data;

		mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
		// Shared image options: the default cover shows while loading, for an empty URI and on
		// failure, and covers are cached in memory and on disk, decoded as RGB_565 at two bytes
		// per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.shared_default_cover)
		.showImageForEmptyUri(R.drawable.shared_default_cover)
		.showImageOnFail(R.drawable.shared_default_cover).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(false)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		this.mQueueLv = QueueLv;
		// The adapter installs its own group and child click listeners on the list view it is
		// given.
		mQueueLv.setOnGroupClickListener(onGroupClickListener);
		mQueueLv.setOnChildClickListener(onChildClickListener);
	}

	@Override
	public QueueSongBean getChild(int groupPosition, int childPosition) {
		Map<QueueAlbumGroup, List<QueueSongBean>> node = mData
		.get(groupPosition);
		List<QueueSongBean> songList = new ArrayList<QueueSongBean>();
		Iterator<QueueAlbumGroup> it = node.keySet().iterator();
		if (it.hasNext()) {
			QueueAlbumGroup group = (QueueAlbumGroup) it.next();
			songList = node.get(group);
		}

		return songList == null ? null : songList.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
	                         boolean isLastChild, View convertView, ViewGroup parent) {
		// A recycled row brings its holder back through its tag, so findViewById runs only for
		// newly inflated rows.
		ChildViewHolder childHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lv_queue_item_child, null);
			childHolder = new ChildViewHolder();
			childHolder.spkImgv = (ImageView) convertView
			.findViewById(R.id.lv_queue_item_imgv_spk);
			childHolder.idxTv = (TextView) convertView
			.findViewById(R.id.lv_queue_item_tv_idx);
			childHolder.songTitleTv = (TextView) convertView
			.findViewById(R.id.lv_queue_item_tv_title);
			childHolder.durationTv = (TextView) convertView
			.findViewById(R.id.lv_queue_item_tv_duration);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}

		// Numbers the child by counting songs in every earlier group, where a group with no
		// children (one song, or a null or empty list) counts as one. With earlier groups of 3 and
		// 1 songs, the first child of group 2 gets tracksNum 4 and shows index 5.
		int tracksNum = 0;
		for (int i = 0; i < groupPosition; i++) {
			if (getChildrenCount(i) == 0) {
				tracksNum = tracksNum + 1;
			} else {
				tracksNum = tracksNum + getChildrenCount(i);
			}
		}
		// The playing song shows the speaker icon instead of its number and its title is marked
		// selected; the else branch resets both because recycled rows keep their previous state.
		if (TextUtils.equals(getChild(groupPosition, childPosition)
		.getSequenceId(), property.getCurrentId())) {
			childHolder.songTitleTv
			.setSelected(isChildSelectable(groupPosition, childPosition));
			childHolder.spkImgv.setVisibility(View.VISIBLE);
			childHolder.idxTv.setVisibility(View.GONE);
		} else {
			childHolder.songTitleTv.setSelected(false);
			childHolder.spkImgv.setVisibility(View.GONE);
			childHolder.idxTv.setVisibility(View.VISIBLE);
		}

		Song song = getChild(groupPosition, childPosition).getSong();
		childHolder.idxTv.setText(String.valueOf(tracksNum + childPosition + 1));
		childHolder.songTitleTv.setText(song.getTitle());
		formatSongDuration(childHolder.durationTv, song);
		return convertView;
	}

	/**
	 * An empty or null duration string clears the text; otherwise the duration in seconds is shown
	 * in minutes-and-seconds form.
	 */
	private void formatSongDuration(TextView tv, Song song) {
		if (TextUtils.isEmpty(song.getDuration())) {
			tv.setText("");
			return;
		}
		tv.setText(StringUtils.secondsToMinSecFormat(song.getDurationSeconds()));
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Map<QueueAlbumGroup, List<QueueSongBean>> node = mData
		.get(groupPosition);
		List<QueueSongBean> songList = null;
		Iterator<QueueAlbumGroup> it = node.keySet().iterator();
		if (it.hasNext()) {
			QueueAlbumGroup group = (QueueAlbumGroup) it.next();
			songList = node.get(group);
		}
		if (songList != null && songList.size() != 1) {
			return songList.size();
		} else {
			return 0;
		}
	}

	/**
	 * Reset by each getGroup call and set when the album group it returns contains the current
	 * song; isGroupSelectable reads it, so it holds for a position only right after getGroup ran
	 * for that position.
	 */
	boolean childGroupischeck = false;

	@Override
	public Object getGroup(int groupPosition) {
		Map<QueueAlbumGroup, List<QueueSongBean>> node = mData
		.get(groupPosition);
		childGroupischeck = false;
		for (Iterator<QueueAlbumGroup> it = node.keySet().iterator(); it
		.hasNext();) {
			QueueAlbumGroup group = (QueueAlbumGroup) it.next();
			songgroupList = node.get(group);
			if (songgroupList != null && songgroupList.size() > 1) {
				for (int i = 0; i < songgroupList.size(); i++) {
					if (TextUtils.equals(
					songgroupList.get(i).getSequenceId(), property
					.getCurrentId())) {
						childGroupischeck = true;
					}
				}
				return group;

			} else if (songgroupList != null && songgroupList.size() == 1) {
				QueueSongBean songBean = songgroupList.get(0);
				return songBean;
			}
		}
		return null;
	}
	List<Song>songBean = new ArrayList<Song>();
	@Override
	public int getGroupCount() {
		return mData.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Inflates a fresh row on every call without reusing convertView, choosing the album header
	 * layout or the single-song layout from the type getGroup returns.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
	                         View convertView, ViewGroup parent) {
		View view = null;
		if (getGroup(groupPosition) instanceof QueueAlbumGroup) {// text is
			// album
			view = mInflater.inflate(R.layout.lv_queue_item_group, null);
			GroupViewHolder groupHolder = new GroupViewHolder();

			groupHolder.coverImgv = (ImageView) view
			.findViewById(R.id.lv_queue_item_group_imgv_cover);
			groupHolder.albumTitleTv = (TextView) view
			.findViewById(R.id.lv_queue_item_group_tv_title);
			groupHolder.artistTv = (TextView) view
			.findViewById(R.id.lv_queue_item_group_tv_artist);
			groupHolder.tracksTv = (TextView) view
			.findViewById(R.id.lv_queue_item_group_tv_tracks);

			QueueAlbumGroup group = (QueueAlbumGroup) getGroup(groupPosition);
			ImageLoader.getInstance().displayImage(group.getCoverUrl(),
			groupHolder.coverImgv, options,
			mAnimateFirstDisplayListener);
			// Only a collapsed album header is marked selected when it holds the playing song; an
			// expanded header leaves that to its child rows. The flag read here was set by the
			// getGroup call just above.
			if (!isExpanded) {
				groupHolder
				.albumTitleTv
				.setSelected(isGroupSelectable(groupPosition));
			}
			groupHolder.albumTitleTv.setText(group.getAlbumTitle());
			groupHolder.artistTv.setText(group.getArtist());
			// This branch only handles groups of more than one song, so the count here is the
			// album's full song list size.
			int tracksNum = this.getChildrenCount(groupPosition);
			groupHolder.tracksTv.setText(tracksNum + " Tracks");
			view.setTag(groupHolder);
		} else {// text is song
			QueueSongBean item = (QueueSongBean) getGroup(groupPosition);
			view = mInflater.inflate(R.layout.lv_queue_item_group_song, null);
			SongGroupViewHolder songGroupHolder = new SongGroupViewHolder();
			songGroupHolder.coverImgv = (ImageView) view
			.findViewById(R.id.lv_queue_item_group_song_imgv_cover);
			songGroupHolder.songTitleTv = (TextView) view
			.findViewById(R.id.lv_queue_item_group_song_tv_title);
			songGroupHolder.artistTv = (TextView) view
			.findViewById(R.id.lv_queue_item_group_song_tv_artist);
			songGroupHolder.albumTitleTv = (TextView) view
			.findViewById(R.id.lv_queue_item_group_song_tv_album_title);
			songGroupHolder.durationTv = (TextView) view
			.findViewById(R.id.lv_queue_item_group_song_tv_duration);

			ImageLoader.getInstance().displayImage(
			item.getSong().getAlbumArtUrl(), songGroupHolder.coverImgv,
			options, mAnimateFirstDisplayListener);
			// Colours the title of the single song that is playing; no reset branch is needed
			// because this row was just inflated.
			if (TextUtils.equals(((QueueSongBean) getGroup(groupPosition))
			.getSequenceId(), property.getCurrentId())) {
				songGroupHolder.songTitleTv.setTextColor(mContext
				.getResources().getColor(R.color.color_blue_theme_1495e3));
			}

			songGroupHolder.songTitleTv.setText(item.getSong().getTitle());
			songGroupHolder.artistTv.setText(item.getSong().getArtist());
			songGroupHolder.albumTitleTv.setText(item.getSong().getAlbumName());
			formatSongDuration(songGroupHolder.durationTv, item.getSong());
			view.setTag(songGroupHolder);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public boolean isGroupSelectable(int groupPosition) {
		return childGroupischeck;
	}

	ExpandableListView.OnGroupClickListener onGroupClickListener = new ExpandableListView.OnGroupClickListener() {
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
		                            int groupPosition, long id) {
			// Only a single-song group plays on click, by its sequence id parsed as an int; album
			// headers fall through. Returning false leaves the list's default expand or collapse
			// handling in place.
			if (getGroup(groupPosition) instanceof QueueSongBean) {
				int SequenceId = Integer.parseInt(((QueueSongBean) getGroup(groupPosition)).getSequenceId());
				RendererManager.getInstance().getRendererPlayControl()
				.palyDesignatedSong(AppContext.getAppContext().getRenderUdn(), SequenceId);
			}
			return false;
		}
	};
	ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
		                            int groupPosition, int childPosition, long id) {
			// Plays the clicked child by its sequence id, parsed as an int, on the renderer whose
			// UDN the app context holds; returning false keeps the default click handling.
			RendererManager.getInstance().getRendererPlayControl()
			.palyDesignatedSong(AppContext.getAppContext().getRenderUdn(), Integer
			.parseInt(getChild(groupPosition, childPosition)
			.getSequenceId()));
			return false;
		}
	};

	static class GroupViewHolder {
		ImageView coverImgv;
		TextView albumTitleTv;
		TextView artistTv;
		TextView tracksTv;
	}

	static class SongGroupViewHolder {
		ImageView coverImgv;
		TextView songTitleTv;
		TextView artistTv;
		TextView albumTitleTv;
		TextView durationTv;
	}

	/**
	 * Stored as the child row's tag so recycled rows can skip the view lookups.
	 */
	static class ChildViewHolder {
		ImageView spkImgv;
		TextView idxTv;
		TextView songTitleTv;
		TextView durationTv;
	}

}

/*
 * Shows a list of AlbumForUI entries as rows with a cover, title, artist and an info line
 * formatted from song count and duration. Covers load asynchronously through the Universal Image
 * Loader singleton, using one set of display options built in the constructor.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AlbumsAdapter extends BaseAdapter {
	
	private Context mContext = null;
	/**
	 * The constructor replaces this with the caller's list, held by reference, so changes to that
	 * list show up once the adapter is notified.
	 */
	private List<AlbumForUI> mAlbumList = new ArrayList<AlbumForUI>();
	private LayoutInflater mInflater = null;
	private DisplayImageOptions options = null;
	
	public AlbumsAdapter(Context context, List<AlbumForUI> albumsList){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mAlbumList = albumsList;
		
		// The default cover stands in while an image loads, when the URL is empty and when loading
		// fails. Images are cached in memory and on disk, rotated according to EXIF data, and
		// decoded as RGB_565, which uses two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.shared_default_cover)
		.showImageForEmptyUri(R.drawable.shared_default_cover)
		.showImageOnFail(R.drawable.shared_default_cover)
		.cacheInMemory(true)
		.cacheOnDisk(true) 
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build(); 
	}

	@Override
	public int getCount() {
		return mAlbumList.size();
	}

	@Override
	public AlbumForUI getItem(int position) {
		return mAlbumList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final AlbumForUI album = getItem(position);
		
		ViewHolder viewCache;
		if(convertView == null){
			viewCache = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_albums_item,null);
			viewCache.album = (ImageView) convertView.findViewById(R.id.lv_albums_item_imgv_album);
			viewCache.albumName = (TextView) convertView.findViewById(R.id.lv_albums_item_tv_album_name);
			viewCache.singerName = (TextView) convertView.findViewById(R.id.lv_albums_item_tv_singer_name);
			viewCache.albumInfo = (TextView) convertView.findViewById(R.id.lv_albums_item_tv_album_info);
			convertView.setTag(viewCache);
		}else{
			viewCache = (ViewHolder) convertView.getTag();
		}
		
		// Each bind shows the loading placeholder first, so a recycled row does not keep the
		// previous album's cover while the new one loads.
		ImageLoader.getInstance().displayImage(album.getCoverUrl(), viewCache.album, options);
		viewCache.albumName.setText(album.getTitle());
		viewCache.singerName.setText(album.getArtist());
		// The album_info format string takes the song count first and the duration second.
		viewCache.albumInfo.setText(String.format(mContext.getString(R.string.album_info),
				album.getSongCount(),album.getSongDuration()));
		
		return convertView;
	}
	
	static class ViewHolder{
		ImageView album;
		TextView albumName;
		TextView singerName; 
		TextView albumInfo;
	}
	
}

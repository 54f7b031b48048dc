/*
 * Lists music genres from a cursor, one row per genre showing its name and how many albums it has.
 * getItem turns the row at a position into a GenresForUI bean using the genre, count(*) and
 * genre_first_letter columns. getView binds the name and a formatted album count into a recycled
 * row view. swapCursor replaces the data source and closes the old cursor. A nested listener fades
 * in an image the first time each URI is displayed.
 */
package com.lanrazo.lightningDS.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.GenresForUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GenresCursorAdapter extends BaseAdapter {
	
	private Context mContext = null;
	private LayoutInflater mInflater = null;
    private DisplayImageOptions options = null;
    private Cursor mCursor = null;
    private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
    private ListView mLv = null;

	public GenresCursorAdapter(Context context, Cursor cursor,ListView lv) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mCursor = cursor;
		mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
		mLv = lv;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mCursor != null) {
			count = mCursor.getCount();
			// Rewinds the cursor as a side effect. getItem seeks to its own row, so this does not
			// change what is read.
			mCursor.moveToFirst();
		}
		return count;
	}
	
	@Override
	public GenresForUI getItem(int position) {
		mCursor.moveToPosition(position);
		GenresForUI item = new GenresForUI();
		item.setAlbum_genre(mCursor.getString(mCursor.getColumnIndex("genre")));
		// Reads the aggregate column by its literal name, so the query must select count(*)
		// without an alias.
		item.setAlbum_count(mCursor.getInt(mCursor.getColumnIndex("count(*)")));
		// Keeps only the first character, so the letter column must be non-null and non-empty in
		// every row.
		item.setAlbum_genre_letter(mCursor.getString(mCursor.getColumnIndex("genre_first_letter")).charAt(0));
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is built before the view, so each bind seeks the cursor to this position.
		final GenresForUI album = getItem(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lv_genres_item, null);
			holder.album_genre = (TextView) convertView
					.findViewById(R.id.lv_genres_item_tv_album_year);
			holder.album_count = (TextView) convertView
					.findViewById(R.id.lv_genres_item_tv_album_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.album_genre.setText(album.getAlbum_genre());
		holder.album_count.setText(Stringformat(album.getAlbum_count()));

		return convertView;
	}

	static class ViewHolder {
		TextView album_genre;
		TextView album_count;
	}
	
	/**
	 * Only a count of 1 takes the singular: 1 gives "1 Album", while 0 gives "0 Albums" and 3
	 * gives "3 Albums".
	 */
	public String Stringformat(int artistscount) {
		String artists = null;
		if (artistscount == 1) {
			artists = String.valueOf(artistscount) + " Album";
		} else {
			artists = String.valueOf(artistscount) + " Albums";
		}
		return artists;
	}
	
	/**
	 * Closes the previous cursor once it is replaced, so callers must not use it afterwards.
	 * Passing the current cursor again does nothing.
	 */
	public void swapCursor(Cursor cursor) {
        if (mCursor != cursor) {
            final Cursor oldCursor = mCursor;
            mCursor = cursor;

            if (oldCursor != null) {
                oldCursor.close();
            }
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so all listener instances share one record of shown URIs and it
         * can be updated from loader callbacks.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // Failed loads are skipped. A loaded URI fades in over 500 ms only the first time;
            // after that it is in the record and appears without animation.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

}

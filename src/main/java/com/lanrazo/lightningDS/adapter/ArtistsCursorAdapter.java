/*
 * Binds artist rows from a database Cursor into a ListView, showing a rounded image, the artist
 * name and an album count for each. getItem moves the cursor to a position and copies that row
 * into an ArtistsForUI. getView reuses recycled views through a ViewHolder kept in the view tag,
 * then loads the image through the ImageLoader singleton. swapCursor puts in a new cursor and
 * closes the previous one, and clearData drops the cursor so getCount reports zero.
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
import com.lanrazo.lightningDS.bean.ArtistsForUI;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ArtistsCursorAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private DisplayImageOptions options = null;
    private Cursor mCursor = null;
    private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;


    public ArtistsCursorAdapter(Context context, Cursor cursor, ListView lv) {
        mInflater = LayoutInflater.from(context);
        // Corners are rounded by 16 dp converted to pixels for the device density. The same
        // default artist image covers loading, an empty URI and failure.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shared_default_artist)
                .showImageForEmptyUri(R.drawable.shared_default_artist)
                .showImageOnFail(R.drawable.shared_default_artist)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(AndroidDeviceUtils.dip2px(context, 16)))
                .build();
        mCursor = cursor;
        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
    }

    /**
     * Returns zero with no cursor. It also rewinds the cursor to its first row, which getItem
     * overrides by repositioning before each read.
     */
    @Override
    public int getCount() {

        int count = 0;
        if (mCursor != null) {

            count = mCursor.getCount();
            mCursor.moveToFirst();
        }
        return count;
    }

    public void clearData() {
        mCursor = null;
        notifyDataSetChanged();
    }

    @Override
    public ArtistsForUI getItem(int position) {
        mCursor.moveToPosition(position);
        ArtistsForUI artitst = new ArtistsForUI();
        if (mCursor.getColumnIndex("id") != -1) {
            artitst.setArtist_id(mCursor.getString(mCursor.getColumnIndex("id")));
        }
        artitst.setCoverUrl(mCursor.getString(mCursor.getColumnIndex("cover_url")));
        artitst.setAlbum_artist(mCursor.getString(mCursor.getColumnIndex("artist")));
        artitst.setAlbum_count(mCursor.getInt(mCursor.getColumnIndex("count(*)")));
        if (mCursor.getColumnIndex("artist_first_letter") != -1) {
            // Only the first character is kept, and an empty string here makes charAt(0) throw.
            artitst.setArtistFirstLetter(mCursor.getString(mCursor.getColumnIndex("artist_first_letter")).charAt(0));
        }
        return artitst;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each bind builds a new ArtistsForUI from the cursor at this position.
        final ArtistsForUI artits = getItem(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with a null parent, so the XML root's layout params are not applied. Later
            // binds reuse the cached ViewHolder.
            convertView = mInflater.inflate(
                    R.layout.lv_artists_item, null);

            holder.album = (ImageView) convertView.findViewById(R.id.lv_artists_item_imgv_album);
            holder.album_artist = (TextView) convertView.findViewById(R.id.lv_artists_item_tv_album_artist);
            holder.album_count = (TextView) convertView.findViewById(R.id.lv_artists_item_tv_artists_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageLoader.getInstance().displayImage(artits.getCoverUrl(), holder.album, options, mAnimateFirstDisplayListener);
        holder.album_artist.setText(artits.getAlbum_artist());

        // A negative count shows as empty text. Zero still goes to Stringformat and reads "0
        // Albums".
        if (artits.getAlbum_count() < 0) {
            holder.album_count.setText("");
        } else {
            holder.album_count.setText(Stringformat(artits.getAlbum_count()));
        }

        return convertView;
    }

    /**
     * Pluralizes by exact match: 1 gives "1 Album", and every other value, including 0 and
     * negatives, takes the plural, such as "12 Albums". The words are fixed English and do not
     * come from resources.
     */
    public String Stringformat(int artistscount) {

        if (artistscount == 1) {
            return new StringBuilder().append(artistscount).append(" Album").toString();
        } else {
            return new StringBuilder().append(artistscount).append(" Albums").toString();
        }

    }

    static class ViewHolder {
        ImageView album;
        TextView album_artist;
        TextView album_count;
    }


    /**
     * The static URI list is shared by all instances of this nested class and is separate from the
     * lists in the other adapters. Each URI fades in for 500 ms only on its first successful load.
     */
    private static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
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

    /**
     * Closes the old cursor only when a different one is passed. It does not call
     * notifyDataSetChanged, so the caller must refresh the list. Passing null empties the adapter.
     */
    public void swapCursor(Cursor cursor) {
        if (mCursor != cursor) {
            Cursor olderCursor = mCursor;
            mCursor = cursor;
            if (olderCursor != null) {
                olderCursor.close();
            }
        }
    }
}

/*
 * Feeds album covers from a cursor into a horizontal grid of square image cells, each one third of
 * the screen height on a side. getView calls getItem, which moves the cursor to the row and copies
 * the album columns into an AlbumForUI. It then hands the cover URL to Universal Image Loader with
 * the shared display options. When a cover finishes loading, the callback prefetches the cover
 * fifteen positions further on at the same cell size, so it is likely cached by the time it
 * scrolls into view. swapCursor replaces the cursor and closes the previous one.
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

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.common.AnimateFirstDisplayListener;
import com.jess.ui.TwoWayAbsListView;
import com.jess.ui.TwoWayGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class LandAlbumsCursorAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;

    private DisplayImageOptions options = null;
    private Cursor mCursor = null;

    @SuppressWarnings("unused")
    private String[] fromColumns = new String[0];
    private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
    // 横屏时该GrivView控件
    private TwoWayGridView mGv = null;
    private int childViewHeight = 0;

    public LandAlbumsCursorAdapter(Context context, Cursor cursor, TwoWayGridView gv, int skbarHeight) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // One placeholder drawable serves while loading, for an empty URI and on failure. Bitmaps
        // are cached in memory and on disk and ignore EXIF orientation. RGB_565 uses 2 bytes per
        // pixel instead of 4, with no alpha channel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shared_default_cover_dark)
                .showImageForEmptyUri(R.drawable.shared_default_cover_dark)
                .showImageOnFail(R.drawable.shared_default_cover_dark)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mCursor = cursor;

        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
        mGv = gv;

        int height = AndroidDeviceUtils.getScreenHeightPix(mContext);
        // Integer division truncates. A 1080 px screen gives 360 px cells, and a 1000 px screen
        // gives 333 px.
        this.childViewHeight = height / 3;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (mCursor != null) {
            count = mCursor.getCount();
            mCursor.moveToFirst();
        }

        return count;
    }

    @Override
    public AlbumForUI getItem(int position) {
        // This moves the shared cursor, so every caller leaves it at this position. All columns
        // except title_first_letter must exist in the query.
        mCursor.moveToPosition(position);
        AlbumForUI item = new AlbumForUI();
        item.setAlbumID(mCursor.getString(mCursor.getColumnIndex("album_id")));
        item.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
        item.setCoverUrl(mCursor.getString(mCursor.getColumnIndex("cover_url")));
        item.setArtist(mCursor.getString(mCursor.getColumnIndex("artist")));
        item.setSongCount(mCursor.getInt(mCursor.getColumnIndex("song_count")));
        item.setSongDuration(mCursor.getInt(mCursor
                .getColumnIndex("song_duration")));
        item.setArtist(mCursor.getString(mCursor.getColumnIndex("artist")));
        item.setGenre(mCursor.getString(mCursor.getColumnIndex("genre")));
        item.setDate(mCursor.getString(mCursor.getColumnIndex("date")));
        item.setComposer(mCursor.getString(mCursor.getColumnIndex("composer")));
        // title_first_letter is optional. It is read only when the column is present, and only its
        // first character is kept.
        if (mCursor.getColumnIndex("title_first_letter") != -1) {
            item.setTitleFirstLetter(mCursor.getString(
                    mCursor.getColumnIndex("title_first_letter")).charAt(0));
        }

        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumForUI album = getItem(position);

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.gv_albums_item, null);

            // The row is inflated without a parent, so its size is set here explicitly. It uses
            // the grid's own LayoutParams type so the TwoWayGridView accepts it.
            TwoWayAbsListView.LayoutParams lp = new TwoWayAbsListView.LayoutParams(childViewHeight, childViewHeight);
            convertView.setLayoutParams(lp);
            holder.album = (ImageView) convertView
                    .findViewById(R.id.gv_albums_item_imgv_album);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ImageView iv = holder.album;
        // These are captured at bind time for the prefetch below. The square cell size is used,
        // since a cell may not have been measured yet.
        final int width = childViewHeight;
        final int height = childViewHeight;

        ImageLoader.getInstance().displayImage(album.getCoverUrl(), holder.album, options,
                new AnimateFirstDisplayListener() {

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Calling the superclass first keeps the shared listener's own handling of
                        // the completed image.
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        // pre-load the cover of an album further down the grid
                        AlbumForUI preCacheAlbum = null;
                        // For example, when position 4 completes, row 19 is prefetched, but only
                        // if the cursor has more than 19 rows. getCount and getItem both
                        // reposition the shared cursor here.
                        int preCachePosition = position + 15;
                        if (preCachePosition < getCount()) {
                            preCacheAlbum = getItem(preCachePosition);
                        }
                        if (preCacheAlbum != null) {
                            ImageSize targetSize = new ImageSize(width, height);
                            // Passing a null listener means this load only fills the caches, and
                            // the target size matches the cell, so the cached bitmap fits the
                            // grid.
                            ImageLoader.getInstance().loadImage(preCacheAlbum.getCoverUrl(), targetSize,
                                    options, null);
                        }
                    }
                });

        return convertView;
    }

    public void swapCursor(final Cursor cursor) {
        // Returning early on the same cursor keeps it from being closed while it is still in use.
        // Any other cursor replaces it, and the old one is closed after the swap.
        if (mCursor == cursor)
            return;

        final Cursor olderCursor = mCursor;
        mCursor = cursor;
        if (olderCursor != null) {
            olderCursor.close();
        }
    }

    static class ViewHolder {
        ImageView album;
    }

}

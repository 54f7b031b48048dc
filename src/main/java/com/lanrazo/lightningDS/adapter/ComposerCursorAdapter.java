/*
 * Binds composer rows from a database Cursor into a ListView, showing a rounded image, the
 * composer name and an album count for each. getItem moves the cursor to a position and copies
 * that row into a ComposersForUI. getView reuses recycled views through a ViewHolder kept in the
 * view tag, and starts the image load through the ImageLoader singleton. swapCursor puts in a new
 * cursor and closes the old one, and getCount reports zero while no cursor is held.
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
import com.lanrazo.lightningDS.bean.ComposersForUI;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ComposerCursorAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private DisplayImageOptions options = null;
    private Cursor mCursor = null;
    private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
    private ListView mLv = null;

    public ComposerCursorAdapter(Context context, Cursor cursor, ListView lv) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        // Corners are rounded by 16 dp converted to pixels for the device density. The default
        // artist image covers loading, an empty URI and failure, and bitmaps are cached in memory
        // and on disk as RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable
                        .shared_default_artist)
                .showImageForEmptyUri(R.drawable
                        .shared_default_artist)
                .showImageOnFail(R.drawable
                        .shared_default_artist)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(AndroidDeviceUtils
                        .dip2px(mContext, 16)))
                .build();
        mCursor = cursor;
        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
        mLv = lv;
    }

    /**
     * Returns zero with no cursor, and rewinds the cursor as a side effect. getItem repositions
     * anyway before each read.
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


    @Override
    public ComposersForUI getItem(int position) {
        mCursor.moveToPosition(position);
        ComposersForUI composer = new ComposersForUI();
        composer.setCoverUrl(mCursor.getString(mCursor
                .getColumnIndex("cover_url")));
        composer.setAlbum_composer(mCursor.getString(mCursor
                .getColumnIndex("composer")));
        composer.setAlbum_count(mCursor.getInt(mCursor
                .getColumnIndex("count(*)")));
        // Keeps only the first character, so an empty string makes charAt(0) throw.
        composer.setAlbum_composer_letter(mCursor
                .getString(mCursor.getColumnIndex("composer_first_letter"))
                .charAt(0));
        return composer;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ComposersForUI composer = getItem(position);
        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated with a null parent, so the XML root's layout params are not applied. The
            // tag-stored ViewHolder avoids repeating the lookups on recycled rows.
            convertView = mInflater.inflate(R.layout.lv_composer_item, null);

            holder.imgv_album = (ImageView) convertView
                    .findViewById(R.id.lv_compser_item_imgv_album);
            holder.album_composer = (TextView) convertView
                    .findViewById(R.id.lv_compser_item_tv_album_composer);
            holder.album_count = (TextView) convertView
                    .findViewById(R.id.lv_compser_item_tv_album_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Loads asynchronously into the recycled ImageView. The listener fades the image in only
        // the first time its URI completes.
        ImageLoader.getInstance().displayImage(composer.getCoverUrl(),
                holder.imgv_album, options, mAnimateFirstDisplayListener);
        holder.album_composer.setText(composer.getAlbum_composer());
        // There is no negative-count branch here, so every value goes to Stringformat, and -1
        // would read "-1 Albums".
        holder.album_count.setText(Stringformat(composer.getAlbum_count()));

        return convertView;
    }

    /**
     * Singular only for exactly 1, giving "1 Album". Every other value takes the plural, for
     * example "0 Albums" or "7 Albums", in fixed English text.
     */
    public String Stringformat(int artistscount) {

        if (artistscount == 1) {
            return new StringBuilder().append(artistscount).append(" Album")
                    .toString();
        } else {
            return new StringBuilder().append(artistscount).append(" Albums")
                    .toString();
        }

    }

    static class ViewHolder {
        ImageView imgv_album;
        TextView album_composer;
        TextView album_count;
    }

    /**
     * The static URI list is shared by every instance of this nested class for the life of the
     * process. Each contains and add call is synchronized, but the pair is not.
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
     * Closes the previous cursor only when the new one differs, so re-passing the same cursor
     * keeps it open. The caller must call notifyDataSetChanged afterwards, because this method
     * does not.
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

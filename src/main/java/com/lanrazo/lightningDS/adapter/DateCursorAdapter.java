/*
 * Lists years with their album counts from a database Cursor as plain text rows in a ListView.
 * getItem moves the cursor to a position and copies the year and count(*) columns into a
 * DateForUI. getView binds that object to a recycled row through a ViewHolder kept in the view
 * tag. swapCursor puts in a new cursor and closes the previous one, and getCount reports zero
 * while no cursor is held.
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
import com.lanrazo.lightningDS.bean.DateForUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DateCursorAdapter extends BaseAdapter {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private DisplayImageOptions options = null;
    private Cursor mCursor = null;
    private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
    private ListView mLv = null;

    public DateCursorAdapter(Context context, Cursor cursor, ListView lv) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCursor = cursor;
        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
        mLv = lv;
    }

    /**
     * Returns zero with no cursor, and rewinds the cursor as a side effect. getItem repositions
     * anyway, so nothing depends on the rewind.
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

    /**
     * Both columns are read without a -1 check, so the query must return year and the literal,
     * unaliased count(*) column. The year is read as a string and shown exactly as stored.
     */
    @Override
    public DateForUI getItem(int position) {
        mCursor.moveToPosition(position);
        DateForUI date = new DateForUI();
        date.setAlbum_year(mCursor
                .getString(mCursor.getColumnIndex("year")));
        date.setAlbum_count(mCursor.getInt(mCursor
                .getColumnIndex("count(*)")));

        return date;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        DateForUI date = getItem(position);
        if (convertView == null) {

            holder = new ViewHolder();

            // Inflated with a null parent, so the XML root's layout params are not applied.
            // Recycled rows reuse the cached ViewHolder.
            convertView = mInflater.inflate(R.layout.lv_date_item, null);

            holder.album_year = (TextView) convertView
                    .findViewById(R.id.lv_date_item_tv_album_year);

            holder.album_count = (TextView) convertView
                    .findViewById(R.id.lv_date_item_tv_album_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.album_year.setText(date.getAlbum_year());
        // The count goes straight to Stringformat with no negative check, so a value of 3 reads "3
        // Albums".
        holder.album_count.setText(Stringformat(date.getAlbum_count()));
        return convertView;
    }

    /**
     * Singular only for exactly 1 ("1 Album"). Every other value, including 0, takes the plural,
     * as in "0 Albums", using fixed English words.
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
        TextView album_year;
        TextView album_count;
    }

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
     * Closes the old cursor only when a different one is passed, and passing null empties the
     * adapter. It does not notify the list, so the caller must call notifyDataSetChanged
     * afterwards.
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

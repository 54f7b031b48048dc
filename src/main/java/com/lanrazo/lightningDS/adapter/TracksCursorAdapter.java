/*
 * Binds the rows of a track cursor to list rows that show cover art, title and artist, plus a
 * "more" icon that opens an add-to dropdown menu. getView reads each row through getItem, which
 * moves the shared cursor and copies its columns into a TracksForUI. It then builds a SearchGroup
 * from the server type and source given at construction, and the menu uses that group. Cover
 * images load through the shared ImageLoader, and a fade-in plays only the first time a URI
 * finishes loading. swapCursor replaces the cursor and closes the old one, while clearData drops
 * the cursor so the list shows nothing.
 */
package com.lanrazo.lightningDS.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.TracksForUI;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.streaming.FavoritesActivity;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TracksCursorAdapter extends BaseAdapter
{
    /**
     * Inflates row layouts; both constructors create it from the activity.
     */
    private LayoutInflater mInflater = null;

    private Cursor mCursor = null;
    /**
     * The default cover shows while loading, for an empty URI and on failure. Images are cached in
     * memory and on disk and decoded as RGB_565, which uses two bytes per pixel instead of the
     * four of ARGB_8888.
     */
    private DisplayImageOptions options = null;
    private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
    /**
     * Kept as an Activity because its type matters: a FavoritesActivity marks every item as a
     * favorite and changes the streaming menu labels.
     */
    private Activity mContext = null;
    private String mServerSource = null;
    /**
     * -1 until a constructor sets it; the menu code only handles 5 and 2.
     */
    private int mServerType = -1;
    /**
     * Null after the first constructor unless setDialogDoneListener is called; every dropdown menu
     * receives whatever value it holds at click time.
     */
    private OnDialogDoneListener dialogDoneListener = null;

    /**
     * A null cursor is allowed and gives an empty list until swapCursor supplies one.
     */
    public TracksCursorAdapter(Activity context, Cursor cursor, int serverType, String serverSource)
    {
        mInflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shared_default_cover)
                .showImageForEmptyUri(R.drawable.shared_default_cover)
                .showImageOnFail(R.drawable.shared_default_cover).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mCursor = cursor;
        mContext = context;
        mServerSource = serverSource;
        mServerType = serverType;
        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
    }

    /**
     * Same setup as the other constructor, plus the listener that the dropdown menus report to.
     */
    public TracksCursorAdapter(Activity context, OnDialogDoneListener onDialogDoneListener,Cursor cursor, int serverType,
            String serverSource)
    {
        mInflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shared_default_cover)
                .showImageForEmptyUri(R.drawable.shared_default_cover)
                .showImageOnFail(R.drawable.shared_default_cover).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mCursor = cursor;
        mContext = context;
        mServerSource = serverSource;
        mServerType = serverType;
        dialogDoneListener = onDialogDoneListener;
        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
    }

    /**
     * A null cursor counts as zero rows. Each call also moves the cursor back to its first row.
     */
    public int getCount()
    {
        if (mCursor != null)
        {
            final int count = mCursor.getCount();
            mCursor.moveToFirst();
            return count;
        }
        else
        {
            return 0;
        }
    }

    /**
     * Drops the reference so getCount returns 0, then redraws the list empty.
     */
    public void clearData(){

        mCursor = null;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-null cursor. Moving the shared cursor here changes its position for any other
     * reader, and columns are looked up by name on every call.
     */
    public TracksForUI getItem(int position)
    {
        mCursor.moveToPosition(position);
        TracksForUI item = new TracksForUI();
        item.setSongID(mCursor.getString(mCursor
                .getColumnIndex("song_id")));
        item.setSongTitle(mCursor.getString(mCursor
                .getColumnIndex("title")));
        item.setSongArtUrl(mCursor.getString(mCursor
                .getColumnIndex("album_art_url")));
        item.setArtist(mCursor.getString(mCursor
                .getColumnIndex("artist")));
        // The first-letter column is optional: getColumnIndex returns -1 when it is absent, and
        // the letter is then left unset.
        if (mCursor.getColumnIndex("title_first_letter") != -1)
        {
            item.setTitleFirstLetter(mCursor.getString(mCursor
                    .getColumnIndex("title_first_letter"))
                    .charAt(0));
        }
        // The favorite flag comes from which screen hosts the list, not from the cursor.
        if (mContext instanceof FavoritesActivity)
        {
            item.setIsFav(true);
        
        }
        else
        {
            item.setIsFav(false);
        
        }
        
        return item;
    }
    
    /**
     * 获取当前选中Item的Id
     * 
     * @param position 当前选中Item的下标
     */
    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder holder = null;
        // The cursor row is re-read on every bind, including when a recycled row is bound again
        // while scrolling.
        final TracksForUI song = getItem(position);
        // New rows inflate the layout and cache their views in a holder stored as the tag;
        // recycled rows take the holder from that tag.
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_tracks_item, null);
            holder.album = (ImageView) convertView
                    .findViewById(R.id.lv_tracks_item_imgv_album);
            holder.song_title = (TextView) convertView
                    .findViewById(R.id.lv_tracks_item_tv_song_title);
            holder.artists_name = (TextView) convertView
                    .findViewById(R.id.lv_tracks_item_tv_artists);
            holder.imgv_more = (ImageView) convertView
                    .findViewById(R.id.lv_tracks_item_img_more);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // Per the options, a null or empty art URL shows the default cover.
        ImageLoader.getInstance().displayImage(song.getsongArtUrl(), holder.album,
                options, mAnimateFirstDisplayListener);
        holder.song_title.setText(song.getSongTitle());
        holder.artists_name.setText(song.getArtist());
        
        // The dropdown opens below this row's "more" icon.
        final View anchor = holder.imgv_more;

        // A fresh group is built on each bind and holds only the server type, source and song id.
        // The click listener captures it, so the menu acts on this row's song.
        final SearchGroup group = new SearchGroup();
        group.setServerType(mServerType);
        group.setServerSource(mServerSource);
        SearchResultTrack searchResult = new SearchResultTrack();
        searchResult.setSongID(song.getSongID());
        group.setSearchResult(searchResult);
        holder.imgv_more.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                
                // For server types other than 5 and 2, both arrays stay null when handed to the
                // menu. The streaming branch sets labels only and leaves the icons null.
                String[] mAddToArray = null;
                int[] mAddToIcon = null;
                
                // 5: library server, 2: streaming server
                if (mServerType == 5)
                {
                    // When the collection flag is set, the menu offers a remove icon and the
                    // collection labels instead of the favorite entry.
                    if (group.isCollectionFlag())
                    {
                        mAddToIcon = new int[] {
                                R.drawable.shared_add_to_popup_icon_remove,
                                R.drawable.nav_icon_queue_disable,
                                R.drawable.nav_dropdown_icon_playlist
                        };
                        mAddToArray = mContext.getResources().getStringArray(
                                R.array.album_add_to_for_lib_collection);
                    }
                    else
                    {
                        mAddToIcon = new int[] {
                                R.drawable.nav_dropdown_icon_fav,
                                R.drawable.nav_icon_queue_disable,
                                R.drawable.nav_dropdown_icon_playlist
                        };
                        mAddToArray = mContext.getResources().getStringArray(
                                R.array.album_add_to_for_lib);
                    }
                }
                else if (mServerType == 2)
                {
                    // On the favorites screen, the streaming labels come from the array without
                    // the favorites entry.
                    if (mContext instanceof FavoritesActivity)
                    {
                        mAddToArray = mContext.getResources().getStringArray(
                                R.array.track_add_to_for_streaming_no_favorites);
                    }
                    else
                    {
                        mAddToArray = mContext.getResources().getStringArray(
                                R.array.track_add_to_for_streaming);
                    }
                }
                
                OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(mContext , dialogDoneListener , mAddToIcon ,mAddToArray , group );
                
                menu.showAsDropDown(anchor);
            }
        });
        return convertView;
    }

    /**
     * Pluralizes by count, e.g. 1 gives "1 Album", while 0 or 3 give "0 Albums" or "3 Albums".
     */
    public String Stringformat(int artistscount)
    {
        return artistscount == 1 ? artistscount + " Album" : artistscount + " Albums";
    }

    /**
     * Holds one row's views so rebinding skips findViewById.
     */
    static class ViewHolder
    {
        ImageView album;
        TextView song_title;
        TextView artists_name;
        ImageView imgv_more;
    }

    /**
     * Passing the cursor already held does nothing, so the live cursor is not closed. Otherwise
     * the new cursor is stored first and then the old one is closed.
     */
    public void swapCursor(Cursor cursor)
    {
        if (mCursor != cursor)
        {
            Cursor old = mCursor;
            mCursor = cursor;
            if (old != null)
            {
                old.close();
            }
        }
    }

    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener
    {

        /**
         * Static, so the remembered URIs are shared by every adapter instance and last for the
         * whole process; the synchronized wrapper guards access from more than one thread.
         */
        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            if (loadedImage != null)
            {
                ImageView imageView = (ImageView) view;
                // Only the first completed load of a URI fades in over 500 ms. Later completions
                // of the same URI, such as cache hits while scrolling, appear at once.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay)
                {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    public OnDialogDoneListener getDialogDoneListener() {
        return dialogDoneListener;
    }

    public void setDialogDoneListener(OnDialogDoneListener dialogDoneListener) {
        this.dialogDoneListener = dialogDoneListener;
    }
}

/*
 * Feeds a ListView with album rows read from a database Cursor. getItem moves the shared cursor to
 * a position and copies that row into an AlbumForUI, and getView binds that object to a recycled
 * item layout. getView also starts an asynchronous cover load through the shared ImageLoader
 * singleton. It wires each row's overflow icon to a dropdown menu whose icons and labels depend on
 * the server type given at construction. swapCursor replaces the cursor and closes the previous
 * one, while clearData drops the reference and refreshes the list so getCount reports zero.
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
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.AlbumForUI;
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

public class AlbumsCursorAdapter extends BaseAdapter {

    /**
     * Positions of the add-to choices, in the same order as the icon arrays built in the click
     * handler: collection or favorite first, then queue, then playlist.
     */
    protected static final int ADD_TO_COLLECTION = 0;
    protected static final int ADD_TO_QUEUE = 1;
    protected static final int ADD_TO_PLAYLIST = 2;

    protected Activity mContext = null;
    protected LayoutInflater mInflater = null;
    protected DisplayImageOptions options = null;
    protected Cursor mCursor = null;
    protected AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
    /**
     * The default of -1 matches neither branch in the click handler, so the menu would then get
     * null icon and label arrays.
     */
    protected int mServerType = -1;
    protected String mServerSource = null;
    protected OnDialogDoneListener mOnDialogDoneListener = null;

    /**
     * Builds one image option set shared by every row. The default cover shows while loading, for
     * an empty URI and on failure. Bitmaps are cached in memory and on disk, and RGB_565 stores
     * two bytes per pixel instead of the four of ARGB_8888.
     */
    public AlbumsCursorAdapter(Activity context, Cursor cursor, ListView lv, OnDialogDoneListener onDoneListener,
                               int serverType, String serverSource) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.shared_default_cover)
                .showImageForEmptyUri(R.drawable.shared_default_cover)
                .showImageOnFail(R.drawable.shared_default_cover)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        mCursor = cursor;
        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
        mOnDialogDoneListener = onDoneListener;
        mServerType = serverType;
        mServerSource = serverSource;
    }

    /**
     * Returns zero when there is no cursor, so the list shows empty after clearData. As a side
     * effect it rewinds the cursor to its first row, but getItem repositions before every read, so
     * nothing depends on that.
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

    /**
     * Repositions the shared cursor before reading, so reads must not interleave with other users
     * of the same cursor. It must not be called while the cursor is null, which the list avoids
     * because getCount then returns zero. The first six columns are read without a -1 check, so
     * the query must supply them; genre, date, composer and title_first_letter are optional.
     */
    @Override
    public AlbumForUI getItem(int position) {
        mCursor.moveToPosition(position);
        AlbumForUI album = new AlbumForUI();
        album.setAlbumID(mCursor.getString(mCursor.getColumnIndex("album_id")));
        album.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
        album.setCoverUrl(mCursor.getString(mCursor.getColumnIndex("cover_url")));
        album.setArtist(mCursor.getString(mCursor.getColumnIndex("artist")));
        album.setSongCount(mCursor.getInt(mCursor.getColumnIndex("song_count")));
        album.setSongDuration(mCursor.getInt(mCursor.getColumnIndex("song_duration")));
        album.setArtist(mCursor.getString(mCursor.getColumnIndex("artist")));
        if (mCursor.getColumnIndex("genre") != -1) {
            album.setGenre(mCursor.getString(mCursor.getColumnIndex("genre")));
        }

        if (mCursor.getColumnIndex("date") != -1) {
            album.setDate(mCursor.getString(mCursor.getColumnIndex("date")));
        }

        if (mCursor.getColumnIndex("composer") != -1) {
            album.setComposer(mCursor.getString(mCursor.getColumnIndex("composer")));
        }
        // Keeps only the first character, so an empty string in this column makes charAt(0) throw.
        if (mCursor.getColumnIndex("title_first_letter") != -1) {
            album.setTitleFirstLetter(mCursor.getString(mCursor.getColumnIndex("title_first_letter")).charAt(0));
        }
        return album;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Each bind builds a new AlbumForUI from the cursor, so the row always reflects the
        // cursor's current contents.
        final AlbumForUI album = getItem(position);

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();


            // Inflating with a null parent means the layout params on the XML root are not
            // applied. The ViewHolder stored in the tag lets recycled rows skip the findViewById
            // lookups.
            convertView = mInflater.inflate(
                    R.layout.lv_albums_item, null);

            holder.album = (ImageView) convertView
                    .findViewById(R.id.lv_albums_item_imgv_album);

            holder.spkImgv = (ImageView) convertView
                    .findViewById(R.id.lv_albums_item_imgv_spk);

            holder.albumName = (TextView) convertView
                    .findViewById(R.id.lv_albums_item_tv_album_name);

            holder.singerName = (TextView) convertView
                    .findViewById(R.id.lv_albums_item_tv_singer_name);

            holder.albumInfo = (TextView) convertView
                    .findViewById(R.id.lv_albums_item_tv_album_info);

            holder.more = (ImageView) convertView
                    .findViewById(R.id.lv_albums_item_img_more);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.spkImgv.setVisibility(View.GONE);

        // The cover loads asynchronously into whichever row currently owns this ImageView. The
        // listener fades it in only the first time a given URI completes.
        ImageLoader.getInstance().displayImage(album.getCoverUrl(),
                holder.album, options, mAnimateFirstDisplayListener);

        holder.albumName.setText(album.getTitle());
        holder.singerName.setText(album.getArtist());

        // Duration is divided by 60 with integer division, so 185 becomes 3. The format string
        // receives the song count first and this value second.
        holder.albumInfo.setText(String.format(mContext.getString(R.string.album_info), album.getSongCount(),
                album.getSongDuration() / 60));


        // A new SearchGroup is built for every bind, carrying the row's album ID plus this
        // adapter's server source and type. The click listener captures it, so each menu acts on
        // the album the row was last bound to.
        final SearchGroup group = new SearchGroup();
        final SearchResultAlbum searchResultAlbum = new SearchResultAlbum();
        searchResultAlbum.setAlbumId(album.getAlbumID());
        group.setServerSource(mServerSource);
        group.setServerType(mServerType);
        group.setSearchResult(searchResultAlbum);

        final View anchorView = holder.more;


        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both arrays stay null when the server type is neither 5 nor 2. On the streaming
                // path the icon array stays null. The menu receives them as they are.
                int[] mAddToIcon = null;
                String[] mAddToArray = null;

                // server type 5: local library, server type 2: streaming
                if (mServerType == 5) {

                    // Chooses between the remove and favorite icon for the first entry. The queue
                    // entry uses the disabled queue icon in both lists.
                    if (group.isCollectionFlag()) {
                        mAddToIcon = new int[]{R.drawable.shared_add_to_popup_icon_remove,
                                R.drawable.nav_icon_queue_disable,
                                R.drawable.nav_dropdown_icon_playlist
                        };

                        mAddToArray = mContext.getResources().getStringArray(R.array.album_add_to_for_lib_collection);
                    } else {

                        mAddToIcon = new int[]{R.drawable.nav_dropdown_icon_fav,
                                R.drawable.nav_icon_queue_disable,
                                R.drawable.nav_dropdown_icon_playlist
                        };

                        mAddToArray = mContext.getResources().getStringArray(R.array.album_add_to_for_lib);
                    }

                } else if (mServerType == 2) {
                    // The string array is chosen by whether the hosting activity is a
                    // FavoritesActivity.
                    if (mContext instanceof FavoritesActivity) {
                        mAddToArray = mContext.getResources().getStringArray(R.array.album_add_to_for_streaming_no_favrites);
                    } else {
                        mAddToArray = mContext.getResources().getStringArray(R.array.album_add_to_for_streaming);
                    }
                }

                OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(mContext, mOnDialogDoneListener
                        , mAddToIcon, mAddToArray, group);
                // The popup opens below this row's overflow icon, captured earlier as anchorView.
                menu.showAsDropDown(anchorView);
            }
        });

        return convertView;
    }

    public boolean isSelectable(int position) {

        return true;
    }

    public OnDialogDoneListener getOnDialogDoneListener() {
        return mOnDialogDoneListener;
    }

    public void setOnDialogDoneListener(OnDialogDoneListener onDialogDoneListener) {
        this.mOnDialogDoneListener = onDialogDoneListener;
    }

    /**
     * Closes the old cursor only when a different one is passed, so passing the current cursor
     * again keeps it open. Passing null closes the old cursor and leaves the adapter empty. It
     * does not call notifyDataSetChanged, so the caller must refresh the list afterwards.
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

    /**
     * The URI list is static, so it is shared by every instance of this class and lives as long as
     * the process. The synchronized wrapper serializes each contains and add call, but not the
     * check-then-add pair.
     */
    protected static class AnimateFirstDisplayListener extends
            SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            // A null bitmap means no animation. The 500 ms fade runs once per URI, so a row
            // scrolled back into view shows its cover without fading.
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

    static class ViewHolder {
        ImageView album;
        ImageView spkImgv;
        ImageView more;
        TextView albumName;
        TextView singerName;
        TextView albumInfo;
    }
}

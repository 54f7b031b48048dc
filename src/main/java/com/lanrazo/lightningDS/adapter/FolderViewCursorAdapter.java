/*
 * Binds a database cursor of folder entries to a ListView. Each row becomes a FolderBean and is
 * drawn with one of three layouts, chosen by the row's type column: a plain folder, an album with
 * three stacked covers, or a song with a cover and a more button. getItemViewType reads the row
 * and caches the bean in mItem, and getView relies on that call coming first in the same pass. All
 * covers go through the shared ImageLoader with one set of options. Tapping a song's more button
 * looks up its metadata in the in-memory database and opens an add-to dropdown menu.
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

import com.lanrazo.framework.folder.FolderManager;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.FolderBean;
import com.lanrazo.lightningDS.common.AnimateFirstDisplayListener;
import com.lanrazo.lightningDS.ui.FolderViewActivity;
import com.lanrazo.lightningDS.ui.MusicLibraryFragment;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class FolderViewCursorAdapter extends BaseAdapter{

    private Activity mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Loader options shared by every cover. The shared default cover stands in while loading, for
     * an empty URI and on failure. Bitmaps are cached in memory and on disk and decoded as
     * RGB_565, which uses two bytes per pixel instead of four.
     */
    private DisplayImageOptions options = null;
    /**
     * getCount and getItem both move this cursor's position, so any other code sharing the cursor
     * cannot rely on where it points.
     */
    private Cursor mCursor = null;
    private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
    private int mServerType = -1;
    private String mServerSource = null;
    private ListView mLv = null;
    
    /**
     * Bean for the row last looked up by getItemViewType. getView reads it right afterwards, so it
     * only holds the position just asked about.
     */
    private FolderBean mItem = null;
    
    /**
     * Values of the cursor's type column. They are returned directly as ListView view types, so
     * they must stay below getViewTypeCount.
     */
    private final static int ITEM_VIEW_TYPE_ALBUM_FOLDER = 1;
    private final static int ITEM_VIEW_TYPE_COMMON_FOLDER = 2;
    private final static int ITEM_VIEW_TYPE_SONG_FOLDER = 3;
    
    private final static int ADD_TO_COLLECTION = 0;
    private final static int ADD_TO_QUEUE = 1;
    private final static int ADD_TO_PLAYLIST = 2;
    
    public FolderViewCursorAdapter(Activity act, Cursor cursor,ListView lv, int serverType, String serverSource) {
        mContext = act;
        mInflater = LayoutInflater.from(act);
        options = new DisplayImageOptions.Builder() 
                .showImageOnLoading(R.drawable.shared_default_cover) // resource or drawable  
                .showImageForEmptyUri(R.drawable.shared_default_cover) // resource or drawable
                .showImageOnFail(R.drawable.shared_default_cover) // resource or drawable
                .cacheInMemory(true)  
                .cacheOnDisk(true)  
                .considerExifParams(false)  
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        
        mCursor = cursor;
        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
        mServerType = serverType;
        mServerSource =serverSource;
        mLv = lv;
    }
    

    
    @Override
    public int getCount() {
        // Stays zero when there is no cursor, which is how clearData empties the list.
        int count = 0;
        if (mCursor != null) {
            count = mCursor.getCount();
            // Rewinds the cursor as a side effect. getItem seeks to its own position anyway, so
            // reads are not affected.
            mCursor.moveToFirst();
        }
        return count;
    }
    
    public void clearData(){
        // Drops the reference without closing the cursor, unlike swapCursor, which closes the one
        // it replaces.
        mCursor = null;
        notifyDataSetChanged();
    }

    @Override
    public FolderBean getItem(int position) {
        // Seeks to the row, then copies each named column into a new bean, so every call builds a
        // fresh object. Each column name must be present in the cursor's query.
        mCursor.moveToPosition(position);
        FolderBean item = new FolderBean();
        item.setName(mCursor.getString(mCursor.getColumnIndex("name")));
        item.setAlbumName(mCursor.getString(mCursor.getColumnIndex("albumName")));
        item.setArtistName(mCursor.getString(mCursor.getColumnIndex("artistName")));
        item.setType(mCursor.getInt(mCursor.getColumnIndex("type")));
        item.setUrl(mCursor.getString(mCursor.getColumnIndex("url")));
        item.setChildCount(mCursor.getInt(mCursor.getColumnIndex("childCount")));
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // also caches the item for this position in mItem
        int viewType = getItemViewType(position);

        // Valid only because getItemViewType has just run for this position and stored that row's
        // bean.
        FolderBean item = mItem;
        CommonFolderViewHolder commonFolderViewHolder = null;
        AlbumFolderViewHolder albumFolderViewHolder = null;
        SongFolderViewHolder songFolderViewHolder = null;
        
        // A new row view is inflated with the layout for its type, and its child views are cached
        // in a holder stored as the tag. ListView only hands back a recycled view of the same view
        // type, so the casts in the else branch match the layout.
        if (convertView == null) {
            switch (viewType) {
            case ITEM_VIEW_TYPE_COMMON_FOLDER:
                commonFolderViewHolder = new CommonFolderViewHolder();
                convertView = mInflater.inflate(R.layout.lv_folder_view_folder_item, null);
                commonFolderViewHolder.folderNameTv = (TextView) convertView.findViewById(R.id.lv_folder_view_folder_item_tv_title);
                convertView.setTag(commonFolderViewHolder);
                break;
            case ITEM_VIEW_TYPE_ALBUM_FOLDER:
                albumFolderViewHolder = new AlbumFolderViewHolder();
                convertView = mInflater.inflate(R.layout.lv_folder_view_album_item, null);
                albumFolderViewHolder.albumCoverBackImgv = (ImageView) convertView.findViewById(R.id.lv_folder_view_item_album_imgv_icon_back);
                albumFolderViewHolder.albumCoverMiddleImgv = (ImageView) convertView.findViewById(R.id.lv_folder_view_item_album_imgv_icon_middle);
                albumFolderViewHolder.albumCoverTopImgv = (ImageView) convertView.findViewById(R.id.lv_folder_view_item_album_imgv_icon_top);

                albumFolderViewHolder.albumNameTv = (TextView) convertView.findViewById(R.id.lv_folder_view_item_album_tv_album_title);
                albumFolderViewHolder.singerNameTv = (TextView) convertView.findViewById(R.id.lv_folder_view_item_album_tv_artist);
                albumFolderViewHolder.tracksTv = (TextView) convertView.findViewById(R.id.lv_folder_view_item_album_tv_track_summary);
                convertView.setTag(albumFolderViewHolder);
                break;
            case ITEM_VIEW_TYPE_SONG_FOLDER:
                songFolderViewHolder = new SongFolderViewHolder();
                convertView = mInflater.inflate(R.layout.lv_folder_view_song_item, null);
                songFolderViewHolder.albumCoverImgv = (ImageView) convertView.findViewById(R.id.lv_folder_view_song_item_imgv_album);
                songFolderViewHolder.songNameTv = (TextView) convertView.findViewById(R.id.lv_folder_view_song_item_tv_title);
                songFolderViewHolder.singerAlbumNameTv = (TextView) convertView.findViewById(R.id.lv_folder_view_song_item_tv_artist_album);
                songFolderViewHolder.moreImgv = (ImageView) convertView.findViewById(R.id.lv_folder_view_song_item_imgv_more);
                convertView.setTag(songFolderViewHolder);
                break;
            }
        }else{
            switch (viewType) {
            case ITEM_VIEW_TYPE_COMMON_FOLDER:
                commonFolderViewHolder = (CommonFolderViewHolder) convertView.getTag();
                break;
            case ITEM_VIEW_TYPE_ALBUM_FOLDER:
                albumFolderViewHolder = (AlbumFolderViewHolder) convertView.getTag();
                break;
            case ITEM_VIEW_TYPE_SONG_FOLDER:
                songFolderViewHolder = (SongFolderViewHolder) convertView.getTag();
                break;
            }
        }
        switch (viewType) {
        case ITEM_VIEW_TYPE_COMMON_FOLDER:
            commonFolderViewHolder.folderNameTv.setText(item.getName());
            break;
        case ITEM_VIEW_TYPE_ALBUM_FOLDER:
            // The back and middle views are first given an empty URI, which the options above show
            // as the default cover. This way a recycled row does not keep another album's art
            // while the top cover loads.
            ImageLoader.getInstance().displayImage("", albumFolderViewHolder.albumCoverBackImgv,
                    options, mAnimateFirstDisplayListener);
            ImageLoader.getInstance().displayImage("", albumFolderViewHolder.albumCoverMiddleImgv,
                    options, mAnimateFirstDisplayListener);

            // the back and middle covers reuse the top cover once it has loaded
            final ImageView backImgv = albumFolderViewHolder.albumCoverBackImgv;
            final ImageView midImgv = albumFolderViewHolder.albumCoverMiddleImgv;
            // The top cover loads from the folder's URL. When it succeeds, the listener passes the
            // same URI to the middle and back views, which the enabled memory cache can then
            // serve.
            ImageLoader.getInstance().displayImage(item.getUrl(), albumFolderViewHolder.albumCoverTopImgv,options, new AnimateFirstDisplayListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ImageLoader.getInstance().displayImage(imageUri, midImgv, options, mAnimateFirstDisplayListener);
                    ImageLoader.getInstance().displayImage(imageUri, backImgv, options, mAnimateFirstDisplayListener);
                }
                
            });
            

            albumFolderViewHolder.albumNameTv.setText(item.getName());
            albumFolderViewHolder.singerNameTv.setText(item.getArtistName());

            // Picks the label by count: 5 gives "5" plus the plural string, 1 gives "1" plus the
            // singular string, and 0 clears the text.
            int tracksNum = item.getChildCount();
            if (tracksNum > 1) {
                albumFolderViewHolder.tracksTv.setText(tracksNum+" "+mContext.getString(R.string.songs));
            } else if(tracksNum == 1) {
                albumFolderViewHolder.tracksTv.setText(tracksNum+" "+mContext.getString(R.string.song));
            } else if(tracksNum == 0) {
                albumFolderViewHolder.tracksTv.setText("");
            }
            break;
        case ITEM_VIEW_TYPE_SONG_FOLDER:
            ImageLoader.getInstance().displayImage(item.getUrl(), songFolderViewHolder.albumCoverImgv, options, mAnimateFirstDisplayListener);
            songFolderViewHolder.songNameTv.setText(item.getName());
            songFolderViewHolder.singerAlbumNameTv.setText(item.getArtistName() + " - " + item.getAlbumName());
            // A new listener is set on every bind, so a click uses the bean for the row currently
            // shown rather than one from an earlier use of a recycled view.
            songFolderViewHolder.moreImgv.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    int[] mAddToIcon = null;
                    String[] mAddToArray = mContext.getResources().getStringArray(R.array.album_add_to_for_lib);
                    
                    // The group carries this adapter's server source and type, plus a single track
                    // whose song ID is the row's metadata string.
                    SearchGroup group = new SearchGroup();
                    group.setServerSource(mServerSource);
                    group.setServerType(mServerType);
                    SearchResultTrack song = new SearchResultTrack();
                    // Fills in the bean's metadata first. If the lookup finds no row, the bean
                    // keeps whatever metadata it already had.
                    getMetaData(item);
                    song.setSongID(item.getMetaData());
                    group.setSearchResult(song);
                    OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(mContext, mAddToIcon, mAddToArray, group);
                    menu.showAsDropDown(v);
                }
                
                // Queries the in-memory database by folder name, takes the metadata column from
                // the first matching row, and closes the cursor whether or not a row was found.
                private void getMetaData(FolderBean item) {
                    Cursor cursor = FolderManager.getInstance().getMemoryDBHelper()
                            .queryMetadata(item.getName());
                    if (cursor!=null && cursor.getCount()>0) {
                        cursor.moveToFirst();
                        String metaData = cursor.getString(cursor.getColumnIndex("metadata"));
                        item.setMetaData(metaData);
                    }
                    if (cursor!=null) 
                        cursor.close();
                }
            });
            // Showing a song row makes the host's add button visible. In HomeActivity that button
            // belongs to the fragment tagged "lib"; otherwise it is on FolderViewActivity itself.
            if (mContext instanceof HomeActivity) {
                MusicLibraryFragment mlf = (MusicLibraryFragment) ((HomeActivity)mContext).getSupportFragmentManager().findFragmentByTag("lib");
                mlf.setAddImgvVisibilite(View.VISIBLE);
            }else if(mContext instanceof FolderViewActivity){
                ( (FolderViewActivity)mContext).setAddImgvVisibilite(View.VISIBLE);
            }
            break;
        }
        
        return convertView;
    }
    
    @Override
    public int getItemViewType(int position) {
        mItem = getItem(position);
        // The row's type column becomes the view type unchanged; for example, 3 selects the song
        // layout.
        return mItem.getType();
    }
    

    @Override
    public int getViewTypeCount() {
        // ListView expects each view type to fall between 0 and this count minus one. A count of 4
        // covers types 1 to 3 and leaves 0 unused.
        return 4;
    }

    public boolean isSelectable(int position) {
        return true;
    }
    
    /**
     * Takes over the new cursor and closes the previous one, so callers must not keep using the
     * old cursor. Passing the current cursor again does nothing.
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
    
    /**
     * View Holder
     */
    static class CommonFolderViewHolder{
        TextView folderNameTv;
    }
    
    /**
     * Caches the three stacked cover views plus the title, artist and track-count texts of an
     * album row.
     */
    static class AlbumFolderViewHolder{
        ImageView albumCoverBackImgv;
        ImageView albumCoverMiddleImgv;
        ImageView albumCoverTopImgv;
        TextView albumNameTv;
        TextView singerNameTv;
        TextView tracksTv;
    }
    
    static class SongFolderViewHolder{
        ImageView albumCoverImgv;
        TextView songNameTv;
        TextView singerAlbumNameTv;
        ImageView moreImgv;
    }
    
}

/*
 * Shows one album in a full-screen landscape dialog. newInstance packs the album and server flags
 * into the arguments, and onCreate unpacks them. onCreateDialog then builds the views and starts
 * two cursor loaders. onLoadFinished sends the album cursor to the header text and the song cursor
 * to the list adapter. Tapping a song queues a Runnable that pushes the album to the selected
 * renderer from that row, and the more button opens an "add to" dropdown; the server source and
 * type are passed on to both.
 */
package com.lanrazo.lightningDS.ui;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.library.LibraryCursorLoader;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.AlbumDetailInfoLandscapeAdapter;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.widget.IPowerListView;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;
import com.lanrazo.lightningDS.widget.ShrinkLandcaseExpandTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 专辑详情页面
 * 
 * 功能：1.显示专辑相关信息（封面图片、标题、歌手、描述、歌曲列表）
 */
public class AlbumDetailsLForLandscapeDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener,
        AdapterView.OnItemClickListener {

    private static final String TAG = "AlbumDetailsLForLandscape";

    /**
     * ins of DisplayImageOptions cfg
     */
    private DisplayImageOptions options = null;
    /**
     * ins of image display listener ,for animation process
     */
    private AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;

    /**
     * album detail info ui widget
     */
    public ImageView mCoverImgv;
    private ShrinkLandcaseExpandTextView mAlbumInfoTv = null;
    private IPowerListView mSongLv = null;

    /**
     * album detail list view adapter
     */
    private AlbumDetailInfoLandscapeAdapter mAdapter = null;

    /**
     * cursor loader manager id
     */
    public static int mAlbumCursorloaderId = 0;
    /**
     * onCreateLoader, onLoadFinished and onLoaderReset all route by comparing against these two
     * ids, so they must stay distinct.
     */
    public static int mSongCursorloaderId = 1;

    /**
     * album details cursor
     */
    public Cursor mAlbumCursor;

    /**
     * album id
     */
    private String mAlbumId = null;

    /**
     * more button 's click event, to pop up options menu
     */
    private ImageView mMoreImgv = null;

    /**
     * server source flag
     */
    private String mServerSource = null;
    /**
     * server type flag
     */
    private int mServerType = -1;

    /**
     * Album deserialized from the arguments in onCreate; init, initView, onClick and the push task
     * all read from it.
     */
    private AlbumForUI item = null;

    /**
     * The three keys here must match the ones onCreate reads back; storing them as fragment
     * arguments lets them survive the fragment being recreated.
     */
    public static AlbumDetailsLForLandscapeDialogFragment newInstance(AlbumForUI album, String server_source,
            int server_type) {

        AlbumDetailsLForLandscapeDialogFragment dialogFrg = new AlbumDetailsLForLandscapeDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString("extra_search_server_source", server_source);
        bundle.putInt("extra_search_server_type", server_type);
        bundle.putSerializable("ALBUM", album);
        dialogFrg.setArguments(bundle);
        return dialogFrg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog in the DialogFragment lifecycle, so item is already
        // set when init reads its album id.
        mServerSource = getArguments().getString("extra_search_server_source");
        mServerType = getArguments().getInt("extra_search_server_type");
        item = (AlbumForUI) getArguments().getSerializable("ALBUM");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View view = View.inflate(getActivity(), R.layout.fra_landscape_albums_detial, null);
        // init must run before initView, because initView hands the options and listener built in
        // init to the image loader.
        init();
        initView(view);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The content is sized to the display's pixel size, for example 1920 by 1080 on a
        // landscape phone, so the dialog covers the whole screen.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth,screenHeight);
        dialog.setContentView(view, params);

        // Both loaders report to this fragment and may finish in either order; onLoadFinished
        // tells them apart by id, and initLoader reuses an existing loader with the same id
        // instead of querying again.
        getLoaderManager().initLoader(mSongCursorloaderId, null, this);
        getLoaderManager().initLoader(mAlbumCursorloaderId, null, this);

        return dialog;
    }

    /**
     * initialization intent transport data and options value
     */
    public void init() {
        // Cached here, before the loaders start, so onCreateLoader can filter both queries by this
        // album.
        mAlbumId = item.getAlbumID();

        // The same dark default cover is shown while loading, for an empty URL and on failure;
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shared_default_cover_dark)
                .showImageForEmptyUri(R.drawable.shared_default_cover_dark)
                .showImageOnFail(R.drawable.shared_default_cover_dark).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();
    }

    /**
     * initialization view with data
     */

    public void initView(View view) {
        // add album cover image
        mCoverImgv = (ImageView) view.findViewById(R.id.act_album_details_imgv_cover);
        ImageLoader.getInstance().displayImage(item.getCoverUrl(), mCoverImgv, options, mAnimateFirstDisplayListener);

        // add album Title
        mAlbumInfoTv = (ShrinkLandcaseExpandTextView) view.findViewById(R.id.act_album_details_wdg_album_info);
        // Shows the title passed in right away; updateAlbumUI replaces it with the title read from
        // the album cursor.
        mAlbumInfoTv.getAlbumTitleTv().setText(item.getAlbumTitle());
        // listview to show all songs
        mSongLv = (IPowerListView) view.findViewById(R.id.act_album_details_lv);
        mSongLv.setPullLoadEnable(false);
        mSongLv.setPullRefreshEnable(false);
        mSongLv.setOnItemClickListener(this);

        // more option--'add to'
        mMoreImgv = (ImageView) view.findViewById(R.id.act_album_details_imgv_more);
        mMoreImgv.setOnClickListener(this);

    }

    /**
     * click event proc method
     */
    @Override
    public void onClick(View v) {
        // The search group is built on every click whatever the view, but only the more button
        // case uses it.
        SearchGroup searchGroup = new SearchGroup();
        searchGroup.setServerType(mServerType);
        searchGroup.setServerSource(mServerSource);
        SearchResultAlbum searchResultAlbum = new SearchResultAlbum();
        searchResultAlbum.setAlbumId(item.getAlbumID());
        searchGroup.setSearchResult(searchResultAlbum);
        int id = v.getId();

        // process view by id
        switch (id) {
            case R.id.act_album_details_imgv_more:
                int[] mAddToIcon = {
                        R.drawable.nav_dropdown_icon_fav, R.drawable.nav_icon_queue_disable,
                        R.drawable.nav_dropdown_icon_playlist
                };

                String[] mAddToArray = getActivity().getResources().getStringArray(R.array.album_add_to_for_lib);
                OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(
                        getActivity(), mAddToIcon, mAddToArray, searchGroup, true);
                int xOffset = menu.getWidth();
                // The menu's width is passed negated as the x offset, so a menu 300 pixels wide is
                // drawn with an offset of -300 from the more button.
                menu.showAsDropDown(mMoreImgv, -(xOffset), 0);

                break;

            default:
                break;
        }
    }

    /**
     * create cursor loader according to flag
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        LibraryCursorLoader cursorLoader = null;
        // The same query type number goes to the constructor and to setQueryType, with the album
        // id as the filter; an id matching neither constant returns null.
        if (id == mAlbumCursorloaderId) {
            cursorLoader = new LibraryCursorLoader(getActivity(), AppContext.getAppContext().getServerUdn(), 12);
            String[] columns = {
                    "title", "composer", "artist", "date", "genre"
            };
            cursorLoader.setQueryType(12, columns, mAlbumId, null);
        } else if (id == mSongCursorloaderId) {
            cursorLoader = new LibraryCursorLoader(getActivity(), AppContext.getAppContext().getServerUdn(), 11);
            String[] columns = {
                    "song_id", "title", "duration"
            };
            cursorLoader.setQueryType(11, columns, mAlbumId, null);
        }
        return cursorLoader;
    }

    /**
     * load data finished call back method
     */
    @Override
    public void onLoadFinished(Loader<Cursor> arg0, Cursor arg1) {
        // A null cursor is ignored, leaving whatever the views already show.
        if (arg1 != null) {
            if (arg0.getId() == mAlbumCursorloaderId) {
                // Kept so onLoaderReset can close it; the song cursor is not kept here and is only
                // reached through the adapter.
                mAlbumCursor = arg1;
                updateAlbumUI(arg1);
            } else if (arg0.getId() == mSongCursorloaderId) {
                updateSongListUI(arg1);
            }
        }
    }

    /**
     * update album detail info
     */
    private void updateAlbumUI(Cursor cursor) {
        // Only the first row is read; an empty cursor leaves the title from initView and no info
        // text.
        if (cursor.moveToFirst()) {
            // init content
            StringBuilder sb = new StringBuilder();
            // get column values
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String artist = cursor.getString(cursor.getColumnIndex("artist"));
            String genre = cursor.getString(cursor.getColumnIndex("genre"));
            String date = cursor.getString(cursor.getColumnIndex("date"));
            String composer = cursor.getString(cursor.getColumnIndex("composer"));

            // init content
            if (!TextUtils.isEmpty(composer) && !composer.contains("unknown")) {
                sb.append("by ").append(composer).append("\n");
            }
            if (!TextUtils.isEmpty(artist) && !artist.contains("unknown")) {
                sb.append(artist).append("\n");
            }
            if (!TextUtils.isEmpty(date)) {
                sb.append(date).append("\n");
            }
            if (!TextUtils.isEmpty(genre) && !genre.contains("unknown")) {
                sb.append(genre);
            }

            // set content
            mAlbumInfoTv.getContentTv().setText(sb.toString());
            // Colours and sizes are set again each time an album result arrives, with 12 for the
            // info text and 17 for the title.
            mAlbumInfoTv.getContentTv().setTextColor(
                    getResources().getColor(R.color.color_white_40per_transparent_66ffffff));
            mAlbumInfoTv.getContentTv().setTextSize(12);
            
            mAlbumInfoTv.getAlbumTitleTv().setText(title);
            mAlbumInfoTv.getAlbumTitleTv().setTextColor(getResources().getColor(R.color.color_white_ffffff));
            mAlbumInfoTv.getAlbumTitleTv().setTextSize(17);
        }

    }

    /**
     * update song list info
     */
    private void updateSongListUI(Cursor cursor) {
        // instance album info list view's adapter
        mAdapter = new AlbumDetailInfoLandscapeAdapter(getActivity(), cursor, mServerType, mServerSource);
        // Each song result builds a new adapter over the new cursor instead of swapping the cursor
        // into the old one.
        mSongLv.setAdapter(mAdapter);
    }

    /**
     * clear cursor
     */
    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {

        // The album cursor is closed directly, while the song cursor is detached from the list
        // through swapCursor(null).
        if (arg0.getId() == mAlbumCursorloaderId) {
            if (mAlbumCursor != null) {
                mAlbumCursor.close();
            }
        } else if (arg0.getId() == mSongCursorloaderId) {
            if (mAdapter != null) {
                mAdapter.swapCursor(null);
            }
        }
    }

    /**
     * image display listener ,to animation display image
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every instance of this listener shares one list of URIs; it
         * grows by one entry per distinct URI and nothing here removes entries.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // A 500 ms fade runs only the first time a given URI finishes loading; later loads
                // of the same cover appear without animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Playback needs a selected renderer that is online; otherwise a toast explains which
        // check failed and nothing is queued.
        String renderUdnString = AppContext.getAppContext().getRenderUdn();
        if (!TextUtils.isEmpty(renderUdnString)) {
            if (AppContext.getAppContext().isSelRenderOnline()) {
                MyThread myThread = new MyThread();
                myThread.setAlbumId(item.getAlbumID());
                // The tapped row position minus one becomes the play index, so tapping position 3
                // asks the renderer to start at index 2.
                myThread.setPlayPosition(position - 1);
                TaskManager.doMaxPriorityAppTask(myThread);
            } else {
                UIHelper.ToastMessage(getActivity(), R.string.device_offline);
            }
        } else {
            UIHelper.ToastMessage(getActivity(), getString(R.string.no_device_selected));
        }
    }

    /**
     * Inner, non-static Runnable. Both setters must be called before it is queued, and it reads
     * the fragment's server type and source when it runs.
     */
    public class MyThread implements Runnable {
        private String AlbumId;
        private int PlayPosition;

        public void setPlayPosition(int playPosition) {
            this.PlayPosition = playPosition;
        }

        public void setAlbumId(String albumId) {
            this.AlbumId = albumId;
        }

        @Override
        public void run() {
            SongPushControl pushControl = RendererManager.getInstance().getSongControl();
            // The renderer udn is read again when the task runs, not taken from the value checked
            // at click time.
            pushControl.pushSong2LanrazoByAlbum(AlbumId, AppContext.getAppContext().getRenderUdn(), 1, PlayPosition,
            		mServerType, mServerSource, false);
        }

    }
}

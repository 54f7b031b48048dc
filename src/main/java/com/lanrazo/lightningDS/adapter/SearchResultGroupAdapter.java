/*
 * Shows search results in a list with sticky headers, one row per search group entry, and draws a
 * radio, track, album, artist or playlist row according to the result's item type code 0 to 4.
 * Rows flagged as a group's first row show a count header, and rows flagged as its last row show a
 * "show all" link. That link reads the search key from the home activity's search fragment and
 * opens a full result list for that server and result type. The radio row's favourite button opens
 * a wait dialog and asks the favourites helper to toggle the station, with this adapter as
 * callback. The load, fail and cancel callbacks close that dialog, and the load and fail callbacks
 * also notify the dialog-done listener.
 */
package com.lanrazo.lightningDS.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Station;
import com.android.vtuner.utils.FavouritesHelper;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.framework.search.bean.SearchResultArtist;
import com.lanrazo.framework.search.bean.SearchResultPlaylist;
import com.lanrazo.framework.search.bean.SearchResultRadio;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.common.AnimateFirstDisplayListener;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.SearchFragment;
import com.lanrazo.lightningDS.ui.search.SearchResultShowAllListActivity;
import com.lanrazo.lightningDS.widget.OptionAddToDropdownMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * One object acts as list data source, sticky header source, favourites callback and wait dialog
 * cancel listener, so every callback started from a row ends up back in this class.
 */
public class SearchResultGroupAdapter extends BaseAdapter
        implements StickyListHeadersAdapter, LoadingAndParsingTask.LoadingParsingCallback,
        android.content.DialogInterface.OnCancelListener {
    protected static final int ADD_TO_COLLECTION = 0;
    protected static final int ADD_TO_QUEUE = 1;
    protected static final int ADD_TO_PLAYLIST = 2;
    /**
     * Must be a HomeActivity at runtime, because showAllAction casts it; the wait dialog and
     * resource lookups also use it.
     */
    protected Activity mContext = null;
    protected StickyListHeadersListView mLv = null;
    protected LayoutInflater mInflater = null;
    /**
     * Null until the first show-all click, which sets it in showAllAction just before
     * gotoActForResult uses it.
     */
    protected SearchFragment mFrg = null;
    /**
     * Held by reference and replaced by the constructor and swapData, so the initial empty list
     * never survives construction; a null list passed in makes getCount throw.
     */
    protected List<SearchGroup> mDataSrcList = new ArrayList<SearchGroup>();
    protected AnimateFirstDisplayListener mAnimateFirstDisplayListener = null;
    protected DisplayImageOptions defOptions = null;
    protected DisplayImageOptions roundOptions = null;
    /**
     * Called after a favourite toggle finishes or fails, but not when the user cancels the wait
     * dialog; may be null, and both callbacks check for that.
     */
    protected OnDialogDoneListener onDialogDoneListener = null;
    /**
     * Wait dialog from the most recent favourite click, shared by the click handler and the three
     * callbacks; each new click overwrites the reference.
     */
    private Dialog mPdDialog = null;

    public SearchResultGroupAdapter(Activity context, List<SearchGroup> data, StickyListHeadersListView lv, OnDialogDoneListener onDialogDone) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataSrcList = data;

        mAnimateFirstDisplayListener = new AnimateFirstDisplayListener();

        // Used for track and album covers: the default cover drawable stands in while loading, for
        // an empty URL and on failure; images are cached in memory and on disk, and RGB_565 keeps
        // two bytes per pixel with no alpha.
        defOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shared_default_cover) // resource or drawable
                .showImageForEmptyUri(R.drawable.shared_default_cover) // resource or drawable
                .showImageOnFail(R.drawable.shared_default_cover) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(false) // default
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Used only for artist images, with the artist placeholder in every fallback case and
        // corners rounded by a radius that dip2px derives from 16.0.
        roundOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shared_default_artist) // resource or drawable
                .showImageForEmptyUri(R.drawable.shared_default_artist) // resource or drawable
                .showImageOnFail(R.drawable.shared_default_artist) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(false) // default
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(AndroidDeviceUtils.dip2px(mContext, 16.0F)))
                .build();

        mLv = lv;
        onDialogDoneListener = onDialogDone;
    }

    @Override
    public int getCount() {
        // Counts entries, not groups: every SearchGroup in the list is one row, and group sections
        // come from getHeaderId.
        return mDataSrcList.size();
    }

    @Override
    public SearchGroup getItem(int position) {
        return mDataSrcList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow an entry when the list is swapped or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SearchGroup item = getItem(position);
        item.getSearchResult().getSearchResultItemType();

        ArtistViewHolder artistViewHolder = null;
        AlbumViewHolder albumViewHolder = null;
        TrackViewHolder trackViewHolder = null;
        PlaylistViewHolder playlistViewHolder = null;
        RadioViewHolder radioViewHolder = null;

        int type = getItemViewType(position);
        // New row: inflate the layout for this type and keep its child views in a holder stored as
        // the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            switch (type) {
                case 0:// radio
                    radioViewHolder = new RadioViewHolder();
                    convertView = mInflater.inflate(R.layout.lv_search_result_item_radio_station, null);
                    radioViewHolder.headerTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_radio_tv_header_summary);
                    radioViewHolder.headerDividerView = convertView.findViewById(R.id.lv_search_result_item_radio_view_header_divider_line);
                    radioViewHolder.radioImgv = (ImageView) convertView.findViewById(R.id.lv_search_result_item_radio_tv_icon);
                    radioViewHolder.radioTitleTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_radio_tv_name);
                    radioViewHolder.radioBandWidthTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_radio_tv_bandwidth);
                    radioViewHolder.favImgv = (ImageView) convertView.findViewById(R.id.lv_search_result_item_radio_imgv_fav);
                    radioViewHolder.showAllTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_radio_tv_show_all);
                    radioViewHolder.footerDividerView = convertView.findViewById(R.id.lv_search_result_item_radio_view_footer_divider_line);
                    convertView.setTag(radioViewHolder);
                    break;
                case 1:// track
                    trackViewHolder = new TrackViewHolder();
                    convertView = mInflater.inflate(R.layout.lv_search_result_item_tracks, null);
                    trackViewHolder.headerTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_tracks_tv_header_summary);
                    trackViewHolder.headerDividerView = convertView.findViewById(R.id.lv_search_result_item_tracks_view_header_divider_line);
                    trackViewHolder.coverImgv = (ImageView) convertView.findViewById(R.id.lv_search_result_item_tracks_tv_icon);
                    trackViewHolder.songTitle = (TextView) convertView.findViewById(R.id.lv_search_result_item_tracks_tv_info_up);
                    trackViewHolder.infoTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_tracks_tv_info_down);
                    trackViewHolder.moreImgv = (ImageView) convertView.findViewById(R.id.lv_search_result_item_tracks_imgv_track_summary);
                    trackViewHolder.showAllTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_tracks_tv_show_all);
                    trackViewHolder.footerDividerView = convertView.findViewById(R.id.lv_search_result_item_tracks_view_footer_divider_line);
                    convertView.setTag(trackViewHolder);
                    break;
                case 2:// album
                    albumViewHolder = new AlbumViewHolder();
                    convertView = mInflater.inflate(R.layout.lv_search_result_item_album, null);
                    albumViewHolder.headerTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_album_tv_header_summary);
                    albumViewHolder.headerDividerView = convertView.findViewById(R.id.lv_search_result_item_album_view_header_divider_line);
                    albumViewHolder.coverImgv = (ImageView) convertView.findViewById(R.id.lv_search_result_item_album_tv_icon);
                    albumViewHolder.albumTitleTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_album_tv_album_title);
                    albumViewHolder.artistTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_album_tv_artist);
                    albumViewHolder.tracksTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_album_tv_track_summary);
                    albumViewHolder.showAllTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_album_tv_show_all);
                    albumViewHolder.footerDividerView = convertView.findViewById(R.id.lv_search_result_item_album_view_footer_divider_line);
                    convertView.setTag(albumViewHolder);
                    break;
                case 3:// artist
                    artistViewHolder = new ArtistViewHolder();
                    convertView = mInflater.inflate(R.layout.lv_search_result_item_artist, null);
                    artistViewHolder.headerTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_artist_tv_header_summary);
                    artistViewHolder.headerDividerView = convertView.findViewById(R.id.lv_search_result_item_artist_view_header_divider_line);
                    artistViewHolder.artistImgv = (ImageView) convertView.findViewById(R.id.lv_search_result_item_artist_tv_icon);
                    artistViewHolder.artistTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_artist_tv_artist);
                    artistViewHolder.albumTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_artist_tv_album_summary);
                    artistViewHolder.showAllTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_artist_tv_show_all);
                    artistViewHolder.footerDividerView = convertView.findViewById(R.id.lv_search_result_item_artist_view_footer_divider_line);
                    convertView.setTag(artistViewHolder);
                    break;
                case 4:// playlist
                    playlistViewHolder = new PlaylistViewHolder();
                    convertView = mInflater.inflate(R.layout.lv_search_result_item_playlist, null);
                    playlistViewHolder.headerTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_playlist_tv_header_summary);
                    playlistViewHolder.headerDividerView = convertView.findViewById(R.id.lv_search_result_item_playlist_view_header_divider_line);
                    playlistViewHolder.playlistImgv = (ImageView) convertView.findViewById(R.id.lv_search_result_item_playlist_tv_icon);
                    playlistViewHolder.playlistTitleTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_playlist_tv_playlist);
                    playlistViewHolder.showAllTv = (TextView) convertView.findViewById(R.id.lv_search_result_item_playlist_tv_show_all);
                    playlistViewHolder.footerDividerView = convertView.findViewById(R.id.lv_search_result_item_playlist_view_footer_divider_line);
                    convertView.setTag(playlistViewHolder);
                    break;
                default:
                    break;
            }
        } else {
            // Recycled row: the holder saved at inflation already points at this row's children.
            switch (type) {
                case 0:// radio
                    radioViewHolder = (RadioViewHolder) convertView.getTag();
                    break;
                case 1:// track
                    trackViewHolder = (TrackViewHolder) convertView.getTag();
                    break;
                case 2:// album
                    albumViewHolder = (AlbumViewHolder) convertView.getTag();
                    break;
                case 3:// artist
                    artistViewHolder = (ArtistViewHolder) convertView.getTag();
                    break;
                case 4:// playlist
                    playlistViewHolder = (PlaylistViewHolder) convertView.getTag();
                    break;
                default:
                    break;
            }
        }
        // Binding pass. Every visibility is set in both branches because a recycled row may still
        // show the header, footer or link of the result it drew before.
        switch (type) {
            case 0:// radio
                final SearchResultRadio result = (SearchResultRadio) item.getSearchResult();
                Station station = result.getStation();
                // Header count text: above 1 uses the plural string, below 0 gives empty text, and
                // 0 or 1 uses the singular string; a count of 3 gives the plural string followed
                // by " (3)".
                if (result.isHeader()) {
                    radioViewHolder.headerTv.setVisibility(View.VISIBLE);
                    if (result.getResultCount() > 1) {
                        radioViewHolder.headerTv.setText(new StringBuilder(String.valueOf(mContext.getResources().getString(R.string.radio_stations_upper))).append(" (").append(result.getResultCount()).append(")").toString());
                    } else if (result.getResultCount() < 0) {
                        radioViewHolder.headerTv.setText("");
                    } else {
                        radioViewHolder.headerTv.setText(new StringBuilder(String.valueOf(mContext.getResources().getString(R.string.radio_station_upper))).append(" (").append(result.getResultCount()).append(")").toString());
                    }
                    radioViewHolder.headerDividerView.setVisibility(View.VISIBLE);
                } else {
                    radioViewHolder.headerTv.setVisibility(View.GONE);
                    radioViewHolder.headerDividerView.setVisibility(View.GONE);
                }
                radioViewHolder.radioImgv.setImageResource(R.drawable.search_icon_radio);
                radioViewHolder.radioTitleTv.setText(station.getName());
                radioViewHolder.radioBandWidthTv.setText(station.getBandWidth());
                // Selected state reflects the station's current favourite status and is set on
                // every bind, because a recycled star may belong to another station.
                radioViewHolder.favImgv.setSelected(station.isFavourite(mContext));
                // The listener is replaced on every bind, so a recycled row always acts on the
                // result it currently shows.
                radioViewHolder.favImgv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is shown before the request starts and can be cancelled;
                        // cancelling reaches onCancel, which only closes it.
                        mPdDialog = UIHelper.showWaitDialog(mContext);
                        mPdDialog.setCancelable(true);
                        mPdDialog.setOnCancelListener(SearchResultGroupAdapter.this);
                        AddRemoveFavorite(result.getStation());
                    }
                });
                // Runs after the header block, so a row that is both first and last ends up with
                // its header hidden and only the footer and link shown.
                if (result.isEnd()) {
                    radioViewHolder.showAllTv.setVisibility(View.VISIBLE);
                    radioViewHolder.headerTv.setVisibility(View.GONE);
                    radioViewHolder.headerDividerView.setVisibility(View.GONE);
                    radioViewHolder.footerDividerView.setVisibility(View.VISIBLE);
                    radioViewHolder.showAllTv.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Search type codes 0 to 4 in the show-all handlers match the view
                            // type codes of the rows they sit in.
                            int searchType = 0;
                            showAllAction(item, searchType);
                        }
                    });
                } else {
                    radioViewHolder.showAllTv.setVisibility(View.GONE);
                    radioViewHolder.footerDividerView.setVisibility(View.GONE);
                }
                break;
            case 1:// track
                SearchResultTrack result2 = (SearchResultTrack) item.getSearchResult();
                // The menu's entries come from a string array chosen by server type and the menu
                // gets a null icon array; server types other than the two checked show nothing on
                // click.
                trackViewHolder.moreImgv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] mAddToIcon = null;
                        // server type 5: library, 2: streaming
                        if (item.getServerType() == 5) {
                            String[] mAddToArray = mContext.getResources().getStringArray(R.array.album_add_to_for_lib);
                            OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(mContext, mAddToIcon, mAddToArray,
                                    item);
                            menu.showAsDropDown(v);
                        } else if (item.getServerType() == 2) {
                            String[] mAddToArray = mContext.getResources().getStringArray(R.array.album_add_to_for_streaming);
                            OptionAddToDropdownMenu menu = new OptionAddToDropdownMenu(mContext, mAddToIcon, mAddToArray,
                                    item);
                            menu.showAsDropDown(v);
                        }
                    }
                });
                if (result2.isHeader()) {
                    trackViewHolder.headerTv.setVisibility(View.VISIBLE);
                    // Track header has only two cases: above 1 uses the plural string, and
                    // anything else, including 0 and negative counts, uses the singular string
                    // with the number shown.
                    if (result2.getResultCount() > 1) {
                        trackViewHolder.headerTv.setText(new StringBuilder(String.valueOf(mContext.getString(R.string.tracks))).append(" (").append(result2.getResultCount()).append(")").toString());
                    } else {
                        trackViewHolder.headerTv.setText(new StringBuilder(String.valueOf(mContext.getString(R.string.track))).append(" (").append(result2.getResultCount()).append(")").toString());
                    }
                    trackViewHolder.headerDividerView.setVisibility(View.VISIBLE);
                } else {
                    trackViewHolder.headerTv.setVisibility(View.GONE);
                    trackViewHolder.headerDividerView.setVisibility(View.GONE);
                }
                trackViewHolder.songTitle.setText(result2.getSongTitle());
                // Builds "artist-album"; String.valueOf turns a null artist name into the text
                // "null".
                trackViewHolder.infoTv.setText(new StringBuilder(String.valueOf(result2.getArtistName())).append("-").append(result2.getAlbumName()).toString());
                // Cover URL is loaded with defOptions, so the default cover shows until the image
                // arrives or if the URL is empty or fails.
                ImageLoader.getInstance().displayImage(((SearchResultTrack) item.getSearchResult()).getCoverURL(), trackViewHolder.coverImgv, defOptions, mAnimateFirstDisplayListener);
                // End row for tracks opens the show-all list with search type 1.
                if (result2.isEnd()) {
                    trackViewHolder.showAllTv.setVisibility(View.VISIBLE);
                    trackViewHolder.headerTv.setVisibility(View.GONE);
                    trackViewHolder.headerDividerView.setVisibility(View.GONE);
                    trackViewHolder.footerDividerView.setVisibility(View.VISIBLE);
                    trackViewHolder.showAllTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int searchType = 1;
                            showAllAction(item, searchType);
                        }
                    });
                } else {
                    trackViewHolder.showAllTv.setVisibility(View.GONE);
                    trackViewHolder.footerDividerView.setVisibility(View.GONE);
                }
                break;
            case 2:// album
                SearchResultAlbum result3 = (SearchResultAlbum) item.getSearchResult();
                if (result3.isHeader()) {
                    albumViewHolder.headerTv.setVisibility(View.VISIBLE);
                    // Album header uses literal text with no singular or negative case; a count of
                    // 12 gives "ALBUMS (12)".
                    albumViewHolder.headerTv.setText("ALBUMS" + " (" + result3.getResultCount() + ")");
                    albumViewHolder.headerDividerView.setVisibility(View.VISIBLE);
                } else {
                    albumViewHolder.headerTv.setVisibility(View.GONE);
                    albumViewHolder.headerDividerView.setVisibility(View.GONE);
                }
                albumViewHolder.albumTitleTv.setText(result3.getAlbumName());
                albumViewHolder.artistTv.setText(result3.getArtistName());
                // Above 1 uses the plural songs string and anything else the singular one; 1 gives
                // "1 " followed by the song string.
                if (result3.getSongCount() > 1) {
                    albumViewHolder.tracksTv.setText(new StringBuilder().append(result3.getSongCount()).append(" ").append(mContext.getResources().getString(R.string.songs)).toString());
                } else {
                    albumViewHolder.tracksTv.setText(new StringBuilder().append(result3.getSongCount()).append(" ").append(mContext.getResources().getString(R.string.song)).toString());
                }
                ImageLoader.getInstance().displayImage(result3.getCoverURL(), albumViewHolder.coverImgv, defOptions, mAnimateFirstDisplayListener);
                if (result3.isEnd()) {
                    albumViewHolder.showAllTv.setVisibility(View.VISIBLE);
                    albumViewHolder.headerTv.setVisibility(View.GONE);
                    albumViewHolder.headerDividerView.setVisibility(View.GONE);
                    albumViewHolder.footerDividerView.setVisibility(View.VISIBLE);
                    albumViewHolder.showAllTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // End row for albums opens the show-all list with search type 2.
                            int searchType = 2;
                            showAllAction(item, searchType);
                        }
                    });
                } else {
                    albumViewHolder.showAllTv.setVisibility(View.GONE);
                    albumViewHolder.footerDividerView.setVisibility(View.GONE);
                }
                break;
            case 3:// artist
                SearchResultArtist result4 = (SearchResultArtist) item.getSearchResult();
                if (result4.isHeader()) {
                    artistViewHolder.headerTv.setVisibility(View.VISIBLE);
                    // Same three-way header rule as radio rows: plural above 1, empty below 0,
                    // singular for 0 and 1.
                    if (result4.getResultCount() > 1) {
                        artistViewHolder.headerTv.setText(new StringBuilder(String.valueOf(mContext.getResources().getString(R.string.artists_upper))).append(" (").append(result4.getResultCount()).append(")").toString());
                    } else if (result4.getResultCount() < 0) {
                        artistViewHolder.headerTv.setText("");
                    } else {
                        artistViewHolder.headerTv.setText(new StringBuilder(String.valueOf(mContext.getResources().getString(R.string.artist_upper))).append(" (").append(result4.getResultCount()).append(")").toString());
                    }
                    artistViewHolder.headerDividerView.setVisibility(View.VISIBLE);
                } else {
                    artistViewHolder.headerTv.setVisibility(View.GONE);
                    artistViewHolder.headerDividerView.setVisibility(View.GONE);
                }
                artistViewHolder.artistTv.setText(result4.getArtistName());
                // Album count line: 4 gives "4 " followed by the albums string, a negative count
                // empties the line, and 0 or 1 uses the singular string.
                if (result4.getAlbumCount() > 1) {
                    artistViewHolder.albumTv.setText(new StringBuilder().append(result4.getAlbumCount()).append(" ").append(mContext.getString(R.string.albums)).toString());
                } else if (result4.getAlbumCount() < 0) {
                    artistViewHolder.albumTv.setText("");
                } else {
                    artistViewHolder.albumTv.setText(new StringBuilder().append(result4.getAlbumCount()).append(" ").append(mContext.getString(R.string.album)).toString());
                }
                // Artist images use roundOptions, so they get rounded corners and the artist
                // placeholder.
                ImageLoader.getInstance().displayImage(((SearchResultArtist) item.getSearchResult()).getCoverURL(), artistViewHolder.artistImgv, roundOptions, mAnimateFirstDisplayListener);
                if (result4.isEnd()) {
                    artistViewHolder.showAllTv.setVisibility(View.VISIBLE);
                    artistViewHolder.headerTv.setVisibility(View.GONE);
                    artistViewHolder.headerDividerView.setVisibility(View.GONE);
                    artistViewHolder.footerDividerView.setVisibility(View.VISIBLE);
                    artistViewHolder.showAllTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // End row for artists opens the show-all list with search type 3.
                            int searchType = 3;
                            showAllAction(item, searchType);
                        }
                    });
                } else {
                    artistViewHolder.showAllTv.setVisibility(View.GONE);
                    artistViewHolder.footerDividerView.setVisibility(View.GONE);
                }
                break;
            case 4:// playlist
                SearchResultPlaylist result5 = (SearchResultPlaylist) item.getSearchResult();
                if (result5.isHeader()) {
                    playlistViewHolder.headerTv.setVisibility(View.VISIBLE);
                    // Both non-negative branches use the same upper-case string, so only a
                    // negative count changes the text, to empty.
                    if (result5.getResultCount() > 1) {
                        playlistViewHolder.headerTv.setText(new StringBuilder(String.valueOf(mContext.getResources().getString(R.string.playlist_upper))).append(" (").append(result5.getResultCount()).append(")").toString());
                    } else if (result5.getResultCount() < 0) {
                        playlistViewHolder.headerTv.setText("");
                    } else {
                        playlistViewHolder.headerTv.setText(new StringBuilder(String.valueOf(mContext.getResources().getString(R.string.playlist_upper))).append(" (").append(result5.getResultCount()).append(")").toString());
                    }
                    playlistViewHolder.headerDividerView.setVisibility(View.VISIBLE);
                } else {
                    playlistViewHolder.headerTv.setVisibility(View.GONE);
                    playlistViewHolder.headerDividerView.setVisibility(View.GONE);
                }
                // Playlists show a fixed drawable; no image is loaded for them.
                playlistViewHolder.playlistImgv.setImageResource(R.drawable.nav_dropdown_icon_playlist);
                playlistViewHolder.playlistTitleTv.setText(result5.getPlaylistTitle());
                if (result5.isEnd()) {
                    playlistViewHolder.showAllTv.setVisibility(View.VISIBLE);
                    playlistViewHolder.headerTv.setVisibility(View.GONE);
                    playlistViewHolder.headerDividerView.setVisibility(View.GONE);
                    playlistViewHolder.footerDividerView.setVisibility(View.VISIBLE);
                    playlistViewHolder.showAllTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // End row for playlists opens the show-all list with search type 4.
                            int searchType = 4;
                            showAllAction(item, searchType);
                        }
                    });
                } else {
                    playlistViewHolder.showAllTv.setVisibility(View.GONE);
                    playlistViewHolder.footerDividerView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.lv_search_result_header_view, null);
            holder.titleTv = (TextView) convertView.findViewById(R.id.lv_search_result_header_view_tv_title);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        holder.titleTv.setText(mDataSrcList.get(position).getGroupName());
        return convertView;
    }

    /**
     * The id is the position of the first row in the run of rows sharing this row's group name,
     * so it depends only on the position and the data. For example, group names "A", "A", "B"
     * give ids 0, 0, 2 in any call order.
     */
    @Override
    public long getHeaderId(int position) {
        // a new header id starts whenever the group name changes
        String groupName = getItem(position).getGroupName();
        int start = position;
        // Walks back one row at a time, so each call costs as many steps as there are earlier rows
        // in the same run.
        while (start > 0 && TextUtils.equals(getItem(start - 1).getGroupName(), groupName)) {
            start--;
        }
        return start;
    }

    @Override
    public int getItemViewType(int position) {
        SearchGroup item = getItem(position);
        return item.getSearchResult().getSearchResultItemType();
    }

    @Override
    public int getViewTypeCount() {
        // Six recycle pools, while getView binds only codes 0 to 4.
        return 6;
    }

    /**
     * The holders keep references to one row's child views, filled once at inflation and reused on
     * every later bind of that row.
     */
    static class AlbumViewHolder {
        TextView headerTv;
        View headerDividerView;
        ImageView coverImgv;
        TextView albumTitleTv;
        TextView artistTv;
        TextView tracksTv;
        TextView showAllTv;
        View footerDividerView;
    }

    static class ArtistViewHolder {
        TextView headerTv;
        View headerDividerView;
        ImageView artistImgv;
        TextView artistTv;
        TextView albumTv;
        TextView showAllTv;
        View footerDividerView;
    }

    static class PlaylistViewHolder {
        TextView headerTv;
        View headerDividerView;
        ImageView playlistImgv;
        TextView playlistTitleTv;
        TextView tracksTv;
        TextView showAllTv;
        View footerDividerView;
    }

    static class TrackViewHolder {
        ImageView coverImgv;
        TextView headerTv;
        View headerDividerView;
        TextView songTitle;
        TextView infoTv;
        ImageView moreImgv;
        TextView showAllTv;
        View footerDividerView;
    }

    static class RadioViewHolder {
        TextView headerTv;
        View headerDividerView;
        ImageView radioImgv;
        TextView radioTitleTv;
        TextView radioBandWidthTv;
        ImageView favImgv;
        TextView showAllTv;
        View footerDividerView;
    }

    static class HeaderViewHolder {
        TextView titleTv;
    }

    /**
     * Starts the activity through the fragment with request code 10, so the result goes to that
     * fragment; it relies on showAllAction having set mFrg first.
     */
    private void gotoActForResult(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtras(bundle);
        mFrg.startActivityForResult(intent, 10);
    }

    /**
     * Packs the entry's server type and source, the fragment's current search key and the search
     * type into the extras read by the show-all screen. The cast fails with ClassCastException
     * unless the adapter was built with a HomeActivity.
     */
    private void showAllAction(SearchGroup item, int searchType) {
        int serverType = item.getServerType();
        String serverSource = item.getServerSource();
        mFrg = ((HomeActivity) mContext).getSearchFragment();
        String searchKey = mFrg.getSearchKey();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_search_server_type", serverType);
        bundle.putString("extra_search_key", searchKey);
        bundle.putInt("extra_search_type", searchType);
        bundle.putString("extra_search_server_source", serverSource);
        gotoActForResult(SearchResultShowAllListActivity.class, bundle);
    }

    /**
     * Passes this adapter as the callback, so the helper's result comes back through onLoaded or
     * onFailed, which close the wait dialog.
     */
    private void AddRemoveFavorite(Station station) {
        FavouritesHelper.instance().addRemoveFavourite(mContext, this, "", false, station);
    }

    @Override
    public void onFailed(Throwable throwable, String msg, boolean rfsh, Bundle params) {
        if (mPdDialog != null && mPdDialog.isShowing()) mPdDialog.dismiss();
        if (onDialogDoneListener != null) {
            onDialogDoneListener.onDialogDone();
        }
    }

    @Override
    public void onLoaded(List<BaseModel> listData, String offset, boolean remaining, JSONObject responseRoot, Bundle params) {
        if (mPdDialog != null && mPdDialog.isShowing()) mPdDialog.dismiss();
        if (onDialogDoneListener != null) {
            onDialogDoneListener.onDialogDone();
        }
    }

    public OnDialogDoneListener getOnDialogDoneListener() {
        return onDialogDoneListener;
    }

    /**
     * Accepts null; both callbacks skip the notification in that case.
     */
    public void setOnDialogDoneListener(OnDialogDoneListener onDialogDoneListener) {
        this.onDialogDoneListener = onDialogDoneListener;
    }

    /**
     * The list is replaced by reference and nothing is redrawn here. The caller has to call
     * notifyDataSetChanged. Header ids are worked out from the new data.
     */
    public void swapData(List<SearchGroup> data) {
        mDataSrcList = data;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (mPdDialog != null && mPdDialog.isShowing()) mPdDialog.dismiss();
    }


}

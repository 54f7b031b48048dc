/*
 * Searches the streaming services for a key, lists the grouped results under sticky headers, and
 * opens a detail screen or pushes a track when a row is tapped. onCreateView builds the list, its
 * adapter and the no-result view, and fetches the SearchManager. searchAction and onItemClick use
 * all of these, so they only work after the view has been created. searchAction runs the query in
 * a background task and, on success, refills the shared mData list that the adapter also holds.
 * onItemClick first asks for a login to the row's service, then branches on the result's type.
 */
package com.lanrazo.lightningDS.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.search.SearchManager;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResult;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.framework.search.bean.SearchResultArtist;
import com.lanrazo.framework.search.bean.SearchResultPlaylist;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.SearchResultGroupAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.ui.BaseFragment;
import com.lanrazo.lightningDS.ui.streaming.AlbumDetailsActivityForStreaming;
import com.lanrazo.lightningDS.ui.streaming.DetailActivityForStreaming;
import com.lanrazo.lightningDS.ui.streaming.PlaylistSonglistAtivityForStreaming;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 搜索结果，在线音乐 (streaming services: WiMP, Qobuz, TIDAL). Results are grouped by service and
 * shown like the library results.
 */
public class SearchResultStreamingFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * One shared instance, created on first use and returned by every later call.
     */
    protected static SearchResultStreamingFragment mFrg = null;

    private SearchManager mSearchManager = null;

    /**
     * Set in onCreateView and used by onSuccess to show or hide the list; null until the view
     * exists.
     */
    protected StickyListHeadersListView mSlhlv = null;
    protected SearchResultGroupAdapter mSearchResultAdapter = null;
    /**
     * Never replaced, only cleared and refilled, because the adapter was built around this same
     * list object.
     */
    protected List<SearchGroup> mData = new ArrayList<SearchGroup>();
    protected LinearLayout mNoSearchResultLly = null;

    /**
     * The tag is not stored; searchAction() gets the key.
     */
    public static SearchResultStreamingFragment newInstance_2(String tag) {
        // The first call creates the fragment and later calls return that same object, so mData
        // keeps its contents from one call to the next.
        if (mFrg == null) {
            mFrg = new SearchResultStreamingFragment();
        }
        return mFrg;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class's return value is ignored; the layout inflated below is returned instead.
        super.onCreateView(inflater, container, savedInstanceState);
        // Same layout as the library and all pages.
        View view = inflater.inflate(R.layout.frg_search_result_library, null);
        mSlhlv = (StickyListHeadersListView) view.findViewById(R.id.frg_search_result_library_lv);
        // The adapter is given mData itself, which searchAction refills in place.
        mSearchResultAdapter = new SearchResultGroupAdapter(getActivity(), mData, mSlhlv, null);
        mSlhlv.setAdapter(mSearchResultAdapter);
        mSlhlv.setOnItemClickListener(this);

        mNoSearchResultLly = (LinearLayout) view.findViewById(R.id.common_no_search_result_lly);

        // searchAction's doTask calls this field, so a search started before onCreateView would
        // find it null.
        mSearchManager = SearchManager.getInstance();

        return view;
    }

    /**
     * 搜索在线音乐
     *
     * @param searchKey    搜索关键字
     * @param streamingUdn "All" searches every streaming service; otherwise the service name
     *                     ("WiMP", "Qobuz" or "TIDAL")
     */
    public void searchAction(final String searchKey, final String streamingUdn) {
        new MyBaseAsyncTask<Void, Void, List<SearchGroup>>(getActivity(), true, true) {

            @Override
            protected List<SearchGroup> doTask(Void[] params) throws AppException {
                // Each service is only searched when the user is logged in to it; the queries go
                // through framework/search/SearchStreaming.
                if (TextUtils.equals(streamingUdn, "All")) {
                    // Example: streamingUdn "All" with key "love" takes this branch and queries
                    // all services in one call, while "TIDAL" goes to the two-argument overload
                    // below.
                    return mSearchManager.searchStreaming(searchKey);
                } else {
                    return mSearchManager.searchStreaming(searchKey, streamingUdn);
                }
            }

            @Override
            protected void onSuccess(List<SearchGroup> resultInfos) {
                // The list is replaced, not appended to. An unknown service gives no list, which
                // shows as no results.
                mData.clear();
                if (resultInfos != null) {
                    mData.addAll(resultInfos);
                }

                // A non-empty result shows the list again, even if an earlier empty search had
                // hidden it.
                if (mData.size() > 0) {
                    mSlhlv.setVisibility(View.VISIBLE);
                    mNoSearchResultLly.setVisibility(View.GONE);
                    // swapData receives the same mData object the adapter already holds;
                    // notifyDataSetChanged then redraws the rows.
                    mSearchResultAdapter.swapData(mData);
                    mSearchResultAdapter.notifyDataSetChanged();
                } else {
                    // Both views are switched together, so exactly one of the list and the
                    // no-result layout is visible.
                    mSlhlv.setVisibility(View.GONE);
                    mNoSearchResultLly.setVisibility(View.VISIBLE);
                }
            }

            // Nothing happens on failure, so mData, the list and the no-result view stay as the
            // previous search left them.
            @Override
            protected void onFail() {
            }

            @Override
            protected void doFinallyTask() {
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row is a SearchGroup; getSearchResult gives the concrete album, artist, track or
        // playlist result that the type checks below pick from.
        final SearchGroup item = (SearchGroup) parent.getItemAtPosition(position);
        final SearchResult result = item.getSearchResult();

        // The detail screens need a login to the item's service first. Source names must match
        // exactly.
        if (TextUtils.equals(item.getServerSource(), "WiMP")) {
            StreamingManager.getInstanc().getLoginAPI().getLoginWimp(getActivity());
        } else if (TextUtils.equals(item.getServerSource(), "TIDAL")) {
            StreamingManager.getInstanc().getLoginAPI().getLoginTidal(getActivity());
        } else if (TextUtils.equals(item.getServerSource(), "Qobuz")) {
            StreamingManager.getInstanc().getLoginAPI().getLoginQobuz(getActivity());
        }

        // The branch below runs right after the login call, whatever that call does. A source
        // matching none of the three names requests no login, and a result of none of the four
        // types does nothing at all.
        if (result instanceof SearchResultAlbum) {//专辑
            SearchResultAlbum albumResult = (SearchResultAlbum) result;
            // The AlbumForUI is sent whole under "ALBUM", while artist, genre, date and composer
            // also go as separate extras. Composer is the only one of these not set on the
            // AlbumForUI.
            AlbumForUI album = new AlbumForUI();
            album.setAlbumID(albumResult.getAlbumId());
            album.setCoverUrl(albumResult.getCoverURL());
            album.setTitle(albumResult.getAlbumName());
            album.setArtist(albumResult.getArtistName());
            album.setGenre(albumResult.getGenre());
            album.setDate(albumResult.getDate());

            Bundle bundle = new Bundle();
            bundle.putSerializable("ALBUM", album);
            bundle.putString("extra_album_artist", albumResult.getArtistName());
            bundle.putString("extra_album_genre", albumResult.getGenre());
            bundle.putString("extra_album_date", albumResult.getDate());
            bundle.putString("extra_album_composer", albumResult.getComposer());
            // Every branch that opens a screen passes the row's server type and source under these
            // same two keys.
            bundle.putInt("extra_search_server_type", item.getServerType());
            bundle.putString("extra_search_server_source", item.getServerSource());

            Intent intent = new Intent(getActivity(), AlbumDetailsActivityForStreaming.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (result instanceof SearchResultArtist) {//艺人
            // Streaming artists are opened by artist id, with search type 1.
            Bundle bundle = new Bundle();
            bundle.putString("extra_search_key", ((SearchResultArtist) result).getArtistId());
            bundle.putInt("extra_search_type", 1);
            // The sorting order is read from AppContext at the moment of the tap.
            bundle.putString("OrderType", AppContext.getAppContext().getSortingOrder());
            bundle.putInt("extra_search_server_type", item.getServerType());
            bundle.putString("extra_search_server_source", item.getServerSource());
            bundle.putString("TITLE_NAME", ((SearchResultArtist) result).getArtistName());

            Intent intent = new Intent(getActivity(), DetailActivityForStreaming.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (result instanceof SearchResultTrack) {//歌曲
            // The push happens only when pushToQueue calls action().
            RenderSourceUtils.pushToQueue(getActivity(), item.getServerType(), item.getServerSource(),
                    new IRenderSourceChangeCallback() {
                        @Override
                        public void action() {
                            TaskManager.doSequenceTask(new Runnable() {
                                @Override
                                public void run() {
                                    // result and item are final locals, which lets this inner
                                    // runnable read them after onItemClick has returned.
                                    SongPushControl pushControl = new SongPushControl();
                                    // Only the song id comes from the result. The render UDN is
                                    // read from AppContext when the task runs, not when the row
                                    // was tapped.
                                    pushControl.pushSong2LanrazoByTrack(((SearchResultTrack) result).getSongID(),
                                            AppContext.getAppContext().getRenderUdn(), 1, true, item.getServerType(),
                                            item.getServerSource(), false);
                                }
                            });
                        }
                    });
        } else if (result instanceof SearchResultPlaylist) {//歌单
            Bundle bundle = new Bundle();
            bundle.putString("TITLE_NAME", ((SearchResultPlaylist) result).getPlaylistTitle());
            // The playlist's id is passed under the key "uuid", and its title under "TITLE_NAME".
            bundle.putString("uuid", ((SearchResultPlaylist) result).getPlaylistId());
            bundle.putInt("extra_search_server_type", item.getServerType());
            bundle.putString("extra_search_server_source", item.getServerSource());

            Intent intent = new Intent(getActivity(), PlaylistSonglistAtivityForStreaming.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}

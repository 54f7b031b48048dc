/*
 * Shows library search results as a list with sticky group headers, and opens or plays whichever
 * row the user taps. searchAction runs the query on a background task, refills mData (the same
 * list the adapter was built with) and switches between the list and the no-result layout.
 * onItemClick reads the SearchGroup at the tapped row and acts on the type of its SearchResult: it
 * opens an album detail screen, opens an artist detail screen, or pushes the track to the current
 * renderer. The first time the fragment becomes visible inside a SearchFragment, it sends the user
 * to the keyword input screen.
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
import com.lanrazo.framework.search.SearchHistoryDBHelper;
import com.lanrazo.framework.search.SearchManager;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResult;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.framework.search.bean.SearchResultArtist;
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
import com.lanrazo.lightningDS.ui.AlbumDetailsActivityForLib;
import com.lanrazo.lightningDS.ui.BaseFragment;
import com.lanrazo.lightningDS.ui.DetailActivityForLib;
import com.lanrazo.lightningDS.ui.SearchFragment;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 搜索结果，本地库
 *
 */
public class SearchResultLibraryFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    /**
     * Fetched in onCreateView, so searchAction must not run before the view has been created.
     */
    private SearchManager mSearchManager;

    protected StickyListHeadersListView mSlhlv=null;
    protected SearchResultGroupAdapter mSearchResultAdapter=null;
    /**
     * Created once and handed to the adapter in onCreateView; searchAction refills it in place
     * rather than replacing it, so the adapter keeps pointing at live data.
     */
    protected List<SearchGroup> mData=new ArrayList<SearchGroup>();
    protected LinearLayout mNoSearchResultLly=null;
    
    /**
     * Shared by all callers of newInstance: the first call creates the fragment and every later
     * call returns that same object.
     */
    protected static SearchResultLibraryFragment mFrg=null;
    
    public static SearchResultLibraryFragment newInstance(String tag){
        if(mFrg==null){
            mFrg=new SearchResultLibraryFragment();
        }
        return mFrg;
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.frg_search_result_library, null);
        mSlhlv=(StickyListHeadersListView)view.findViewById(R.id.frg_search_result_library_lv);
        // The adapter is bound to mData and to the list view it fills; the last argument is passed
        // as null.
        mSearchResultAdapter=new SearchResultGroupAdapter(getActivity(),mData, mSlhlv,null);
        mSlhlv.setAdapter(mSearchResultAdapter);
        mSlhlv.setOnItemClickListener(this);
        
        mNoSearchResultLly=(LinearLayout)view.findViewById(R.id.common_no_search_result_lly);
        
        mSearchManager=SearchManager.getInstance();
        
        return view;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter supplies SearchGroup objects, so this cast holds as long as the list uses
        // SearchResultGroupAdapter.
        final SearchGroup item=(SearchGroup)parent.getItemAtPosition(position);
        final SearchResult result=item.getSearchResult();
        
        // For server type 2, the login for the group's source is requested before the navigation
        // below. A source matching none of the three strings gets no login call, and the
        // comparison is case-sensitive.
        if(item.getServerType()==2){//如果要进入详情页,先登录
            if(TextUtils.equals(item.getServerSource(),"WiMP")){
                StreamingManager.getInstanc().getLoginAPI().getLoginWimp(getActivity());
            }else if(TextUtils.equals(item.getServerSource(),"TIDAL")){
                StreamingManager.getInstanc().getLoginAPI().getLoginTidal(getActivity());
            }else if(TextUtils.equals(item.getServerSource(),"Qobuz")){
                StreamingManager.getInstanc().getLoginAPI().getLoginQobuz(getActivity());
            }
        }
        
        // Album rows open AlbumDetailsActivityForLib. The album's id, cover and title go in an
        // AlbumForUI, and its date, genre, composer and artist go in as separate extras. The
        // server type and source are added so the detail screen can query the same server.
        if(result instanceof SearchResultAlbum){//专辑
            AlbumForUI element = new AlbumForUI();
            element.setAlbumID(((SearchResultAlbum)result).getAlbumId());
            element.setCoverUrl(((SearchResultAlbum)result).getCoverURL());
            element.setTitle(((SearchResultAlbum)result).getAlbumName());
            
            Intent intent = new Intent(getActivity(),AlbumDetailsActivityForLib.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ALBUM", element);
            bundle.putInt("extra_search_server_type",item.getServerType());
            bundle.putString("extra_search_server_source",item.getServerSource());
            bundle.putString("extra_album_date",((SearchResultAlbum)result).getDate());
            bundle.putString("extra_album_genre", ((SearchResultAlbum)result).getGenre());
            bundle.putString("extra_album_composer", ((SearchResultAlbum)result).getComposer());
            bundle.putString("extra_album_artist", ((SearchResultAlbum)result).getArtistName());
            
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else if(result instanceof SearchResultArtist){//艺人
            Intent intent=new Intent(getActivity(),DetailActivityForLib.class);
            Bundle bundle = new Bundle();
            bundle.putString("OrderType",AppContext.getAppContext().getSortingOrder());
            bundle.putInt("extra_search_type", 13);
            bundle.putString("extra_search_key",((SearchResultArtist)result).getArtistName());
            bundle.putString("extra_search_server_source", item.getServerSource());
            bundle.putInt("extra_search_server_type", item.getServerType());
            bundle.putString("TITLE_NAME", ((SearchResultArtist)result).getArtistName());
            
            intent.putExtras(bundle);
            startActivity(intent);
        }
        else if(result instanceof SearchResultTrack){//歌曲
            RenderSourceUtils.pushToQueue(getActivity(), item.getServerType(),item.getServerSource(), new IRenderSourceChangeCallback() {
                
                @Override
                public void action() {
                    TaskManager.doSequenceTask(new Runnable() {
                        @Override
                        public void run() {
                            SongPushControl pushControl=new SongPushControl();
                            // result and item are captured as final locals so the runnable can
                            // still use them after onItemClick has returned.
                            pushControl.pushSong2LanrazoByTrack(((SearchResultTrack)result).getSongID(), AppContext.getAppContext().getRenderUdn(), 1, true, item.getServerType(),item.getServerSource(),false);
                        }
                    });
                }
            });
        }
        
    }

    /**
     * 搜索服务
     * @param searchKey
     * @param serverUdn
     */
    public void searchAction(final String searchKey, final String serverUdn) {
        final SearchFragment parentFragment = ((SearchFragment) getParentFragment());
        new MyBaseAsyncTask<Void, Void, List<SearchGroup>>(getActivity(), true, true) {

            @Override
            protected List<SearchGroup> doTask(Void[] Parames) throws AppException {
                List<SearchGroup> data=null;
                
                // Only the exact, case-sensitive string "All" searches every server; any other
                // value is passed on as the UDN of a single server.
                if(TextUtils.equals(serverUdn, "All")){
                    data=mSearchManager.searchLibrary(searchKey);//所有服务
                }else{
                    data=mSearchManager.searchLibrary(searchKey, serverUdn);//指定服务
                }
                
                return data;
            }

            @Override
            protected void onSuccess(List<SearchGroup> resultInfos) {
                // Clearing and refilling keeps the list object shared with the adapter. When the
                // result is empty the adapter is not notified, but the list view is hidden
                // instead.
                mData.clear();
                mData.addAll(resultInfos);
                
                if(mData.size()>0){
                    mSlhlv.setVisibility(View.VISIBLE);
                    mNoSearchResultLly.setVisibility(View.GONE);
                    mSearchResultAdapter.swapData(mData);
                    mSearchResultAdapter.notifyDataSetChanged();
                }else{
                    mSlhlv.setVisibility(View.GONE);
                    mNoSearchResultLly.setVisibility(View.VISIBLE);
                }
                
                // The keyword is saved to history after every successful search, including one
                // that returned no groups.
                SearchHistoryDBHelper.getInstance().inserHistory(searchKey);//插入到历史表中去
                final List<SearchGroup> tmpData=new ArrayList<SearchGroup>(mData);
            }

            @Override
            protected void onFail() {
            }
            
            @Override
            protected void doFinallyTask() {
                
            }
         }.execute();
    }

    
    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }
    
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        
        // Acts only the first time the page is shown to the user. The parent's flag is cleared
        // before the redirect, so later visits show results instead of jumping to the input screen
        // again.
        if(getUserVisibleHint()){
            SearchFragment mFrg=(SearchFragment)getParentFragment();
            if(mFrg.isFirstDisplay()){
                mFrg.setFirstDisplay(false);
                mFrg.redirect2SearchInputActivity();//跳转到输入界面，让用户先输搜索关键字，下次再进入搜索界面即可显示搜索结果
            }
        }
    }
}

/*
 * Searches internet radio stations by keyword and plays a tapped station on the current renderer.
 * searchAction binds a fresh RadioShowAdapter over the shared models list and sends the query with
 * this fragment as the LoadingParsingCallback; it shows a wait dialog when a search URL preference
 * is set. onLoaded keeps only stations whose stream type is mp3 or aac and refreshes the list,
 * while onFailed empties it. Both dismiss the dialog and switch between the list and the no-result
 * layout, and onItemClick maps the tapped row back to models and pushes that station's converted
 * URL to the renderer.
 */
package com.lanrazo.lightningDS.ui.search;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Station;
import com.android.vtuner.utils.RequestHelper;
import com.android.vtuner.utils.UrlBuilder;
import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.framework.search.SearchHistoryDBHelper;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.RadioShowAdapter;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.BaseFragment;
import com.lanrazo.lightningDS.widget.IPowerListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 电台 搜索
 *
 */
public class SearchResultRadioFragment extends BaseFragment implements AdapterView.OnItemClickListener,LoadingAndParsingTask.LoadingParsingCallback{

    public static final String ROOT_POSITION = "Searching results";
    /**
     * Shared instance: newInstance creates it on the first call and returns the same object
     * afterwards.
     */
    protected static SearchResultRadioFragment mFrg=null;
    
    protected IPowerListView mSlhlv=null;
    protected List<SearchGroup> mData=new ArrayList<SearchGroup>();
    protected LinearLayout mNoSearchResultLly=null;
    
    private String currentPosition = ROOT_POSITION;
    /**
     * Backs whichever RadioShowAdapter was created last. onLoaded and onFailed clear and refill it
     * in place, so the adapter sees the change once notifyDataSetChanged runs.
     */
    private ArrayList<BaseModel> models = new ArrayList<BaseModel>();
    private RadioShowAdapter adapter = null;
    private OnDialogDoneListener mDialogDoneListener = null;
    
    /**
     * Set only when searchAction finds a search URL preference; the callbacks check for null and
     * isShowing before dismissing it.
     */
    private Dialog mPd=null;
    /**
     * Kept so that onLoaded, which receives no keyword, can write it to history.
     */
    private String mSearchKey=null;
    
    public static SearchResultRadioFragment newInstance(String tag){
        if(mFrg==null){
            mFrg=new SearchResultRadioFragment();
        }
        return mFrg;
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frg_search_result_radio, null);
        mSlhlv=(IPowerListView)view.findViewById(R.id.frg_search_resulot_radio_lv);
        mSlhlv.setOnItemClickListener(this);
      
        mNoSearchResultLly=(LinearLayout)view.findViewById(R.id.common_no_search_result_lly);
        
        // Pull-to-load-more and pull-to-refresh are both turned off, so each search delivers its
        // results in a single load.
        mSlhlv.setPullLoadEnable(false);
        mSlhlv.setPullRefreshEnable(false);
        
        return view;
    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 搜索
     * @param searchKey 搜索关键字
     * @param serverUdn 服务器UDN，电台搜索中未使用
     */
    public void searchAction(final String searchKey, final String serverUdn) {
        mSearchKey=searchKey;
        
        // When the adapter reports a finished dialog, the same keyword and UDN are searched again.
        mDialogDoneListener = new OnDialogDoneListener() {
            @Override
            public void onDialogDone() {
                searchAction(searchKey, serverUdn);
            }
        };
        

        // A new adapter is set on every search, but each one wraps the same models list.
        adapter = new RadioShowAdapter(getActivity(), mDialogDoneListener, models);
        mSlhlv.setAdapter(adapter);

        // Results come back through onLoaded or onFailed on this fragment.
        RequestHelper.instance().searchWithQuery(getActivity(), this, "",false, searchKey);
        UrlBuilder ub = UrlBuilder.getInstance();
        String url = AppConfig.prefStringGet(getActivity(), "pref_key_radio_search_url");
        // The wait dialog below depends on this preference; without it the request above still
        // runs, but no dialog appears.
        if(url!=null){
            ub.setRequestParameters(getActivity());
            ub.getRequestUrlAndr(ub.getQueryUrl(url, searchKey));
            
            mPd = UIHelper.showWaitDialog(getActivity());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // Row positions run one ahead of models: row 1 is models[0], so the list is expected to
        // show one row before the stations.
        final BaseModel model = models.get(position - 1);
        if (model instanceof Station){
            // Only Station entries react to a tap. The push runs in action(), scheduled through
            // TaskManager.doMaxPriorityAppTask.
            RenderSourceUtils.pushToQueue(getActivity(), 1, "radio", new IRenderSourceChangeCallback() {
                @Override
                public void action() {
                    TaskManager.doMaxPriorityAppTask(new Runnable() {
                        @Override
                        public void run() {
                            SongPushControl pushControl=RendererManager.getInstance().getSongControl();
                            // The station URL goes through UrlBuilder.convertUrl before it is sent
                            // to the renderer UDN stored in the app context.
                            pushControl.pushRadio2Lanrazo(AppContext.getAppContext().getRenderUdn(), UrlBuilder.getInstance().convertUrl(AppContext.getAppContext(), ((Station)model).getStationUrl()));
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onFailed(Throwable latestError, String parsedJson, boolean isItemListRequest, Bundle extras) {
        if(mPd!=null && mPd.isShowing()){
            mPd.dismiss();
        }
        // Clearing the models means a failed search leaves no stale stations from the previous
        // one.
        models.clear();
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        mSlhlv.setVisibility(View.GONE);
        mNoSearchResultLly.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaded(List<BaseModel> listItems, String userInfo, boolean cached, JSONObject parsedJson, Bundle extras) {
        models.clear();
        for (BaseModel item : listItems) {
            if (item instanceof Station) {
                // The type is compared in lower case, so "MP3" and "Aac" are kept, while a station
                // of type "wma" and any item that is not a Station are dropped. The mime value is
                // expected to be non-null.
                String StationMime=((Station) item).getStationMime().toLowerCase();
                if(StationMime.equals("mp3")||StationMime.equals("aac")){
                    models.add(item);
                }
            }
        }
        
        // The key is saved to history only when at least one station is kept.
        if(models.size()>0){
            mSlhlv.setVisibility(View.VISIBLE);
            mNoSearchResultLly.setVisibility(View.GONE);
            
            if(adapter!=null){
                adapter.notifyDataSetChanged();
            }
            
            if(mPd!=null && mPd.isShowing()){
                mPd.dismiss();
            }
            
            SearchHistoryDBHelper.getInstance().inserHistory(mSearchKey);//插入到历史表中去
            final List<BaseModel> tmpData=new ArrayList<BaseModel>(models);
        }else{
            if(mPd!=null && mPd.isShowing()){
                mPd.dismiss();
            }
            mSlhlv.setVisibility(View.GONE);
            mNoSearchResultLly.setVisibility(View.VISIBLE);
        }
    }
}

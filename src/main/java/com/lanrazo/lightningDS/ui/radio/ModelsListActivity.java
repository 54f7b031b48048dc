/*
 * Shows the contents of the directory model passed in the "model" extra, loading it in windows of
 * LIMIT items through a LoadingAndParsingTask that reports back to this activity. onCreate reads
 * the extras, starts the first load and binds the adapter over mModels. onLoaded appends the
 * filtered results, refreshes the list and advances mStartItem, which onLoadMore and the
 * dialog-done listener then use to request the next window or the whole range again. Tapping a
 * directory or show opens another instance of this activity, and tapping a station pushes it to
 * the selected renderer.
 */
package com.lanrazo.lightningDS.ui.radio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Directory;
import com.android.vtuner.data.ShowOnDemand;
import com.android.vtuner.data.Station;
import com.android.vtuner.utils.UrlBuilder;
import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.RadioShowAdapter;
import com.lanrazo.lightningDS.common.RenderSourceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.IRenderSourceChangeCallback;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.BaseActivityWithCBar;
import com.lanrazo.lightningDS.ui.QueueActivity;
import com.lanrazo.lightningDS.widget.BackImageTextView;
import com.lanrazo.lightningDS.widget.IPowerListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ModelsListActivity extends BaseActivityWithCBar implements View.OnClickListener,
        AdapterView.OnItemClickListener, LoadingAndParsingTask.LoadingParsingCallback {

    private static final String TAG = "ModelsListActivity";

    /**
     * Number of items asked for in each window, and also the count that onLoaded compares against
     * to decide whether another window may exist.
     */
    private static final int LIMIT = 50;
    private RadioShowAdapter adapter = null;
    private LoadingAndParsingTask loadingAndParsingTask = null;

    /**
     * Grows across all loads, because the adapter is built over this list. Only the dialog-done
     * listener clears it.
     */
    private ArrayList<BaseModel> mModels = new ArrayList<BaseModel>();
    private Dialog mPd = null;
    private boolean isFromRecentlyPlayed = false;
    private IPowerListView mlist = null;
    private ImageView mQueueImgv = null;
    private BackImageTextView mBackWdg = null;
    /**
     * Start index of the next window to request: 0 for the first load, then advanced by onLoaded.
     */
    private int mStartItem = 0;
    private BaseModel baseModel = null;
    /**
     * Paging through onLoadMore turns this off, so only the list footer shows progress. The
     * dialog-done listener turns it back on for its full reload.
     */
    private boolean displayProgressDialog = true;
    private OnDialogDoneListener mDialogDoneListener = null;

    public ModelsListActivity() {
        super(TAG, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.models_list_layout);
        init();
        initControlBar();
        // initview creates mDialogDoneListener, so it has to run before the adapter is built
        // below, which takes that listener.
        initview();
        Intent intent = getIntent();

        // A missing flag reads as false, and the URL from the model is then used as stored.
        isFromRecentlyPlayed = intent.getExtras().getBoolean("from_radio_recently_played", false);

        baseModel = (BaseModel) intent.getExtras()
                .getSerializable("model");

        // The first window covers items 0 to 50.
        initData(baseModel, mStartItem, mStartItem + LIMIT);

        adapter = new RadioShowAdapter(this, mDialogDoneListener, mModels);

        mlist.setAdapter(adapter);
    }

    /**
     * Only Directory models start a load, so any other model leaves the list empty. Either way the
     * range is appended as query parameters; for example, start 0 and end 50 add
     * "&startitems=0&enditems=50". On the recently-played path the URL first goes through
     * getRequestUrlAndr, while the backup URL always does.
     */
    private void initData(BaseModel baseModel, int start, int end) {

        // The dialog uses the same Directory test as the load below, so it is only shown when a
        // task exists whose callback can dismiss it.
        if (displayProgressDialog && (baseModel instanceof Directory)) {
            mPd = UIHelper.showWaitDialog(this);
        }

        if ((baseModel != null) && (baseModel instanceof Directory)) {
            loadingAndParsingTask = new LoadingAndParsingTask(this, "", false);

            UrlBuilder ub = UrlBuilder.getInstance();
            // Request parameters are set on the shared builder before getRequestUrlAndr builds
            // either URL.
            ub.setRequestParameters(this);
            String url;
            if (isFromRecentlyPlayed) {
                url = ub.getRequestUrlAndr(((Directory) baseModel)
                        .getUrl());
                url = url + "&startitems=" + start + "&enditems=" + end;
            } else {
                url = ((Directory) baseModel).getUrl();
                url = url + "&startitems=" + start + "&enditems=" + end;
            }
            String backUpUrl = ub
                    .getRequestUrlAndr(((Directory) baseModel)
                            .getUrlBackUp());

            // The task is given the primary URL first, then the backup.
            loadingAndParsingTask.execute(url, backUpUrl);

            mBackWdg.setText(((Directory) baseModel).getTitle());

        }
    }

    private void initview() {
        mQueueImgv = (ImageView) findViewById(R.id.act_models_list_layout_imgv_queue);
        mQueueImgv.setOnClickListener(ModelsListActivity.this);
        mBackWdg = (BackImageTextView) findViewById(R.id.act_models_list_layout_wdg_back);
        mBackWdg.setOnClickListener(ModelsListActivity.this);

        mlist = (IPowerListView) findViewById(R.id.listview);
        mlist.setPullLoadEnable(false);
        mlist.setPullRefreshEnable(false);
        mlist.setOnItemClickListener(this);
        mlist.setXListViewListener(new IPowerListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Next window begins one past mStartItem; after a first load of 52 items,
                // mStartItem is 50, so this asks for 51 to 101. Pull-down stays off until onLoaded
                // or onFailed turns it back on.
                displayProgressDialog = false;
                mlist.unableToPullDowning();
                initData(baseModel, mStartItem + 1, mStartItem + 1 + LIMIT);
            }
        });

        mDialogDoneListener = new OnDialogDoneListener() {

            @Override
            public void onDialogDone() {
                // Reloads everything fetched so far in one request from item 1. For example, with
                // mStartItem at 100 it clears the rows and asks for 1 to 100. onLoaded then sets
                // mStartItem to 1 plus the returned count minus two.
                displayProgressDialog = true;
                mModels.clear();
                int end = mStartItem;
                mStartItem = 1;
                initData(baseModel, mStartItem, end);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The task is cancelled only when the activity is finishing, so a pause caused by another
        // screen on top leaves the load running.
        if (isFinishing()) {
            if (loadingAndParsingTask != null)
                loadingAndParsingTask.cancel(true);
        }

    }

    @Override
    public void onFailed(Throwable error, String key, boolean retry,
            Bundle extras) {
        // Closes the dialog and restores the list controls. mModels is left unchanged, so rows
        // already shown stay visible.
        if (mPd.isShowing()) {
            mPd.dismiss();
        }
        mlist.stopLoadMore();
        mlist.enableToPullDowning();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onLoaded(List<BaseModel> items, String key, boolean hasMore,
            JSONObject json, Bundle extras) {

        // Keeps directories, plus stations whose MIME type, compared in lower case, is mp3 or aac;
        // every other item is dropped.
        for (int i = 0; i < items.size(); i++) {
            BaseModel model = items.get(i);
            if ((model instanceof Directory) || (model instanceof Station)) {
                if (model instanceof Station) {
                    String StationMime = ((Station) model).getStationMime().toLowerCase();
                    if (StationMime.equals("mp3")
                            || StationMime.equals("aac")) {
                        mModels.add(model);
                    }
                } else if (model instanceof Directory) {
                    mModels.add(model);
                }
            }
        }
        if (mPd.isShowing()) {
            mPd.dismiss();
        }
        // The list is only shown once at least one item has been kept.
        if (mModels.size() > 0) {
            adapter.swapData(mModels);
            adapter.notifyDataSetChanged();
            mlist.setVisibility(View.VISIBLE);
        }
        mlist.stopLoadMore();

        // Loading more is allowed only when the returned count minus two reaches LIMIT. For
        // example, 52 items gives 50, which allows it, while 30 items gives 28, which does not.
        if (items.size() - 2 < LIMIT) {
            mlist.setPullLoadEnable(false);
        } else {
            mlist.setPullLoadEnable(true);

        }
        // Advances by the same count minus two, so 52 returned items move mStartItem from 0 to 50.
        mStartItem = mStartItem + (items.size() - 2);

        mlist.enableToPullDowning();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Directories and shows both open a new instance with the same extras. The recently-played
        // flag is not passed, so the new instance uses the model's URL as stored, and its initData
        // loads only Directory models.
        final BaseModel model = (BaseModel) parent.getItemAtPosition(position);
        if ((model instanceof Directory)) {
            Intent intent = new Intent(this, ModelsListActivity.class);
            intent.putExtra("model", model);
            Bundle bundle = new Bundle();
            bundle.putInt("extra_search_server_type", 1);
            bundle.putString("extra_search_server_source", "radio");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (model instanceof ShowOnDemand) {
            Intent intent = new Intent(this, ModelsListActivity.class);
            intent.putExtra("model", model);
            Bundle bundle = new Bundle();
            bundle.putInt("extra_search_server_type", 1);
            bundle.putString("extra_search_server_source", "radio");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (model instanceof Station) {
            // The push runs inside the pushToQueue callback as a Runnable handed to TaskManager,
            // using the URL rewritten by UrlBuilder.convertUrl.
            RenderSourceUtils.pushToQueue(this, mServerType, mServerSource,
                    new IRenderSourceChangeCallback() {

                        @Override
                        public void action() {
                            TaskManager.doMaxPriorityAppTask(new Runnable() {

                                @Override
                                public void run() {
                                    SongPushControl pushControl = RendererManager
                                            .getInstance().getSongControl();
                                    pushControl.pushRadio2Lanrazo(AppContext
                                            .getAppContext().getRenderUdn(),
                                            UrlBuilder.getInstance().convertUrl(ModelsListActivity.this,
                                                    ((Station) model).getStationUrl()));
                                }
                            });
                        }
                    });

        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_models_list_layout_wdg_back:
                finish();
                break;
            case R.id.act_models_list_layout_imgv_queue:
                AppContext appContext = AppContext.getAppContext();
                // The queue screen opens only while the selected renderer is online; otherwise a
                // toast is shown.
                if (appContext.isSelRenderOnline()) {
                    gotoActivity(QueueActivity.class);
                } else {
                    UIHelper.ToastMessage(this, getResources().getString(R.string.device_offline));
                }
            default:
                break;
        }
    }
}

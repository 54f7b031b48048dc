/*
 * Loads the favourites directory from the "model" extra one page at a time. loadFavData starts a
 * LoadingAndParsingTask for page mPage of size LIMIT. onLoaded appends the playable stations to
 * models, creates or refreshes the adapter, decides whether more pages exist and increments mPage.
 * onLoadMore asks for the current mPage, and the dialog-done listener reloads all shown rows in a
 * single request. Queue-change events reach updateUI, which only refreshes the control bar because
 * updateListview is empty.
 */
package com.lanrazo.lightningDS.ui.radio;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.android.vtuner.async.LoadingAndParsingTask;
import com.android.vtuner.data.BaseModel;
import com.android.vtuner.data.Directory;
import com.android.vtuner.data.Station;
import com.android.vtuner.utils.UrlBuilder;
import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.action.queue.QueueDataChange;
import com.lanrazo.framework.renderer.RendererManager;
import com.lanrazo.framework.renderer.SongPushControl;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.RadioFavShowAdapter;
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

/**
 * Lists favorite stations in pages of LIMIT, keeping only mp3 and aac stations. Tapping one pushes
 * its URL to the renderer as UrlBuilder.convertUrl completes it.
 */
public class RadioMyFavActivity extends BaseActivityWithCBar implements AdapterView.OnItemClickListener,
        LoadingAndParsingTask.LoadingParsingCallback {
    private static final String TAG = "RadioMyFavActivity";
    private static final int LIMIT = 10;

    LoadingAndParsingTask loadingAndParsingTask;
    BackImageTextView mBackWdg = null;
    private ImageView mQueueImgv = null;
    private IPowerListView mFavLv = null;
    ArrayList<BaseModel> models = new ArrayList<BaseModel>();
    private OnDialogDoneListener mDialogDoneListener = null;
    private RadioFavShowAdapter adapter = null;
    private Dialog mPd = null;
    /**
     * The next page to request, counted from 1. onLoaded increments it after every successful
     * load, while a failure leaves it unchanged, so the next load-more asks for the same page
     * again.
     */
    private int mPage = 1;

    public RadioMyFavActivity() {
        super(TAG, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_radio_my_fav);
        init();
        initView();
        initControlBar();
        loadFavData(mPage, LIMIT, true);
    }

    /**
     * The page number and size go to the task constructor, and the URL itself carries no range.
     * Pull-down is switched off before the request starts, and the model is read again from the
     * intent on every call.
     */
    private void loadFavData(int pageNum, int pageSize, boolean showProgressBar) {
        mFavLv.unableToPullDowning();
        if (showProgressBar)
            this.mPd = UIHelper.showWaitDialog(this);

        Intent intent = getIntent();
        BaseModel baseModel = (BaseModel) intent.getExtras().getSerializable("model");

        if ((baseModel != null) && (baseModel instanceof Directory)) {
            loadingAndParsingTask = new LoadingAndParsingTask(this, "", pageNum, pageSize, true, false);
            UrlBuilder ub = UrlBuilder.getInstance();
            ub.setRequestParameters(this);
            String url = ub.getRequestUrlAndr(((Directory) baseModel).getUrl());
            String backUpUrl = ub.getRequestUrlAndr(((Directory) baseModel).getUrlBackUp());
            loadingAndParsingTask.execute(url, backUpUrl);

            mBackWdg.setText(((Directory) baseModel).getTitle());

        }
    }

    private void initView() {
        mBackWdg = (BackImageTextView) findViewById(R.id.act_radio_my_fav_wdg_back);
        mQueueImgv = (ImageView) findViewById(R.id.act_radio_my_fav_imgv_queue);
        mQueueImgv.setOnClickListener(RadioMyFavActivity.this);
        mFavLv = (IPowerListView) findViewById(R.id.act_radio_my_fav_lv);
        mFavLv.setXListViewListener(new IPowerListView.IXListViewListener() {

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                mFavLv.unableToPullDowning();
                // No dialog is shown for paging, and mPage already names the next page.
                loadFavData(mPage, LIMIT, false);
            }
        });
        mFavLv.setOnItemClickListener(RadioMyFavActivity.this);
        mFavLv.setPullRefreshEnable(false);
        mFavLv.setPullLoadEnable(false);
        updateControlBar();

        mDialogDoneListener = new OnDialogDoneListener() {

            @Override
            public void onDialogDone() {
                // Reloads as a single page sized to the current row count. For example, with 25
                // rows and mPage at 4, it asks for page 1 of size 25 and then sets mPage to 3.
                // When the task reports back, onLoaded increments it to 4, so the next load-more
                // asks for page 4 of size 10.
                int total = models.size();
                models.clear();
                int i = mPage;
                mPage = 1;
                loadFavData(mPage, total, true);
                mPage = i - 1;
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.act_radio_my_fav_wdg_back:
                finish();
                break;
            case R.id.act_radio_my_fav_imgv_queue:
                // Unlike ModelsListActivity, the queue screen opens without checking whether the
                // renderer is online.
                gotoActivity(QueueActivity.class);
            default:
                break;
        }
    }

    @Override
    public synchronized void onEventMainThread(QueueDataChange queueDataChange) {
        updateUI(queueDataChange);
    }

    private void updateUI(QueueDataChange queueDataChange) {
        updateListview(queueDataChange);
        updateControlBar(queueDataChange);
    }

    private void updateListview(QueueDataChange queueDataChange) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // As in ModelsListActivity, the station URL is pushed as UrlBuilder.convertUrl completes it.
        final BaseModel baseModel = (BaseModel) parent.getItemAtPosition(position);

        RenderSourceUtils.pushToQueue(this, mServerType, mServerSource, new IRenderSourceChangeCallback() {

            @Override
            public void action() {
                TaskManager.doMaxPriorityAppTask(new Runnable() {

                    @Override
                    public void run() {
                        SongPushControl pushControl = RendererManager.getInstance().getSongControl();
                        pushControl.pushRadio2Lanrazo(AppContext.getAppContext().getRenderUdn(),
                                UrlBuilder.getInstance().convertUrl(AppContext.getAppContext(), ((Station) baseModel).getStationUrl()));
                    }
                });

            }
        });
    }

    @Override
    public void onFailed(Throwable error, String key, boolean retry, Bundle extras) {
        failed();

    }

    @Override
    public void onLoaded(List<BaseModel> items, String key, boolean hasMore, JSONObject json, Bundle extras) {
        // Only mp3 or aac stations are kept, and directories are dropped, unlike in
        // ModelsListActivity.
        for (BaseModel baseModel : items) {
            if (baseModel instanceof Station) {
                String StationMime = ((Station) baseModel).getStationMime().toLowerCase();
                if (StationMime.equals("mp3") || StationMime.equals("aac")) {
                    models.add(baseModel);
                }
            }
        }
        // The first successful load creates the adapter and attaches it to the list, and later
        // loads swap the data into it.
        if (adapter == null) {
            adapter = new RadioFavShowAdapter(this, mDialogDoneListener, models);
            mFavLv.setAdapter(adapter);
        } else {
            adapter.swapData(models);
            adapter.notifyDataSetChanged();
        }

        if (mPd.isShowing()) {
            mPd.dismiss();
        }
        // A page counts as the last one when the returned count minus two is at most 1. For
        // example, 12 items gives 10, so more pages are allowed, while 3 items gives 1, which ends
        // paging.
        if (items.size() - 2 <= 1) {
            mFavLv.setPullLoadEnable(false);
            mFavLv.unableToPullDowning();
            // drop the last entry when it repeats the one before it
            if (models.size() >= 2) {
                // These casts hold because models contains only Station objects.
                Station lastStation = (Station) models.get(models.size() - 1);
                Station preLastStation = (Station) models.get(models.size() - 2);
                if (TextUtils.equals(lastStation.getStationUrl(), preLastStation.getStationUrl())) {
                    models.remove(models.size() - 1);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            mFavLv.setPullLoadEnable(true);
            mFavLv.enableToPullDowning();
        }
        // Incremented after every successful load, including the last page.
        mPage++;

    }

    private void failed() {
        // The dialog is dismissed, but the rows already loaded and mPage are left as they are.
        UIHelper.ToastMessage(this, getResources().getString(R.string.unable_to_connect_status_string));
        if (mPd.isShowing()) {
            mPd.dismiss();
        }
    }
}

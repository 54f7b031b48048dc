/*
 * Starts a library sync for the server stored under "server_selected", saves that udn as
 * "sel_server_udn", and shows progress from LibrarySyncResult events. On failure it shows a toast,
 * sets mIsError and moves to GuideServer10_1Activity. On success it shows a toast and posts
 * SyncDataFinish; the handler for that event posts DataUpdate if the synced server is the app's
 * current one, then moves on to GuideServer10Activity. Back, next and cancel are all disabled, so
 * the sync events alone move the page forward.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrazo.framework.action.library.SyncDataManager;
import com.lanrazo.framework.action.library.db.LibrarySyncResult;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.DataUpdate;
import com.lanrazo.lightningDS.bean.SyncDataFinish;
import com.lanrazo.lightningDS.common.UIHelper;

public class GuideServer09Activity extends GuideBaseActivity {

    private final static String TAG = "GuideServer09Activity";
    private TextView loadingPercent;
    private TextView loadingMessage;
    private ProgressBar loadingProgress;
    private String selUdn;
    /**
     * Set only on a sync failure; doNext uses it to choose between the two final pages.
     */
    private boolean mIsError;
    /**
     * The last sync event that arrived while paused; onResume handles it.
     */
    private LibrarySyncResult mPausedResult;

    public GuideServer09Activity() {
        super(TAG, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        selUdn = PreferenceManager.getDefaultSharedPreferences(this).getString(
                "server_selected", "");
        syncData();
    }

    private void syncData() {
        SyncDataManager.getInstance().syncData(selUdn);
        // The udn is saved as soon as the sync is requested, before any result arrives.
        AppConfig.prefSave(this, "sel_server_udn", selUdn);
    }

    private void initView() {
        unableNext();
        unableBack();
        unableCancel();
        loadingPercent = (TextView) findViewById(R.id.loading_percent);
        loadingMessage = (TextView) findViewById(R.id.loading_message);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_loading_message;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_server_9_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_server_9_message;
    }

    @Override
    public void doNext() {
        finish();
        if (mIsError) {
            Intent intent = new Intent(GuideServer09Activity.this,
                    GuideServer10_1Activity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(GuideServer09Activity.this,
                    GuideServer10Activity.class);
            startActivity(intent);
        }
    }

    /**
     * Splits on status: failure and success end the page, and any other status is treated as
     * progress, with its type selecting the message.
     */
    public void updateProgress(int status, int progress, int type,
            String message) {
        if (status == LibrarySyncResult.MSG_SYNC_FAIL) {
            UIHelper.ToastMessage(
                    AppContext.getAppContext(),
                    AppContext.getAppContext().getString(R.string.sync_data_fail));
            mIsError = true;
            doNextWithAnimation();
        } else if (status == LibrarySyncResult.MSG_SYNC_SUCCESS) {
            UIHelper.ToastMessage(AppContext.getAppContext(),
                    AppContext.getAppContext()
                            .getString(R.string.sync_data_sucess));
            // Success does not transition directly; the SyncDataFinish handler below does, once
            // the event comes back through the bus.
            sendUpdateEvent();
        } else {
            if (LibrarySyncResult.TYPE_ALBUMS == type) {
                loadingMessage.setText(getText(R.string.sync_data_create_albums_index));
            } else if (LibrarySyncResult.TYPE_SONGS == type) {
                // For song progress, the message carried by the event is shown as it is; albums
                // and search use fixed strings, and any other type keeps the previous message.
                loadingMessage.setText(message);
            } else if (LibrarySyncResult.TYPE_SEARCH == type) {
                loadingMessage.setText(getText(R.string.sync_data_search_albums));
                // Search progress is always shown as 0, so a search event with 57 displays "0%"
                // and an empty bar.
                progress = 0;
            }
            // For example, progress 35 becomes the label "35%" and sets the bar to 35.
            loadingPercent.setText(new StringBuilder(String.valueOf(progress))
                    .append("%").toString());
            loadingProgress.setProgress(progress);
        }
    }

    private void sendUpdateEvent() {
        // Posted on the app-wide event bus, so the handler for SyncDataFinish in this same
        // activity picks it up.
        AppContext.getAppContext().getEventBus().post(new SyncDataFinish());
    }

    public void onEventMainThread(LibrarySyncResult result) {
        // Of the events that arrive while paused, the last is kept for onResume.
        if (!isPause) {
            updateProgress(result.getStatus(), result.getPercent(),
                    result.getType(), result.getMessage());
        } else {
            mPausedResult = result;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The field is cleared before the replay, so the handler starts with an empty slot; it
        // stores the event again if the page still counts as paused.
        if (mPausedResult != null) {
            LibrarySyncResult result = mPausedResult;
            mPausedResult = null;
            onEventMainThread(result);
        }
    }

    public void onEventMainThread(SyncDataFinish dataFinish) {
        // Unlike sync results, a SyncDataFinish that arrives while paused is dropped, not held for
        // onResume.
        if (!isPause) {
            // TextUtils.equals treats two nulls as equal and does not throw when either side is
            // null.
            if (TextUtils.equals(selUdn, AppContext.getAppContext()
                    .getServerUdn())) {
                AppContext.getAppContext().getEventBus()
                        .post(new DataUpdate());
            }
            doNextWithAnimation();
        }
    }

}

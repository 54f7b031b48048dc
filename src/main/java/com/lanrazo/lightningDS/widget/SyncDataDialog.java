/*
 * Runs a library sync for one server and shows its progress. newInstance stores the server UDN in
 * the arguments. onCreate registers the dialog on the event bus, and onCreateView starts the sync
 * for that UDN. Each LibrarySyncResult event is passed to updateProgress. On failure the dialog
 * dismisses itself. On success it posts SyncDataFinish, which this same instance receives: it
 * posts DataUpdate if the UDN matches the current server, then dismisses. onDismiss unregisters
 * the dialog and notifies the listener.
 */
package com.lanrazo.lightningDS.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrazo.framework.action.library.SyncDataManager;
import com.lanrazo.framework.action.library.db.LibrarySyncResult;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.DataUpdate;
import com.lanrazo.lightningDS.bean.SyncDataFinish;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

/**
 * Dialog that syncs the library data of a server and shows the sync progress.
 * <p>When syncing finishes, a DataUpdate event is posted if the synced server is the current one.
 */
public class SyncDataDialog extends DialogFragment {

    // Note to display syncing data progress
    private TextView mProgressTv = null;

    // syncing data progress bar
    private ProgressBar mPbar = null;

    // Registered interface for callback function
    private OnDialogDoneListener onDialogDoneListener = null;
    private TextView mPromptTv;

    /**
     * Both onCreateView and the SyncDataFinish handler read the "serverUdn" key, so it must stay
     * the same in all three places.
     */
    public static SyncDataDialog newInstance(String serverUdn) {
        SyncDataDialog syncData = new SyncDataDialog();
        Bundle args = new Bundle();
        args.putString("serverUdn", serverUdn);
        syncData.setArguments(args);
        return syncData;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the user cannot cancel it, the dialog stays open until a sync failure or
        // SyncDataFinish dismisses it.
        setCancelable(false);// Can not be canceled by user
        setStyle(STYLE_NO_TITLE, 0);
        // Registering here, before onCreateView starts the sync, ensures no progress event is
        // missed; only onDismiss undoes this registration.
        AppContext.getAppContext().getEventBus().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frgd_sync_data, null);
        mProgressTv = (TextView) v.findViewById(R.id.frgd_sync_data_pbar_tv_progress);
        mPromptTv = (TextView) v.findViewById(R.id.frgd_sync_data_prompt);
        mPbar = (ProgressBar) v.findViewById(R.id.frgd_sync_data_pbar);
        // The sync starts each time the view is created, and its results come back as
        // LibrarySyncResult events.
        SyncDataManager.getInstance().syncData(getArguments().getString("serverUdn"));
        return v;
    }


    public TextView getProgressTv() {
        return mProgressTv;
    }

    public void setProgressTv(TextView mProgressTv) {
        this.mProgressTv = mProgressTv;
    }

    public ProgressBar getPbar() {
        return mPbar;
    }

    public void setPbar(ProgressBar mPbar) {
        this.mPbar = mPbar;
    }

    /**
     * Status is checked before type. Failure dismisses at once, while success only posts
     * SyncDataFinish and leaves dismissal to that handler. Any other status updates the prompt by
     * type, and an unknown type still updates the percentage. A search result forces progress to
     * 0, so a percent of 40 shows "0%".
     */
    public void updateProgress(int status, int progress, int type, String message) {
        if(status == LibrarySyncResult.MSG_SYNC_FAIL){
            UIHelper.ToastMessage(AppContext.getAppContext(), AppContext.getAppContext().getString(R.string.sync_data_fail));
            dismissAllowingStateLoss();
        }else if(status == LibrarySyncResult.MSG_SYNC_SUCCESS){
            UIHelper.ToastMessage(AppContext.getAppContext(), AppContext.getAppContext().getString(R.string.sync_data_sucess));
            sendUpdateEvent();
        }else{
            if (LibrarySyncResult.TYPE_ALBUMS == type) {
                mPromptTv.setText(getText(R.string.sync_data_create_albums_index));
            } else if (LibrarySyncResult.TYPE_SONGS == type) {
                mPromptTv.setText(message);
            } else if (LibrarySyncResult.TYPE_SEARCH == type) {
                mPromptTv.setText(getText(R.string.sync_data_search_albums));
                progress = 0;
            }
            // Going through the getters means views set with setProgressTv or setPbar are the ones
            // updated.
            getProgressTv().setText(progress + "%");
            getPbar().setProgress(progress);
        }
    }
    
    private void sendUpdateEvent(){
        AppContext.getAppContext().getEventBus().post(new SyncDataFinish());
    }
    

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Each LibrarySyncResult is forwarded to updateProgress with its fields unchanged.
     */
    public void onEventMainThread(LibrarySyncResult result) {
        updateProgress(result.getStatus(), result.getPercent(), result.getType(), result.getMessage());
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setAttributes(windowParams);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, AndroidDeviceUtils.px2dip(getActivity(),
                AndroidDeviceUtils.dip2px(getActivity(), getResources().getDimension(R.dimen.sync_data_height))));
    }
    
    public OnDialogDoneListener getOnDialogDoneListener() {
        return onDialogDoneListener;
    }

    public void setOnDialogDoneListener(OnDialogDoneListener onDialogDoneListener) {
        this.onDialogDoneListener = onDialogDoneListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unregistering first stops later sync events from reaching a dialog that has been
        // dismissed.
        AppContext.getAppContext().getEventBus().unregister(this);
        super.onDismiss(dialog);
        if (getOnDialogDoneListener() != null) {
            getOnDialogDoneListener().onDialogDone();
        }
    }
    
    /**
     * TextUtils.equals counts two null UDNs as equal, so a null argument still matches a null
     * current server. The dialog dismisses whether or not DataUpdate is posted.
     */
    public void onEventMainThread(SyncDataFinish dataFinish){
        if(TextUtils.equals(getArguments().getString("serverUdn"), AppContext.getAppContext().getServerUdn())){
            AppContext.getAppContext().getEventBus().post(new DataUpdate());
        }
        dismissAllowingStateLoss();
    }
}

/*
 * Dialog fragment that asks for a playlist title and, on confirmation, creates the playlist either
 * in the local playlist database or through the streaming playlist API, chosen by the server type
 * passed to newInstance. The confirm button and the keyboard's editor action both lead to
 * doSureAction, which checks the trimmed title and picks the branch, while the cancel button just
 * dismisses. Every way the dialog closes goes through onDismiss, which calls the optional done
 * listener so the caller can react.
 */
package com.lanrazo.lightningDS.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrazo.framework.playlist.PlaylistManager;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

public class NewPlaylistDialog extends DialogFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

    private EditText mPlaylistTitleEt = null;
    private TextView mCancleTv = null;
    private TextView mSureTv = null;
    private OnDialogDoneListener dialogDoneListener = null;
    private boolean resultCode = false;

    /**
     * Overwritten in onCreate from the arguments, where a bundle without the key yields 0 rather
     * than -1, so neither creation branch in doSureAction would run.
     */
    private int mServerType = -1;
    private String mServerSource = null;

    /**
     * The server type and source are stored in the arguments bundle rather than in fields, so they
     * survive the system recreating the fragment; onCreate reads them back under the same keys.
     */
    public static NewPlaylistDialog newInstance(int serverType, String serverSource) {
        NewPlaylistDialog newPlaylistDialog = new NewPlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_search_server_type", serverType);
        bundle.putString("extra_search_server_source", serverSource);
        newPlaylistDialog.setArguments(bundle);
        return newPlaylistDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, 0);

        // getArguments() is only filled when the dialog is built through newInstance, and these
        // keys must match the ones written there.
        mServerType = getArguments().getInt("extra_search_server_type");
        mServerSource = getArguments().getString("extra_search_server_source");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frgd_new_playlist, null);
        mPlaylistTitleEt = (EditText) v.findViewById(R.id.frgd_new_playlist_et_title);
        mPlaylistTitleEt.setOnEditorActionListener(this);
        // Registered before requestFocus below, so the initial focus already triggers it and the
        // keyboard opens with the dialog.
        mPlaylistTitleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftKeyboard(v);
                }
            }

            private void showSoftKeyboard(View v) {
                // Sets the dialog window's soft-input mode instead of calling the input method
                // manager, asking for the keyboard to be shown whenever this window gains focus.
                getDialog()
                        .getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

            }
        });
        mPlaylistTitleEt.requestFocus();
        mCancleTv = (TextView) v.findViewById(R.id.frgd_new_playlist_tv_cancel);
        mSureTv = (TextView) v.findViewById(R.id.frgd_new_playlist_tv_sure);

        mCancleTv.setOnClickListener(this);
        mSureTv.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Cancel always closes the dialog, but confirm can leave it open when the title is empty.
        switch (v.getId()) {
            case R.id.frgd_new_playlist_tv_cancel:
                dismiss();
                break;
            case R.id.frgd_new_playlist_tv_sure:
                doSureAction();
                break;
        }
    }

    /**
     * An empty title shows a toast and leaves the dialog open. A title of only spaces is trimmed
     * before this check and is treated as empty.
     */
    public void doSureAction() {
        String playlistTitle = mPlaylistTitleEt.getText().toString().trim();
        if (TextUtils.isEmpty(playlistTitle)) {
            UIHelper
                    .ToastMessage(getActivity(), getString(R.string.play_list_title_null));
        } else {
            // 5: local library, 2: streaming service
            if (mServerType == 5) {
                createPlayListForLib();
            } else if (mServerType == 2) {
                createPlayListForStreaming();
            }
            // The dialog is dismissed right after creation starts, and also for any other server
            // type, where nothing is created; onDismiss then calls the listener.
            dismiss();
        }
    }

    private void createPlayListForLib() {
        PlaylistManager playlistManager = PlaylistManager.getInstance();
        try {
            playlistManager.openPlaylistDB(this.getActivity());
            // The title is read and trimmed again from the field, so it equals the one checked in
            // doSureAction, for example "  Rock " becomes "Rock". An id of -1 marks a failed
            // insert.
            long id = playlistManager
                    .createPlaylist(mPlaylistTitleEt.getText().toString().trim());
            if (id == -1) {
                UIHelper.ToastMessage(getActivity(),
                        getString(R.string.new_playlist_create_fail));
            }
        } finally {
            // Runs even if createPlaylist throws, so the database opened above is closed with the
            // same activity in every case.
            playlistManager.closePlaylistDB(this.getActivity());
        }
    }

    private void createPlayListForStreaming() {
        // doTask reads the title from the field when the task runs, not when it is built; onFail
        // and doFinallyTask are empty, so a failed request shows no message from here.
        new MyBaseAsyncTask<Void, Void, Boolean>(getActivity(), true, true) {

            @Override
            protected void doFinallyTask() {
            }

            @Override
            protected void onFail() {
            }

            @Override
            protected void onSuccess(Boolean result) {
                // Qualified with the outer class because this anonymous task has no dismiss method
                // of its own.
                NewPlaylistDialog.this.dismiss();
            }

            @Override
            protected Boolean doTask(Void[] params) throws AppException {
                return StreamingManager.getInstanc().getPlaylistAPI()
                        .newPlaylist(mPlaylistTitleEt.getText().toString().trim(), mServerSource);
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Because setCancelable(true) lets back presses and outside taps close the dialog too, the
        // listener also fires when no playlist was created.
        if (getDialogDoneListener() != null) {
            dialogDoneListener.onDialogDone();
        }
        super.onDismiss(dialog);
    }

    public OnDialogDoneListener getDialogDoneListener() {
        return dialogDoneListener;
    }

    public void setDialogDoneListener(OnDialogDoneListener dialogDoneListener) {
        this.dialogDoneListener = dialogDoneListener;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (v.getId()) {
            case R.id.frgd_new_playlist_et_title:
                // A soft-keyboard action arrives with a null event, while a hardware Enter key
                // sends both a down and an up event, so only the down event is acted on to avoid
                // creating the playlist twice.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    doSureAction();
                }
                break;
            default:
                break;
        }
        // Returning false also lets the default handling run after doSureAction.
        return false;
    }
}

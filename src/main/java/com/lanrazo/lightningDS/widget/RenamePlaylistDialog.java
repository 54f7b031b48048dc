/*
 * Shows a no-title dialog that lets the user edit a playlist's title and then renames it, either
 * in the local playlist database or through a streaming service's playlist API. The SearchGroup
 * given to newInstance travels through the fragment arguments, is read back in onCreateView and is
 * kept in mgroup. doSureAction later uses mgroup for the playlist id, server type and server
 * source. The Sure button and the keyboard's editor action both lead to doSureAction. Both rename
 * paths dismiss the dialog from within, and onDismiss then tells the registered
 * OnDialogDoneListener.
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
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultPlaylist;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

public class RenamePlaylistDialog extends DialogFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener {
    /**
     * Holds the editable title; both rename paths read its text again when they run, not when the
     * button is pressed.
     */
    private EditText mPlaylistTitleEt = null;
    private TextView mCancleTv = null, mSureTv = null;
    private OnDialogDoneListener dialogDoneListener = null;
    /**
     * Set in onCreateView from the arguments; doSureAction and the streaming task read it, so they
     * depend on the view having been created first.
     */
    private SearchGroup mgroup = null;

    /**
     * The group is stored as a Serializable argument, so it is restored with the fragment when the
     * framework re-creates it, unlike a plain field.
     */
    public static RenamePlaylistDialog newInstance(SearchGroup group) {
        RenamePlaylistDialog dialog = new RenamePlaylistDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_data", group);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        // A theme of 0 lets DialogFragment choose its default theme for the no-title style.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frgd_rename_playlist, null);

        mPlaylistTitleEt = (EditText) v
                .findViewById(R.id.frgd_rename_playlist_et_title);
        mPlaylistTitleEt.setOnEditorActionListener(this);
        mgroup = (SearchGroup) getArguments().getSerializable("extra_data");
        // The search result is cast to SearchResultPlaylist, so the group passed in must carry a
        // playlist result; any other result type throws ClassCastException here.
        SearchResultPlaylist playlist = (SearchResultPlaylist) mgroup
                .getSearchResult();
        mPlaylistTitleEt.setText(playlist.getPlaylistTitle());
        // Puts the cursor after the last character, e.g. a 10-character title gets selection 10,
        // so typing appends to the existing title.
        mPlaylistTitleEt.setSelection(playlist.getPlaylistTitle().length());
        // The listener is attached before requestFocus is called below, so that focus request can
        // reach it and ask the dialog window to keep the soft keyboard visible.
        mPlaylistTitleEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showSoftKeyboard(v);
                }
            }

            private void showSoftKeyboard(View v) {
                getDialog().getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        mPlaylistTitleEt.requestFocus();
        mCancleTv = (TextView) v
                .findViewById(R.id.frgd_rename_playlist_tv_cancel);
        mSureTv = (TextView) v.findViewById(R.id.frgd_rename_playlist_tv_sure);
        mCancleTv.setOnClickListener(this);
        mSureTv.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.frgd_rename_playlist_tv_cancel:
            dismiss();
            break;
        case R.id.frgd_rename_playlist_tv_sure:
            doSureAction();
            break;
        default:
            break;
        }
    }

    /**
     * Validates the title and routes by server type. A server type other than 5 or 2, e.g. 3,
     * matches neither branch, so nothing is renamed and the dialog stays open.
     */
    public void doSureAction() {
        SearchResultPlaylist resultPlaylist = (SearchResultPlaylist) mgroup
                .getSearchResult();
        String playlistId = resultPlaylist.getPlaylistId();
        String playlistTitle = mPlaylistTitleEt.getText().toString();
        // A blank title shows a toast and leaves the dialog open for correction; isEmpty only
        // rejects zero length, so a title of spaces passes.
        if (TextUtils.isEmpty(playlistTitle)) {

            UIHelper.ToastMessage(getActivity(),
                    getString(R.string.play_list_title_null));
        } else {
            // server type 5: local playlist DB, 2: streaming service
            if (mgroup.getServerType() == 5) {
                renamePlayList(playlistId);
            }
            else if (mgroup.getServerType() == 2) {
                renameStreamingPlayList(playlistId);
            }
        }
    }

    /**
     * Runs synchronously on the calling thread: it opens the playlist DB, renames, and closes it
     * again.
     */
    private void renamePlayList(String playlistId) {
        PlaylistManager playlistManager = PlaylistManager.getInstance();
        try {
            playlistManager.openPlaylistDB(getActivity());
            // Only -1 is treated as failure; any other value counts as success and shows nothing.
            long resultCode = playlistManager.renamePlaylist(playlistId,
                    mPlaylistTitleEt.getText().toString());
            if (resultCode == -1) {
                UIHelper.ToastMessage(getActivity(),
                        getString(R.string.playlist_rename_fail));
            }
        } finally {
            // Inside finally, so the database is closed and the dialog dismissed even if
            // renamePlaylist throws; a failure toast is already shown before this dismiss.
            playlistManager.closePlaylistDB(getActivity());
            this.dismiss();
        }

    }

    private void renameStreamingPlayList(String playlistId) {
        // The dialog is not dismissed after execute; doFinallyTask dismisses it from within the
        // task, so the dialog stays up while the request is pending.
        new MyBaseAsyncTask<Void, Void, Boolean>(getActivity(), false, true) {
            @Override
            protected void doFinallyTask() {
                RenamePlaylistDialog.this.dismiss();
            }

            @Override
            protected void onFail() {
                UIHelper.ToastMessage(RenamePlaylistDialog.this.getActivity(),
                        getString(R.string.playlist_rename_fail));
            }

            @Override
            protected void onSuccess(Boolean result) {
                // clear cached playlists so they are reloaded
                StreamingManager.getInstanc().getMemoryDBHelper()
                        .clearPlaylistsTable();
            }

            @Override
            protected Boolean doTask(Void[] params) throws AppException {
                boolean resultCode = false;
                // Chooses the API call by server source: WiMP and TIDAL share
                // updatePlaylistForWimp with null as its third argument, and Qobuz uses
                // updatePlaylistForQobuz. Any other source, e.g. an empty string, skips both calls
                // and returns false.
                if (TextUtils.equals(mgroup.getServerSource(),
                        "WiMP")
                        || TextUtils.equals(mgroup.getServerSource(),
                                "TIDAL")) {
                    resultCode = StreamingManager
                            .getInstanc()
                            .getPlaylistAPI()
                            .updatePlaylistForWimp(
                                    playlistId,
                                    mPlaylistTitleEt.getText().toString(), null);
                } else if (TextUtils.equals(mgroup.getServerSource(),
                        "Qobuz")) {
                    resultCode = StreamingManager
                            .getInstanc()
                            .getPlaylistAPI()
                            .updatePlaylistForQobuz(
                                    playlistId,
                                    mPlaylistTitleEt.getText().toString());
                }
                return resultCode;
            }
        }.execute();

    }

    /**
     * Empty; nothing in this class registers it on an AdapterView.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Notifies the listener before the framework's own dismiss handling, on every dismissal,
        // including Cancel and the back key that setCancelable(true) allows.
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

        // IME actions arrive with a null event, while a hardware Enter key arrives as ACTION_DOWN
        // and then ACTION_UP. Accepting only null or ACTION_DOWN runs doSureAction once per press.
        // Returning false leaves the editor's default handling in place.
        switch (v.getId()) {
        case R.id.frgd_rename_playlist_et_title:
            if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                doSureAction();
            }
            break;
        default:
            break;
        }
        return false;
    }
}

/*
 * Shows a no-title dialog for renaming a streaming playlist whose id and current name are passed
 * through the fragment arguments. The editable field is filled from those arguments. The Sure
 * button or the keyboard's editor action calls doSureAction, which hands the rename to TaskManager
 * and dismisses the dialog at once, without waiting for the result. The background job calls
 * updatePlaylistForWimp and, on a false result, posts a failure toast back to the UI thread.
 * onDismiss tells the registered OnDialogDoneListener.
 */
package com.lanrazo.lightningDS.widget;

import android.app.Activity;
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

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

public class RenameStreamPlaylistDialog extends DialogFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener {
    private EditText mPlaylistTitleEt = null;
    private TextView mCancleTv = null, mSureTv = null;
    private OnDialogDoneListener dialogDoneListener = null;
    private static String mplaylistName = null;

    /**
     * Id and name go into the arguments, which onCreateView and the background rename read back
     * later.
     */
    public static RenameStreamPlaylistDialog newInstance(String playListId,
            String playlistName) {
        RenameStreamPlaylistDialog dialog = new RenameStreamPlaylistDialog();
        RenameStreamPlaylistDialog.mplaylistName = playlistName;
        Bundle bundle = new Bundle();

        bundle.putString("playlistId", playListId);
        bundle.putString("playlistName", playlistName);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frgd_rename_playlist, null);

        mPlaylistTitleEt = (EditText) v
                .findViewById(R.id.frgd_rename_playlist_et_title);
        String title = getArguments().getString("playlistName");
        mPlaylistTitleEt.setText(title);
        // Puts the cursor after the last character; a null playlistName argument would throw
        // NullPointerException at title.length().
        mPlaylistTitleEt.setSelection(title.length());
        mPlaylistTitleEt.setOnEditorActionListener(this);
        // Attached before requestFocus below, so that focus request can reach it and ask the
        // dialog window to keep the soft keyboard visible.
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
        // Sets the title again from the arguments.
        mPlaylistTitleEt.setText(title);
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

    public void doSureAction() {
        String playlistTitle = mPlaylistTitleEt.getText().toString();
        // An empty title keeps the dialog open with a toast. Otherwise the rename is only
        // scheduled and the dialog is dismissed in the same call, so the listener fires before the
        // server has answered.
        if (TextUtils.isEmpty(playlistTitle)) {

            UIHelper.ToastMessage(getActivity(),
                    getString(R.string.play_list_title_null));
        } else {

            renamePlayList();

            dismiss();
        }
    }

    private void renamePlayList() {
        // The activity and the failure text are captured here on the UI thread, before
        // doSureAction dismisses the dialog. Fragment.getString needs an attached fragment, and
        // the job may run after detachment.
        final Activity activity = getActivity();
        final String failMessage = getString(R.string.playlist_rename_fail);
        TaskManager.doMaxPriorityAppTask(new Runnable() {
            @Override
            public void run() {
                // Always uses the WiMP form of the update, with null as the third argument. The id
                // comes from the arguments and the title from the field, both read when the job
                // runs, not when Sure was pressed.
                boolean resultCode = StreamingManager
                        .getInstanc()
                        .getPlaylistAPI()
                        .updatePlaylistForWimp(
                                getArguments().getString("playlistId"),
                                mPlaylistTitleEt.getText().toString(), null);
                // Toasts need the UI thread, so the failure message is posted through
                // runOnUiThread on the captured activity; a true result shows nothing.
                if (resultCode == false) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UIHelper.ToastMessage(activity, failMessage);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, including the one doSureAction performs right after scheduling
        // the rename.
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

        // A null event (an IME action) or ACTION_DOWN (a hardware Enter) triggers doSureAction,
        // and ACTION_UP is ignored, so one key press renames once. Returning false keeps the
        // editor's default handling.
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

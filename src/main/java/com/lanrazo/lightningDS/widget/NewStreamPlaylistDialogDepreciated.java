/*
 * Dialog fragment for creating a streaming playlist by title. Confirm checks that the title is
 * non-empty. createPlayList then sends the request on a task queued through TaskManager and
 * returns to the UI thread to report a failure and dismiss. Cancel dismisses straight away, and
 * every dismissal calls the optional done listener in onDismiss.
 */
package com.lanrazo.lightningDS.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

public class NewStreamPlaylistDialogDepreciated extends DialogFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private static Context mContext;
	private EditText mPlaylistTitleEt = null;
	private TextView mCancleTv = null;
	private TextView mSureTv = null;
	private OnDialogDoneListener dialogDoneListener = null;
	/**
	 * Set by the background runnable before it posts the UI runnable that reads it, so the read
	 * sees the result of that same request.
	 */
	private boolean resultCode = false;

	/**
	 * 实例化dialog
	 * 
	 * @param context
	 * @return
	 */
	public static NewStreamPlaylistDialogDepreciated newInstance(Context context) {
		mContext = context;
		NewStreamPlaylistDialogDepreciated newPlaylistDialog = new NewStreamPlaylistDialogDepreciated();
		return newPlaylistDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCancelable(true);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// No editor-action listener is attached to the title field, so the keyboard's action key
		// does not confirm; only the confirm button does.
		View v = inflater.inflate(R.layout.frgd_new_playlist, null);
		mPlaylistTitleEt = (EditText) v.findViewById(R.id.frgd_new_playlist_et_title);
		mCancleTv = (TextView) v.findViewById(R.id.frgd_new_playlist_tv_cancel);
		mSureTv = (TextView) v.findViewById(R.id.frgd_new_playlist_tv_sure);
		mCancleTv.setOnClickListener(this);
		mSureTv.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frgd_new_playlist_tv_cancel:
			dismiss();
			break;
		case R.id.frgd_new_playlist_tv_sure:
			// The title is not trimmed, so a title of only spaces passes the empty check and is
			// sent unchanged.
			String playlistTitle = mPlaylistTitleEt.getText().toString();
			if (TextUtils.isEmpty(playlistTitle)) {
				UIHelper.ToastMessage(getActivity(),
						getString(R.string.play_list_title_null));
			} else {
				// createPlayList queues the task, which reports a failure and dismisses the dialog
				// once the request completes, so the done listener sees the new playlist.
				createPlayList();
			}
			break;
		}
	}

	private void createPlayList() {
		// The activity is captured on the UI thread before the task is queued, because
		// getActivity() returns null once the fragment is detached, which can happen before the
		// runnable runs.
		final Activity activity = getActivity();
		TaskManager.doMaxPriorityAppTask(new Runnable() {
			@Override
			public void run() {
				// The title is read from the field inside the runnable, at the time it executes.
				resultCode = StreamingManager.getInstanc().getPlaylistAPI()
						.newPlaylistForQobuz(mPlaylistTitleEt.getText().toString());
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!resultCode) {
							UIHelper.ToastMessage(activity, activity.getString(R.string.new_playlist_create_fail));
						}
						// Dismisses after both success and failure, and onDismiss then calls the
						// listener.
						dismiss();
					}
				});
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public void onDismiss(DialogInterface dialog) {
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

}

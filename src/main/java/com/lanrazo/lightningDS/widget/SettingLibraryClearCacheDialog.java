/*
 * Shows a no-title confirmation dialog for clearing a server's cached library data; the server is
 * identified by the UDN passed through the fragment arguments. Cancel just dismisses. Clear wipes
 * that server's synced data through SyncDataManager and empties the image loader's memory and disk
 * caches. If that server is the currently selected one, Clear also resets the saved selection and
 * posts a DataUpdate event. The OnDialogDoneListener is notified only on the Clear path, as this
 * class does not override onDismiss.
 */
package com.lanrazo.lightningDS.widget;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrazo.framework.action.library.SyncDataManager;
import com.lanrazo.framework.playlist.PlaylistManager;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.DataUpdate;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SettingLibraryClearCacheDialog extends DialogFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private EditText mPlaylistTitleEt = null;
    private TextView mCancleTv = null, mClearTv = null;
    private OnDialogDoneListener dialogDoneListener = null;

    public static SettingLibraryClearCacheDialog newInstance(String serverUdn) {
        SettingLibraryClearCacheDialog dialog = new SettingLibraryClearCacheDialog();

        Bundle bundle = new Bundle();
        // The UDN lives in the arguments and is read back when Clear is pressed.
        bundle.putString("serverUdn", serverUdn);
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
        View v = inflater.inflate(R.layout.frgd_setting_music_library_clear_cache, null);

        mCancleTv = (TextView) v.findViewById(R.id.frgd_setting_music_library_clear_cache_tv_cancel);
        mClearTv = (TextView) v.findViewById(R.id.frgd_setting_music_library_clear_cache_tv_clear);
        mCancleTv.setOnClickListener(this);
        mClearTv.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frgd_setting_music_library_clear_cache_tv_cancel:
                dismiss();
                break;
            case R.id.frgd_setting_music_library_clear_cache_tv_clear:
                String serverUdn = getArguments().getString("serverUdn");
                SyncDataManager.getInstance().clearCache(getActivity(), serverUdn);
                // Image caches are cleared as a whole rather than per server, so images from every
                // server are dropped too.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                // Example: clearing the selected server resets the "sel_server_udn" preference to
                // an empty string before DataUpdate is posted, so the stored selection is already
                // gone when subscribers react. Clearing any other server keeps the selection and
                // posts nothing.
                if (TextUtils.equals(serverUdn, AppContext.getAppContext().getServerUdn())) {
                    AppConfig.prefSave(getActivity(), "sel_server_udn",
                            "");
                    AppContext.getAppContext().getEventBus().post(new DataUpdate());
                }

                // The listener is called before dismiss; the Cancel branch never reaches it.
                if (getDialogDoneListener() != null) {
                    getDialogDoneListener().onDialogDone();
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the playlist database, renames the playlist given by the "playlistId" argument, and
     * shows a toast when the result is -1.
     */
    private void renamePlayList() {
        PlaylistManager playlistManager = PlaylistManager.getInstance();
        try {
            playlistManager.openPlaylistDB(getActivity());
            long resultCode = playlistManager.renamePlaylist(getArguments()
                    .getString("playlistId"), mPlaylistTitleEt.getText().toString());
            if (resultCode == -1) {
                UIHelper.ToastMessage(getActivity(),
                        getString(R.string.playlist_rename_fail));
            }
        } finally {
            // Inside finally, so the database is closed even if the rename throws.
            playlistManager.closePlaylistDB(getActivity());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public OnDialogDoneListener getDialogDoneListener() {
        return dialogDoneListener;
    }

    public void setDialogDoneListener(OnDialogDoneListener dialogDoneListener) {
        this.dialogDoneListener = dialogDoneListener;
    }
}

/*
 * Shows a no-title confirmation dialog that refreshes a server's library data; the server is
 * identified by the UDN in the fragment arguments. Refresh first clears that server's stored data
 * and then opens the sync dialog for the same UDN, so the data is rebuilt from the server. Cancel
 * only dismisses.
 */
package com.lanrazo.lightningDS.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrazo.framework.action.library.SyncDataManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

public class SettingLibraryRefreshDataDialog extends DialogFragment implements
        View.OnClickListener {
    private TextView mCancleTv = null, mRefreshTv = null;
    private OnDialogDoneListener dialogDoneListener = null;

    /**
     * The UDN is kept in the arguments, so clearCache and showSyncDataDialog both read the same
     * value back.
     */
    public static SettingLibraryRefreshDataDialog newInstance(String serverUdn) {
        SettingLibraryRefreshDataDialog dialog = new SettingLibraryRefreshDataDialog();

        Bundle bundle = new Bundle();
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
        View v = inflater.inflate(R.layout.frgd_setting_music_library_refresh, null);

        mCancleTv = (TextView) v.findViewById(R.id.frgd_setting_music_library_refresh_tv_cancel);
        mRefreshTv = (TextView) v
                .findViewById(R.id.frgd_setting_music_library_refresh_tv_refresh);

        mCancleTv.setOnClickListener(this);
        mRefreshTv.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frgd_setting_music_library_refresh_tv_cancel:
                dismiss();
                break;
            case R.id.frgd_setting_music_library_refresh_tv_refresh:
                // 清除DB中对应server的数据
                SyncDataManager.getInstance().clearCache(getActivity(),
                        getArguments().getString("serverUdn"));
                // Runs only after clearCache has returned, so the sync starts after this server's
                // stored data has been removed.
                UIHelper.showSyncDataDialog(getActivity(), getArguments().getString("serverUdn"));
                if (getDialogDoneListener() != null) {
                    getDialogDoneListener().onDialogDone();
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Notifies the listener on every dismissal, including Cancel and the back key that
        // setCancelable(true) allows.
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

/*
 * A confirm dialog that signs the user out of the selected streaming service. newInstance stores
 * the title, content and application context in static fields, which onCreateView shows.
 * Confirming clears the saved login for the matching service, resets the selection to the stored
 * preference value, notifies the done listener and dismisses; cancel only dismisses.
 */
package com.lanrazo.lightningDS.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;

public class SignOutStreamingDialog extends DialogFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These are static, so every instance shares the values from the latest newInstance call, and
     * they are not saved in the fragment's arguments or state.
     */
    private static Context mContext = null;
    private static String mTitle = null;
    private static String mContent = null;
    private TextView mTitleTv = null;
    private TextView mContentTv = null;
    private TextView mCancleTv = null;
    private TextView mSureTv = null;

    private OnDialogDoneListener dialogDoneListener = null;

    public static SignOutStreamingDialog newInstance(Context context, String title, String content) {
        SignOutStreamingDialog d = new SignOutStreamingDialog();
        mContent = content;
        mTitle = title;
        // Keeps the application context instead of the caller's; a null context stays null.
        mContext = context != null ? context.getApplicationContext() : null;
        return d;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key closes the dialog without running the sign-out path.
        setCancelable(true);
        // Drops the system title bar; the layout has its own title view.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frgd_signout_streaming, null);
        mTitleTv = (TextView) v.findViewById(R.id.frgd_title);
        mContentTv = (TextView) v.findViewById(R.id.frgd_signout_streaming_tv_title);
        mCancleTv = (TextView) v.findViewById(R.id.frgd_signout_streaming_tv_cancel);
        mSureTv = (TextView) v.findViewById(R.id.frgd_signout_streaming_tv_sure);

        mCancleTv.setOnClickListener(this);
        mSureTv.setOnClickListener(this);
        // Reads the static fields, so newInstance must run before the view is created; setText
        // with null shows empty text.
        mTitleTv.setText(mTitle);
        mContentTv.setText(mContent);

        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frgd_signout_streaming_tv_cancel:
                dismiss();
                break;
            // The selected service is matched exactly against "WiMP", "Qobuz" and "TIDAL", each
            // with its own login store key; any other value clears nothing but still notifies and
            // dismisses.
            case R.id.frgd_signout_streaming_tv_sure:
                //注销流媒体登录
                if (TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "WiMP")) {
                    StreamingManager.getInstanc().getLoginAPI().clearLoginInfo(getActivity(), "sp_wimp");
                    // After clearing, the selection falls back to the value saved under
                    // pref_key_streaming_udn.
                    AppContext.getAppContext().setSelStreamingUdn(AppConfig.prefStringGet(getActivity(), "pref_key_streaming_udn"));
                } else if (TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "Qobuz")) {
                    StreamingManager.getInstanc().getLoginAPI().clearLoginInfo(getActivity(), "sp_qobuz");
                    AppContext.getAppContext().setSelStreamingUdn(AppConfig.prefStringGet(getActivity(), "pref_key_streaming_udn"));
                } else if (TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "TIDAL")) {
                    StreamingManager.getInstanc().getLoginAPI().clearLoginInfo(getActivity(), "sp_tidal");
                    AppContext.getAppContext().setSelStreamingUdn(AppConfig.prefStringGet(getActivity(), "pref_key_streaming_udn"));
                }
                // Called before dismiss, and also when no service matched.
                if (getDialogDoneListener() != null) {
                    dialogDoneListener.onDialogDone();
                }
                dismiss();
                break;
        }
    }

    /**
     * Required by the interface; onCreateView registers this dialog with no list, so it receives
     * no item clicks from its own view.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Switches content only when the hosting activity is a HomeActivity; otherwise does nothing.
     */
    private void showFragment(Fragment fragment) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).switchContent(fragment, null);
        }
    }

    public OnDialogDoneListener getDialogDoneListener() {
        return dialogDoneListener;
    }

    /**
     * Must be set before confirm is pressed to receive onDialogDone; it is not saved with fragment
     * state.
     */
    public void setDialogDoneListener(OnDialogDoneListener dialogDoneListener) {
        this.dialogDoneListener = dialogDoneListener;
    }
}

/*
 * Shows a sign-in form for one of three streaming services, chosen from a scrolling logo gallery,
 * and runs the login on a background task. The gallery index selects the service everywhere: 0 is
 * WiMP, 1 is Qobuz and 2 is TIDAL. When a logo is selected and that service already has a non-null
 * saved login, the screen jumps straight to StreamingMusicFragment. Otherwise the login button, or
 * an editor action on the password field, reads the current index to choose the LoginAPI call. On
 * success the service name is stored in AppContext and preferences before switching to the
 * streaming content.
 */
package com.lanrazo.lightningDS.ui.streaming;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanrazo.framework.streaming.login.LoginAPI;
import com.lanrazo.framework.streaming.login.bean.LoginQubos;
import com.lanrazo.framework.streaming.login.bean.LoginWiMp;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.AppException;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.GalleryAdapter;
import com.lanrazo.lightningDS.asynctask.MyBaseAsyncTask;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.bean.StartDragBean;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.ui.BaseFragmentWithCBar;
import com.lanrazo.lightningDS.ui.StreamingMusicFragment;

public class StreamingMusicSignIn extends BaseFragmentWithCBar implements TextView.OnEditorActionListener {
    private static final String TAG = "StreamingMusicSignIn";
    private EditText medName = null;
    private EditText medPwd = null;
    private String username = null;
    private String password = null;
    private ImageButton mnextImage = null;
    private ImageButton mPreImage = null;
    /**
     * Parallel arrays indexed by gallery position, so both must keep the order 0 WiMP, 1 Qobuz, 2
     * TIDAL. mLogoIcon.length also bounds the arrow navigation in onClick.
     */
    private int[] mLogoIcon = {R.drawable.streaming_logo_wimp, R.drawable.streaming_logo_qobuz,R.drawable.streaming_logo_tidal};
    private int[] mLogoNames = {R.drawable.streaming_logotype_wimp, R.drawable.streaming_logotype_qobuz, R.drawable.streaming_logotype_tidal};
    /**
     * Holds the selection read at the last arrow click; it is only read inside onClick.
     */
    private int Imageposition = 0;
    private Gallery mgl;
    private Button mloginbtn;
    private GalleryAdapter adapter = null;
    /**
     * Static so that newInstance can set it before returning a new object. initData reads it as
     * the starting selection, so it is shared by every instance and keeps its last value between
     * creations.
     */
    private static int mPositions = 0;
    private static final int WIMP_LOGIN_POSITION = 0;
    private static final int QOBUZ_LOGIN_POSITION = 1;
    private static final int TUDAL_LOGIN_POSITION = 2;

    /**
     * Called as new StreamingMusicSignIn().newInstance(n). It writes the shared start position and
     * returns a second new instance, which is the one that gets shown.
     */
    public StreamingMusicSignIn newInstance(int Position) {
        mPositions = Position;
        return new StreamingMusicSignIn();
    }

    public StreamingMusicSignIn() {
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = null;
        // With no container nothing is inflated and null is returned, so initview and initData
        // never run and the view fields stay null.
        if (container == null) {
            Log.v(TAG, "containter is null.No need to inflate");
        } else {
            v = inflater.inflate(R.layout.streaming_music_signin, null);
            // initview must assign mgl and the listeners before initData attaches the adapter and
            // sets the starting selection.
            init();
            initControlBar(v);
            initview(v);
            initData();
        }
        return v;
    }

    private void initview(View v) {
        mgl = (Gallery) v.findViewById(R.id.frg_streaming_music_signin_gl);
        mnextImage = (ImageButton) v.findViewById(R.id.frg_streaming_music_signin_right_imgebtn);
        mnextImage.setOnClickListener(this);
        mPreImage = (ImageButton) v.findViewById(R.id.frg_streaming_music_signin_left_imgebtn);
        mPreImage.setOnClickListener(this);
        mloginbtn = (Button) v.findViewById(R.id.frg_streaming_music_signin_btn);
        mloginbtn.setOnClickListener(this);
        medName = (EditText) v
                .findViewById(R.id.frg_streaming_music_signin_eduser_name);
        medPwd = (EditText) v.findViewById(R.id.frg_streaming_music_signin_password);
        medPwd.setOnEditorActionListener(this);
        v.findViewById(R.id.frg_streaming_music_signin_imgv_music).setOnClickListener(this);
        v.findViewById(R.id.frg_streaming_music_signin_imgv_queue).setOnClickListener(this);

        // Selecting a logo checks for an existing login for that index and, if one exists,
        // replaces this screen with a new StreamingMusicFragment. The selection can come from a
        // swipe, an arrow, or the setSelection in initData. Both fields are cleared in every case,
        // so text typed for one service is not submitted for another.
        mgl.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                LoginAPI api = new LoginAPI();
                switch (position) {
                    case WIMP_LOGIN_POSITION:
                        if (api.getLoginWimp(getActivity())!=null) {
                            AppContext.getAppContext().setSelStreamingUdn("WiMP");
                            showFragment(new StreamingMusicFragment());
                        }
                        break;
                    case QOBUZ_LOGIN_POSITION:
                        if (api.getLoginQobuz(getActivity())!=null) {
                            AppContext.getAppContext().setSelStreamingUdn("Qobuz");
                            showFragment(new StreamingMusicFragment());
                        }
                        break;
                    case TUDAL_LOGIN_POSITION:
                        if (api.getLoginTidal(getActivity())!=null) {
                            AppContext.getAppContext().setSelStreamingUdn("TIDAL");
                            showFragment(new StreamingMusicFragment());
                        }
                    // The TIDAL case has no break and falls into default, which only breaks.
                    default:
                        break;
                }
                // Runs even after showFragment has been called above, keeping the adapter's
                // highlighted item in step with the gallery.
                adapter.setSelectItem(position);
                medName.getEditableText().clear();
                medPwd.getEditableText().clear();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
    }

    /**
     * The setSelection here can trigger onItemSelected. So opening the form on a service that
     * already has a login leads straight on to the streaming screen.
     */
    private void initData() {
        adapter = new GalleryAdapter(getActivity(), mLogoIcon, mLogoNames);
        mgl.setAdapter(adapter);
        adapter.setSelectItem(mPositions);
        mgl.setSelection(mPositions);
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.frg_streaming_music_signin_imgv_music:
                ((HomeActivity) getActivity())
                        .toggle();
                break;
            case R.id.frg_streaming_music_signin_imgv_queue:
                if (TextUtils.isEmpty(AppContext.getAppContext().getRenderUdn())) {
                    UIHelper.ToastMessage(getActivity(), getString(R.string.no_device_selected));
                    return;
                }
                if (!AppContext.getAppContext().isSelRenderOnline()) {
                    UIHelper.ToastMessage(getActivity(), getString(R.string.device_offline));
                    return;
                }
                gotoQueueAct();
                break;
            case R.id.frg_streaming_music_signin_right_imgebtn:
                Imageposition = mgl.getSelectedItemPosition();
                // Steps one position and stays within 0 to mLogoIcon.length - 1. For example, at 2
                // (TIDAL) the right arrow does nothing because 2 < 2 is false, and at 0 the left
                // arrow does nothing.
                if (Imageposition < mLogoIcon.length - 1) {
                    mgl.setSelection(Imageposition + 1);
                }
                break;
            case R.id.frg_streaming_music_signin_left_imgebtn:
                Imageposition = mgl.getSelectedItemPosition();
                if (Imageposition > 0) {
                    mgl.setSelection(Imageposition - 1);
                }
                break;
            case R.id.frg_streaming_music_signin_btn:
                isLoginWiMp();
                break;
            default:
                break;
        }
    }

    /**
     * Copies both fields into username and password, which doTask reads later off the main thread.
     * If either field is empty, a toast is shown and no login starts. The result is true on every
     * path and both callers ignore it.
     */
    private boolean isLoginWiMp() {
        username = medName.getText().toString();
        password = medPwd.getText().toString();
        if (TextUtils.isEmpty(medName.getText()) || TextUtils.isEmpty(medPwd.getText())) {
            UIHelper.ToastMessage(getActivity(), "请输入用户名或密码");
        } else {
            LoginStreaming();
        }
        return true;
    }

    /**
     * Runs the login off the main thread. The service is chosen from the gallery selection at the
     * time LoginStreaming is called.
     */
    public void LoginStreaming() {
        // Captured once, so doTask and onSuccess agree on the service even if the gallery moves
        // while the request runs.
        final int loginPosition = mgl.getSelectedItemPosition();
        new MyBaseAsyncTask<Void, Integer, Object>(getActivity(), true, true) {

            @Override
            protected Object doTask(Void[] params) throws AppException {
                LoginAPI api = new LoginAPI();
                // Any other index returns null, which matches neither instanceof branch in
                // onSuccess.
                if (loginPosition == WIMP_LOGIN_POSITION) {
                    return api.loginToWiMp(username, password, getActivity());
                } else if (loginPosition == QOBUZ_LOGIN_POSITION){
                    return api.loginToQobuz(username, password, getActivity());
                } else if (loginPosition == TUDAL_LOGIN_POSITION){
                    return api.loginToTidal(username, password, getActivity());
                }
                return null;
            }

            @Override
            protected void onFail() {
                UIHelper.ToastMessage(getActivity(), getResources().getString(R.string.failure));
            }

            @Override
            protected void onSuccess(Object result) {
                // WiMP and TIDAL are both recognised by a LoginWiMp result, so the captured
                // position tells them apart: 0 gives "WiMP" and any other position (2) gives
                // "TIDAL". The chosen name goes to AppContext and to the "pref_key_streaming_udn"
                // preference.
                if (result instanceof LoginWiMp ) {
                    if (loginPosition == WIMP_LOGIN_POSITION) {
                        AppContext.getAppContext().setSelStreamingUdn("WiMP");
                        AppConfig.prefSave(getActivity(), "pref_key_streaming_udn",
                                "WiMP");
                    } else {
                        AppContext.getAppContext().setSelStreamingUdn("TIDAL");
                        AppConfig.prefSave(getActivity(), "pref_key_streaming_udn",
                                "TIDAL");
                    }
                } else if (result instanceof LoginQubos) {
                    AppContext.getAppContext().setSelStreamingUdn("Qobuz");
                    AppConfig.prefSave(getActivity(), "pref_key_streaming_udn",
                            "Qobuz");
                }
                // Reached whichever branch matched, including when the result is of neither type.
                showFragment("streaming");
            }

            @Override
            protected void doFinallyTask() {

            }
        }.execute();
    }

    @Override
    public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus) {

    }

    /**
     * Hides the soft keyboard for both fields when a drag starts. This needs medName and medPwd,
     * which exist only after onCreateView has inflated the view.
     */
    public void onEventMainThread(StartDragBean startDragBean) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(medName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(medPwd.getWindowToken(), 0);
    }

    /**
     * Does nothing unless the host is a HomeActivity, and passes a null tag to switchContent.
     */
    private void showFragment(Fragment fragment) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).switchContent(fragment ,null);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the password field registers this listener, so any editor action there (such as the
        // keyboard's done key) submits the form. Returning true consumes the action.
        switch (v.getId()) {
            case R.id.frg_streaming_music_signin_password:
                isLoginWiMp();
                break;
            default:
                break;
        }
        return true;
    }
    /**
     * For "streaming" it reuses the StreamingMusicFragment cached in HomeActivity, creating and
     * caching one with newInstance the first time. For other tags fragment stays null and is
     * passed to switchContent as is.
     */
    private  void showFragment( String tag){
        if (getActivity() instanceof HomeActivity) {
            Fragment fragment = null;
            if (TextUtils.equals(tag, "streaming")) {
                fragment = ((HomeActivity) getActivity()).getStreamingMusicFragment();
                if (fragment != null) {
                    ((HomeActivity) getActivity()).switchContent(fragment ,tag);
                }else{
                    fragment = StreamingMusicFragment.newInstance();
                    ((HomeActivity) getActivity()).setStreamingMusicFragment(
                            (StreamingMusicFragment)fragment);
                }
            }
            ((HomeActivity) getActivity()).switchContent(fragment ,tag);
        }
    }

}

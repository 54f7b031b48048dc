/*
 * Shows browse entries for the currently selected streaming service, or a sign-in screen when that
 * service has no stored login. onCreateView inflates the layout, wires the title icons, the
 * dropdown subtitle and the list, then calls initData. initData reads the selected service name
 * from AppContext, checks LoginAPI, and either sets a StreamingMusicAdapter on the list or asks
 * HomeActivity to switch to the sign-in fragment. Tapping the subtitle opens a dropdown of
 * services; picking one that has a login updates AppContext and the saved preference, then reruns
 * initData. List taps open an activity chosen by service and row, and initData reruns each time
 * the fragment is shown again.
 */
package com.lanrazo.lightningDS.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrazo.framework.streaming.login.LoginAPI;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.StreamingMusicAdapter;
import com.lanrazo.lightningDS.adapter.StreamingMusicTabsAdapter;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.streaming.FavoritesActivity;
import com.lanrazo.lightningDS.ui.streaming.FeaturedActivity;
import com.lanrazo.lightningDS.ui.streaming.GenresActivity;
import com.lanrazo.lightningDS.ui.streaming.PurchasedActivity;
import com.lanrazo.lightningDS.ui.streaming.StreamingMusicSignInorSignUpFragment;
import com.lanrazo.lightningDS.ui.streaming.StreamingPlaylistActivity;
import com.lanrazo.lightningDS.widget.IPowerListView;
import com.lanrazo.lightningDS.widget.StreamingMusicDropdownMenu;

public class StreamingMusicFragment extends BaseFragmentWithCBar implements AdapterView.OnItemClickListener {
    /**
     * Row indexes of the three services in the dropdown menu; the same index is passed to
     * StreamingMusicSignInorSignUpFragment.newInstance when that service has no login.
     */
    private static final int TUDAL_LOGIN_POSITION = 2;
    private static final int QOBUZ_LOGIN_POSITION = 1;
    private static final int WIMP_LOGIN_POSITION = 0;

    private static final String TAG = "MusicStreamFragment";

    //UI Objects
    private IPowerListView mstreamingList = null;

    private ImageView mStreamImgv = null;

    private TextView mStreamDropdwonTv = null;
    private LinearLayout mStreamDropdownLay = null;

    private ImageView mQueueImgv = null;

    private StreamingMusicDropdownMenu mTabsMenu = null;

    private StreamingMusicAdapter musicAdapter = null;

    /**
     * Same value as WIMP_LOGIN_POSITION; initData passes it as the sign-in index both for WiMP and
     * for any unrecognised service name.
     */
    private final int STREAMING_LOGIN_WIMP = 0;

    public StreamingMusicFragment() {
    }

    public static StreamingMusicFragment newInstance() {
        StreamingMusicFragment frg = new StreamingMusicFragment();
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedEventBus(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v;
        if (container == null) {
            // Currently in a layout without a container,so no reason to create
            // our view
            Log.v(TAG, "containter is null.No need to inflate");
            return null;
        } else {
            v = inflater.inflate(R.layout.frg_streaming_music, container, false);

            // Order matters: initListView and initTabsDropdownMenu assign the list and subtitle
            // fields that initData writes to, so initData must come last.
            init();
            initControlBar(v);
            initTitle(v);
            initTabsDropdownMenu(v);
            initListView(v);
            initData(v);
        }
        return v;
    }

    /**
     * Matching is exact and case-sensitive on "WiMP", "Qobuz" and "TIDAL"; a null or other
     * selection falls through to the last branch and opens the WiMP sign-in screen. A non-null
     * result from LoginAPI counts as signed in, and each call builds a new adapter that replaces
     * the previous one.
     */
    private void initData(View v) {
        LoginAPI api=new LoginAPI();
        if(TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "WiMP")){
            // Wimp login
            if(api.getLoginWimp(getActivity())!=null){
                musicAdapter = new StreamingMusicAdapter(getActivity(), "WiMP");
                mstreamingList.setAdapter(musicAdapter);
                mStreamDropdwonTv.setText(getResources().getString(R.string.streaming_music_wimp));
            }else{
                showFragment(new StreamingMusicSignInorSignUpFragment().newInstance(STREAMING_LOGIN_WIMP));
            }
        }else if(TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "Qobuz")){
            // Qobuz login
            if(api.getLoginQobuz(getActivity())!=null){
                mStreamDropdwonTv.setText(getResources().getString(R.string.streaming_music_qobuz));
                musicAdapter = new StreamingMusicAdapter(getActivity(), "Qobuz");
                mstreamingList.setAdapter(musicAdapter);
            }else{
                showFragment(new StreamingMusicSignInorSignUpFragment().newInstance(QOBUZ_LOGIN_POSITION));
            }
        }else if(TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "TIDAL")){
            // Tudal login
            if(api.getLoginTidal(getActivity())!=null){
                mStreamDropdwonTv.setText(getResources().getString(R.string.streaming_music_tidal));

                musicAdapter = new StreamingMusicAdapter(getActivity(), "TIDAL");
                mstreamingList.setAdapter(musicAdapter);
            }else{
                showFragment(new StreamingMusicSignInorSignUpFragment().newInstance(TUDAL_LOGIN_POSITION));
            }
        }else{
            // Wimp Login
            showFragment(new StreamingMusicSignInorSignUpFragment().newInstance(STREAMING_LOGIN_WIMP));
        }
    }

    /**
     * Acts only when the host is HomeActivity; under any other activity nothing is shown.
     */
    private void showFragment(Fragment fragment) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).switchContent(fragment, null);
        }
    }

    private void initTitle(View v) {
        mStreamImgv = (ImageView) v.findViewById(R.id.frg_streaming_music_imgv_music);
        mStreamImgv.setOnClickListener(this);

        mQueueImgv = (ImageView) v.findViewById(R.id.frg_streaming_music_imgv_queue);
        mQueueImgv.setOnClickListener(this);

        v.findViewById(R.id.frg_streaming_music_imgv_music).setOnClickListener(this);
    }

    private void initTabsDropdownMenu(View v) {
        mStreamDropdwonTv = (TextView) v.findViewById(R.id.frg_streaming_music_tv_subtitle);

        mStreamDropdownLay = (LinearLayout)v.findViewById(R.id.frg_streaming_music_lay_subtitle);
        mStreamDropdownLay.setOnClickListener(this);
    }

    private void initListView(View v) {
        mstreamingList = (IPowerListView) v.findViewById(R.id.frg_streaming_music_lv);
        // Pull-to-refresh and load-more are both off, so the list shows exactly what the adapter
        // supplies.
        mstreamingList.setPullRefreshEnable(false);
        mstreamingList.setPullLoadEnable(false);

        mstreamingList.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait is requested only while the fragment is visible; resuming while hidden leaves
        // orientation alone.
        if (isVisible()) {
            getActivity().setRequestedOrientation(
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mQueueImgv.invalidate();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // WiMP and TIDAL share one menu that starts with Genres, while Qobuz has Purchased
        // instead; any other service ignores the tap. The switch uses position-1, so position 0
        // opens nothing and position 1 maps to case 0. For example, tapping position 3 under Qobuz
        // gives case 2 and opens PurchasedActivity.
        if(TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "WiMP")
                ||TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "TIDAL")){
            Bundle bundle = new Bundle();
            // Every opened activity receives server type 2 and the selected service name as
            // extras.
            bundle.putInt("extra_search_server_type", 2);
            bundle.putString("extra_search_server_source",AppContext.getAppContext().getSelStreamingUdn());

            switch ((position-1)){
                case 0:
                    gotoAct(bundle, GenresActivity.class);
                    break;
                case 1:
                    gotoAct(bundle, FeaturedActivity.class);
                    break;
                case 2:
                    gotoAct(bundle, FavoritesActivity.class);
                    break;
                case 3:
                    gotoAct(bundle, StreamingPlaylistActivity.class);
                    break;
                default:
                    break;
            }
        }else if(TextUtils.equals(AppContext.getAppContext().getSelStreamingUdn(), "Qobuz")){
            Bundle bundle = new Bundle();
            bundle.putInt("extra_search_server_type", 2);
            bundle.putString("extra_search_server_source",AppContext.getAppContext().getSelStreamingUdn());

            switch ((position-1)){
                case 0:
                    gotoAct(bundle, FeaturedActivity.class);
                    break;
                case 1:
                    gotoAct(bundle, FavoritesActivity.class);
                    break;
                case 2:
                    gotoAct(bundle, PurchasedActivity.class);
                    break;
                case 3:
                    gotoAct(bundle, StreamingPlaylistActivity.class);
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The base class's onClick runs first for every click, before this fragment's own ids are
        // checked.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.frg_streaming_music_imgv_music:
                ((HomeActivity) getActivity()).toggle();
                break;
            case R.id.frg_streaming_music_lay_subtitle:
                showTabsDropdownMenu(mStreamImgv);
                break;
            case R.id.frg_streaming_music_imgv_queue:
                // The queue opens only when a renderer is selected and online; each failed check
                // shows a toast and breaks before gotoQueueAct.
                if (TextUtils.isEmpty(AppContext.getAppContext()
                        .getRenderUdn())) {
                    UIHelper.ToastMessage(getActivity(),
                            getString(R.string.no_device_selected));
                    break;
                }
                if (!AppContext.getAppContext().isSelRenderOnline()) {
                    UIHelper.ToastMessage(getActivity(),
                            getString(R.string.device_offline));
                    break;
                }

                gotoQueueAct();
                break;
            default:
                break;
        }
    }

    /**
     * A new menu is built on every call and anchored below v; mTabsMenu keeps the latest one so
     * the done callback can dismiss it before rerunning initData on the fragment's root view.
     */
    private void showTabsDropdownMenu(final View v) {
        initData(v);
        mTabsMenu = new StreamingMusicDropdownMenu(getActivity(),new OnDialogDoneListener() {
            @Override
            public void onDialogDone() {
                if (mTabsMenu.isShowing()) {
                    mTabsMenu.dismiss();
                }
                initData(getView());
            }
        },v){
            // The menu subclass overrides onItemClick, so choosing a service is handled here
            // against this fragment's fields and the LoginAPI state.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                StreamingMusicTabsAdapter adapter=(StreamingMusicTabsAdapter)adapterView.getAdapter();
                // The row is checked and its title shown before the login check, so the subtitle
                // already names the chosen service even when the next step is the sign-in screen.
                adapter.getItem(position).setmCheckState(true);
                adapter.notifyDataSetChanged();
                mStreamDropdwonTv.setText(adapter.getItem(position).getmTitle());

                final LoginAPI loginAPI=new LoginAPI();
                // Positions other than the three constants match no case, and the menu is simply
                // dismissed.
                switch (position){
                    case WIMP_LOGIN_POSITION:
                        if(loginAPI.getLoginWimp(getActivity())!=null){
                            // The choice is kept both in AppContext for this session and in
                            // preferences under "pref_key_streaming_udn"; initData then rebuilds
                            // the list for it.
                            AppContext.getAppContext().setSelStreamingUdn("WiMP");
                            AppConfig.prefSave(getActivity(), "pref_key_streaming_udn", "WiMP");
                            initData(v);
                        }else{
                            showFragment(new StreamingMusicSignInorSignUpFragment().newInstance(position));
                        }
                        break;
                    case QOBUZ_LOGIN_POSITION:
                        if(loginAPI.getLoginQobuz(getActivity())!=null){
                            AppContext.getAppContext().setSelStreamingUdn("Qobuz");
                            AppConfig.prefSave(getActivity(), "pref_key_streaming_udn", "Qobuz");
                            initData(v);
                        }else{
                            showFragment(new StreamingMusicSignInorSignUpFragment().newInstance(position));
                        }
                        break;
                    case TUDAL_LOGIN_POSITION:
                        if(loginAPI.getLoginTidal(getActivity())!=null){
                            AppContext.getAppContext().setSelStreamingUdn("TIDAL");
                            AppConfig.prefSave(getActivity(), "pref_key_streaming_udn", "TIDAL");
                            initData(v);
                        }else{
                            showFragment(new StreamingMusicSignInorSignUpFragment().newInstance(position));
                        }
                        break;
                }

                // Runs for every position, including after a switch to the sign-in screen.
                dismiss();
            }
        };

        // The dimension values are read in pixels and used directly as popup offsets.
        int offsetX = getResources().getDimensionPixelOffset(R.dimen.pop_offset_x);
        int offsetY = getResources().getDimensionPixelOffset(R.dimen.pop_offset_y);
        mTabsMenu.showAsDropDown(v,offsetX,offsetY);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rerun on each reshow so the list and subtitle follow whatever service and login state
        // AppContext and LoginAPI report at that moment.
        if(!hidden){
            initData(getView());
        }
    }


}

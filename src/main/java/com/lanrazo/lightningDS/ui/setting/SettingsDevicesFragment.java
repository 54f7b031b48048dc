/*
 * Lists the render devices known to the app's device manager and opens a detail screen for the one
 * tapped. The list is loaded into mDeviceList when the view is built and handed to the adapter.
 * Later device status events refill that same list object and notify the adapter. Tapping a row
 * passes the device UDN and domain to SettingsDeviceDetailInfoActivity. When the arguments carry
 * the extra_refrsh_open_home flag, each resume closes and reopens the home library and shows a
 * refresh toast.
 */
package com.lanrazo.lightningDS.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.adapter.SettingsDevicesListAdapter;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceType;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.ui.BaseFragment;
import com.lanrazo.lightningDS.ui.QueueActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SettingsDevicesFragment
 * @Description: Devices Loader
 */
public class SettingsDevicesFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "SettingsDevicesFragment";

    private ListView mListView;


    private ImageView mLibraryImgv = null;

    /**
     * Starts empty and is replaced by the device manager's render list in onCreateView; after that
     * getLatestDeviceData only clears and refills it, so the object given to the adapter stays the
     * same.
     */
    private List<Device> mDeviceList = new ArrayList<Device>();

    private SettingsDevicesListAdapter mAdapter;


    public static Fragment newInstance(boolean needEventBus) {
        SettingsDevicesFragment frg = new SettingsDevicesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_need_event_bus", needEventBus);
        frg.setArguments(bundle);
        return frg;
    }

    /**
     * The flag is written into the caller's bundle, which becomes the arguments, so extras already
     * in it (such as extra_refrsh_open_home) reach onResume.
     */
    public static SettingsDevicesFragment newInstance(Boolean needEventBus, Bundle bundle) {
        SettingsDevicesFragment frg = new SettingsDevicesFragment();
        bundle.putBoolean("extra_need_event_bus", needEventBus);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = null;
        // With no container nothing is inflated, the list is not loaded, the adapter is not
        // created and null is returned.
        if(container == null){
            Log.v(TAG, "containter is null.No need to inflate");
        }else{
            v = inflater.inflate(R.layout.frg_settings_devices, null);
            // The list must be fetched before initView, because initView builds the adapter over
            // whatever mDeviceList holds at that moment.
            mDeviceList = AppContext.getAppContext().getDeviceManager().getDeviceList(DeviceType.RENDER);
            initView(v);
        }
        return v;
    }


    private void initView(View v) {
        v.findViewById(R.id.frg_music_library_imgv_queue).setOnClickListener(this);

        mListView = (ListView) v.findViewById(R.id.frg_devices_lv);
        mAdapter = new SettingsDevicesListAdapter(getActivity(), mDeviceList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getBoolean yields false when the key is absent, so a plain launch only redraws the rows.
        if(getArguments().getBoolean("extra_refrsh_open_home")){
            AppContext.getAppContext().closeHomeLibray();
            AppContext.getAppContext().openHomeLibray();
            UIHelper.ToastMessage(getActivity(), getString(R.string.text_device_action_device_list_refresh_prompt));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        Device device = (Device)parent.getItemAtPosition(position);
        // A null item is treated as an offline device, and only a toast is shown.
        if(device != null){
            String devUdn = device.getDeviceUdn();
            Bundle bundle = new Bundle();
            bundle.putString("extra_render_udn", devUdn);
            bundle.putSerializable("extra_domain_type", device.getDeviceDomain());
            gotoAct(bundle, SettingsDeviceDetailInfoActivity.class);
        }else{
            UIHelper.ToastMessage(getActivity(), getString(R.string.device_offline));
        }
    }


    @Override
    protected void gotoAct(Bundle bundle, Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.frg_music_library_imgv_queue:
            gotoAct(QueueActivity.class);
            break;

        case R.id.frg_settings_imgv_settings:
            ((HomeActivity)getActivity()).toggle();
            break;
        default:
            break;
        }
    }

    /**
     * Runs for every device status event, whichever device changed and whatever its status, and
     * reloads the whole render list.
     */
    public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus){
        getLatestDeviceData();
    }

    private synchronized void getLatestDeviceData(){
        // Both branches leave the list holding the manager's current render devices; the clear is
        // skipped only when the list is already empty.
        if(mDeviceList.size() == 0){
            mDeviceList.addAll(AppContext.getAppContext().getDeviceManager().getDeviceList(DeviceType.RENDER));
        }else{
            mDeviceList.clear();
            mDeviceList.addAll(AppContext.getAppContext().getDeviceManager().getDeviceList(DeviceType.RENDER));
        }

        // mAdapter is null when onCreateView created no view, so the notify is guarded.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
}

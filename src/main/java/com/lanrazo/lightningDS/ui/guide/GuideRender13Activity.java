/*
 * Lists the lightning renderers known to DeviceManager so the user can pick one, then fetches that
 * device's hardware details and shows them in a list footer before Next is allowed. Tapping a row
 * records the choice, shows the loading view, disables Next, removes the old footer and sends an
 * asynchronous request. The RendererInfo reply re-adds the footer with the new values and enables
 * Next. DeviceWithStatus events for lightning renderers swap in a fresh device list. doNext saves
 * the chosen UDN under "render_selected" and its firmware under "guide_render_fw", then opens
 * GuideRender15Activity, which reads "render_selected" back.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.hardware.HardwareManager;
import com.lanrazo.framework.hardware.bean.RendererInfo;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;

import java.util.List;

/**
 * 功能描述：选择renderer界面
 */
public class GuideRender13Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender13Activity";

    /**
     * Read directly by the adapter and replaced wholesale on device events, so it must never be
     * null once the adapter is attached.
     */
    private List<Device> deviceList;
    ListView deviceListView;
    /**
     * Index into deviceList, not a ListView position; -1 means no row is selected, so no check
     * mark is shown.
     */
    private int curIndex = -1;

    private View footerView;
    private TextView brand;
    private TextView model;
    private TextView serialNumber;
    private TextView coreVersion;
    private TextView wifiVersion;
    private TextView mainVersion;
    private TextView lanMacAddress;
    private TextView wlanMacAddress;
    private LinearLayout loadingLayout;

    /**
     * Set on tap and required by doNext together with curRenderer; both are non-null by the time
     * Next is enabled.
     */
    private Device curDevice;
    private RendererInfo curRenderer;

    private GuideDeviceListAdapter mAdapter;

    public GuideRender13Activity() {
        super(TAG, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first so deviceList is filled before the adapter reads it.
        initData();
        initView();
    }

    private void initView() {
        deviceListView = (ListView) findViewById(R.id.guide_device_list_view);
        mAdapter = new GuideDeviceListAdapter();
        deviceListView.setAdapter(mAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header sits at ListView position 0, so the first device arrives as position
                // 1 and maps to curIndex 0. The header is added as non-selectable, so position 0
                // never reaches this listener.
                curIndex = position - 1;
                curDevice = deviceList.get(curIndex);
                // Redraws the rows so the check mark moves to the newly tapped device.
                mAdapter.notifyDataSetChanged();
                loadingLayout.setVisibility(View.VISIBLE);
                unableNext();
                // Hides the previous device's details until the new reply re-adds the footer.
                deviceListView.removeFooterView(footerView);
                // The answer arrives later as a RendererInfo through onEventMainThread, not as a
                // return value.
                HardwareManager.getInstance().requestHardwareInfoWithUDN(curDevice.getDeviceUdn());
            }
        });
        loadingLayout = (LinearLayout) findViewById(R.id.guide_loading_layout);

        View header = LayoutInflater.from(this).inflate(R.layout.guide_list_header, null);
        ((TextView) (header.findViewById(R.id.guide_select_list_title))).setText(R.string.guide_device_select);
        // The false flag makes the header non-selectable, which keeps the position-1 mapping above
        // valid.
        deviceListView.addHeaderView(header, null, false);

        // Inflated once and reused for every device; it is only attached while a reply is on show.
        footerView = LayoutInflater.from(this).inflate(R.layout.guide_device_list_footer, null);
        brand = (TextView) footerView.findViewById(R.id.guide_device_brand);
        model = (TextView) footerView.findViewById(R.id.guide_device_model);
        serialNumber = (TextView) footerView.findViewById(R.id.guide_device_serial_number);
        coreVersion = (TextView) footerView.findViewById(R.id.guide_device_core_version);
        wifiVersion = (TextView) footerView.findViewById(R.id.guide_device_wifi_version);
        mainVersion = (TextView) footerView.findViewById(R.id.guide_device_main_version);
        lanMacAddress = (TextView) footerView.findViewById(R.id.guide_device_lan_mac_address);
        wlanMacAddress = (TextView) footerView.findViewById(R.id.guide_device_wlan_mac_address);

        // Next stays off until a matching RendererInfo reply arrives.
        unableNext();
    }

    /**
     * Reply to requestHardwareInfoWithUDN. It fills and shows the footer, hides the loading view
     * and enables Next. A reply for a device tapped before the current one is ignored.
     */
    public void onEventMainThread(RendererInfo renderer) {
        // Also drops any reply that arrives before a device has been tapped.
        if (curDevice == null || !curDevice.getDeviceUdn().equals(renderer.getDEVICE_UDN())) {
            return;
        }
        curRenderer = renderer;
        // Added as non-selectable, so tapping the details never triggers onItemClick.
        deviceListView.addFooterView(footerView, null, false);
        changeDeviceInfo(renderer);
        loadingLayout.setVisibility(View.GONE);
        enableNext();
    }

    public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus) {
        // Only renderer events trigger a reload; curIndex is left as it was, so the check mark
        // stays on the same row position.
        if (DeviceManager.getInstance().isLightningRender(deviceWithStatus.getDevice())) {
            deviceList = DeviceManager.getInstance().getLightningRenderList();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies each RendererInfo field into its matching footer text view.
     */
    private void changeDeviceInfo(RendererInfo renderer) {
        brand.setText(renderer.getMFG());
        model.setText(renderer.getTYPE());
        serialNumber.setText(renderer.getSN());
        coreVersion.setText(renderer.getCORE());
        wifiVersion.setText(renderer.getWIFI());
        mainVersion.setText(renderer.getMAIN());
        lanMacAddress.setText(renderer.getMAC0());
        wlanMacAddress.setText(renderer.getMAC1());
    }

    private void initData() {
        deviceList = DeviceManager.getInstance().getLightningRenderList();
    }

    @Override
    public int getContentView() {
        return  R.layout.guide_device_list;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_13_title;
    }

    @Override
    public int getGuideMessageRes() {
        return 0;
    }

    @Override
    public void doNext() {
        // commit writes synchronously, so the UDN is already stored when GuideRender15Activity
        // reads it in its own initData.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.edit()
                .putString("render_selected", curDevice.getDeviceUdn())
                .putString("guide_render_fw", curRenderer.getFW())
        .commit();
        startActivity(new Intent(this, GuideRender15Activity.class));
    }

    /******************************************
     * 私有类
     ******************************************/
    private class GuideDeviceListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return deviceList.size();
        }

        @Override
        public Object getItem(int position) {
            return deviceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View cachedView, ViewGroup parent) {
            ViewHolder viewHolder;
            Device device = (Device) getItem(position);

            // Inflates a row only when there is no recycled view, and keeps its child views in a
            // ViewHolder tag so recycled rows skip findViewById.
            if (cachedView == null) {
                cachedView = LayoutInflater.from(GuideRender13Activity.this).inflate(
                        R.layout.guide_device_list_item, null);

                viewHolder = new ViewHolder();
                viewHolder.deviceName = (TextView) cachedView.findViewById(R.id.device_name);
                viewHolder.deviceIsSelected = (ImageView) cachedView.findViewById(R.id.device_is_selected);
                viewHolder.divider = cachedView.findViewById(R.id.device_list_divider);
                cachedView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) cachedView.getTag();
            }
            viewHolder.deviceName.setText(device.getDeviceName());

            // Only the row matching curIndex shows the check mark; every other row clears it,
            // because recycled views may still show an old one.
            if (position == curIndex) {
                viewHolder.deviceIsSelected.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deviceIsSelected.setVisibility(View.GONE);
            }

            // The last row hides its divider; with three devices, row 2 has none and rows 0 and 1
            // show one.
            if (position == getCount() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            return cachedView;
        }
    }

    static class ViewHolder {
        TextView deviceName;
        ImageView deviceIsSelected;
        View divider;
    }
}

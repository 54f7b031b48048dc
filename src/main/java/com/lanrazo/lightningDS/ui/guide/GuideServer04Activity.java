/*
 * Lets the user pick one server from the list of the kind chosen earlier and saves the pick.
 * initData takes the Lightning or UPNP list from DeviceManager by the "isLightningServer" extra,
 * and initView builds the ListView with a header row and its adapter. Each matching
 * DeviceWithStatus event swaps in the manager's current list and redraws. A row click records the
 * selection and calls enableNext. doNext stores the selected UDN under "server_selected" and opens
 * GuideServer04_LoadingActivity for Lightning servers or GuideServer09Activity otherwise.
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
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;

import java.util.List;

public class GuideServer04Activity extends GuideBaseActivity {
    private static final String TAG = "GuideServer04Activity";

    private LinearLayout loadingLayout;
    /**
     * Read once from the launching Intent; it decides which DeviceManager list feeds deviceList
     * throughout.
     */
    private boolean isLinghtningServer;
    private List<Device> deviceList;
    /**
     * -1 means no row is picked yet; no adapter position equals -1, so no check mark shows at
     * first.
     */
    private int curIndex = -1;
    /**
     * Set only in the item click handler; doNext reads its UDN.
     */
    private Device curDevice;

    ListView deviceListView;
    private GuideDeviceListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData must run first, because the adapter created in initView reads deviceList for
        // its count and rows.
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
                // the list has a header row, so item positions are shifted by one
                curIndex = position - 1;
                // The header is added as not selectable, so clicks never land on it and curIndex
                // stays at 0 or above.
                curDevice = deviceList.get(curIndex);

                mAdapter.notifyDataSetChanged();

                loadingLayout.setVisibility(View.GONE);
                enableNext();
            }
        });

        loadingLayout = (LinearLayout) findViewById(R.id.guide_loading_layout);

        View moreHeader = LayoutInflater.from(this).inflate(R.layout.guide_list_header, null);
        TextView header = (TextView) moreHeader.findViewById(R.id.guide_select_list_title);
        header.setText(R.string.guide_device_select);
        // The false argument makes the header row unselectable, which the click handler's offset
        // of one relies on.
        deviceListView.addHeaderView(moreHeader, null, false);
        
        unableNext();
    }
    
    synchronized public void onEventMainThread(DeviceWithStatus bean) {
        // Only events for the chosen server kind replace the list; deviceList is reassigned to the
        // manager's list, and curIndex is kept as it was.
        if (isLinghtningServer) {
            if (DeviceManager.getInstance().isLightningServer(bean.getDevice())) {
                deviceList = DeviceManager.getInstance().getLightningServerList();
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (DeviceManager.getInstance().isUPNPServer(bean.getDevice())) {
                deviceList = DeviceManager.getInstance().getUPNPServerList();
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initData() {
        Intent intent = getIntent();
        isLinghtningServer = intent.getBooleanExtra("isLightningServer", false);
        if (isLinghtningServer) {
            deviceList = DeviceManager.getInstance().getLightningServerList();
        } else {
            deviceList = DeviceManager.getInstance().getUPNPServerList();
        }
    }

    public GuideServer04Activity() {
        super("GuideServer04Activity", true);
    }

    @Override
    public int getContentView() {
        return R.layout.guide_device_list;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_server_4_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_server_4_message;
    }

    @Override
    public void doNext() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // commit writes synchronously, so the value is stored before GuideServer04_LoadingActivity
        // reads "server_selected" in its onCreate.
        sp.edit().putString("server_selected", curDevice.getDeviceUdn()).commit();
        if (isLinghtningServer) {
            startActivity(new Intent(this, GuideServer04_LoadingActivity.class));
        } else {
            startActivity(new Intent(this, GuideServer09Activity.class));
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView deviceName;
        ImageView deviceIsSelected;
        View divider;
    }

    /**
     * ListView passes positions with the header excluded, so they line up with curIndex and
     * deviceList indexes.
     */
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            Device bean = (Device) getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(GuideServer04Activity.this).inflate(
                        R.layout.guide_device_list_item, null);
                holder = new ViewHolder();
                holder.deviceName = (TextView) convertView.findViewById(R.id.device_name);
                holder.deviceIsSelected = (ImageView) convertView.findViewById(R.id.device_is_selected);
                holder.divider = (View) convertView.findViewById(R.id.device_list_divider);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.deviceName.setText(bean.getDeviceName());

            // Both branches set visibility because a recycled row keeps whatever state it had
            // last.
            if (position == curIndex) {
                holder.deviceIsSelected.setVisibility(View.VISIBLE);
            } else {
                holder.deviceIsSelected.setVisibility(View.GONE);
            }

            // The last row hides its divider; with three devices, position 2 has none and
            // positions 0 and 1 show it.
            if (position == getCount() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
}

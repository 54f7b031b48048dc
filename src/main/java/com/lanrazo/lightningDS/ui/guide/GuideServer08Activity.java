/*
 * Summary page that fills the mount status, capacity and file count from the "serverDiskInfo"
 * extra. Next opens GuideServer09Activity without finishing, so this page stays beneath it.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrazo.framework.serverconfig.bean.ServerDiskInfo;
import com.lanrazo.lightningDS.R;

public class GuideServer08Activity extends GuideBaseActivity {
    private final static String TAG = "GuideServer08Activity";
    private TextView deviceStatus;
    private TextView deviceSize;
    private TextView musicCount;

    public GuideServer08Activity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceStatus = (TextView) findViewById(R.id.device_status);
        deviceSize = (TextView) findViewById(R.id.device_size);
        musicCount = (TextView) findViewById(R.id.music_count);
        // Filled in by the loading page on its success route.
        ServerDiskInfo serverDiskInfo = (ServerDiskInfo) getIntent()
                .getSerializableExtra("serverDiskInfo");
        // Only status code 0 fills the three views; any other code leaves the layout's own text in
        // place.
        if (serverDiskInfo.getStatusCode() == 0) {
            deviceStatus.setText(R.string.mounted);
            deviceSize.setText(serverDiskInfo.getCapacity());
            // The guide_songs resource is used as a format string with the file count as its
            // single argument.
            musicCount.setText(String.format(
                    getString(R.string.guide_songs),
                    serverDiskInfo.getFileCount()));
        }
    }

    @Override
    public int getContentView() {
        return R.layout.guide_scanned_storage;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_server_8_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_server_8_message;
    }

    @Override
    public void doNext() {
        // No finish() here, unlike the loading pages, so back from the next page returns to this
        // summary.
        Intent intent = new Intent(GuideServer08Activity.this,
                GuideServer09Activity.class);
        startActivity(intent);
    }

}

/*
 * Waits for the renderer stored under "render_selected" to reappear as a lightning renderer. Each
 * onResume first checks DeviceManager's current list and goes straight to GuideRender18Activity if
 * the renderer is there. Otherwise it starts a 60-second thread whose message leads to
 * GuideRender17_1Activity. A matching DeviceWithStatus event interrupts the timer and moves to
 * GuideRender18Activity. onPause interrupts the timer and removes any queued message, so each
 * resume starts a fresh 60-second wait.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;

import java.util.List;

/**
 * 功能描述：等待renderer启动的界面
 */
public class GuideRender17Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender17Activity";
    private Handler mTurnHandler;

    /**
     * Null until an onResume finds no match; each such resume replaces it with a new thread.
     */
    private Thread waitThread;

    private String selRenderUdn;

    public GuideRender17Activity() {
        super(TAG, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 查看是否已经存在用户选择的renderer
        if (hasSelRenderInMemory()) {
            turnToPageWithAnimation(GuideRender18Activity.class, true, null);
        } else {
            waitThread = new Thread() {
                @Override
                public void run() {
                    // 等待renderer的启动 超过60秒 则认为没有启动成功 显示故障页面
                    try {
                        // 1000 * 60 = 60000 ms; an interrupt ends the sleep without sending the
                        // timeout message.
                        Thread.sleep(1000 * 60);
                        mTurnHandler.sendEmptyMessage(0);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };
            waitThread.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂停时停止等待，onResume 时会重新开始计时
        if (waitThread != null) {
            waitThread.interrupt();
        }
        // Also removes a timeout that was posted just before the pause but not yet handled, so it
        // cannot navigate while the page is hidden.
        mTurnHandler.removeMessages(0);
    }

    // 选中的renderer是否已在renderer列表中
    private boolean hasSelRenderInMemory() {
        // Matches by UDN against DeviceManager's current list of lightning renderers.
        List<Device> renderList = DeviceManager.getInstance().getLightningRenderList();
        for (Device device : renderList) {
            if (selRenderUdn.equals(device.getDeviceUdn())) {
                return true;
            }
        }
        return  false;
    }



    /**
     * 初始化数据
     */
    private void initData() {
        selRenderUdn = PreferenceManager.getDefaultSharedPreferences(this).getString("render_selected", "");
        // Created on the main thread in onCreate, so the timeout posted from waitThread runs on
        // the UI thread.
        mTurnHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                turnToPageWithAnimation(GuideRender17_1Activity.class, false, null);
            }
        };
    }

    @Override
    public int getContentView() {
        return R.layout.guide_title_message_loading;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_17_title;
    }

    @Override
    public int getGuideMessageRes() {
        return R.string.guide_render_17_message;
    }

    @Override
    public void doNext() {}

    @Override
    public void doBack() {
        waitThread.interrupt();
        super.doBack();
    }

    public synchronized void onEventMainThread(DeviceWithStatus deviceWithStatus) {
        Device device = deviceWithStatus.getDevice();
        // Both conditions must hold: the device must be a lightning renderer and must have the
        // stored UDN.
        if (DeviceManager.getInstance().isLightningRender(device) &&
                selRenderUdn.equals(device.getDeviceUdn())) {
            waitThread.interrupt();
            turnToPageWithAnimation(GuideRender18Activity.class, true, null);
        }
    }
}

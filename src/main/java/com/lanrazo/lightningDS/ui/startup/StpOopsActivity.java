/*
 * Shown when one of the two Lightning devices is missing; the showView extra names the one that
 * was found, "server" meaning the music library and anything else the renderer. The found device's
 * button is greyed out and labelled with its name, and the other buttons lead to the set-up
 * guides, the home screen or a retry. Retry starts a background thread that polls the device
 * manager and reports to a main-thread Handler: message 4354 opens the home screen and 4355 ends
 * the wait. onDestroy interrupts the thread and drops queued messages.
 */
package com.lanrazo.lightningDS.ui.startup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.HomeActivity;
import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.constants.Constant;
import com.lanrazo.lightningDS.ui.guide.GuideRender01Activity;
import com.lanrazo.lightningDS.ui.guide.GuideServer01Activity;

public class StpOopsActivity extends StpBaseActivity implements View.OnClickListener {
    final static String TAG = "StpOopsActivity";

    public StpOopsActivity() {
        super(TAG, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Created on the main thread, so messages from the polling thread are handled where views
        // may be changed.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // A 4354 that arrives after mTryThread has been cleared is dropped, so the
                    // home screen is opened only for a wait still in progress.
                    case 4354:
                        // the missing device came online
                        if (mTryThread == null) {
                            break;
                        }
                        startActivity(new Intent(StpOopsActivity.this,
                                HomeActivity.class));
                        break;
                    // As the last message of each run, 4355 clears mTryThread so the next retry
                    // tap starts a fresh poll, then swaps the loading view back for the title and
                    // message.
                    case 4355:
                        // retrying finished
                        mTryThread = null;
                        mLl_Loading.setVisibility(View.INVISIBLE);
                        mTv_GuideTitle.setVisibility(View.VISIBLE);
                        mTv_GuideMsg.setVisibility(View.VISIBLE);
                        break;

                    default:
                        break;
                }

            }
        };

    }

    private Handler handler;
    private Thread mTryThread;
    private Button mBtn_SetpDevice;
    private Button mBtn_MusicFound;
    private Button mBtn_TryAgain;
    private Button mBtn_JustStart;
    private LinearLayout mLl_Loading;
    private TextView mTv_GuideMsg;
    private TextView mTv_GuideTitle;

    private void initView() {
        mBtn_SetpDevice = (Button) findViewById(R.id.btn_setupdevice);
        mBtn_MusicFound = (Button) findViewById(R.id.btn_musicfound);
        mBtn_TryAgain = (Button) findViewById(R.id.btn_tryagain);
        mBtn_JustStart = (Button) findViewById(R.id.btn_juststart);

        mLl_Loading = (LinearLayout) findViewById(R.id.pgb_loading);

        mTv_GuideMsg = (TextView) findViewById(R.id.guide_message);
        // The placeholder in the oops string names the missing device: a found server means the
        // Lightning device is missing, anything else the music library.
        mTv_GuideMsg.setText(getString(R.string.oops,
                "server".equals(getIntent().getStringExtra("showView"))
                        ? "Lightning device" : "music library"));
        mTv_GuideTitle = (TextView) findViewById(R.id.guide_title);

        mBtn_SetpDevice.setOnClickListener(this);
        mBtn_MusicFound.setOnClickListener(this);
        mBtn_TryAgain.setOnClickListener(this);
        mBtn_JustStart.setOnClickListener(this);
        // The polling thread also reads viewTmp, to pick which device to wait for.
        viewTmp = getIntent().getStringExtra("showView");
        if (viewTmp.equals("server")) {
            // Called after setOnClickListener, so this setClickable(false) takes effect; the found
            // server's button is disabled, greyed and labelled with the name from the device
            // manager.
            mBtn_MusicFound.setClickable(false);
            mBtn_MusicFound.setTextColor(getResources().getColor(
                    R.color.color_gray_light_b3b3b3));
            Device mDeviceS = AppContext.getAppContext()
                    .getDeviceManager().getOnlineDevice(
                                    Constant.STP_LIGHTNING_SERVER);
            mBtn_MusicFound.setText("Music Library Found:"
                    + mDeviceS.getDeviceName());

        } else {
            // The renderer was found: its set-up button is disabled, greyed and named, and the
            // music library button is relabelled for adding one.
            mBtn_SetpDevice.setClickable(false);
            mBtn_SetpDevice.setTextColor(getResources().getColor(
                    R.color.color_gray_light_b3b3b3));
            mBtn_MusicFound.setText("Add Music Library");
            Device mDeviceR = AppContext.getAppContext()
                    .getDeviceManager().getOnlineDevice(
                                    Constant.STP_LIGHTNING_RENDER);
            mBtn_SetpDevice.setText("Setup Lightnint Device:"
                    + mDeviceR.getDeviceName());
        }
    }

    String viewTmp;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setupdevice:
                startActivity(new Intent(this, GuideRender01Activity.class));
                break;


            case R.id.btn_juststart:
                startActivity(new Intent(this, HomeActivity.class));
                break;
            case R.id.btn_tryagain:
                // The loading view replaces the title and message until the thread sends 4355.
                // A tap while a polling thread runs is ignored.
                if (mTryThread != null) {
                    break;
                }
                // The thread reference also serves as the busy flag checked above and in the 4354
                // case.
                mTryThread = new Thread(new TryConnectAgain());
                mTryThread.start();
                mLl_Loading.setVisibility(View.VISIBLE);
                mTv_GuideTitle.setVisibility(View.INVISIBLE);
                mTv_GuideMsg.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_musicfound:
                startActivity(new Intent(this, GuideServer01Activity.class));
                break;
            default:
                break;
        }

    }

    // polls once a second, up to 20 times, for the device that is still missing
    class TryConnectAgain implements Runnable {
        @Override
        public void run() {
            // With the server found, it waits for the renderer, and the other way round. That is
            // at most 20 polls of 1000 ms each, about 20 s. Each poll reads the saved UDN, not the
            // copy taken at start-up, so a device saved meanwhile by a set-up guide is found.
            if (viewTmp.equals("server")) {
                for (int i = 0; i < 20; i++) {
                    Device mDeviceR = AppContext.getAppContext()
                            .getDeviceManager().getOnlineDevice(
                                            AppContext.getAppContext().getRenderUdn());
                    // On a hit, 4354 is queued first and 4355 follows after the loop, so the
                    // handler opens the home screen before it clears the wait.
                    if (mDeviceR != null) {
                        handler.sendEmptyMessage(4354);
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            } else {
                for (int i = 0; i < 20; i++) {
                    Device mDeviceS = AppContext.getAppContext()
                            .getDeviceManager().getOnlineDevice(
                                            AppContext.getAppContext().getServerUdn());
                    if (mDeviceS != null) {
                        handler.sendEmptyMessage(4354);
                        break;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }

            }
            // Sent whether or not the device appeared, so the loading view is hidden whenever
            // polling ends on its own. After 4354 the home screen has already been started.
            handler.sendEmptyMessage(4355);
        }
    }

    @Override
    protected void onDestroy() {
        // Interrupting stops the poll at its next sleep. Removing every callback and message drops
        // any queued 4354 or 4355, so no activity is started from a destroyed page.
        if (mTryThread != null) {
            mTryThread.interrupt();
            mTryThread = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public int getContentView() {
        return R.layout.stp_oops;
    }

    @Override
    public int getGuideMessageRes() {
        return R.id.message_layout;
    }

    /**
     * Empty: this screen moves on only through its four buttons.
     */
    @Override
    public void doNext() {

    }

}

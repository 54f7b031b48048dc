/*
 * Seventh step of the renderer guide. It shows a type-specific GIF and message with a loading
 * label and starts a five-minute timer. If the user has not moved on when the timer ends, it
 * switches to step 7_1. A background thread sleeps and then posts to a Handler built on the main
 * thread, and the page change runs there. Back and Next interrupt the thread so the timeout cannot
 * fire after the user leaves.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.bean.RenderType;

import pl.droidsonroids.gif.GifImageView;

public class GuideRender07Activity extends GuideBaseActivity {

    private static final String TAG = "GuideRender07Activity";
    /**
     * Replaced on every onResume and interrupted by doBack and doNext. Those methods rely on
     * onResume having set it first.
     */
    Thread waitThread;
    /**
     * Created in onCreate, before the first onResume starts a thread that posts to it.
     */
    Handler mTurnHandler;

    public GuideRender07Activity() {
        super("GuideRender07Activity", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();

    }

    private void initView() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        // ARIES and ARIES_LE share GIF 07a, and ARIES_MINI gets 07c. An unmatched type sets no
        // image.
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_07a);
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_07a);
        }  else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())) {
            GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
            gifImageView.setImageResource(R.drawable.renderer_guide_07c);
        }

        // The loading label is set no matter which renderer type is stored.
        TextView loading_tv = (TextView) findViewById(R.id.loading_tv);
        loading_tv.setText(R.string.startint_up);
    }

    private void initData() {
        // A Handler with no explicit Looper binds to the creating thread, here the main thread, so
        // handleMessage can change pages. Any message, whatever its code, triggers the switch.
        mTurnHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                turnToPageWithAnimation(GuideRender07_1Activity.class,true,null);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Interrupting the previous thread makes its sleep throw InterruptedException, so it never
        // posts. As a result only the newest thread can send the timeout message.
        if (waitThread != null) {
            waitThread.interrupt();
        }
        waitThread = new Thread(){
            @Override
            public void run() {
                try {
                    // 1000 * 60 * 5 = 300000 ms, which is five minutes. Each resume starts this
                    // count again from zero.
                    Thread.sleep(1000*60*5);
                    mTurnHandler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        waitThread.start();
    }

    @Override
    public int getContentView() {
        return R.layout.guide_gif_title_message_loading;
    }

    @Override
    public int getGuideTitleRes() {
        return R.string.guide_render_7_title;
    }

    @Override
    public int getGuideMessageRes() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        int res = 0;
        if (sp.getString("guide_render_type", "").equals(RenderType.ARIES.toString())) {
            res = R.string.guide_render_7a_message;
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_LE.toString())) {
            res = R.string.guide_render_7b_message;
        } else if (sp.getString("guide_render_type", "").equals(RenderType.ARIES_MINI.toString())) {
            res = R.string.guide_render_7c_message;
        }
        return res;
    }

    @Override
    public void doBack() {
        // Stops the pending timeout before leaving, so step 7_1 is not opened later on top of the
        // previous screen.
        waitThread.interrupt();
        super.doBack();
    }

    @Override
    public void doNext() {
        // Cancels the timeout before step eight starts. Without this, the handler could still
        // switch to step 7_1 after the user has moved on.
        waitThread.interrupt();
        Intent intent = new Intent(this, GuideRender08Activity.class);
        startActivity(intent);
    }

}

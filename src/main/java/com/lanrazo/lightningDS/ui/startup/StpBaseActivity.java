/*
 * Base screen for the start-up guide steps. It inflates the subclass's layout, wires the optional
 * back and next buttons, and slides the message layout in from the left or right while fading it
 * in. Leaving a page stops any GIF in the guide image and plays an out animation on the same
 * layout. It then posts the real action (finish, the subclass's doNext, or a new activity) to a
 * Handler 100 ms later. A counter reset in onStart, onStop and each leave path makes onResume act
 * only on the first resume after the page becomes visible again: it replays the in animation and
 * restarts the GIF.
 */
package com.lanrazo.lightningDS.ui.startup;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.ui.BaseActivity;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class StpBaseActivity extends BaseActivity {
    /**
     * Layout inflated by onCreate; it must contain message_layout, because every animation here
     * runs on that view group.
     */
    public abstract int getContentView();

    /**
     * Run TRUN_DELAY ms after the next button or doNextWithAnimation has started sliding the
     * message out to the left.
     */
    public abstract void doNext();

    public abstract int getGuideMessageRes();

    /**
     * Screen width in pixels, read in initData; it is the slide distance, so messages start or end
     * just off screen.
     */
    private int mScreenWidth;
    private ViewGroup mMessageLayout;

    private static final int MESSAGE_OUT_ANIMATION_DURATION = 100;
    private static final int MESSAGE_IN_ANIMATION_DURATION = 500;

    /**
     * True from onCreate until the first onResume, so that resume skips the in animation onCreate
     * has already started.
     */
    private boolean mIsCreateAcitivity;

    /**
     * Milliseconds between starting an out animation and acting on it; it equals the 100 ms out
     * duration, so the page changes as the message finishes leaving.
     */
    static final int TRUN_DELAY = 100;

    public StpBaseActivity(String tag, Boolean useDefaultEventBus) {
        super(tag, useDefaultEventBus);
    }

    /**
     * the on create method work flow should be here. 1. set content view;
     * 2. init base views; 3. initialize all of base data
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // no title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(getContentView());
        // initBaseView needs the inflated layout, and initData must run before the in animation
        // below, which uses mScreenWidth as its start offset.
        initBaseView();
        initData();

        // slide the message in from the side requested by the intent.
        if (getIntent().getBooleanExtra("left_in", false))
            doLeftInAnimation();
        else
            doRightInAnimation();
    }

    /**
     * initialize all of base date. such as use <code>AndroidDeviceUtils</code>
     * get screen width, pixs la...
     */
    private void initData() {
        mIsCreateAcitivity = true;
        mScreenWidth = AndroidDeviceUtils.getScreenWidthPix(this);
    }

    /**
     * Builds a slide in absolute pixels. With hasInterpolator, an OvershootInterpolator of tension
     * 1.0 makes the view pass its end point slightly and settle back; the in animations use it and
     * the out animations do not.
     */
    private TranslateAnimation getTranslateAnimation(int srcXPoint,
                                                     int destXPoint, int srcYPoint, int destYPoint, long duration,
                                                     boolean hasInterpolator) {
        TranslateAnimation imageAnimation = new TranslateAnimation(srcXPoint,
                destXPoint, srcYPoint, destYPoint);
        imageAnimation.setDuration(duration);
        if (hasInterpolator) {
            imageAnimation.setInterpolator(new OvershootInterpolator(1.0f));
        }
        return imageAnimation;
    }

    private AlphaAnimation getAlphaAnimation(float srcAlpha, float destAlpha,
                                             long duration) {
        AlphaAnimation alphtAnimation = new AlphaAnimation(srcAlpha, destAlpha);
        alphtAnimation.setDuration(duration);
        return alphtAnimation;
    }

    /**
     * add translate animation and alpha animation, and start then.
     * @param translateAnimation
     * @param alphaAnimation
     */
    private void startMessageAnimatin(
            TranslateAnimation translateAnimation,
            AlphaAnimation alphaAnimation) {
        // false keeps the overshoot interpolator on the slide only, so the fade keeps its default.
        // setFillAfter keeps the end state, so an out animation leaves the layout transparent and
        // off screen during the delay instead of snapping back.
        AnimationSet messageAnimationSet = new AnimationSet(false);
        messageAnimationSet.setFillAfter(true);
        messageAnimationSet.addAnimation(translateAnimation);
        messageAnimationSet.addAnimation(alphaAnimation);
        // A delay of 0 starts every child of the message layout at once, so the whole group moves
        // as one block.
        LayoutAnimationController messagelayoutAnimationController = new LayoutAnimationController(
                messageAnimationSet, 0);
        messagelayoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        mMessageLayout.setLayoutAnimation(messagelayoutAnimationController);
        mMessageLayout.startLayoutAnimation();
    }

    /**
     * Slides from mScreenWidth to 0 while fading from 0 to 1 over 500 ms; on a 1080 px screen the
     * layout starts 1080 px to the right and fully transparent.
     */
    public void doRightInAnimation() {
        TranslateAnimation translateAnimation = getTranslateAnimation(
                mScreenWidth, 0, 0, 0, (long) MESSAGE_IN_ANIMATION_DURATION,
                true);
        AlphaAnimation alphaAnimation = getAlphaAnimation(0f, 1.0f,
                (long) MESSAGE_IN_ANIMATION_DURATION);
        startMessageAnimatin(translateAnimation, alphaAnimation);
    }

    public void doLeftInAnimation() {
        TranslateAnimation translateAnimation = getTranslateAnimation(
                -mScreenWidth, 0, 0, 0, (long) MESSAGE_IN_ANIMATION_DURATION,
                true);
        AlphaAnimation alphaAnimation = getAlphaAnimation(0f, 1.0f,
                (long) MESSAGE_IN_ANIMATION_DURATION);
        startMessageAnimatin(translateAnimation, alphaAnimation);
    }

    /**
     * Out animations last 100 ms with no overshoot. Left-out moves from 0 to -mScreenWidth and is
     * used on next; right-out is used on back.
     */
    public void doLeftOutAnimation() {
        TranslateAnimation translateAnimation = getTranslateAnimation(
                0, -mScreenWidth, 0, 0,
                (long) MESSAGE_OUT_ANIMATION_DURATION, false);
        AlphaAnimation alphaAnimation = getAlphaAnimation(1.0f, 0f,
                (long) MESSAGE_OUT_ANIMATION_DURATION);
        startMessageAnimatin(translateAnimation, alphaAnimation);
    }

    public void doRightOutAnimation() {
        TranslateAnimation translateAnimation = getTranslateAnimation(0,
                mScreenWidth, 0, 0, (long) MESSAGE_OUT_ANIMATION_DURATION,
                false);
        AlphaAnimation alphaAnimation = getAlphaAnimation(1.0f, 0f,
                (long) MESSAGE_OUT_ANIMATION_DURATION);
        startMessageAnimatin(translateAnimation, alphaAnimation);
    }

    /**
     * Resumes since the last onStart, onStop or leave action; only the value 1 triggers the in
     * animation and GIF start, so further onResume calls while visible do nothing.
     */
    private int tempCount = 0;

    protected void onStart() {
        super.onStart();
        tempCount = 0;
    }

    protected void onResume() {
        super.onResume();

        tempCount++;
        if (tempCount == 1) {
            if (mIsCreateAcitivity) {
                mIsCreateAcitivity = false;
            } else {
                // Here a missing left_in extra counts as true, so a page returned to without it
                // slides in from the left, while onCreate defaults to the right.
                if (getIntent().getBooleanExtra("left_in", true))
                    doLeftInAnimation();
                else
                    doRightInAnimation();
            }

            // Runs on the first resume after creation as well, so the GIF starts once the page is
            // visible.
            startGifPlay();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        tempCount = 0;
    }

    /**
     * initialize the base views: the back and next buttons and the message
     * layout.
     */
    private void initBaseView() {
        // Both buttons are optional: a layout without them just gets no listener.
        Button backBtn = (Button) findViewById(R.id.guide_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(getBackOnClickListener());
        }

        Button nextBtn = (Button) findViewById(R.id.guide_next);
        if (nextBtn != null) {
            nextBtn.setOnClickListener(getNextOnClickListener());
        }
        mMessageLayout = (ViewGroup) findViewById(R.id.message_layout);
    }

    public void doBack() {
        finish();
    }

    public View.OnClickListener getBackOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBackWithAnimation();
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through the same animated path as the back button;
        // returning true keeps the default handling from finishing at once without the out
        // animation.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBackWithAnimation();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    public View.OnClickListener getNextOnClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doNextWithAnimation();
            }
        };
    }

    @SuppressLint("HandlerLeak")
    void doBackWithAnimation() {
        // The GIF stops before the message slides right, and finish runs TRUN_DELAY ms later.
        tempCount = 0;
        stopGifPlay();
        doRightOutAnimation();

        // A Handler created here uses the main looper, so doBack runs on the UI thread after the
        // 100 ms slide-out has played.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                doBack();
            }

        }.sendEmptyMessageDelayed(0, TRUN_DELAY);
    }

    private boolean mNextPending;

    @SuppressLint("HandlerLeak")
    void doNextWithAnimation() {
        // Ignores taps that come while a next step is already scheduled, so doNext runs once per
        // delay; the flag is cleared just before doNext is called.
        if (mNextPending) {
            return;
        }
        mNextPending = true;
        tempCount = 0;
        stopGifPlay();

        doLeftOutAnimation();
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                mNextPending = false;
                doNext();
            }
        }.sendEmptyMessageDelayed(0, TRUN_DELAY);
    }

    /**
     * Same out sequence as next, but after the delay it opens nextPageClz, copying the optional
     * bundle into the intent's extras. It finishes this page only when isFinishSelf is set, and it
     * has no pending guard, so each call schedules its own start.
     */
    void turnToPageWithAnimation(final Class nextPageClz,
                                 final boolean isFinishSelf, final Bundle bundle) {
        tempCount = 0;
        stopGifPlay();

        doLeftOutAnimation();

        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Intent intent;
                intent = new Intent(StpBaseActivity.this, nextPageClz);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);

                if (isFinishSelf)
                    finish();
            }
        }.sendEmptyMessageDelayed(0, TRUN_DELAY);

    }

    private void startGifPlay() {
        GifImageView gifV = (GifImageView) findViewById(R.id.guide_gif_image);
        // Only a GifDrawable is started or stopped; a layout without guide_gif_image, or with any
        // other drawable, is left alone.
        if (gifV != null) {
            Drawable drawable = gifV.getDrawable();
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) gifV.getDrawable()).start();
            }
        }

    }

    private void stopGifPlay() {
        GifImageView gifV = (GifImageView) findViewById(R.id.guide_gif_image);
        if (gifV != null) {
            Drawable drawable = gifV.getDrawable();
            if (drawable instanceof GifDrawable) {
                ((GifDrawable) gifV.getDrawable()).stop();
            }
        }
    }
}

/*
 * Runs a step-by-step guide in which each page is its own activity. Subclasses supply the layout,
 * the title and message strings and the Next action. This class wires up the back, next and cancel
 * controls, slides the image and message areas in and out, and starts or stops an optional GIF.
 * Every navigation first plays an out-animation, then waits a short time on a main-thread handler
 * before finishing the page or moving on. A static list shared by all pages lets the cancel dialog
 * close the whole open guide at once. onCreate must look up views and read the screen width before
 * the first in-animation, because the animations use both.
 */
package com.lanrazo.lightningDS.ui.guide;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanrazo.lightningDS.R;
import com.lanrazo.lightningDS.common.AndroidDeviceUtils;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.interf.OnDialogDoneListener;
import com.lanrazo.lightningDS.ui.BaseActivity;
import com.lanrazo.lightningDS.ui.startup.StpLightningStreamActivity;
import com.lanrazo.lightningDS.widget.CommonAlertDialog;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class GuideBaseActivity
        extends BaseActivity
{
    public GuideBaseActivity(String inTag, Boolean useDefaultEventBus) {
        super(inTag, useDefaultEventBus);
    }

    /**
     * Layout resource inflated by onCreate; its parts are found by id (guide_title, guide_message,
     * image_layout, message_layout, the bottom buttons, guide_cancel, guide_gif_image).
     */
    public abstract int getContentView();
    /**
     * String resource ids shown in guide_title and guide_message; both are read inside the base
     * onCreate, before any code a subclass runs after super.onCreate.
     */
    public abstract int getGuideTitleRes();
    public abstract int getGuideMessageRes();
    /**
     * Runs on the main thread TRUN_DELAY ms after the Next out-animation starts; the subclasses
     * shown start the next page activity here.
     */
    public abstract void doNext();

    ViewGroup mMessageLayout;
    ImageButton mGuideCancel;
    Button mGuideBack;
    Button mGuideNext;
    private ViewGroup mImageLayout;

    /**
     * True from onCreate until the first onResume, so that resume skips the in-animation that
     * onCreate already started.
     */
    private boolean mIsCreateAcitivity;

    /**
     * Delay in ms between starting an out-animation and navigating; it equals the longer out
     * duration (message, 100 ms against 80 ms for the image), so the slide-out has ended first.
     */
    static final int TRUN_DELAY = 100;
    final static int IMAGE_OUT_ANIMATION_DURATION = 80;
    final static int IMAGE_IN_ANIMATION_DURATION = 400;
    final static int MESSAGE_OUT_ANIMATION_DURATION = 100;
    final static int MESSAGE_IN_ANIMATION_DURATION = 500;
    private int mScreenWidth;
    /**
     * Counts onResume calls since the last onStart, onStop or navigation; only the first of these
     * replays the in-animation and restarts the GIF.
     */
    private int resumeCount = 0;
    /**
     * When false, the hardware back key is swallowed without navigating.
     */
    private boolean canBack = true;

    /**
     * Every live guide page, added in onCreate and removed in onDestroy; it is static, so it is
     * shared across all guide activities and touched only from main-thread callbacks.
     */
    public static List<Activity> guideActivitys = new ArrayList<Activity>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentView());
        initBaseView();
        initBaseData();
        // A freshly opened page slides in from the right unless the launching intent sets left_in
        // to true.
        if (getIntent().getBooleanExtra("left_in", false)) {
            doLeftInAnimation();
        } else {
            doRightInAnimation();
        }

        guideActivitys.add(this);
    }

    private void initBaseData()
    {
        mIsCreateAcitivity = true;
        // Read once here; every slide moves children by this full width in pixels.
        mScreenWidth = AndroidDeviceUtils.getScreenWidthPix(GuideBaseActivity.this);
        canBack = true;
    }

    /**
     * Moves the view horizontally by pixel offsets relative to its own position. The
     * OvershootInterpolator, used only for slide-ins, lets the view pass its target slightly and
     * settle back.
     */
    private TranslateAnimation getTranslateAnimation(int fromX, int toX, int fromY, int toY, long duration, boolean hasInterpolator)
    {
        TranslateAnimation imageAnimation = new TranslateAnimation(fromX,
                toX, fromY, toY);
        imageAnimation.setDuration(duration);
        if (hasInterpolator) {
            imageAnimation.setInterpolator(new OvershootInterpolator(1.0f));// 插补器
        }
        return imageAnimation;
    }

    private AlphaAnimation getAlphaAnimation(float fromAlpha, float toAlpha, long duration)
    {
        AlphaAnimation alphtAnimation = new AlphaAnimation(fromAlpha, toAlpha);
        alphtAnimation.setDuration(duration);
        return alphtAnimation;
    }

    /**
     * Runs the set as a layout animation with zero child delay, so all children of image_layout
     * move together; it does nothing when the layout has no image_layout.
     */
    private void startImageAnimatin(TranslateAnimation translateAnimation, AlphaAnimation alphaAnimation)
    {
        if(mImageLayout!=null) {
            // false means translate and alpha each keep their own interpolator instead of sharing
            // the set's.
            AnimationSet imageAnimationSet = new AnimationSet(false);
            // Keeps the end state, so slid-out children stay off-screen and transparent until the
            // next in-animation.
            imageAnimationSet.setFillAfter(true);
            imageAnimationSet.addAnimation(translateAnimation);
            imageAnimationSet.addAnimation(alphaAnimation);

            LayoutAnimationController imagelayoutAnimationController = new LayoutAnimationController(imageAnimationSet, 0);
            imagelayoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
            mImageLayout.setLayoutAnimation(imagelayoutAnimationController);
            mImageLayout.startLayoutAnimation();
        }
    }

    /**
     * Same as the image version but for message_layout, which is not null-checked, so every guide
     * layout needs one.
     */
    private void startMessageAnimatin(TranslateAnimation translateAnimation, AlphaAnimation alphaAnimation)
    {
        AnimationSet messageAnimationSet = new AnimationSet(false);
        messageAnimationSet.setFillAfter(true);
        messageAnimationSet.addAnimation(translateAnimation);
        messageAnimationSet.addAnimation(alphaAnimation);

        LayoutAnimationController messagelayoutAnimationController = new LayoutAnimationController(messageAnimationSet, 0);
        messagelayoutAnimationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        mMessageLayout.setLayoutAnimation(messagelayoutAnimationController);
        mMessageLayout.startLayoutAnimation();
    }

    /**
     * Example: on a screen 1080 px wide, children start 1080 px right of their place and slide to
     * 0 while fading in, over 400 ms for images and 500 ms for the message.
     */
    public void doRightInAnimation()
    {
        if(mImageLayout != null) {
            startImageAnimatin(getTranslateAnimation(mScreenWidth, 0,
                    0, 0,
                    IMAGE_IN_ANIMATION_DURATION, true), getAlphaAnimation(0, 1, IMAGE_IN_ANIMATION_DURATION));
        }
        startMessageAnimatin(getTranslateAnimation(mScreenWidth, 0,
                        0, 0,
                        MESSAGE_IN_ANIMATION_DURATION, true),
                getAlphaAnimation(0, 1, MESSAGE_IN_ANIMATION_DURATION));
    }

    /**
     * Mirror of doRightInAnimation, starting at -mScreenWidth; used when a page is opened with
     * left_in or uncovered by Back.
     */
    public void doLeftInAnimation()
    {
        if(mImageLayout != null) {
            startImageAnimatin(getTranslateAnimation(-mScreenWidth, 0,
                    0, 0,
                    IMAGE_IN_ANIMATION_DURATION, true), getAlphaAnimation(0, 1, IMAGE_IN_ANIMATION_DURATION));
        }
        startMessageAnimatin(getTranslateAnimation(-mScreenWidth, 0,
                        0, 0,
                        MESSAGE_IN_ANIMATION_DURATION, true),
                getAlphaAnimation(0, 1, MESSAGE_IN_ANIMATION_DURATION));

    }

    /**
     * Slides both areas one screen width to the left with a quick fade (80 ms image, 100 ms
     * message) and no overshoot; used before moving forward.
     */
    public void doLeftOutAnimation()
    {
        if(mImageLayout != null) {
            startImageAnimatin(getTranslateAnimation(0, -mScreenWidth,
                    0, 0,
                    IMAGE_OUT_ANIMATION_DURATION, false), getAlphaAnimation(1, 0, IMAGE_OUT_ANIMATION_DURATION));
        }
        startMessageAnimatin(getTranslateAnimation(0, -mScreenWidth,
                        0, 0,
                        MESSAGE_OUT_ANIMATION_DURATION, false),
                getAlphaAnimation(1, 0, MESSAGE_OUT_ANIMATION_DURATION));
    }

    /**
     * Rightward slide-out; Back uses it unless reverseBack was called.
     */
    public void doRightOutAnimation()
    {
        if(mImageLayout !=null) {
            startImageAnimatin(getTranslateAnimation(0, mScreenWidth,
                    0, 0,
                    IMAGE_OUT_ANIMATION_DURATION, false), getAlphaAnimation(1, 0, IMAGE_OUT_ANIMATION_DURATION));
        }
        startMessageAnimatin(getTranslateAnimation(0, mScreenWidth,
                        0, 0,
                        MESSAGE_OUT_ANIMATION_DURATION, false),
                getAlphaAnimation(1, 0, MESSAGE_OUT_ANIMATION_DURATION));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Reset so the onResume that follows counts as the first.
        resumeCount = 0;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumeCount++;
        isPause = false;
        // Only the first resume after a start or navigation animates; any further resume calls in
        // the same visible period do nothing here.
        if (resumeCount == 1) {
            if (mIsCreateAcitivity) {
                mIsCreateAcitivity = false;
            } else {

                // Here the page is being shown again. The default is true, so a page uncovered by
                // Back slides in from the left, the opposite of the onCreate default.
                if (getIntent().getBooleanExtra("left_in", true)) {
                    doLeftInAnimation();
                } else {
                    doRightInAnimation();
                }
            }
            // The GIF is stopped whenever the page navigates, so it is restarted on every first
            // resume, including the one right after creation.
            startGifPlay();
        }
    }

    /**
     * True between onPause and the next onResume.
     */
    boolean isPause = false;

    @Override
    protected void onPause()
    {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        resumeCount = 0;
    }

    /**
     * Title and message views are optional; the bottom, cancel and area lookups must finish before
     * onCreate starts the in-animation.
     */
    private void initBaseView()
    {
        TextView guideTitle = (TextView) findViewById(R.id.guide_title);
        if (guideTitle != null) guideTitle.setText(getGuideTitleRes());
        TextView guideMessage = (TextView) findViewById(R.id.guide_message);
        if (guideMessage != null) guideMessage.setText(getGuideMessageRes());
        initBottomLayout();
        initCancelBtn();
        mImageLayout = (ViewGroup) findViewById(R.id.image_layout);
        mMessageLayout = (ViewGroup) findViewById(R.id.message_layout);
    }

    void initBottomLayout()
    {
        mGuideBack = (Button) findViewById(R.id.guide_back);
        if (mGuideBack != null) {
            mGuideBack.setOnClickListener(getBackOnClickListener());
        }

        mGuideNext = (Button) findViewById(R.id.guide_next);
        if (mGuideNext != null) {
            mGuideNext.setOnClickListener(getNextOnClickListener());
        }
    }

    void initCancelBtn()
    {
        mGuideCancel = (ImageButton) findViewById(R.id.guide_cancel);
        if (mGuideCancel != null) {
            mGuideCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Asks for confirmation first; the pages are finished only when the dialog
                    // calls its done listener.
                    CommonAlertDialog dialog = UIHelper.showCommonAlertDailog(GuideBaseActivity.this, "", getString(R.string.close_guide_description));
                    dialog.setDialogDoneListener(new OnDialogDoneListener() {

                        @Override
                        public void onDialogDone() {
                            // Finishes every registered page. The list does not shrink during this
                            // loop because onDestroy, which removes entries, runs later.
                            for (int i = 0; i < guideActivitys.size(); i++) {
                                guideActivitys.get(i).finish();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Default action once the back out-animation has run; subclasses can override it.
     */
    public void doBack()
    {
        finish();
    }

    public View.OnClickListener getBackOnClickListener()
    {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                doBackWithAnimation();
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean bool;
        // Back is always consumed, even when canBack is false, so the system never closes the page
        // directly and only the animated path goes back.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (canBack) {
                doBackWithAnimation();
            }
            bool = true;
        }else{
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    public View.OnClickListener getNextOnClickListener()
    {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                doNextWithAnimation();
            }
        };
    }

    private boolean isBackReverse = false;

    @SuppressLint("HandlerLeak")
    void doBackWithAnimation()
    {
        // Reset so a later first resume of this page replays the in-animation.
        resumeCount = 0;
        stopGifPlay();
        // reverseBack makes Back slide out to the left, like forward navigation.
        if (isBackReverse) {
            doLeftOutAnimation();
        } else {
            doRightOutAnimation();
        }
        // A main-thread Handler delays the back action by TRUN_DELAY so the out-animation can
        // finish first.
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                doBack();
            }
        }.sendEmptyMessageDelayed(0, TRUN_DELAY);
    }

    private boolean mNextPending;

    @SuppressLint("HandlerLeak")
    void doNextWithAnimation()
    {
        // Taps during the 100 ms wait are ignored, so doNext runs once per Next. The flag clears
        // just before doNext so the page can go forward again later.
        if (mNextPending) {
            return;
        }
        mNextPending = true;
        resumeCount = 0;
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
     * Like doNextWithAnimation but opens any activity class with optional extras and can finish
     * this page; it has no repeat-tap guard.
     */
    void turnToPageWithAnimation(Class nextPageClz, boolean isFinishSelf, Bundle bundle)
    {
        resumeCount = 0;
        stopGifPlay();
        doLeftOutAnimation();
        new Handler() {

            @Override
            public void handleMessage(Message msg) {
                Intent intent = new Intent(GuideBaseActivity.this, nextPageClz);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivity(intent);
                if (isFinishSelf) {
                    finish();
                }
            }
        }.sendEmptyMessageDelayed(0, TRUN_DELAY);
    }

    private void startGifPlay()
    {
        // Acts only when the layout has guide_gif_image and its drawable is a GifDrawable; any
        // other drawable is left alone.
        GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
        if (gifImageView != null) {
            Drawable drawable = gifImageView.getDrawable();
            if (drawable instanceof GifDrawable) {
                GifDrawable gif = (GifDrawable) gifImageView.getDrawable();
                gif.start();
            }
        }
    }

    private void stopGifPlay()
    {
        GifImageView gifImageView = (GifImageView) findViewById(R.id.guide_gif_image);
        if (gifImageView != null) {
            Drawable drawable = gifImageView.getDrawable();
            if (drawable instanceof GifDrawable) {
                GifDrawable gif = (GifDrawable) gifImageView.getDrawable();
                gif.stop();
            }
        }
    }

    void unableBack()
    {
        mGuideBack.setEnabled(false);
        // Also turns the hardware back key into a no-op through canBack; enableBack undoes both.
        canBack = false;
    }

    /**
     * The bottom button of a guide's last page ends the guide: the start menu comes up, as at the
     * end of the player guide (GuideRender31Activity).
     */
    void endGuideWith(Button button)
    {
        // Replaces whatever listener the button had, such as the Back or Next listener set in
        // initBottomLayout.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(StpLightningStreamActivity.class);
            }
        });
    }

    void unableNext()
    {
        mGuideNext.setEnabled(false);
    }

    void unableCancel()
    {
        // Looks guide_cancel up by id rather than using mGuideCancel; a disabled button stays
        // visible but ignores taps.
        findViewById(R.id.guide_cancel).setEnabled(false);
    }

    void enableBack()
    {
        mGuideBack.setEnabled(true);
        canBack = true;
    }

    void reverseBack()
    {
        // Nothing here clears this flag, so it holds for the rest of this activity's life.
        isBackReverse = true;
    }

    void enableNext()
    {
        mGuideNext.setEnabled(true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes only this instance, matched by identity, and stops at the first match.
        for (int i = 0; i < guideActivitys.size(); i++) {
            if (guideActivitys.get(i) == this) {
                guideActivitys.remove(i);
                break;
            }
        }
    }
}

/*
 * Moves a guide page forward by itself if it stays resumed for mTimeOut milliseconds. Each
 * onResume starts a sleeping background thread, and each onPause interrupts that thread and drops
 * it. If the sleep ends uninterrupted, the optional listener is called on the background thread,
 * then the main thread sets mIsError and runs the animated Next path.
 */
package com.lanrazo.lightningDS.ui.guide;

public abstract class GuideBaseTimeOutActivity
        extends GuideBaseActivity
{
    int mTimeOut;
    /**
     * Set true just before a Next triggered by the timeout rather than by the user.
     */
    boolean mIsError = false;

    public GuideBaseTimeOutActivity(String inTag, Boolean useDefaultEventBus, int timeOut) {
        super(inTag, useDefaultEventBus);
        mTimeOut = timeOut;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs after the base onResume, so a fresh timer starts on every resume, not only the
        // first.
        initTimeOutThread();
    }

    interface GuideTimeOutListener
    {
        void doTimeOut();
    }

    Thread mTimeOutThread;

    private GuideTimeOutListener mGuideTimeOutListener;

    void initTimeOutThread()
    {
        mTimeOutThread = new Thread() {
            @Override
            public void run()
            {
                try {
                    Thread.sleep(mTimeOut);
                    final Thread timeOutThread = this;
                    // Catches an interrupt that arrives after sleep returned; an interrupt during
                    // the sleep ends the thread through the empty catch.
                    if (timeOutThread.isInterrupted()) {
                        return;
                    }
                    if (mGuideTimeOutListener != null) {
                        mGuideTimeOutListener.doTimeOut();
                    }
                    GuideBaseTimeOutActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            // If the page was paused (field nulled) or resumed again (newer
                            // thread) since this thread started, this stale timeout does nothing.
                            if (mTimeOutThread != timeOutThread) {
                                return;
                            }
                            mIsError = true;
                            doNextWithAnimation();
                        }
                    });

                } catch (InterruptedException e) {
                }
            }
        };
        mTimeOutThread.start();
    }

    void setGuideTimeOutListener(GuideTimeOutListener guideTimeOutListener)
    {
        mGuideTimeOutListener = guideTimeOutListener;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        interruptTimeOutThread();
    }

    void interruptTimeOutThread()
    {
        if (mTimeOutThread != null) {
            mTimeOutThread.interrupt();
            mTimeOutThread = null;
        }
    }
}

/*
 * Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable), written for this project
 * from its callers; not the library's code. The library decodes with native code built for Android
 * ABIs only, so this one decodes the first frame with BitmapFactory and shows it still.
 */
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawable of a GIF resource. It shows the first frame; start and stop only switch whether it
 * counts as running.
 */
public class GifDrawable extends BitmapDrawable implements Animatable {

    private boolean mRunning = false;

    public GifDrawable(Resources res, int id) {
        super(res, BitmapFactory.decodeResource(res, id));
    }

    @Override
    public void start() {
        mRunning = true;
        invalidateSelf();
    }

    @Override
    public void stop() {
        mRunning = false;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }
}

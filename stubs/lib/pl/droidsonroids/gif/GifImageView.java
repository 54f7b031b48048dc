/*
 * Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable), written for this project
 * from its callers; not the library's code.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * ImageView that shows a GIF resource, from android:src or setImageResource, as a GifDrawable.
 * Any other resource is shown as a plain ImageView shows it.
 */
public class GifImageView extends ImageView {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int src = attrs != null ? attrs.getAttributeResourceValue(ANDROID_NS, "src", 0) : 0;
        if (src != 0 && isGif(src)) {
            setImageDrawable(new GifDrawable(getResources(), src));
        }
    }

    @Override
    public void setImageResource(int resId) {
        if (isGif(resId)) {
            setImageDrawable(new GifDrawable(getResources(), resId));
        } else {
            super.setImageResource(resId);
        }
    }

    /** True when the resource is a file that starts with the GIF signature. */
    private boolean isGif(int resId) {
        Resources res = getResources();
        TypedValue value = new TypedValue();
        try {
            res.getValue(resId, value, true);
        } catch (Resources.NotFoundException e) {
            return false;
        }
        // Colours and other values that are not files have no file name.
        if (value.string == null) {
            return false;
        }
        byte[] head = new byte[3];
        InputStream in = null;
        try {
            in = res.openRawResource(resId);
            return in.read(head) == 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F';
        } catch (IOException e) {
            return false;
        } catch (Resources.NotFoundException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // Nothing more to read.
                }
            }
        }
    }
}

package com.lanrazo.lightningDS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrazo.lightningDS.ui.startup.StpStartupGuideActivity;
import com.lanrazo.stub.StubStreaming;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (README): launches the launcher activity through the real AppContext with the
 * device and streaming stand-ins, lets the 3-second welcome run out, prints the screen in front and its texts,
 * and writes a screenshot to target/start.png. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubStreaming.start();
        Activity front = Robolectric.buildActivity(StpStartupGuideActivity.class).setup().get();
        Devices.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity next = Devices.next();
        if (next != null) {
            front = next;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        System.out.println("In front: " + front.getClass().getName());
        View root = front.getWindow().getDecorView();
        printTexts(root);

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The screens slide their message in: the first drawing starts that animation; with no
        // real frames here it never runs, so it is cleared, and the second drawing shows the screen.
        root.draw(new Canvas(bitmap));
        endAnimations(root);
        bitmap.eraseColor(0);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void endAnimations(View view) {
        if (view.getAnimation() != null) {
            view.clearAnimation();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                endAnimations(group.getChildAt(i));
            }
        }
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}

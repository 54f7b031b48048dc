package com.lanrazo.lightningDS;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper for the set-up guides: shows each screen the app starts in front of the one shown
 * so far, as Android does, and closes them all at the end.
 */
final class Screens {

    private final boolean dropRepeats;
    private ActivityController<? extends Activity> current;
    private final List<ActivityController<? extends Activity>> behind = new ArrayList<ActivityController<? extends Activity>>();

    /**
     * dropRepeats: a step started twice at once is shown once. The main looper runs here only when
     * the test lets it, so a player's service announcements, which a phone handles one by one,
     * reach a step together and can start the next step twice.
     */
    Screens(boolean dropRepeats) {
        this.dropRepeats = dropRepeats;
    }

    /** The screen in front. */
    Activity front() {
        return current.get();
    }

    Activity show(Intent intent) throws Exception {
        if (current != null) {
            current.pause().stop();
            if (current.get().isFinishing()) {
                current.destroy();
            } else {
                behind.add(current);
            }
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(cls, intent).setup();
        Devices.settle();
        return current.get();
    }

    /**
     * Lets the app and the devices run until it starts its next screen, and shows it; gives up after
     * twice the given seconds (the app's own timers run in real time, slower on a busy machine).
     */
    Activity next(int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 2000L;
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("still on " + current.get().getClass().getSimpleName());
            }
            Thread.sleep(50);
            Devices.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        if (dropRepeats) {
            Devices.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent again = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (again != null && again.getComponent().equals(intent.getComponent())) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        return show(intent);
    }

    /** Closes every screen left open, so their timers stop. */
    void close() {
        if (current != null) {
            current.pause().stop().destroy();
        }
        for (ActivityController<? extends Activity> c : behind) {
            c.destroy();
        }
        Devices.settle();
    }
}

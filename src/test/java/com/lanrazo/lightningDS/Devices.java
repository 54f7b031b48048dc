package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.lanrazo.framework.TaskManager;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.ui.setting.SettingLibraryActivity;
import com.lanrazo.lightningDS.widget.CommonAlertDialog;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRenderer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: lets the app's message queue and main looper run until the stand-in devices'
 * messages have all been handled, and brings up the screen the app started last.
 */
public final class Devices {

    private Devices() {
    }

    /** Waits until the sequence queue is empty, several rounds, so messages queued while handling others are handled too. */
    public static void settle() {
        for (int round = 0; round < 5; round++) {
            final CountDownLatch latch = new CountDownLatch(1);
            TaskManager.doSequenceTask(new Runnable() {
                @Override
                public void run() {
                    latch.countDown();
                }
            });
            try {
                if (!latch.await(10, TimeUnit.SECONDS)) {
                    throw new AssertionError("the sequence queue did not empty");
                }
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits up to 15 s for a condition that work on the app's other threads makes true: on a
     * busy machine a chain of background tasks can take longer than a few seconds.
     */
    public static void await(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 300 && !holds(condition); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            settle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** A condition that cannot be read yet (a list still loading, say) does not hold yet. */
    private static boolean holds(java.util.function.BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException | AssertionError e) {
            return false;
        }
    }

    /**
     * As if the app started with this player and server saved: the saved UDNs are in place
     * before the devices are discovered (either may be null).
     */
    public static void saved(String renderUdn, String serverUdn) {
        if (renderUdn != null) {
            AppConfig.prefSave(RuntimeEnvironment.getApplication(), "sel_render_udn", renderUdn);
        }
        if (serverUdn != null) {
            AppConfig.prefSave(RuntimeEnvironment.getApplication(), "sel_server_udn", serverUdn);
        }
        settle();
        AppContext.getAppContext().getDeviceManager().clearDeviceList();
        StubNetwork.get().start();
        settle();
    }

    /** Creates and shows the activity the app started last, or returns null when it started none. */
    public static Activity next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * The home screen, started with the player saved and the library tab's "choose a library"
     * hint followed: the stand-in server is picked in the list that opens and its library synced.
     */
    public static ActivityController<HomeActivity> library() {
        StubNetwork net = StubNetwork.get();
        saved(net.renderer.udn, null);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        home.get().findViewById(R.id.frg_music_library_lib_tv_sel_one).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        home.pause().stop();
        ActivityController<SettingLibraryActivity> choice = Robolectric.buildActivity(SettingLibraryActivity.class, intent).setup();
        settle();
        ListView list = (ListView) choice.get().findViewById(R.id.frg_music_library_common_lv);
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Device && ((Device) item).getDeviceUdn().equals(net.server.udn)) {
                list.performItemClick(null, i, i);
            }
        }
        settle();
        await(() -> choice.get().getSupportFragmentManager().findFragmentByTag("syncData") == null);
        choice.pause().stop().destroy();
        home.restart();
        shadowOf(home.get()).receiveResult(intent, Activity.RESULT_CANCELED, null);
        home.resume();
        settle();
        return home;
    }

    /** Opens the side menu's device drawer and taps the player. */
    public static void pick(HomeActivity home, StubRenderer renderer) {
        home.findViewById(R.id.rel_content).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ListView list = (ListView) home.findViewById(R.id.frg_sidebar_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Device && ((Device) item).getDeviceUdn().equals(renderer.udn)) {
                list.performItemClick(list.getChildAt(i), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError(renderer.name + " is not listed");
    }

    /**
     * Confirms the app's question before it switches the player to its radio, and waits for the
     * player to play the station (the service answers its stream only with the player's MAC).
     */
    public static void playsOnTheRadio(Activity screen, String station) {
        ((CommonAlertDialog) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("CommonAlert"))
                .getView().findViewById(R.id.frgd_common_alert_tv_sure).performClick();
        StubRenderer player = StubNetwork.get().renderer;
        await(() -> "Playing".equals(player.radioState));
        assertEquals(station, player.radioTitle);
    }
}

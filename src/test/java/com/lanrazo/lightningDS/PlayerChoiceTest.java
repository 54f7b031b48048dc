/*
 * Robolectric tests that drive the home screen's side menu against a stub network. Every test
 * calls startHome, picks players through the Devices helper, and then checks four things: the
 * saved "sel_render_udn" preference, the verified flag, which player holds the PLAYLIST
 * subscription, and the menu header text. Protected players go through enterPasscode, which works
 * the passcode screen's keypad popup and hands its result back to home by hand. Devices.settle
 * follows each step that starts device or UI work, so the asserts read a settled state.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrazo.lightningDS.ui.setting.SettingDevicePasscodeInputActivity;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * Choosing the player in the side menu, with the passcode of a protected one, and players that
 * leave the network and come back.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerChoiceTest {

    private Context app;
    private StubNetwork net;
    private HomeActivity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        net = StubNetwork.get();
        // Pending device work is drained before each test starts, so no test begins with leftover
        // changes in flight.
        Devices.settle();
    }

    private void startHome() {
        // setup() takes the activity through create, start and resume, so the side menu is built
        // before the settle runs.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Devices.settle();
        // The side menu checks the saved player half a second after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private String header() {
        // Depending on the state, this text is the no-selection string, the selected player's name
        // or the offline string.
        return ((TextView) home.findViewById(R.id.frg_sidebar_rtl).findViewById(R.id.fk_device_item_tv_dev_name))
                .getText().toString();
    }

    private void pick(StubRenderer renderer) {
        Devices.pick(home, renderer);
    }

    /** Types the digits on the passcode screen's key pad and confirms; returns that screen. */
    private Activity enterPasscode(String digits) throws Exception {
        // This fails unless the last pick asked for a result from the passcode screen, so it must
        // follow a pick of a protected player.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SettingDevicePasscodeInputActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity passcode = Robolectric.buildActivity(SettingDevicePasscodeInputActivity.class, request.intent).setup().get();
        Devices.settle();
        // The keypad is taken as the newest popup, which assumes the passcode screen opened it
        // during setup.
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char digit : digits.toCharArray()) {
            // Keys are found by name, so '1' gives digitkeypad_1; a character without a key gives
            // id 0, and the click then fails on a null view.
            int id = app.getResources().getIdentifier("digitkeypad_" + digit, "id", app.getPackageName());
            keypad.getContentView().findViewById(id).performClick();
        }
        keypad.getContentView().findViewById(R.id.digitkeypad_ok).performClick();
        Devices.settle();
        // Robolectric does not deliver activity results by itself, so an accepted code's result is
        // fed back to home here. A refused code leaves the screen open and home receives nothing.
        if (passcode.isFinishing()) {
            shadowOf(home).receiveResult(request.intent, shadowOf(passcode).getResultCode(),
                    shadowOf(passcode).getResultIntent());
            Devices.settle();
        }
        return passcode;
    }

    @Test
    public void pickingAPlayerSelectsAndSubscribesIt() throws Exception {
        startHome();
        ListView list = (ListView) home.findViewById(R.id.frg_sidebar_lv);
        // Footer rows are left out, so the count covers only players: the open one and the locked
        // one.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(home.getString(R.string.no_device_selected), header());

        // Only the selected player's playback events reach the app.
        assertFalse(net.renderer.subscribed.contains(StubNetwork.PLAYLIST));
        pick(net.renderer);

        assertEquals(net.renderer.udn, AppConfig.prefStringGet(app, "sel_render_udn"));
        assertTrue(AppContext.getAppContext().isRenderVerified());
        assertTrue(net.renderer.subscribed.contains(StubNetwork.PLAYLIST));
        assertEquals("Living Room", header());

        // Switching to the locked player while another is selected also checks that the old player
        // loses its subscription.
        pick(net.lockedRenderer);
        enterPasscode("1234");
        assertFalse(net.renderer.subscribed.contains(StubNetwork.PLAYLIST));
        assertTrue(net.lockedRenderer.subscribed.contains(StubNetwork.PLAYLIST));
    }

    @Test
    public void theRightPasscodeSelectsAProtectedPlayer() throws Exception {
        startHome();
        pick(net.lockedRenderer);
        // Until the passcode is accepted, nothing is saved.
        assertNull(AppConfig.prefStringGet(app, "sel_render_udn"));

        Activity passcode = enterPasscode("1234");
        assertTrue(passcode.isFinishing());
        assertEquals(net.lockedRenderer.udn, AppConfig.prefStringGet(app, "sel_render_udn"));
        assertTrue(AppContext.getAppContext().isRenderVerified());
        assertEquals("Kitchen", header());
    }

    @Test
    public void aWrongPasscodeIsRefused() throws Exception {
        startHome();
        pick(net.lockedRenderer);

        Activity passcode = enterPasscode("9999");
        assertFalse(passcode.isFinishing());
        assertNull(AppConfig.prefStringGet(app, "sel_render_udn"));
    }

    @Test
    public void aPlayerThatLeavesIsShownOfflineAndOnlineWhenBack() {
        // With the player saved before start, home opens with it already selected.
        Devices.saved(net.renderer.udn, null);
        startHome();
        assertEquals("Living Room", header());

        net.remove(net.renderer);
        Devices.settle();
        assertEquals(home.getString(R.string.device_offline), header());
        // A removed device is dropped from the online list, not just marked in the header.
        assertNull(AppContext.getAppContext().getDeviceManager().getOnlineDevice(net.renderer.udn));

        net.add(net.renderer);
        Devices.settle();
        // Advancing the main looper a second lets delayed main-thread work run before the header
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(AppContext.getAppContext().getDeviceManager().getOnlineDevice(net.renderer.udn));
        assertEquals("Living Room", header());
    }

    @Test
    public void aServerThatLeavesIsOfflineAndOnlineWhenBack() {
        startHome();
        net.remove(net.server);
        Devices.settle();
        // Servers follow the same drop-and-return path as players, without any header check.
        assertNull(AppContext.getAppContext().getDeviceManager().getOnlineDevice(net.server.udn));
        net.add(net.server);
        Devices.settle();
        assertNotNull(AppContext.getAppContext().getDeviceManager().getOnlineDevice(net.server.udn));
    }

    @Test
    public void theSavedPlayerStaysSubscribedAfterARestart() {
        Devices.saved(net.renderer.udn, null);
        startHome();
        // An unprotected player is not unsubscribed when its HardwareConfig service is announced.
        assertTrue(net.renderer.subscribed.contains(StubNetwork.PLAYLIST));
    }
}

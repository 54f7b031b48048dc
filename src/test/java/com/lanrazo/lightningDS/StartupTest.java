/*
 * Drives the start-up screens under Robolectric and checks which screen each one leads to. setUp
 * sets the state every test starts from: the application context, the shared StubNetwork, a
 * settled device state and a connected Wi-Fi network. Tests then change that state with
 * notFirstRun, wifi(false) and saved before they build a screen. Screens that a click or a timer
 * starts are read back with Devices.next(). afterWelcome advances the paused main looper past the
 * launcher's delay, and waitForNext polls for screens that try again starts from its own thread.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.lanrazo.lightningDS.ui.guide.GuideRender01Activity;
import com.lanrazo.lightningDS.ui.guide.GuideServer01Activity;
import com.lanrazo.lightningDS.ui.startup.StpLightningStreamActivity;
import com.lanrazo.lightningDS.ui.startup.StpNoWifiActivity;
import com.lanrazo.lightningDS.ui.startup.StpOopsActivity;
import com.lanrazo.lightningDS.ui.startup.StpSelectLanguageActivity;
import com.lanrazo.lightningDS.ui.startup.StpStartupGuideActivity;
import com.lanrazo.lightningDS.ui.startup.tools.StartupTools;
import com.lanrazo.stub.StubNetwork;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

/**
 * Start-up: the welcome screen routes by the first-run flag, Wi-Fi and the saved devices; the
 * language screen with its EULA; the start menu; the Oops screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Used for the connectivity service and for the first-run flag that StartupTools reads and
     * writes.
     */
    private Context app;
    /**
     * The shared network whose renderer and server udns the tests save as the known devices; one
     * test takes its renderer off and puts it back.
     */
    private StubNetwork net;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        net = StubNetwork.get();
        Devices.settle();
        // Every test starts on Wi-Fi; only the no-Wi-Fi test turns it off.
        wifi(true);
    }

    private void wifi(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both the detailed and the plain state follow the flag; the shadow connectivity manager
        // then reports this info for TYPE_WIFI.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info);
    }

    private void notFirstRun() {
        // Without this the flag is still set, and the welcome screen goes to the language screen,
        // as the first test checks.
        StartupTools.toFalse(app);
    }

    private void saved(String render, String server) {
        // Tests pass null for a device they do not save.
        Devices.saved(render, server);
    }

    /** The launcher, after its three seconds: the screen it moved on to, or null. */
    private Activity afterWelcome() throws Exception {
        // setup() takes the launcher through create, start and resume, which schedules its move on
        // the main looper.
        Robolectric.buildActivity(StpStartupGuideActivity.class).setup();
        // The paused looper runs nothing by itself, so idling three seconds of clock fires the
        // launcher's delayed step; a null from Devices.next() means the launcher started nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return Devices.next();
    }

    @Test
    public void firstStartGoesToTheLanguageScreen() throws Exception {
        assertTrue(afterWelcome() instanceof StpSelectLanguageActivity);
    }

    @Test
    public void withoutWifiGoesToTheNoWifiScreen() throws Exception {
        notFirstRun();
        wifi(false);
        assertTrue(afterWelcome() instanceof StpNoWifiActivity);
    }

    @Test
    public void withNothingSavedGoesToTheStartMenu() throws Exception {
        notFirstRun();
        assertTrue(afterWelcome() instanceof StpLightningStreamActivity);
    }

    @Test
    public void withBothSavedDevicesOnlineGoesHome() throws Exception {
        notFirstRun();
        // Both udns belong to devices on the network, so the welcome screen finds both and goes
        // home.
        saved(net.renderer.udn, net.server.udn);
        assertTrue(afterWelcome() instanceof HomeActivity);
    }

    @Test
    public void withOnlyOneSavedDeviceGoesToTheOopsScreen() throws Exception {
        notFirstRun();
        // With only the renderer saved, the showView extra tells the Oops screen which view to
        // show, here "render".
        saved(net.renderer.udn, null);
        Activity oops = afterWelcome();
        assertTrue(oops instanceof StpOopsActivity);
        assertEquals("render", oops.getIntent().getStringExtra("showView"));
    }

    @Test
    public void aSavedDeviceThatIsOfflineKeepsTheWelcomeScreen() throws Exception {
        notFirstRun();
        // This server udn matches no device on the network, so the welcome screen starts nothing
        // and afterWelcome returns null.
        saved(net.renderer.udn, "uuid:gone");
        assertNull(afterWelcome());
    }

    @Test
    public void theEulaYesStoresTheFirstRunFlagAndMovesOnInTheChosenLanguage() throws Exception {
        Activity language = Robolectric.buildActivity(StpSelectLanguageActivity.class).setup().get();
        language.findViewById(R.id.rl_language_deutsch).performClick();
        language.findViewById(R.id.guide_next).performClick();
        // The EULA dialog comes after a delay, so one second of looper time passes before the
        // latest dialog is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        eula.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posts, so the flag is stored and the start menu is
        // started before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(StartupTools.isFirstLocal(app));
        Activity menu = Devices.next();
        assertTrue(menu instanceof StpLightningStreamActivity);
        // German text on the menu shows that the language chosen took effect.
        assertEquals("Einfach loslegen", ((TextView) menu.findViewById(R.id.btn_juststart)).getText().toString());
        menu.findViewById(R.id.btn_juststart).performClick();
        Activity home = Devices.next();
        assertEquals("Alben", ((TextView) home.findViewById(R.id.frg_music_library_tv_tbar_title)).getText().toString());

        // The app starts again in the phone's language: the choice still holds.
        RuntimeEnvironment.setQualifiers("en");
        // A new HomeActivity built under English qualifiers still shows the German title.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Alben", ((TextView) home.findViewById(R.id.frg_music_library_tv_tbar_title)).getText().toString());
    }

    @Test
    public void theEulaNoLeaves() throws Exception {
        Activity language = Robolectric.buildActivity(StpSelectLanguageActivity.class).setup().get();
        // No language is picked here; the default choice is enough to reach the EULA.
        language.findViewById(R.id.guide_next).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Refusing the EULA finishes the language screen and leaves the first-run flag set.
        assertTrue(language.isFinishing());
        assertTrue(StartupTools.isFirstLocal(app));
    }

    @Test
    public void theStartMenuOpensHomeAndTheGuides() throws Exception {
        Activity menu = Robolectric.buildActivity(StpLightningStreamActivity.class).setup().get();
        menu.findViewById(R.id.btn_juststart).performClick();
        assertTrue(Devices.next() instanceof HomeActivity);
        // Each Devices.next() call reads the next started screen, so the second click is checked
        // after the first.
        menu.findViewById(R.id.btn_setupdevice).performClick();
        assertTrue(Devices.next() instanceof GuideRender01Activity);
    }

    @Test
    public void addingAMusicLibraryNeedsASavedPlayer() throws Exception {
        Activity menu = Robolectric.buildActivity(StpLightningStreamActivity.class).setup().get();
        // With no saved player the button does not take clicks, so a new menu is built after the
        // renderer is saved.
        assertFalse(menu.findViewById(R.id.btn_addmusiclibrary).isClickable());

        saved(net.renderer.udn, null);
        menu = Robolectric.buildActivity(StpLightningStreamActivity.class).setup().get();
        menu.findViewById(R.id.btn_addmusiclibrary).performClick();
        assertTrue(Devices.next() instanceof GuideServer01Activity);
    }

    @Test
    public void theOopsScreenOpensTheGuidesAndHome() throws Exception {
        notFirstRun();
        saved(net.renderer.udn, null);
        Activity oops = afterWelcome();
        // The player was found, so its set-up button is off.
        assertFalse(oops.findViewById(R.id.btn_setupdevice).isClickable());
        // The library-found button leads to the music-library guide, the just-start button to
        // home.
        oops.findViewById(R.id.btn_musicfound).performClick();
        assertTrue(Devices.next() instanceof GuideServer01Activity);
        oops.findViewById(R.id.btn_juststart).performClick();
        assertTrue(Devices.next() instanceof HomeActivity);
    }

    @Test
    public void tryAgainFindsTheLibrarySavedMeanwhileAndGoesHome() throws Exception {
        notFirstRun();
        saved(net.renderer.udn, null);
        Activity oops = afterWelcome();
        // As the music-library guide opened from this screen does when it ends.
        saved(null, net.server.udn);
        // Try again works off the main thread, so the test polls with waitForNext rather than
        // reading Devices.next() once.
        oops.findViewById(R.id.btn_tryagain).performClick();
        assertTrue(waitForNext() instanceof HomeActivity);
    }

    @Test
    public void tryAgainFindsThePlayerOnceItIsBack() throws Exception {
        notFirstRun();
        saved(null, net.server.udn);
        Activity oops = afterWelcome();
        // Only the server is saved here, so showView is "server".
        assertEquals("server", oops.getIntent().getStringExtra("showView"));
        // The library was found: the message names the player as the one missing.
        assertEquals(oops.getString(R.string.oops, "Lightning device"),
                ((TextView) oops.findViewById(R.id.guide_message)).getText().toString());

        // The renderer is off the network when try again is tapped and is added back only after
        // the tap, so home opens once the polling finds it again.
        net.remove(net.renderer);
        Devices.settle();
        saved(net.renderer.udn, null);
        oops.findViewById(R.id.btn_tryagain).performClick();
        net.add(net.renderer);
        Devices.settle();
        assertTrue(waitForNext() instanceof HomeActivity);
    }

    /** Try again polls on a thread of its own: waits up to 5 s for the screen it starts. */
    private Activity waitForNext() throws Exception {
        // Fifty rounds of 100 ms make the 5 s; each round sleeps so the polling thread can run,
        // then idles the main looper to run what it posted.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            Activity next = Devices.next();
            if (next != null) {
                return next;
            }
        }
        // After 5 s with no screen this returns null, and the caller's instanceof check fails.
        return null;
    }
}

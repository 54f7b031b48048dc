/*
 * Walks the library setup guide screen by screen under Robolectric against StubNetwork's servers.
 * At each step it asserts the screen's class and title, and at the end the values the server and
 * the app preferences hold. screens.front() is the activity every lookup goes to. tap() clicks an
 * enabled view and then calls screens.next with a number of seconds, and on() checks the class
 * and, unless the title id is 0, the guide title. The toSearch, toWorkMode, toNetworkFolder and
 * scanToDone helpers chain onto each other, each starting where the previous one ended, so a test
 * can begin at a later page.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.action.library.db.LibrarySyncResult;
import com.lanrazo.framework.serverconfig.bean.WorkMode;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.ui.guide.*;
import com.lanrazo.lightningDS.ui.startup.StpLightningStreamActivity;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The music library guide, from the start menu's "add a music library": the kind of server, the
 * search and the pick; for the app's own server its version, work mode, USB drive or network
 * folder, scan and disk summary; then the sync into the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryGuideTest {

    private Context app;
    private StubNetwork net;
    /**
     * Shared by every helper. tearDown closes it after each test, so screens opened by one test do
     * not outlive it.
     */
    private final Screens screens = new Screens(false);

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        net = StubNetwork.get();
        Devices.saved(net.renderer.udn, null);
    }

    /** Closes every screen the guide left open, so their timers stop. */
    @After
    public void tearDown() {
        screens.close();
    }

    /**
     * The enabled check matters because the guide keeps Next disabled until a row is picked or
     * valid input is typed; clicking a disabled view would hide that. The returned activity is
     * whatever screens.next gives after the given number of seconds.
     */
    private Activity tap(int id, int seconds) throws Exception {
        assertTrue(screens.front().findViewById(id).isEnabled());
        screens.front().findViewById(id).performClick();
        return screens.next(seconds);
    }

    private String text(int id) {
        return ((TextView) screens.front().findViewById(id)).getText().toString();
    }

    /**
     * A title of 0 skips the title check. Loading screens and the start menu are passed 0 and so
     * are checked by class only.
     */
    private void on(Class<? extends Activity> step, int title) {
        assertEquals(step, screens.front().getClass());
        if (title != 0) {
            assertEquals(app.getString(title), text(R.id.guide_title));
        }
    }

    /** The rows a guide list shows, and a tap on the one with that name. */
    private List<String> rows(int list) {
        ListView lv = (ListView) screens.front().findViewById(list);
        List<String> names = new ArrayList<String>();
        // Starts at getHeaderViewsCount() so header rows are skipped. Device items are named by
        // their device name, and any other item is cast to WorkMode, so these lists are expected
        // to hold only those two types.
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            names.add(item instanceof Device ? ((Device) item).getDeviceName() : ((WorkMode) item).getName());
        }
        return names;
    }

    private void pick(int list, String name) {
        ListView lv = (ListView) screens.front().findViewById(list);
        // The name's index among the data rows becomes an adapter position by adding the header
        // count; with one header, the second data row is position 2. getChildAt counts only
        // laid-out views, so the first visible position is subtracted before the child is fetched.
        int position = rows(list).indexOf(name) + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, position);
        Devices.settle();
    }

    /** Start menu, "add a music library", the guide's first page and the choice of server kind. */
    private void toSearch(boolean own) throws Exception {
        // Every guide run starts from the start menu activity.
        screens.show(new Intent(app, StpLightningStreamActivity.class));
        tap(R.id.btn_addmusiclibrary, 1);
        on(GuideServer01Activity.class, R.string.guide_server_1_title);
        tap(R.id.guide_next, 1);
        on(GuideServer02Activity.class, R.string.guide_server_2_title);
        assertEquals(app.getString(R.string.yes_setup_lightning), text(R.id.guide_next));
        assertEquals(app.getString(R.string.no_use_own_DLNA), text(R.id.guide_back));
        // true takes Next (set up the app's own server) and false takes Back (use a plain DLNA
        // server). Both lead to the same search page.
        tap(own ? R.id.guide_next : R.id.guide_back, 1);
        on(GuideServer03Activity.class, R.string.guide_server_3_title);
    }

    /** To the own server's work modes: pick it, its version is checked and its work mode read. */
    private void toWorkMode() throws Exception {
        toSearch(true);
        // The search is given two seconds before its list is read. Next stays disabled until a row
        // is picked.
        screens.next(2);
        on(GuideServer04Activity.class, R.string.guide_server_4_title);
        assertEquals("[Music Store]", rows(R.id.guide_device_list_view).toString());
        assertFalse(screens.front().findViewById(R.id.guide_next).isEnabled());
        pick(R.id.guide_device_list_view, "Music Store");
        tap(R.id.guide_next, 1);
        on(GuideServer04_LoadingActivity.class, 0);
        screens.next(3);
        on(GuideServer05Activity.class, R.string.guide_server_5_title);
        assertNotNull(((ImageView) screens.front().findViewById(R.id.guide_gif_image)).getDrawable());
        assertEquals("[USB Drive, Network Folder]", rows(R.id.guide_work_mode_list).toString());
    }

    /** To the own server's network folder form. */
    private void toNetworkFolder() throws Exception {
        toWorkMode();
        pick(R.id.guide_work_mode_list, "Network Folder");
        tap(R.id.guide_next, 1);
        screens.next(3);
        on(GuideServer06Activity.class, R.string.guide_server_6_title);
    }

    /** Scan, disk summary, sync, the last page. */
    private void scanToDone(String summary) throws Exception {
        on(GuideServer07Activity.class, R.string.guide_server_7_title);
        // A reference to the scan page is kept before moving on, so its percent label can still be
        // read after the loading screen comes to the front.
        Activity scan = screens.front();
        screens.next(4);
        on(GuideServer07_LoadingActivity.class, 0);
        assertEquals("100%", ((TextView) scan.findViewById(R.id.loading_percent)).getText().toString());
        screens.next(4);
        on(GuideServer08Activity.class, R.string.guide_server_8_title);
        // Status, size and song count are joined with "|" so one assertEquals compares all three,
        // for example "Mounted|465.8 GB|128 songs".
        assertEquals(summary, text(R.id.device_status) + "|" + text(R.id.device_size) + "|" + text(R.id.music_count));
        tap(R.id.guide_next, 1);
        on(GuideServer09Activity.class, R.string.guide_server_9_title);
        // The sync page gets ten seconds, then the done page must show. By then the picked
        // server's udn must be stored under sel_server_udn.
        screens.next(10);
        on(GuideServer10Activity.class, R.string.guide_server_10_title);
        assertEquals(app.getString(R.string.done), text(R.id.bottom_option));
        assertEquals(net.server.udn, AppConfig.prefStringGet(app, "sel_server_udn"));
        tap(R.id.bottom_option, 1);
        on(StpLightningStreamActivity.class, 0);
    }

    @Test
    public void ownServerOnItsUsbDrive() throws Exception {
        // The server starts in network-folder mode, so choosing USB Drive is a real change. The
        // test checks that this change reaches the server after the loading step.
        net.server.workMode = StubServer.NETWORK_FOLDER;
        toWorkMode();
        // The server's current mode is preselected.
        assertTrue(screens.front().findViewById(R.id.guide_next).isEnabled());
        pick(R.id.guide_work_mode_list, "USB Drive");
        tap(R.id.guide_next, 1);
        on(GuideServer05_LoadingActivity.class, 0);
        screens.next(3);
        assertEquals(StubServer.USB_DRIVE, net.server.workMode);
        on(GuideServer06_1Activity.class, R.string.guide_server_6_1_title);
        assertNotNull(((ImageView) screens.front().findViewById(R.id.guide_gif_image)).getDrawable());
        tap(R.id.guide_next, 1);
        on(GuideServer06_1_LoadingActivity.class, 0);
        // The mount result is first asked after 5 s.
        screens.next(8);
        scanToDone("Mounted|465.8 GB|128 songs");
    }

    @Test
    public void plainUpnpServer() throws Exception {
        toSearch(false);
        screens.next(2);
        // The app's own server is not a plain UPnP server.
        assertEquals("[Home NAS]", rows(R.id.guide_device_list_view).toString());
        pick(R.id.guide_device_list_view, "Home NAS");
        tap(R.id.guide_next, 1);
        // A plain server skips the work-mode, folder and scan pages and goes straight from the
        // pick to the sync page.
        on(GuideServer09Activity.class, R.string.guide_server_9_title);
        screens.next(10);
        on(GuideServer10Activity.class, R.string.guide_server_10_title);
        assertEquals(net.dlnaServer.udn, AppConfig.prefStringGet(app, "sel_server_udn"));
    }

    @Test
    public void networkFolderWithoutAnAccountIsOpenedAsGuest() throws Exception {
        // The share accepts guest/guest, which the guide must send when the user name is left
        // empty.
        net.server.shares.put("127.0.0.1:445/music", new String[] { "guest", "guest" });
        toNetworkFolder();
        EditText folder = (EditText) screens.front().findViewById(R.id.folder);
        // The first folder text keeps Next disabled. The address-style one is accepted, but only
        // once the user name is cleared, since a user name without a password also keeps Next
        // disabled.
        folder.setText("nas/music");
        assertFalse(screens.front().findViewById(R.id.guide_next).isEnabled());
        folder.setText("127.0.0.1:445/music");
        ((EditText) screens.front().findViewById(R.id.username)).setText("ann");
        // A user needs a password.
        assertFalse(screens.front().findViewById(R.id.guide_next).isEnabled());
        ((EditText) screens.front().findViewById(R.id.username)).setText("");
        tap(R.id.guide_next, 1);
        on(GuideServer06_LoadingActivity.class, 0);
        screens.next(5);
        // The server records the credentials it received, so this proves that the empty user name
        // was sent as guest/guest.
        assertEquals("guest|guest", net.server.smbUser + "|" + net.server.smbPassword);
        scanToDone("Mounted|1.8 TB|128 songs");
    }

    @Test
    public void aNetworkFolderWithAWrongPasswordEndsOnItsStatus() throws Exception {
        net.server.shares.put("127.0.0.1:445/music", new String[] { "ann", "secret" });
        toNetworkFolder();
        ((EditText) screens.front().findViewById(R.id.folder)).setText("127.0.0.1:445/music");
        ((EditText) screens.front().findViewById(R.id.username)).setText("ann");
        ((EditText) screens.front().findViewById(R.id.password)).setText("wrong");
        tap(R.id.guide_next, 1);
        on(GuideServer06_LoadingActivity.class, 0);
        // The server tried the mount; its disk info says why it failed, for 20 s.
        screens.next(23);
        on(GuideServer07_1Activity.class, R.string.guide_server_7_1_title);
        // Only the end of the message is compared, so any text placed before the specific error
        // line does not matter.
        assertTrue(text(R.id.guide_message).endsWith(app.getString(R.string.guide_server_7_1_error6_message)));
    }

    @Test
    public void aServerUpTo120IsDoneWithoutAWorkMode() throws Exception {
        // Version 1.2.0 leads to page 5_1, which ends the guide with Finish instead of asking for
        // a work mode.
        net.server.version = "1.2.0";
        toSearch(true);
        screens.next(2);
        pick(R.id.guide_device_list_view, "Music Store");
        tap(R.id.guide_next, 1);
        screens.next(3);
        on(GuideServer05_1Activity.class, R.string.guide_server_5_1_title);
        assertEquals(app.getString(R.string.finish), text(R.id.bottom_option));
        tap(R.id.bottom_option, 1);
        on(StpLightningStreamActivity.class, 0);
    }

    @Test
    public void aServerFrom1100WithNoKnownModeHasOneChosen() throws Exception {
        // Versions are compared part by part: 1.10.0 is above 1.2.0, so the work mode is asked.
        net.server.version = "1.10.0";
        // An empty work mode means no mode is preselected, so Next stays disabled until one is
        // picked.
        net.server.workMode = "";
        toWorkMode();
        assertFalse(screens.front().findViewById(R.id.guide_next).isEnabled());
        pick(R.id.guide_work_mode_list, "USB Drive");
        assertTrue(screens.front().findViewById(R.id.guide_next).isEnabled());
    }

    @Test
    public void aPlainServerThatComesUpWhileSearchingIsListed() throws Exception {
        // The plain server is removed before the search starts and added back once it is running.
        // This checks that a server appearing mid-search is still listed.
        net.remove(net.dlnaServer);
        toSearch(false);
        net.add(net.dlnaServer);
        screens.next(3);
        on(GuideServer04Activity.class, R.string.guide_server_4_title);
        assertEquals("[Home NAS]", rows(R.id.guide_device_list_view).toString());
    }

    @Test
    public void withNoServerTheSearchGivesUpAfter30s() throws Exception {
        net.remove(net.server);
        toSearch(true);
        // 33 seconds is past the 30 s limit the test name gives for the search.
        screens.next(33);
        on(GuideServer04_1Activity.class, R.string.guide_server_4_1_title);
    }

    @Test
    public void aShareThatCannotBeReachedEndsOnItsStatus() throws Exception {
        net.server.workMode = StubServer.NETWORK_FOLDER;
        // With an smbAddr the server cannot reach and the current mode kept, Next goes straight to
        // the disk check, which ends on the error page.
        net.server.smbAddr = "127.0.0.1/gone";
        toWorkMode();
        // The mode is kept: the server's disk is checked at once, for 20 s.
        tap(R.id.guide_next, 1);
        on(GuideServer07_LoadingActivity.class, 0);
        screens.next(23);
        on(GuideServer07_1Activity.class, R.string.guide_server_7_1_title);
        assertTrue(text(R.id.guide_message).endsWith(app.getString(R.string.guide_server_7_1_error5_message)));
    }

    /**
     * Read by the lambda passed to Devices.await and written in onEvent; volatile so the write is
     * seen by that reader.
     */
    private volatile boolean ended;

    /**
     * Called through the app's event bus while this test is registered. The |= keeps a success
     * already seen, so a later result with another status cannot reset it.
     */
    public void onEvent(LibrarySyncResult result) {
        ended |= result.getStatus() == LibrarySyncResult.MSG_SYNC_SUCCESS;
    }

    @Test
    public void aSyncThatEndsWhileTheGuideIsAwayMovesOnOnReturn() throws Exception {
        toSearch(false);
        screens.next(2);
        pick(R.id.guide_device_list_view, "Home NAS");
        // Clicked directly instead of through tap, so the test can take the started sync intent
        // itself rather than going through screens.next.
        screens.front().findViewById(R.id.guide_next).performClick();
        Intent sync;
        // Idles the main looper in 100 ms steps until the click has started an activity, then uses
        // that intent to build the sync page.
        while ((sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The phone goes to another app as the sync starts, and comes back after it ended.
        AppContext.getAppContext().getEventBus().register(this);
        // The sync page is paused straight after setup, so the sync's end arrives while the page
        // is not resumed, as when the user has switched apps.
        ActivityController<GuideServer09Activity> step = Robolectric.buildActivity(GuideServer09Activity.class, sync)
                .setup().pause();
        try {
            Devices.await(() -> ended);
            // Resumed only after the success event, to check that the page then moves on to the
            // done page.
            step.resume();
            screens.next(3);
            on(GuideServer10Activity.class, R.string.guide_server_10_title);
        } finally {
            AppContext.getAppContext().getEventBus().unregister(this);
            step.pause().stop().destroy();
        }
    }

    @Test
    public void aFailedSyncEndsWithClose() throws Exception {
        // With no albums on the plain server the sync fails, so the guide ends on page 10_1, whose
        // button reads Close.
        net.dlnaServer.albums.clear();
        toSearch(false);
        screens.next(2);
        pick(R.id.guide_device_list_view, "Home NAS");
        tap(R.id.guide_next, 1);
        screens.next(10);
        on(GuideServer10_1Activity.class, R.string.guide_server_10_1_title);
        assertEquals(app.getString(R.string.close), text(R.id.bottom_option));
        tap(R.id.bottom_option, 1);
        on(StpLightningStreamActivity.class, 0);
    }
}

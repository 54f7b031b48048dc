/*
 * Checks the settings library screen's sync of a server's catalogue into the phone's library
 * database. It reaches that screen through the home screen, then checks the toast, the saved
 * server preference, the sync record and the album rows. openLibrarySettings must run first,
 * because it sets library and screen, which row(), tapServer(), awaitSync() and menu() use and
 * which tearDown closes. awaitSync expects the "syncData" fragment to be present when it is called
 * and waits for it to go. record() and albums() read the results directly from SyncDataManager and
 * LibraryDBHelper.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.action.library.FileDirManager;
import com.lanrazo.framework.action.library.LibraryCursorLoader;
import com.lanrazo.framework.action.library.SyncDataManager;
import com.lanrazo.framework.action.library.db.BaseLibraryCursorLoader;
import com.lanrazo.framework.action.library.db.LibraryDBHelper;
import com.lanrazo.framework.action.library.db.LibrarySyncResult;
import com.lanrazo.framework.action.library.db.UDNInfo;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.ui.setting.SettingLibraryActivity;
import com.lanrazo.stub.StubNetwork;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Settings, Music Library: choosing the media server syncs its catalogue into the phone's
 * library database; a row's menu clears that library or syncs it afresh.
 */
@RunWith(RobolectricTestRunner.class)
public class LibrarySyncTest {

    /** The stand-in server's catalogue: album titles and their track counts. */
    private static final String LIBRARY = "{Abbey Road=2, Goldberg Variations=3, Kind of Blue=3, The Complete Sonatas=120}";

    private Context app;
    private StubNetwork net;
    /**
     * The settings library activity and its controller, both null until openLibrarySettings runs.
     * tearDown skips closing when the controller is still null.
     */
    private FragmentActivity library;
    private ActivityController<SettingLibraryActivity> screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        net = StubNetwork.get();
        Devices.saved(net.renderer.udn, null);
    }

    /** Home screen, side menu Settings, its Music Library line. */
    private void openLibrarySettings() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Devices.settle();
        home.findViewById(R.id.frg_sidebar_imgv_settings).performClick();
        Devices.settle();
        View line = home.findViewById(R.id.frg_settings_wdg_library);
        // The Music Library line is clicked by dispatching a down and then an up event at (2, 2)
        // inside the view.
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 2, 2, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 2, 2, 0));
        // Robolectric only records the started intent, so the settings screen is built here from
        // it, with the same extras.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingLibraryActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(SettingLibraryActivity.class, intent).setup();
        library = screen.get();
        Devices.settle();
    }

    /** Closing the screen stops its polling of the server's scan progress. */
    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
            Devices.settle();
        }
    }

    /** The server's row in the list. */
    private View row() {
        // Looks for the adapter item whose udn matches the server and returns its laid-out child,
        // offset by the first visible position. If no item matches it throws an AssertionError, so
        // a missing server fails the test with a plain message.
        ListView list = (ListView) library.findViewById(R.id.frg_music_library_common_lv);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Device && ((Device) item).getDeviceUdn().equals(net.server.udn)) {
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("the server is not listed");
    }

    private void tapServer() {
        View row = row();
        ListView list = (ListView) library.findViewById(R.id.frg_music_library_common_lv);
        // getPositionForView turns the row view back into the adapter position that
        // performItemClick needs.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, position);
        Devices.settle();
    }

    private void awaitSync() {
        // The "syncData" fragment must exist right after the tap, which proves a sync started. The
        // wait ends when that fragment has been removed.
        assertNotNull(library.getSupportFragmentManager().findFragmentByTag("syncData"));
        Devices.await(() -> library.getSupportFragmentManager().findFragmentByTag("syncData") == null);
    }

    /** Picks an entry of the row's edit menu, and then the dialog's button. */
    private void menu(int entry, String dialog, int button) {
        // entry is the row of the popup list; the tests below use 0 to clear the library and 1 to
        // refresh it. The confirmation dialog is looked up by tag after settling, and the button
        // is clicked on the dialog's view.
        row().findViewById(R.id.lv_setting_music_library_item_imgv_more).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_lv);
        menu.performItemClick(menu.getChildAt(entry), entry, entry);
        Devices.settle();
        library.getSupportFragmentManager().findFragmentByTag(dialog).getView().findViewById(button).performClick();
        Devices.settle();
    }

    private UDNInfo record() {
        List<UDNInfo> infos = SyncDataManager.getInstance().getSyncServerInfos(app);
        // Only the first sync record is read. null means there is none, which is how a failed sync
        // or a cleared library shows.
        return infos.isEmpty() ? null : infos.get(0);
    }

    /** The synced library as the library screens open it: each album's title and song count. */
    private Map<String, Integer> albums() {
        // A LibraryCursorLoader is constructed for the server's udn before the helper is queried;
        // the object itself is not kept.
        new LibraryCursorLoader(app, net.server.udn, BaseLibraryCursorLoader.LIBRARY_ALBUMS);
        Cursor c = LibraryDBHelper.getInstance().queryAlbumsDetail(null, null);
        // The TreeMap sorts by title, so toString gives the same A-Z form as LIBRARY, for example
        // {Abbey Road=2, ...}.
        Map<String, Integer> albums = new TreeMap<String, Integer>();
        while (c.moveToNext()) {
            albums.put(c.getString(c.getColumnIndex("title")), c.getInt(c.getColumnIndex("song_count")));
        }
        c.close();
        return albums;
    }

    @Test
    public void choosingTheServerSyncsItsLibrary() throws Exception {
        openLibrarySettings();
        tapServer();
        awaitSync();

        assertEquals(app.getString(R.string.sync_data_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals(net.server.udn, AppConfig.prefStringGet(app, "sel_server_udn"));
        assertEquals(View.VISIBLE, row().findViewById(R.id.lv_setting_music_library_item_imgv).getVisibility());
        // The box set's 120 tracks came in two pages.
        assertEquals(LIBRARY, albums().toString());
        // Queries five song columns with "Freddie" as the second argument and checks the first
        // matching row field by field.
        Cursor c = LibraryDBHelper.getInstance().querySongs(
                new String[] { "composer", "genre", "sampling_rate", "file_type", "duration_seconds" },
                "Freddie", null);
        assertTrue(c.moveToFirst());
        assertEquals("Miles Davis|Jazz|44.1 kHz|FLAC|157", c.getString(0) + "|" + c.getString(1) + "|"
                + c.getString(2) + "|" + c.getString(3) + "|" + c.getInt(4));
        c.close();
    }

    /**
     * Written in onEvent and read by the lambda passed to Devices.await. Once a success result
     * arrives, the |= keeps it true.
     */
    private volatile boolean ended;

    public void onEvent(LibrarySyncResult result) {
        ended |= result.getStatus() == LibrarySyncResult.MSG_SYNC_SUCCESS;
    }

    @Test
    public void aSyncThatEndsWhileTheScreenIsAwayIsShownOnReturn() throws Exception {
        openLibrarySettings();
        AppContext.getAppContext().getEventBus().register(this);
        try {
            View row = row();
            ListView list = (ListView) library.findViewById(R.id.frg_music_library_common_lv);
            list.performItemClick(row, list.getPositionForView(row), list.getPositionForView(row));
            // Saving state and stopping right after the tap leaves the screen as an app switch
            // would, while the sync it started keeps running.
            screen.pause().saveInstanceState(new Bundle()).stop();
            Devices.await(() -> ended);
        } finally {
            AppContext.getAppContext().getEventBus().unregister(this);
        }
        // On return the finished sync must have removed the "syncData" fragment and filled the
        // database with the whole catalogue.
        screen.start().resume();
        Devices.settle();
        assertNull(library.getSupportFragmentManager().findFragmentByTag("syncData"));
        assertEquals(LIBRARY, albums().toString());
    }

    @Test
    public void aServerStillScanningIsRefused() throws Exception {
        // At 40 % scanned the row shows "40%" and a tap is refused with a toast; no sync starts
        // and no server is saved.
        net.server.scanProgress = 40;
        openLibrarySettings();
        assertEquals("40%", ((TextView) row().findViewById(R.id.lv_setting_music_library_item_progress)).getText());

        tapServer();
        assertEquals(app.getString(R.string.server_data_not_ready), ShadowToast.getTextOfLatestToast());
        assertNull(library.getSupportFragmentManager().findFragmentByTag("syncData"));
        assertNull(AppConfig.prefStringGet(app, "sel_server_udn"));
    }

    @Test
    public void aServerWithoutAlbumsFailsTheSync() throws Exception {
        net.server.albums.clear();
        openLibrarySettings();
        tapServer();
        awaitSync();
        assertEquals(app.getString(R.string.sync_data_fail), ShadowToast.getTextOfLatestToast());
        // A failed sync leaves no sync record behind.
        assertNull(record());
    }

    @Test
    public void syncingAgainKeepsTheLibraryUntilTheServerRescans() throws Exception {
        openLibrarySettings();
        tapServer();
        awaitSync();
        // The database name identifies one sync's output. An unchanged server keeps it across
        // syncs, and a changed catalogue gets a new one.
        String first = record().getDbName();

        tapServer();
        awaitSync();
        assertEquals(first, record().getDbName());

        net.server.addAlbum("Blue Train", "John Coltrane", "John Coltrane", "Jazz", "1957-09-15", "FLAC", 192000, 24,
                "Blue Train", "Moment's Notice");
        tapServer();
        awaitSync();
        assertNotEquals(first, record().getDbName());
        // "Blue Train" sorts between Abbey Road and Goldberg Variations, so inserting it after "2,
        // " turns LIBRARY into the expected map text.
        assertEquals(LIBRARY.replace("2, G", "2, Blue Train=2, G"), albums().toString());
    }

    @Test
    public void refreshingSyncsAfreshAndClearingForgetsTheLibrary() throws Exception {
        openLibrarySettings();
        tapServer();
        awaitSync();
        String first = record().getDbName();
        // The server's data directory. It is checked below for the old database file after a
        // refresh and for being empty after clearing.
        File dir = new File(FileDirManager.getInstance().getUDNDataDirPath(net.server.udn));

        menu(1, "refreshCache", R.id.frgd_setting_music_library_refresh_tv_refresh);
        awaitSync();
        assertNotEquals(first, record().getDbName());
        // A refresh makes a new database name and removes the old database file from the
        // directory.
        assertFalse(new File(dir, first).exists());
        // A second sync in the same session gets every page of the box set as well.
        assertEquals(LIBRARY, albums().toString());

        menu(0, "clearCache", R.id.frgd_setting_music_library_clear_cache_tv_clear);
        assertNull(record());
        assertEquals(0, dir.list().length);
        // Clearing also sets sel_server_udn to an empty string, not null, and shows its success
        // toast.
        assertEquals("", AppConfig.prefStringGet(app, "sel_server_udn"));
        assertEquals(app.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast());
    }
}

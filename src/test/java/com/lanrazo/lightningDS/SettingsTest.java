/*
 * Robolectric tests of the home screen's settings tab. Each test starts HomeActivity with the stub
 * network's renderer and server saved, and opens the settings fragment from the side menu. It then
 * taps rows and checks the stored preferences, the activity or intent that was started, and the
 * effect on other tabs. Rows are driven by touch events through tap rather than performClick, and
 * Devices.settle runs after each step before anything is asserted. The sorting test first writes a
 * library database with synced so the library tab has albums to reorder.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.lanrazo.framework.action.library.FileDirManager;
import com.lanrazo.framework.action.library.UDNConfig;
import com.lanrazo.framework.action.library.bean.Album;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.library.db.LibraryTempDBHelper;
import com.lanrazo.framework.action.library.db.UDNInfo;
import com.lanrazo.framework.utils.Utils;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.ui.UserGuidActivity;
import com.lanrazo.lightningDS.ui.setting.SettingDeviceListActivity;
import com.lanrazo.lightningDS.ui.setting.SettingLibraryActivity;
import com.lanrazo.lightningDS.ui.setting.SettingSortingActivity;
import com.lanrazo.stub.StubNetwork;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The settings tab of the home screen: sort order, language, keep awake, user guide, feedback and
 * the rows that open the device and library settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by settings(); tab() and albumTitles() read it, so settings() must run first in each
     * test.
     */
    private HomeActivity home;

    /** Starts the home screen with the player saved and opens the side menu's settings tab. */
    private View settings() {
        // The renderer and server udns are saved before the activity is built, so HomeActivity has
        // them when it is created.
        Devices.saved(StubNetwork.get().renderer.udn, StubNetwork.get().server.udn);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Devices.settle();
        // Returns the fragment view that fills content_frame once the settings icon is clicked.
        return tab(R.id.frg_sidebar_imgv_settings);
    }

    /**
     * Clicks a side menu icon and returns the root view of whichever fragment now fills
     * content_frame; settle runs between the click and the lookup so the new fragment is in place.
     */
    private View tab(int id) {
        home.findViewById(id).performClick();
        Devices.settle();
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /** A finger put down and lifted on the view (the settings rows take touches, not clicks). */
    static void tap(View row) {
        // Both events use time 0 and position 0,0; the row gets the full down and up pair, as a
        // real tap would give.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Devices.settle();
    }

    /** What a finished sync of the server leaves: its library database, one song per album. */
    private static void synced(String udn, String... titles) {
        // The database file is named library inside the server's per-udn data directory, and the
        // same name is recorded in UDNInfo below.
        String name = "library";
        String path = FileDirManager.getInstance().getUDNDataDirPath(udn) + File.separator + name;
        // Copies the bundled library_db asset to that path as the starting database; the test
        // fails here if the copy returns false.
        assertTrue(Utils.getAssetFile2SD(path, "library_db", RuntimeEnvironment.getApplication()));
        LibraryTempDBHelper db = LibraryTempDBHelper.getInstance();
        db.openDB(path, RuntimeEnvironment.getApplication());
        db.setDBVersion(3);
        List<Album> albums = new ArrayList<>();
        List<Song> songs = new ArrayList<>();
        // Each title gives one album with id a-<title> and one song s-<title> pointing at it.
        // Three titles give three albums and three songs, and their cover urls end in 0, 1 and 2,
        // taken from the album count before each add.
        for (String title : titles) {
            Album album = new Album();
            album.setId("a-" + title);
            album.setTitle(title);
            album.setAlbumUrl("http://127.0.0.1:9/" + albums.size() + ".jpg");
            albums.add(album);
            Song song = new Song();
            song.setSongId("s-" + title);
            song.setAlbumId(album.getId());
            song.setTitle(title);
            song.setAlbumArtUrl(album.getAlbumUrl());
            songs.add(song);
        }
        // Both inserts must return true; with && the song insert is skipped if the album insert
        // fails, and either failure fails the test.
        assertTrue(db.insertAlbumList(albums, udn) && db.insertSongList(songs, udn));
        db.closeDB();
        UDNInfo info = new UDNInfo();
        info.setUdnID(udn);
        info.setDbName(name);
        // Registers the udn with the database name in the app's UDN config store, which is opened
        // and closed around this single insert.
        UDNConfig config = UDNConfig.getInstance();
        config.openUDNConfigDB(RuntimeEnvironment.getApplication());
        config.inserUDNInfo(info);
        config.closeUDNConfigDB();
    }

    /**
     * Walks the library ListView's items in display order, keeping only AlbumForUI entries and
     * returning their titles.
     */
    private List<String> albumTitles() {
        ListView list = (ListView) home.findViewById(R.id.frg_music_library_common_lv);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof AlbumForUI) {
                titles.add(((AlbumForUI) list.getItemAtPosition(i)).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void zToAIsStoredAndTheLibraryListsFollowIt() throws Exception {
        // Titles are given out of order so the default list order can be checked as ascending.
        synced(StubNetwork.get().server.udn, "Kind of Blue", "Abbey Road", "Blue Train");
        settings();
        tab(R.id.frg_sidebar_imgv_library);
        // The test waits until all three albums are listed before comparing their order.
        Devices.await(() -> albumTitles().size() == 3);
        assertEquals(Arrays.asList("Abbey Road", "Blue Train", "Kind of Blue"), albumTitles());

        tab(R.id.frg_sidebar_imgv_settings);
        tap(home.findViewById(R.id.frg_settings_tv_sorting));
        Activity sorting = Devices.next();
        assertTrue(sorting instanceof SettingSortingActivity);
        // With nothing stored yet, the ascending check mark is the one shown.
        assertEquals(View.VISIBLE, sorting.findViewById(R.id.sorting_asc_check_img).getVisibility());
        // Choosing Z to A stores desc both in preferences and on AppContext.
        sorting.findViewById(R.id.sorting_z_a_ly).performClick();
        assertEquals("desc", AppConfig.prefStringGet(sorting, "sorting_order"));
        assertEquals("desc", AppContext.getAppContext().getSortingOrder());
        // Opened again, the screen marks the stored order.
        sorting.finish();
        // The sorting row is tapped again on the settings view, which is still shown under the
        // finished sorting screen.
        tap(home.findViewById(R.id.frg_settings_tv_sorting));
        Activity again = Devices.next();
        assertEquals(View.VISIBLE, again.findViewById(R.id.sorting_desc_check_img).getVisibility());
        assertEquals(View.INVISIBLE, again.findViewById(R.id.sorting_asc_check_img).getVisibility());

        tab(R.id.frg_sidebar_imgv_library);
        // Waits until Kind of Blue is first, then checks the whole reversed order.
        Devices.await(() -> albumTitles().indexOf("Kind of Blue") == 0);
        assertEquals(Arrays.asList("Kind of Blue", "Blue Train", "Abbey Road"), albumTitles());
    }

    @Test
    public void theChosenLanguageIsStoredAndTheHomeScreenIsBuiltInIt() throws Exception {
        settings();
        tap(home.findViewById(R.id.frg_settings_tv_language));
        // The language picker is found by its fragment tag LanguageSel and offers two entries.
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LanguageSel");
        ListView list = (ListView) dialog.getDialog().findViewById(R.id.frgd_language_sel_lv_language);
        assertEquals(2, list.getCount());
        // Cancel leaves the language as it was.
        dialog.getDialog().findViewById(R.id.frgd_language_sel_rtl_cancel).performClick();
        Devices.settle();
        // After cancel the dialog is removed and HomeActivity keeps running, unlike after the
        // selection below.
        assertFalse(dialog.isAdded());
        assertFalse(home.isFinishing());

        tap(home.findViewById(R.id.frg_settings_tv_language));
        dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("LanguageSel");
        list = (ListView) dialog.getDialog().findViewById(R.id.frgd_language_sel_lv_language);
        // populateItems makes the ListView create its child views so the text of row 1 can be
        // read.
        shadowOf(list).populateItems();
        assertEquals("简体中文", ((TextView) list.getChildAt(1).findViewById(R.id.lv_dac_delay_time_item_tv)).getText());
        shadowOf(list).performItemClick(1);
        Devices.settle();

        // Picking row 1 stores both its index and its name, finishes the current HomeActivity and
        // starts a new one.
        assertEquals(1, AppConfig.prefIntGet(home, "pref_key_language_sel_id"));
        assertEquals("简体中文", AppConfig.prefStringGet(home, "pref_key_language_sel_name"));
        assertTrue(home.isFinishing());
        Activity rebuilt = Devices.next();
        assertTrue(rebuilt instanceof HomeActivity);
        // The rebuilt activity's locale and its localized toolbar and row texts show that the
        // stored choice was applied when it was created.
        assertEquals(Locale.SIMPLIFIED_CHINESE, rebuilt.getResources().getConfiguration().locale);
        assertEquals("专辑", ((TextView) rebuilt.findViewById(R.id.frg_music_library_tv_tbar_title)).getText().toString());
        rebuilt.findViewById(R.id.frg_sidebar_imgv_settings).performClick();
        Devices.settle();
        assertEquals("语言", ((TextView) rebuilt.findViewById(R.id.frg_settings_tv_language).findViewById(R.id.right_text)).getText().toString());
    }

    @Test
    public void theScreenIsKeptAwakeWhileTheSwitchIsOn() {
        Switch lock = (Switch) settings().findViewById(R.id.lock_switch);
        // The switch starts off when no auto_lock preference has been stored.
        assertFalse(lock.isChecked());
        lock.performClick();
        // ShadowPowerManager returns the most recently created wake lock. This same object is
        // checked after the tab round trip, so reopening settings must keep it held.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        assertTrue(AppConfig.prefBooleanGet(home, "auto_lock"));

        // Coming back to the settings shows the switch on and leaves the lock held.
        tab(R.id.frg_sidebar_imgv_library);
        lock = (Switch) tab(R.id.frg_sidebar_imgv_settings).findViewById(R.id.lock_switch);
        assertTrue(lock.isChecked());
        assertTrue(wakeLock.isHeld());

        // Turning the switch off releases that lock and stores false.
        lock.performClick();
        assertFalse(wakeLock.isHeld());
        assertFalse(AppConfig.prefBooleanGet(home, "auto_lock"));
    }

    @Test
    public void theUserGuideOpensTheGuidePage() throws Exception {
        tap(settings().findViewById(R.id.frg_settings_tv_userguide));
        Activity guide = Devices.next();
        assertTrue(guide instanceof UserGuidActivity);
        WebView web = (WebView) guide.findViewById(R.id.act_user_guide_webv);
        // Checks the exact guide page the WebView loaded last.
        assertEquals("http://www.vendor.example/en/LightningDS/AndroidPhone/guide.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void feedbackWritesAMailAndTheVersionIsShown() {
        View v = settings();
        assertEquals("V1.0", ((TextView) v.findViewById(R.id.setting_version_tv)).getText().toString());

        tap(v.findViewById(R.id.frg_settings_tv_feedback));
        // Feedback starts a chooser wrapping an ACTION_SEND intent, which is read back from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] { "support@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("LightningDS Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theDevicesAndLibraryRowsOpenTheirScreens() throws Exception {
        View v = settings();
        // Both rows are tapped on the same settings view v, since home stays open while each
        // screen is started.
        tap(v.findViewById(R.id.setting_devices));
        assertTrue(Devices.next() instanceof SettingDeviceListActivity);
        tap(v.findViewById(R.id.frg_settings_wdg_library));
        assertTrue(Devices.next() instanceof SettingLibraryActivity);
    }
}

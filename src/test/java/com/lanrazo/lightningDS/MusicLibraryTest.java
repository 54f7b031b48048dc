/*
 * Tests the music library tab, and the screens it opens, on a library that Devices.library()
 * prepares in setUp. It compares the texts the lists show with fixed strings, and the renderer's
 * queue with expected titles. The app's started activities are only recorded by Robolectric, so
 * open() builds the latest one from its intent and adds its controller to opened; tearDown
 * destroys them all along with the home screen. The expect, expectRows and awaitQueue helpers wait
 * through Devices.await, and on an AssertionError they repeat the comparison with assertEquals so
 * the failure shows the actual text. Rows are read by flattening each row's TextViews into one
 * "/"-joined string.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jess.ui.TwoWayGridView;
import com.lanrazo.framework.collection.CollectionManager;
import com.lanrazo.lightningDS.ui.AlbumDetailsActivityForLib;
import com.lanrazo.lightningDS.ui.FolderViewActivity;
import com.lanrazo.lightningDS.ui.LandMusicLibraryActivity;
import com.lanrazo.lightningDS.widget.ShrinkExpandTextView;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The music library tab on a library synced from the stand-in server: its views and their detail
 * lists, the landscape cover wall, album details and playing them, the server's folders, and the
 * collection.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicLibraryTest {

    /** What each entry of the view menu lists, in A-Z order. */
    private static final String[] VIEWS = {
            "Abbey Road, Goldberg Variations, Kind of Blue, The Complete Sonatas",
            "Glenn Gould, Miles Davis, Scott Ross, The Beatles",
            "Domenico Scarlatti, Johann Sebastian Bach, Lennon & McCartney, Miles Davis",
            "Classical, Jazz, Rock", "1959, 1969, 1981, 1988", "2015-06-01", "2015-06-01",
            "2822.4 kHz, 44.1 kHz, 96 kHz", "DSF, FLAC, MP3" };
    /** The albums each view's first entry opens. */
    private static final String[] FIRST_ENTRY = { null, "Goldberg Variations", "The Complete Sonatas",
            "Goldberg Variations, The Complete Sonatas", "Kind of Blue", VIEWS[0], VIEWS[0], "The Complete Sonatas",
            "The Complete Sonatas" };

    private StubNetwork net;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    /**
     * Every controller open() built. tearDown adds the home controller last and destroys each in
     * turn.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<ActivityController<? extends Activity>>();
    /**
     * The home screen's library list. It must be fetched again whenever the home activity is
     * rebuilt, as the tests that restart it do.
     */
    private ListView list;

    @Before
    public void setUp() {
        net = StubNetwork.get();
        controller = Devices.library();
        home = controller.get();
        list = (ListView) home.findViewById(R.id.frg_music_library_common_lv);
        // setUp waits for the albums view, so every test starts from the library's first view with
        // the library loaded.
        expect(VIEWS[0], list);
    }

    /** Brings up the screen the app started last, or returns null when it started none. */
    private Activity open() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        // The class named in the intent is loaded by reflection and built with that same intent,
        // so the screen gets the extras the app passed it.
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        opened.add(screen);
        Devices.settle();
        return screen.get();
    }

    /**
     * The screens go, so that none of them hears the next test's devices, and the collection
     * database the loaders left open is closed, as a new process has it.
     */
    @After
    public void tearDown() {
        opened.add(controller);
        for (ActivityController<? extends Activity> screen : opened) {
            screen.pause().stop().destroy();
        }
        Devices.settle();
        CollectionManager.getInstance().closeCollectionDB(home);
    }

    /** The texts a view shows, "/" between them. */
    private static String text(View v) {
        // Works depth first. A TextView gives its text, a ViewGroup joins its children's non-empty
        // texts with "/", and any other view gives "". For example, a track row with number, title
        // and time views gives "1/Aria/0:02:30".
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        List<String> texts = new ArrayList<String>();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (!t.isEmpty()) {
                texts.add(t);
            }
        }
        return String.join("/", texts);
    }

    /** Each row of the list as it shows it (headers and footers left out). */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<String>();
        // Positions whose item is null are skipped; header views added without data report a null
        // item.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) != null) {
                // Each row is built afresh by the adapter with no view to reuse, so rows scrolled
                // off the screen are read too.
                rows.add(text(list.getAdapter().getView(i, null, list)));
            }
        }
        return rows;
    }

    /** The first text of each row. */
    private static String titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (String row : rows(list)) {
            // Only the text before the first "/" is kept. A row containing no "/" is kept whole.
            titles.add(row.split("/")[0]);
        }
        return String.join(", ", titles);
    }

    /** Waits for the list's loader to show these rows' first texts. */
    private static void expect(String expected, ListView list) {
        try {
            Devices.await(() -> expected.equals(titles(list)));
        } catch (AssertionError e) {
            assertEquals(expected, titles(list));
        }
    }

    /** Waits for the list's loader to show these rows, ", " between them. */
    private static void expectRows(String expected, ListView list) {
        try {
            Devices.await(() -> expected.equals(String.join(", ", rows(list))));
        } catch (AssertionError e) {
            assertEquals(expected, String.join(", ", rows(list)));
        }
    }

    /** Taps the row-th row (headers left out). */
    private static void tapRow(ListView list, int row) {
        // row counts data rows only. Adding the header count gives the adapter position, so row 1
        // with one header is position 2. No row view is passed to the click.
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(null, position, position);
        Devices.settle();
    }

    /** Opens a drop-down menu with its anchor and picks an entry. */
    private void pick(View anchor, int menu, int entry) {
        anchor.performClick();
        // The popup is the latest one Robolectric recorded, so the anchor's click must have opened
        // it before this lookup.
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(menu);
        lv.performItemClick(null, entry, entry);
        Devices.settle();
    }

    private void view(int entry) {
        // view() uses the menu under the title bar and tab() the one under the subtitle; both
        // menus share the same list id.
        pick(home.findViewById(R.id.frg_music_library_rtl_tbar), R.id.pop_music_library_dropdown_menu_lv, entry);
    }

    private void tab(int entry) {
        pick(home.findViewById(R.id.frg_music_library_rl_subtitle), R.id.pop_music_library_dropdown_menu_lv, entry);
    }

    /** The renderer's queue by title, the current track marked with "*", and its transport state. */
    private String queue() {
        // Reads the renderer while holding the net lock, the same lock the folder test holds when
        // it changes the server's albums.
        synchronized (net) {
            StubRenderer r = net.renderer;
            List<String> titles = new ArrayList<String>();
            for (StubRenderer.Track t : r.queue) {
                // Each title comes from the first dc:title element in the track's metadata, or
                // from its URI when there is none. The current track gets a "*" and the transport
                // state goes last, as in "Aria, Variatio 1*, Variatio 2 Playing".
                Matcher m = Pattern.compile("<dc:title>(.*?)</dc:title>").matcher(t.metadata);
                titles.add((m.find() ? m.group(1) : t.uri) + (t.id == r.currentId ? "*" : ""));
            }
            return String.join(", ", titles) + " " + r.transportState;
        }
    }

    private void awaitQueue(String expected) {
        try {
            Devices.await(() -> queue().equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, queue());
        }
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the album in the list's row-th row. */
    private Activity album(int row) throws Exception {
        tapRow(list, row);
        Activity album = open();
        assertTrue(album instanceof AlbumDetailsActivityForLib);
        return album;
    }

    @Test
    public void eachViewListsTheLibraryAndItsEntriesOpenTheirAlbums() throws Exception {
        for (int v = 0; v < VIEWS.length; v++) {
            view(v);
            expect(VIEWS[v], list);
            if (v > 0) {
                tapRow(list, 0);
                Activity detail = open();
                expect(FIRST_ENTRY[v], (ListView) detail.findViewById(R.id.artist_main_lv));
                detail.finish();
            }
        }
        view(9);
        Devices.await(() -> rows(list).size() == 128);
        List<String> tracks = rows(list);
        assertEquals(128, tracks.size());
        assertEquals("Aria/Glenn Gould", tracks.get(0));
    }

    @Test
    public void theViewsFollowTheZToAOrderAndTheLastChosenViewOpensAgain() throws Exception {
        // As the settings screen's Z-A choice sets it.
        AppContext.getAppContext().setSortingOrder("desc");
        // Ends on view 3, the genres view, so the rebuilt home screen below must reopen that view
        // in Z-A order.
        for (int v : new int[] { 0, 1, 2, 4, 7, 8, 3 }) {
            view(v);
            List<String> reversed = Arrays.asList(VIEWS[v].split(", "));
            Collections.reverse(reversed);
            expect(String.join(", ", reversed), list);
        }
        // The home screen is destroyed and built anew with the sort order still "desc", to check
        // which view it reopens.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        Devices.settle();
        list = (ListView) home.findViewById(R.id.frg_music_library_common_lv);
        assertEquals("Genres", text(home.findViewById(R.id.frg_music_library_tv_tbar_title)));
        expect("Rock, Jazz, Classical", list);
    }

    /** Turns the phone to landscape. */
    private void turn() {
        // "+land" adds the landscape qualifier, and configurationChange hands the new
        // configuration to the home activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(home.getResources().getConfiguration()));
        Devices.settle();
    }

    @Test
    public void turningTheAlbumsViewOpensTheCoverWallWhoseAlbumsPlay() throws Exception {
        turn();
        Activity wall = open();
        assertTrue(wall instanceof LandMusicLibraryActivity);
        TwoWayGridView grid = (TwoWayGridView) wall.findViewById(R.id.act_music_library_gv);
        // The wall must load four albums. The item at position 1 opens a dialog, tagged "dialog",
        // with that album's tracks.
        Devices.await(() -> grid.getCount() == 4);
        grid.performItemClick(null, 1, 1);
        Devices.settle();
        ListView songs = (ListView) dialog(wall, "dialog").getDialog().findViewById(R.id.act_album_details_lv);
        expectRows("1/Aria/0:02:30, 2/Variatio 1/0:02:37, 3/Variatio 2/0:02:44", songs);
        // Tapping the second track queues the whole album and starts playing from that track,
        // which is marked with "*".
        tapRow(songs, 1);
        awaitQueue("Aria, Variatio 1*, Variatio 2 Playing");
    }

    @Test
    public void turningAnotherViewOpensNoCoverWall() throws Exception {
        view(1);
        turn();
        // null means no activity was started, so only the albums view leads to the cover wall.
        assertNull(open());
    }

    @Test
    public void anAlbumShowsItsTracksAndPlaysFromTheOneTapped() throws Exception {
        Activity album = album(2);
        assertEquals("Kind of Blue", text(album.findViewById(R.id.act_album_details_wdg_back)));
        assertEquals("by Miles Davis\nMiles Davis\n1959-08-17\nJazz",
                ((ShrinkExpandTextView) album.findViewById(R.id.act_album_details_wdg_album_info)).getContentTv().getText()
                        .toString());
        ListView songs = (ListView) album.findViewById(R.id.act_album_details_lv);
        expectRows("1/So What/0:02:30, 2/Freddie Freeloader/0:02:37, 3/Blue in Green/0:02:44", songs);
        tapRow(songs, 1);
        awaitQueue("So What, Freddie Freeloader*, Blue in Green Playing");
    }

    /** The app starts again with the player and the synced server saved; no settings screen is opened. */
    private void startAgain() {
        controller.pause().stop().destroy();
        // Saving the server's udn along with the renderer's brings the rebuilt home screen up on
        // the synced library without the settings screen.
        Devices.saved(net.renderer.udn, net.server.udn);
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        Devices.settle();
        list = (ListView) home.findViewById(R.id.frg_music_library_common_lv);
        expect(VIEWS[0], list);
    }

    @Test
    public void afterANewStartTheLibraryPlaysAtOnceUnlessTheServerIsStillScanning() throws Exception {
        startAgain();
        tapRow((ListView) album(2).findViewById(R.id.act_album_details_lv), 0);
        awaitQueue("So What*, Freddie Freeloader, Blue in Green Playing");

        // With the scan at 40 %, the tap is refused with a toast, and the queue from the first
        // half stays as it was.
        net.server.scanProgress = 40;
        startAgain();
        tapRow((ListView) album(0).findViewById(R.id.act_album_details_lv), 0);
        assertEquals("The music library is still scanning (40%). Please try again later.",
                ShadowToast.getTextOfLatestToast());
        assertEquals("So What*, Freddie Freeloader, Blue in Green Playing", queue());
    }

    @Test
    public void theAlbumMenuOpensThePlaylistDialogAndAddsToTheQueueOnce() throws Exception {
        Activity album = album(0);
        tapRow((ListView) album.findViewById(R.id.act_album_details_lv), 0);
        awaitQueue("Come Together*, Something Playing");
        View more = album.findViewById(R.id.act_album_details_imgv_more);
        // Entry 2 of the album menu opens the playlist dialog, which is dismissed; entry 1 then
        // opens the add-to-queue dialog.
        pick(more, R.id.pop_lv, 2);
        dialog(album, "addToPlaylist").dismiss();
        pick(more, R.id.pop_lv, 1);
        dialog(album, "addToQueue").getView().findViewById(R.id.pop_add_to_queue_tv_action).performClick();
        // The album's two tracks are appended once, after the current queue, and the current track
        // does not change.
        awaitQueue("Come Together*, Come Together, Something, Something Playing");
    }

    /** The folder tab, and the root's only folder opened in the folder screen. */
    private Activity folders() throws Exception {
        // The folder tab lists the root's single folder, Albums, which row 0 opens in the folder
        // screen.
        tab(1);
        expect("Albums", list);
        tapRow(list, 0);
        Activity folders = open();
        assertTrue(folders instanceof FolderViewActivity);
        return folders;
    }

    /**
     * Sends a back key-down to the activity. The folder screen goes up one level, or finishes when
     * already at the top.
     */
    private static void back(Activity folders) {
        folders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Devices.settle();
    }

    @Test
    public void foldersOpenLevelByLevelAndBackAndTheirSongsPlay() throws Exception {
        Activity folders = folders();
        ListView lv = (ListView) folders.findViewById(R.id.act_folder_view_dslv_lv);
        String albums = "Kind of Blue, Goldberg Variations, Abbey Road, The Complete Sonatas";
        // Folders come in the server's order, not A-Z.
        expect(albums, lv);
        tapRow(lv, 2);
        expect("Come Together, Something", lv);
        assertEquals("Abbey Road", text(folders.findViewById(R.id.act_folder_view_wdg_back)));
        tapRow(lv, 1);
        awaitQueue("Something* Playing");

        back(folders);
        expect(albums, lv);
        assertEquals("Albums", text(folders.findViewById(R.id.act_folder_view_wdg_back)));
        back(folders);
        assertTrue(folders.isFinishing());
    }

    @Test
    public void aFoldersSongsReplaceTheQueue() throws Exception {
        tapRow((ListView) album(2).findViewById(R.id.act_album_details_lv), 0);
        awaitQueue("So What*, Freddie Freeloader, Blue in Green Playing");
        Activity folders = folders();
        ListView lv = (ListView) folders.findViewById(R.id.act_folder_view_dslv_lv);
        expect("Kind of Blue, Goldberg Variations, Abbey Road, The Complete Sonatas", lv);
        tapRow(lv, 2);
        expect("Come Together, Something", lv);
        folders.findViewById(R.id.act_folder_view_imgv_add).performClick();
        Devices.settle();
        // Confirming the CommonAlert dialog replaces the album's queue with the folder's two
        // songs.
        dialog(folders, "CommonAlert").getView().findViewById(R.id.frgd_common_alert_tv_sure).performClick();
        awaitQueue("Come Together*, Something Playing");
    }

    @Test
    public void theFolderTabOfALibraryThatLeftSaysItIsOffline() {
        // With the server removed, the folder tab shows the offline toast and makes its empty hint
        // visible.
        net.remove(net.server);
        Devices.settle();
        tab(1);
        assertEquals(home.getString(R.string.server_offline), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.frg_music_library_folder_lly_empty_hint).getVisibility());
    }

    /** Picks "Add to Collection" (or "Remove from Collection") in a more menu. */
    private void collect(View more, String toast) {
        // Entry 0 of each more menu adds or removes, and the toast tells which. ShadowToast.reset
        // clears it so the next wait cannot match an older toast.
        pick(more, R.id.pop_lv, 0);
        Devices.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Collects "Come Together" from the tracks view. */
    private void collectTrack() {
        view(9);
        Devices.await(() -> rows(list).size() == 128);
        // Position header count plus 2 is the third data row; the assertion below checks that it
        // is the track to collect.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list);
        assertEquals("Come Together/The Beatles", text(row));
        collect(row.findViewById(R.id.lv_tracks_item_img_more), home.getString(R.string.collection_add_success));
        view(0);
        expect(VIEWS[0], list);
    }

    @Test
    public void albumsAndTracksAreCollectedListedAndRemoved() throws Exception {
        collectTrack();
        Activity album = album(2);
        String added = home.getString(R.string.collection_add_success);
        collect(album.findViewById(R.id.act_album_details_imgv_more), added);
        album.finish();

        tab(2);
        // Abbey Road shows one song because only its collected track came in, while the album
        // collected whole shows all three.
        expect("Abbey Road, Kind of Blue", list);
        assertEquals("[Abbey Road/The Beatles/1 songs, 2 min, Kind of Blue/Miles Davis/3 songs, 7 min]",
                rows(list).toString());
        view(1);
        Devices.await(() -> titles(list).contains("Miles Davis, The Beatles"));
        view(5);
        Devices.await(() -> rows(list).get(0).equals("2015-06-01/2 Albums"));
        view(0);
        expect("Abbey Road, Kind of Blue", list);
        Activity collected = album(1);
        // Removing the album from the collection finishes its screen. Pausing and resuming the
        // home screen then reloads the collection list.
        collect(collected.findViewById(R.id.act_album_details_imgv_more), home.getString(R.string.collection_del_success));
        assertTrue(collected.isFinishing());
        controller.pause().resume();
        expect("Abbey Road", list);
    }

    @Test
    public void collectingAnAlbumAfterOneOfItsTracksKeepsEachTrackOnce() throws Exception {
        collectTrack();
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The first data row of the albums view is collected after one of its tracks already was;
        // the collection's tracks view must still list each track once.
        collect(row.findViewById(R.id.lv_albums_item_img_more), home.getString(R.string.collection_add_success));
        tab(2);
        view(9);
        expect("Come Together, Something", list);
    }

    @Test
    public void aFolderThatCannotBeOpenedLeavesTheOneShownReloaded() throws Exception {
        Activity folders = folders();
        ListView lv = (ListView) folders.findViewById(R.id.act_folder_view_dslv_lv);
        expect("Kind of Blue, Goldberg Variations, Abbey Road, The Complete Sonatas", lv);
        // The album leaves the server after it was listed.
        synchronized (net) {
            // The album is removed under the net lock after its folder was listed. Tapping that
            // folder then reloads the current level without it, still titled Albums.
            net.server.albums.removeIf(album -> album.title.equals("Abbey Road"));
        }
        tapRow(lv, 2);
        expect("Kind of Blue, Goldberg Variations, The Complete Sonatas", lv);
        assertEquals("Albums", text(folders.findViewById(R.id.act_folder_view_wdg_back)));
        back(folders);
        assertTrue(folders.isFinishing());
    }

    @Test
    public void aFoldersTrackIsCollectedWithItsAlbum() throws Exception {
        Activity folders = folders();
        ListView lv = (ListView) folders.findViewById(R.id.act_folder_view_dslv_lv);
        expect("Kind of Blue, Goldberg Variations, Abbey Road, The Complete Sonatas", lv);
        tapRow(lv, 0);
        expect("So What, Freddie Freeloader, Blue in Green", lv);
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
        // Collecting one folder track brings its album into the collection with that single song.
        pick(row.findViewById(R.id.lv_folder_view_song_item_imgv_more), R.id.pop_lv, 0);
        Devices.await(() -> home.getString(R.string.collection_add_success).equals(ShadowToast.getTextOfLatestToast()));
        tab(2);
        expect("Kind of Blue", list);
        assertEquals("Kind of Blue/Miles Davis/1 songs, 2 min", rows(list).get(0));
        view(9);
        expect("Freddie Freeloader", list);
    }
}

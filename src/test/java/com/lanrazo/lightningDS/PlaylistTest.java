/*
 * Robolectric tests drive the home screen's music library and the playlist screens through view
 * clicks, popup menus and dialog fragments, then check what the lists show and what the renderer's
 * queue holds. setUp waits for the four-album library before each test. Every activity reached
 * through open() is recorded so tearDown can finish it before the home controller is destroyed and
 * the collection and playlist databases are closed. The list helpers build on one another: text
 * flattens a row, titles keeps each row's first text, and expect polls until a list reads as
 * wanted.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.collection.CollectionManager;
import com.lanrazo.framework.playlist.PlaylistManager;
import com.lanrazo.lightningDS.ui.PlaylistSonglistAtivity;
import com.lanrazo.lightningDS.ui.QueueActivity;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRenderer;
import com.mobeta.android.dslv.DragSortListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local playlists on a library synced from the stand-in server: the playlists tab (create, rename,
 * delete), a playlist's songs (reorder, remove, play), and adding a track, an album or the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {

    private ActivityController<HomeActivity> controller;
    private HomeActivity home;
    private ListView list;
    /**
     * Activities started during a test, in start order; tearDown finishes each before destroying
     * home.
     */
    private final List<Activity> opened = new ArrayList<Activity>();

    /** The playlist database an earlier test's screens left open is closed, as a new process has it. */
    @Before
    public void setUp() {
        PlaylistManager.getInstance().closePlaylistDB(null);
        controller = Devices.library();
        home = controller.get();
        list = (ListView) home.findViewById(R.id.frg_music_library_common_lv);
        // addAlbum's row numbers follow this order: row 0 is Abbey Road, 1 Goldberg Variations, 2
        // Kind of Blue.
        expect("Abbey Road, Goldberg Variations, Kind of Blue, The Complete Sonatas", list);
    }

    @After
    public void tearDown() {
        for (Activity a : opened) {
            a.finish();
        }
        // Opened screens are finished first, then home is taken down and pending work settled, and
        // only then are both databases closed with home as the context.
        controller.pause().stop().destroy();
        Devices.settle();
        CollectionManager.getInstance().closeCollectionDB(home);
        PlaylistManager.getInstance().closePlaylistDB(home);
    }

    private Activity open() throws Exception {
        // Devices.next gives the activity started most recently, or null when none was started, as
        // the last test checks; open is only used where a screen is expected.
        Activity a = Devices.next();
        opened.add(a);
        return a;
    }

    /**
     * Depth first: a TextView gives its text, a group joins its children's non-empty texts with
     * "/", and any other view gives "". A row showing "So What" over "Miles Davis" reads "So
     * What/Miles Davis".
     */
    private static String text(View v) {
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

    /** The first text of each row. */
    private static String titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        // With no adapter yet the result is "". Rows are built fresh from the adapter, so rows not
        // laid out on screen are still read; positions whose item is null, such as headers without
        // data, are skipped.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) != null) {
                titles.add(text(list.getAdapter().getView(i, null, list)).split("/")[0]);
            }
        }
        return String.join(", ", titles);
    }

    private static void expect(String expected, ListView list) {
        try {
            // If the wait gives up, assertEquals is run on a fresh reading so the failure shows
            // both strings instead of a bare timeout.
            Devices.await(() -> expected.equals(titles(list)));
        } catch (AssertionError e) {
            assertEquals(expected, titles(list));
        }
    }

    private static View row(ListView list, int row) {
        // The row index counts data rows only; header views are skipped by offsetting. The
        // returned view is newly built, not the child on screen.
        return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
    }

    private static void tapRow(ListView list, int row) {
        int position = list.getHeaderViewsCount() + row;
        // The position also serves as the item id; no row view is passed.
        list.performItemClick(null, position, position);
        Devices.settle();
    }

    private static void pick(View anchor, int menu, int entry) {
        anchor.performClick();
        // Reads the newest popup of the whole application, so the anchor's click must open one;
        // otherwise an earlier popup or null is used.
        ListView lv = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(menu);
        lv.performItemClick(null, entry, entry);
        Devices.settle();
    }

    private void tab(int entry) {
        // The tests use entry 0 for the albums list and entry 3 for the playlists list.
        pick(home.findViewById(R.id.frg_music_library_rl_subtitle), R.id.pop_music_library_dropdown_menu_lv, entry);
    }

    private static DialogFragment dialog(Activity activity, String tag) {
        // Null while no fragment with that tag is attached; addTo waits for this to know its
        // dialog has closed.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Types a title into the new-playlist dialog and confirms it. */
    private static void name(Activity activity, String title) {
        View v = dialog(activity, "newPlaylist").getView();
        ((EditText) v.findViewById(R.id.frgd_new_playlist_et_title)).setText(title);
        v.findViewById(R.id.frgd_new_playlist_tv_sure).performClick();
        Devices.settle();
    }

    /** In the add-to-playlist dialog: makes the playlist first when new, then picks it. */
    private static void addTo(Activity activity, String playlist, boolean isNew) {
        View v = dialog(activity, "addToPlaylist").getView();
        if (isNew) {
            // Opens the new-playlist dialog over this one; once named, the playlist shows in this
            // dialog's list.
            v.findViewById(R.id.frgd_add_to_playlist_rtl_new_playlist).performClick();
            Devices.settle();
            name(activity, playlist);
        }
        ListView lv = (ListView) v.findViewById(R.id.frgd_add_to_playlist_dslv);
        Devices.await(() -> titles(lv).contains(playlist));
        // Only the first two rows are considered: row 0 when the playlist is first, otherwise row
        // 1. With "Jazz, Mix" and target "Mix", row 1 is tapped.
        tapRow(lv, titles(lv).split(", ")[0].equals(playlist) ? 0 : 1);
        Devices.await(() -> dialog(activity, "addToPlaylist") == null);
    }

    /** Adds the library's album in that row to a playlist from the album's more menu. */
    private void addAlbum(int row, String playlist, boolean isNew) throws Exception {
        tapRow(list, row);
        Activity album = open();
        // Entry 2 of the album's more menu opens the add-to-playlist dialog.
        pick(album.findViewById(R.id.act_album_details_imgv_more), R.id.pop_lv, 2);
        addTo(album, playlist, isNew);
        album.finish();
    }

    /** The renderer's queue by title, the current track marked with "*", and its transport state. */
    private static String queue() {
        StubNetwork net = StubNetwork.get();
        // The renderer's queue, current id and state are read under the network's lock, all in one
        // pass.
        synchronized (net) {
            StubRenderer r = net.renderer;
            List<String> titles = new ArrayList<String>();
            for (StubRenderer.Track t : r.queue) {
                // The lazy group keeps the first title in the metadata; without one the track's
                // URI stands in. A result reads like "Blue in Green, Freddie Freeloader* Playing".
                Matcher m = Pattern.compile("<dc:title>(.*?)</dc:title>").matcher(t.metadata);
                titles.add((m.find() ? m.group(1) : t.uri) + (t.id == r.currentId ? "*" : ""));
            }
            return String.join(", ", titles) + " " + r.transportState;
        }
    }

    private static void awaitQueue(String expected) {
        try {
            Devices.await(() -> queue().equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, queue());
        }
    }

    @Test
    public void playlistsAreCreatedOpenedEditedPlayedRenamedAndDeleted() throws Exception {
        tab(3);
        View add = home.findViewById(R.id.frg_music_library_imgv_add_playlist);
        add.performClick();
        Devices.settle();
        // An empty title is refused with a toast; the dialog stays open, so the next call finds it
        // again.
        name(home, "");
        assertEquals(home.getString(R.string.play_list_title_null), ShadowToast.getTextOfLatestToast());
        name(home, "Road trip");
        expect("Road trip", list);

        tab(0);
        expect("Abbey Road, Goldberg Variations, Kind of Blue, The Complete Sonatas", list);
        // Kind of Blue (row 2) goes into the existing playlist.
        addAlbum(2, "Road trip", false);
        tab(3);
        expect("Road trip", list);
        tapRow(list, 0);
        Activity songs = open();
        assertTrue(songs instanceof PlaylistSonglistAtivity);
        assertEquals("3 songs, 8 min", text(songs.findViewById(R.id.act_playlist_song_list_tv_summary)));
        DragSortListView lv = (DragSortListView) songs.findViewById(R.id.act_playlist_song_list_lv);
        expect("So What, Freddie Freeloader, Blue in Green", lv);
        // Held on row 2 and dropped on row 0, "Blue in Green" moves to the top.
        QueueTest.drag(lv, 2, 0.5, 0, 0.5, true);
        expect("Blue in Green, So What, Freddie Freeloader", lv);
        // A sideways fling on row 1 from 10% to 90% of the width removes "So What", leaving two
        // songs.
        QueueTest.drag(lv, 1, 0.1, 1, 0.9, false);
        expect("Blue in Green, Freddie Freeloader", lv);
        // Tapping row 1 sends the playlist to the renderer and plays its second song, marked with
        // "*".
        tapRow(lv, 1);
        awaitQueue("Blue in Green, Freddie Freeloader* Playing");
        songs.finish();

        // Home is paused and resumed, as when it returns to the front after the songs screen.
        controller.pause().resume();
        // Entry 1 of a playlist's more menu renames it; the rename dialog is found under the
        // "newPlaylist" tag but uses its own rename views.
        pick(row(list, 0).findViewById(R.id.lv_playlist_item_imgv_more), R.id.pop_lv, 1);
        View rename = dialog(home, "newPlaylist").getView();
        ((EditText) rename.findViewById(R.id.frgd_rename_playlist_et_title)).setText("Night drive");
        rename.findViewById(R.id.frgd_rename_playlist_tv_sure).performClick();
        Devices.settle();
        expect("Night drive", list);
        // Entry 2 deletes; with no playlist left the empty hint appears.
        pick(row(list, 0).findViewById(R.id.lv_playlist_item_imgv_more), R.id.pop_lv, 2);
        View empty = home.findViewById(R.id.frg_music_library_playlist_lly_empty_hint);
        Devices.await(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void tracksAlbumsAndTheQueueAreAddedToNewOrExistingPlaylistsInOrder() throws Exception {
        // Abbey Road (row 0) starts "Mix" and Kind of Blue (row 2) starts "Jazz", both made from
        // the add dialog.
        addAlbum(0, "Mix", true);
        addAlbum(2, "Jazz", true);
        // Toolbar entry 9 switches to a track list; more than 100 rows means it has loaded.
        pick(home.findViewById(R.id.frg_music_library_rtl_tbar), R.id.pop_music_library_dropdown_menu_lv, 9);
        Devices.await(() -> list.getCount() > 100);
        // The first track, "Aria", is added to the existing "Mix".
        pick(row(list, 0).findViewById(R.id.lv_tracks_item_img_more), R.id.pop_lv, 2);
        addTo(home, "Mix", false);

        // Track row 3, "Freddie Freeloader", becomes the whole queue and plays.
        tapRow(list, 3);
        awaitQueue("Freddie Freeloader* Playing");
        Activity queue = QueueTest.queueOf(home);
        opened.add(queue);
        assertTrue(queue instanceof QueueActivity);
        // Entry 1 of the queue screen's more menu adds the whole queue to a playlist.
        pick(queue.findViewById(R.id.act_queue_imgv_more), R.id.pop_lv, 1);
        addTo(queue, "Mix", false);
        queue.finish();

        tab(3);
        expect("Jazz, Mix", list);
        tapRow(list, 1);
        Activity songs = open();
        assertNotNull(songs);
        // "Mix" holds its additions in the order made: the album's tracks, the single track, then
        // the queue.
        expect("Come Together, Something, Aria, Freddie Freeloader",
                (ListView) songs.findViewById(R.id.act_playlist_song_list_lv));
    }

    @Test
    public void aReorderChangesOnlyTheOpenPlaylist() throws Exception {
        // Goldberg Variations (row 1) goes into "Road trip" and Kind of Blue (row 2) into "Late
        // night".
        addAlbum(1, "Road trip", true);
        addAlbum(2, "Late night", true);
        tab(3);
        expect("Late night, Road trip", list);
        tapRow(list, 0);
        Activity songs = open();
        DragSortListView lv = (DragSortListView) songs.findViewById(R.id.act_playlist_song_list_lv);
        expect("So What, Freddie Freeloader, Blue in Green", lv);
        QueueTest.drag(lv, 2, 0.5, 0, 0.5, true);
        expect("Blue in Green, So What, Freddie Freeloader", lv);
        songs.finish();

        tapRow(list, 1);
        // "Road trip" keeps the album's order although "Late night" was reordered.
        expect("Aria, Variatio 1, Variatio 2", (ListView) open().findViewById(R.id.act_playlist_song_list_lv));
    }

    @Test
    public void anEmptyPlaylistsTabHidesThePreviousTabsRowsAndTakesTheirTaps() throws Exception {
        tab(3);
        View empty = home.findViewById(R.id.frg_music_library_playlist_lly_empty_hint);
        Devices.await(() -> empty.getVisibility() == View.VISIBLE);
        // The hint must be opaque, so the previous tab's rows beneath it cannot show through.
        assertEquals(PixelFormat.OPAQUE, empty.getBackground().getOpacity());

        // A finger's tap in the middle of the list's area.
        View frame = home.findViewById(R.id.frg_music_library_frl_common);
        float x = frame.getWidth() / 2f;
        float y = frame.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Time passes so that any screen the tap would start has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Devices.settle();
        // No screen started: the hint took the tap and no hidden row received it.
        assertNull(Devices.next());
    }
}

/*
 * Drives the streaming tab of HomeActivity under Robolectric against a StubStreaming server and
 * the renderer of the stub network. Each test checks both the screens and the account state that
 * server keeps. Before each test a fresh server is started, the streaming database is closed, the
 * renderer is saved as the player and the tab is opened. A test signs in, opens a row of the
 * service menu with open, and works through helpers that tap views, dropdown and popup menus and
 * dialogs. Asynchronous fetches are waited for with Devices.await or assertRows. Screens the app
 * starts are built with next and torn down with close, so a test can return to a screen it left
 * open.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResultArtist;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.adapter.ListFragmentPagerAdapter;
import com.lanrazo.lightningDS.common.UIHelper;
import com.lanrazo.lightningDS.ui.streaming.PurchasedActivity;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRenderer;
import com.lanrazo.stub.StubStreaming;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The signed-in user's own things on a streaming service (stand-in StubStreaming): favourites
 * added from the lists, listed and removed; own playlists created, filled, reordered, renamed,
 * played and deleted; Qobuz purchases listed, played and queued.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamingCollectionTest {

    /**
     * The activity built in the set-up; signIn and open read their views from it.
     */
    private HomeActivity home;
    /**
     * The streaming server started for this test; tests seed and check its accounts.
     */
    private StubStreaming web;
    /**
     * The network's renderer that tracks are queued and played on; the tests check its queue,
     * current id and transport state.
     */
    private StubRenderer player;

    @Before
    public void openTheStreamingTab() {
        web = StubStreaming.start();
        player = StubNetwork.get().renderer;
        StreamingManager.getInstanc().closeDB();
        // Only the renderer is saved, so plays and queues go to this player.
        Devices.saved(player.udn, null);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Devices.settle();
        home.findViewById(R.id.frg_sidebar_imgv_streaming).performClick();
        Devices.settle();
    }

    /** On the sign-in screen: steps to the service (0 WiMP, 1 Qobuz, 2 TIDAL) and signs in. */
    private void signIn(int service, String user) {
        // Each right-arrow tap moves the sign-in screen on by one service, so service 2 takes two
        // taps.
        for (int i = 0; i < service; i++) {
            home.findViewById(R.id.streaming_music_signin_or_signup_arrow_right_imgebtn).performClick();
            Devices.settle();
        }
        home.findViewById(R.id.streaming_music_signin_or_signup_btn).performClick();
        Devices.settle();
        ((TextView) home.findViewById(R.id.frg_streaming_music_signin_eduser_name)).setText(user);
        ((TextView) home.findViewById(R.id.frg_streaming_music_signin_password)).setText(user.replace("user", "pass"));
        home.findViewById(R.id.frg_streaming_music_signin_btn).performClick();
        // Sign-in counts as done once the service menu list exists.
        Devices.await(() -> home.findViewById(R.id.frg_streaming_music_lv) != null);
    }

    /** Taps a row of the service's menu and brings up the screen it opens. */
    private ActivityController<?> open(int row) throws Exception {
        // The list position is one more than the menu row, so open(2) clicks position 3.
        shadowOf((ListView) home.findViewById(R.id.frg_streaming_music_lv)).performItemClick(row + 1);
        return next();
    }

    /** Brings up the screen the app started last. */
    private static ActivityController<?> next() throws Exception {
        // Consumes the recorded intent and builds its activity with that intent, so the screen
        // sees its extras; if nothing was started the intent is null and this throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<?> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        Devices.settle();
        return screen;
    }

    /** Leaves a screen as its back button does. */
    private static void close(ActivityController<?> screen) {
        // finish() comes first so the activity is already finishing when it is paused, stopped and
        // destroyed, as after a back press.
        screen.get().finish();
        screen.pause().stop().destroy();
        Devices.settle();
    }

    private static ListView popup(int id) {
        // Reads the most recent popup window, so the popup must have just been shown.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(id);
    }

    /** Taps a title of the featured screen and picks a row of the menu it drops down. */
    private static void pick(Activity screen, int title, int row) {
        screen.findViewById(title).performClick();
        Devices.settle();
        shadowOf(popup(R.id.pop_music_library_dropdown_menu_lv)).performItemClick(row);
        Devices.settle();
    }

    /** Opens the "more" menu of a row and picks the entry with that text. */
    private static void menu(ListView list, int row, int entry) {
        // The row view comes from the adapter at the row plus the header count; its more button is
        // the view whose id name ends in "more".
        View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        find(view, "more").performClick();
        ListView menu = popup(R.id.pop_lv);
        String text = list.getContext().getString(entry);
        // Entries are matched by their text, not by position; if no entry matches, the test fails
        // with an AssertionError.
        for (int i = 0; i < menu.getCount(); i++) {
            if (text.equals(menu.getAdapter().getItem(i))) {
                shadowOf(menu).performItemClick(i);
                Devices.settle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the menu");
    }

    /** The first view whose id name ends with the suffix. */
    private static View find(View view, String suffix) {
        // Views without a positive id are not looked up, since only a set id has an entry name.
        if (view.getId() > 0 && view.getResources().getResourceEntryName(view.getId()).endsWith(suffix)) {
            return view;
        }
        // Depth-first in child order, so the first match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), suffix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void awaitToast(int text) {
        // Reset after the match so that a later wait cannot match this same toast.
        Devices.await(() -> RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** The first text of each row (headers and footers left out). */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<String>();
        // A null adapter gives an empty list; footers are taken off the count and headers skipped
        // at the start.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null
                && i < list.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(firstText(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    private static String firstText(View view) {
        // Depth-first in child order; returns null if the view holds no TextView.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** Waits for the list to show these rows. */
    private static void assertRows(ListView list, String... expected) {
        try {
            // On timeout the rows are compared once more with assertEquals, so the failure shows
            // the expected and the actual rows.
            Devices.await(() -> rows(list).equals(Arrays.asList(expected)));
        } catch (AssertionError timedOut) {
            assertEquals(Arrays.asList(expected), rows(list));
        }
    }

    /** The list of a page of the favourites or purchases screen, after tapping its tab. */
    private static ListView tab(FragmentActivity screen, int page) {
        // The purchases and favourites screens use different ids for the same roles.
        boolean bought = screen instanceof PurchasedActivity;
        ((GridView) screen.findViewById(bought ? R.id.act_purchased_gv_option : R.id.act_favorite_gv_option))
                .performItemClick(null, page, page);
        Devices.settle();
        ViewPager pager = (ViewPager) screen.findViewById(bought ? R.id.act_purchased_vp_result : R.id.act_favorite_vp_result);
        // The fragment for the page must already have a view, which is why the tab click and the
        // settle come first.
        return (ListView) ((ListFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
                .findViewById(R.id.frg_new_lv);
    }

    /** The dialog shown under that tag. */
    private static View dialog(FragmentActivity screen, String tag) {
        // The fragment must be shown under that tag; otherwise the lookup gives null and the call
        // throws.
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(android.R.id.content);
    }

    /** The vertical middle of a row, the list laid out on a phone-sized screen. */
    private static float middle(ListView list, int row) {
        // Lays the list out at 480 by 800 so its children have positions; the child index is the
        // position minus the first visible one, so row 1 with one header and nothing scrolled is
        // child 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View view = list.getChildAt(row + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
        return view.getTop() + view.getHeight() / 2f;
    }

    private static void touch(ListView list, int action, long time, float x, float y) {
        // Sent straight to the list, with down time 0 and no meta state.
        list.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /** Holds a row of the list until it lifts, drags it to where another row is and drops it. */
    private static void drag(ListView list, int from, int to) {
        // One second of looper time passes while the row is held, so the long press lifts it
        // before the move.
        touch(list, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis(), 100, middle(list, from));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(list, MotionEvent.ACTION_MOVE, SystemClock.uptimeMillis(), 100, middle(list, to));
        touch(list, MotionEvent.ACTION_UP, SystemClock.uptimeMillis(), 100, middle(list, to));
        Devices.settle();
    }

    /** Flings a row of the list sideways. */
    private static void fling(ListView list, int row) {
        // The touch goes from x 20 through 140 to 260 in 10 ms steps, 240 pixels in 20 ms, at the
        // row's height.
        float y = middle(list, row);
        long now = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, now, 20, y);
        touch(list, MotionEvent.ACTION_MOVE, now + 10, 140, y);
        touch(list, MotionEvent.ACTION_UP, now + 20, 260, y);
        Devices.settle();
    }

    @Test
    public void favouritesAddedFromTheListsAreListedAndRemoved() throws Exception {
        signIn(0, "wimpuser");
        ActivityController<?> screen = open(1);
        Activity featured = screen.get();
        ListView list = (ListView) featured.findViewById(R.id.act_featured_lv);
        Devices.await(() -> list.getAdapter() != null);
        // Each pick adds one favourite of a different kind that the tabs check later: category 0
        // row 0 a track, genre 1 row 1 an album, genre 2 row 2 a playlist.
        pick(featured, R.id.act_featured_categorites_title, 0);
        Devices.await(() -> rows(list).size() == 50);
        menu(list, 0, R.string.add_to_favorites);
        awaitToast(R.string.collection_add_success);
        pick(featured, R.id.act_featured_genres_title, 1);
        Devices.await(() -> rows(list).size() == 10);
        menu(list, 1, R.string.add_to_favorites);
        awaitToast(R.string.collection_add_success);
        pick(featured, R.id.act_featured_genres_title, 2);
        assertRows(list, "Late Night Jazz", "Modal Mornings", "Soul and Blues");
        menu(list, 2, R.string.add_to_favorites);
        awaitToast(R.string.collection_add_success);
        // No list offers artists the menu; an artist goes in through the menus' own entry point.
        SearchGroup artist = new SearchGroup();
        artist.setServerType(2);
        artist.setServerSource("WiMP");
        SearchResultArtist result = new SearchResultArtist();
        result.setArtistId("104");
        artist.setSearchResult(result);
        // This shows the same success toast as the menu entries.
        UIHelper.addAlbum2Favorites(featured, artist);
        awaitToast(R.string.collection_add_success);
        // The featured screen is closed so that open(2) builds the screen just started.
        close(screen);

        FragmentActivity favorites = (FragmentActivity) open(2).get();
        ListView tracks = tab(favorites, 0);
        assertRows(tracks, "Mannish Boy");
        ListView albums = tab(favorites, 1);
        assertRows(albums, "Wild Is the Wind");
        ListView artists = tab(favorites, 2);
        assertRows(artists, "Nina Simone");
        ListView playlists = tab(favorites, 3);
        assertRows(playlists, "Soul and Blues");

        // Row 0 of each page is deleted in turn, waiting for the toast and an empty list;
        // afterwards the server account holds no favourite of any kind.
        for (ListView page : Arrays.asList(playlists, artists, albums, tracks)) {
            menu(page, 0, R.string.add_to_delete);
            awaitToast(R.string.collection_del_success);
            assertRows(page);
        }
        StubStreaming.Account account = web.account("wimp");
        assertEquals(0, account.favoriteTracks.size() + account.favoriteAlbums.size()
                + account.favoriteArtists.size() + account.favoritePlaylists.size());
    }

    @Test
    public void ownPlaylistsAreCreatedFilledReorderedRenamedPlayedAndDeleted() throws Exception {
        signIn(0, "wimpuser");
        FragmentActivity playlists = (FragmentActivity) open(3).get();
        ListView list = (ListView) playlists.findViewById(R.id.act_playlist_dslv_playlist);
        playlists.findViewById(R.id.act_playlist_imgv_add_playlist).performClick();
        Devices.settle();
        View create = dialog(playlists, "newPlaylist");
        // Confirming an empty title is refused with a toast, and the dialog stays up for the
        // title.
        create.findViewById(R.id.frgd_new_playlist_tv_sure).performClick();
        assertEquals(playlists.getString(R.string.play_list_title_null), ShadowToast.getTextOfLatestToast());
        ((TextView) create.findViewById(R.id.frgd_new_playlist_et_title)).setText("Road Trip");
        create.findViewById(R.id.frgd_new_playlist_tv_sure).performClick();
        assertRows(list, "Road Trip");

        // Two tracks from the featured list.
        ActivityController<?> screen = open(1);
        FragmentActivity featured = (FragmentActivity) screen.get();
        ListView tracks = (ListView) featured.findViewById(R.id.act_featured_lv);
        Devices.await(() -> tracks.getAdapter() != null);
        pick(featured, R.id.act_featured_categorites_title, 0);
        Devices.await(() -> rows(tracks).size() == 50);
        // Each pass adds one track to the playlist, and position 1 picks "Road Trip".
        for (int row = 0; row < 2; row++) {
            menu(tracks, row, R.string.add_to_playlist);
            ListView choice = (ListView) dialog(featured, "addToPlaylist").findViewById(R.id.frgd_add_to_playlist_dslv);
            assertRows(choice, "Road Trip");
            shadowOf(choice).performItemClick(1);
            awaitToast(R.string.add_to_playlist_success);
        }
        close(screen);

        menu(list, 0, R.string.add_to_rename);
        // Renaming uses the same "newPlaylist" tag as creating.
        View rename = dialog(playlists, "newPlaylist");
        ((TextView) rename.findViewById(R.id.frgd_rename_playlist_et_title)).setText("Long Drive");
        rename.findViewById(R.id.frgd_rename_playlist_tv_sure).performClick();
        assertRows(list, "Long Drive");

        shadowOf(list).performItemClick(1);
        screen = next();
        Activity songs = screen.get();
        ListView songList = (ListView) songs.findViewById(R.id.act_playlist_song_for_streaming_main_lv);
        assertRows(songList, "Mannish Boy", "Bus Driver");
        // Dragging row 1 onto row 0 swaps the two tracks.
        drag(songList, 1, 0);
        assertRows(songList, "Bus Driver", "Mannish Boy");
        // Position 2 plays the second row: both tracks go to the player in their new order, and
        // the second entry is current.
        shadowOf(songList).performItemClick(2);
        Devices.await(() -> player.queue.size() == 2 && "Playing".equals(player.transportState));
        assertEquals("wimp://track?trackId=100902", player.queue.get(0).uri);
        assertEquals(player.queue.get(1).id, player.currentId);
        close(screen);

        menu(list, 0, R.string.add_to_delete);
        // The account on the server also ends with no playlists.
        assertRows(list);
        assertEquals(0, web.account("wimp").playlists.size());
    }

    @Test
    public void aFavouriteAlbumListsItsOwnTracksAndPlaysTheOneTapped() throws Exception {
        // Seeds one favourite track and one favourite album on the account before sign-in.
        web.account("tidal").favoriteTracks.put("100803", 1L);
        web.account("tidal").favoriteAlbums.put("1002", 1L);
        signIn(2, "tidaluser");
        // Albums is tapped while the tracks tab's fetch is still under way.
        List<Runnable> fetches = new ArrayList<Runnable>();
        // Holds back each AsyncTask the tabs start, so both tabs are opened before any fetch runs;
        // after the executor is restored, the held fetches run on the real pool, and each tab must
        // still show its own rows.
        ShadowPausedAsyncTask.overrideExecutor(fetches::add);
        FragmentActivity favorites = (FragmentActivity) open(2).get();
        ListView tracks = tab(favorites, 0);
        ListView albums = tab(favorites, 1);
        ShadowPausedAsyncTask.overrideExecutor(null);
        fetches.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
        assertRows(tracks, "My Captain");
        assertRows(albums, "Giant Steps");
        // The first row after the headers.
        shadowOf(albums).performItemClick(albums.getHeaderViewsCount());
        ListView songs = (ListView) next().get().findViewById(R.id.act_album_details_lv);
        Devices.await(() -> rows(songs).size() == 7);
        // Headers plus five taps the sixth track; all seven tracks are queued and the tapped one
        // is current.
        shadowOf(songs).performItemClick(songs.getHeaderViewsCount() + 5);
        Devices.await(() -> "Playing".equals(player.transportState) && player.queue.size() == 7);
        assertEquals("tidal://track?trackId=100206",
                player.queue.stream().filter(track -> track.id == player.currentId).findFirst().get().uri);
    }

    @Test
    public void qobuzPurchasesAreListedAndPlayOrQueue() throws Exception {
        // Seeds two purchased tracks and one purchased album.
        web.account("qobuz").purchasedTracks.addAll(Arrays.asList(100301, 100804));
        web.account("qobuz").purchasedAlbums.add(1010);
        signIn(1, "qobuzuser");
        FragmentActivity purchases = (FragmentActivity) open(2).get();
        ListView tracks = tab(purchases, 0);
        assertRows(tracks, "So What", "Good Morning Little School Girl");
        // Position 2 plays the second purchase, and only that track is queued.
        shadowOf(tracks).performItemClick(2);
        Devices.await(() -> player.queue.size() == 1 && "Playing".equals(player.transportState));
        assertEquals("qobuz://track?trackId=100804", player.queue.get(0).uri);

        ListView albums = tab(purchases, 1);
        assertRows(albums, "The Goldberg Variations");
        // The queue dialog's add-later option and its action button append the album after the one
        // queued track, so seven tracks are queued and the last is at index 6.
        menu(albums, 0, R.string.add_to_queue);
        View queue = dialog(purchases, "addToQueue");
        queue.findViewById(R.id.pop_add_to_queue_imgv_add_later).performClick();
        queue.findViewById(R.id.pop_add_to_queue_tv_action).performClick();
        Devices.await(() -> player.queue.size() == 7);
        assertEquals("qobuz://track?trackId=101006", player.queue.get(6).uri);
    }

    @Test
    public void qobuzPlaylistsTakeNamesWithSpacesWholeAlbumsAndLoseTracks() throws Exception {
        signIn(1, "qobuzuser");
        FragmentActivity playlists = (FragmentActivity) open(3).get();
        ListView list = (ListView) playlists.findViewById(R.id.act_playlist_dslv_playlist);
        playlists.findViewById(R.id.act_playlist_imgv_add_playlist).performClick();
        Devices.settle();
        View create = dialog(playlists, "newPlaylist");
        ((TextView) create.findViewById(R.id.frgd_new_playlist_et_title)).setText("Late Night Drive");
        create.findViewById(R.id.frgd_new_playlist_tv_sure).performClick();
        assertRows(list, "Late Night Drive");

        ActivityController<?> screen = open(0);
        FragmentActivity featured = (FragmentActivity) screen.get();
        ListView albums = (ListView) featured.findViewById(R.id.act_featured_lv);
        Devices.await(() -> albums.getAdapter() != null);
        pick(featured, R.id.act_featured_categorites_title, 0);
        Devices.await(() -> rows(albums).size() == 5);
        menu(albums, 0, R.string.add_to_playlist);
        ListView choice = (ListView) dialog(featured, "addToPlaylist").findViewById(R.id.frgd_add_to_playlist_dslv);
        assertRows(choice, "Late Night Drive");
        // Position 1 picks the new playlist, which takes the whole album.
        shadowOf(choice).performItemClick(1);
        awaitToast(R.string.add_to_playlist_success);
        close(screen);

        shadowOf(list).performItemClick(1);
        ListView songs = (ListView) next().get().findViewById(R.id.act_playlist_song_for_streaming_main_lv);
        assertRows(songs, "My Foolish Heart", "Waltz for Debby", "Detour Ahead", "My Romance", "Some Other Time",
                "Milestones");
        // Flinging row 1 sideways takes "Waltz for Debby" out of the playlist and leaves five
        // rows.
        fling(songs, 1);
        assertRows(songs, "My Foolish Heart", "Detour Ahead", "My Romance", "Some Other Time", "Milestones");
    }

    @Test
    public void qobuzFavouritesHaveNoPlaylistTab() throws Exception {
        signIn(1, "qobuzuser");
        ActivityController<?> screen = open(0);
        Activity featured = screen.get();
        ListView albums = (ListView) featured.findViewById(R.id.act_featured_lv);
        Devices.await(() -> albums.getAdapter() != null);
        pick(featured, R.id.act_featured_categorites_title, 0);
        Devices.await(() -> rows(albums).size() == 5);
        menu(albums, 0, R.string.add_to_favorites);
        awaitToast(R.string.collection_add_success);
        // Position 1 opens the first album, the one just added to the favourites.
        shadowOf(albums).performItemClick(1);
        ActivityController<?> album = next();
        ListView tracks = (ListView) album.get().findViewById(R.id.act_album_details_lv);
        Devices.await(() -> rows(tracks).size() == 6);
        menu(tracks, 2, R.string.add_to_favorites);
        awaitToast(R.string.collection_add_success);
        close(album);
        close(screen);

        FragmentActivity favorites = (FragmentActivity) open(1).get();
        // The favourites grid of this service has three tabs and no tab for playlists.
        assertEquals(3, ((GridView) favorites.findViewById(R.id.act_favorite_gv_option)).getCount());
        ListView favouriteTracks = tab(favorites, 0);
        assertRows(favouriteTracks, "Detour Ahead");
        assertRows(tab(favorites, 1), "Waltz for Debby");
        menu(favouriteTracks, 0, R.string.add_to_delete);
        awaitToast(R.string.collection_del_success);
        assertRows(favouriteTracks);
    }

    @Test
    public void aFavouriteTheServiceRefusesIsReportedAsAFailure() throws Exception {
        signIn(2, "tidaluser");
        ActivityController<?> screen = open(1);
        ListView list = (ListView) screen.get().findViewById(R.id.act_featured_lv);
        Devices.await(() -> rows(list).size() > 0);
        // With the account's sessions cleared, the service refuses the next request, so adding a
        // favourite shows the failure toast.
        web.account("tidal").sessions.clear();
        menu(list, 0, R.string.add_to_favorites);
        awaitToast(R.string.failure);
    }
}

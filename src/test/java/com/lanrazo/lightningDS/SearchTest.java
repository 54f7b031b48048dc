/*
 * Tests the search tab against stub servers, streaming services and a radio directory, driving
 * HomeActivity and the screens it starts under Robolectric. Each screen is built with setup(),
 * kept in a list and destroyed last-first. The search input is started for a result: the test
 * builds SearchInputActivity from home's request and hands its result back with receiveResult.
 * Library sync is awaited through a LibrarySyncResult event caught by this test on the app's event
 * bus. Rows are read by walking each row view's visible TextViews and joining their texts with
 * "|", with grouped rows prefixed by their group's name.
 */
package com.lanrazo.lightningDS;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrazo.framework.action.library.SyncDataManager;
import com.lanrazo.framework.action.library.db.LibrarySyncResult;
import com.lanrazo.framework.search.SearchHistoryDBHelper;
import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.lightningDS.bean.AlbumForUI;
import com.lanrazo.lightningDS.ui.AlbumDetailsActivityForLib;
import com.lanrazo.lightningDS.ui.streaming.AlbumDetailsActivityForStreaming;
import com.lanrazo.lightningDS.widget.ShrinkExpandTextView;
import com.lanrazo.lightningDS.ui.StreamingMusicFragment;
import com.lanrazo.lightningDS.ui.search.SearchInputActivity;
import com.lanrazo.lightningDS.ui.search.SearchResultShowAllListActivity;
import com.lanrazo.lightningDS.ui.streaming.PlaylistSonglistAtivityForStreaming;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRenderer;
import com.lanrazo.stub.StubServer;
import com.lanrazo.stub.StubStreaming;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The search tab: a word is looked up in the synced library, the signed-in streaming services
 * (StubStreaming) and the radio directory (StubRadioService); results come grouped, a group can be
 * shown whole, a result opens or plays; the sources chosen and the past searches are kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The shared stub network; the same instance is returned to every test.
     */
    private final StubNetwork net = StubNetwork.get();
    /**
     * The stub renderer that tracks and stations are sent to.
     */
    private final StubRenderer player = net.renderer;
    /**
     * Every screen this test built, in opening order; closeScreens destroys them last-first.
     */
    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();
    /**
     * Null until startHome runs, and replaced each time it runs again.
     */
    private HomeActivity home;
    /**
     * Set by onEvent and read by the polling in sync, so volatile, in case the event arrives on
     * another thread.
     */
    private volatile boolean synced;

    @Before
    public void start() {
        StubStreaming.start();
        // As in a new process: no streaming pages and no search history held open.
        StreamingManager.getInstanc().closeDB();
        // The search-history database is closed for the same reason, so the history test starts
        // from what is stored.
        SearchHistoryDBHelper.getInstance().closeDB();
        // Registered so onEvent receives the library sync results; close unregisters it.
        AppContext.getAppContext().getEventBus().register(this);
    }

    /**
     * The radio directory's log-in and search that a search started end first (their answers would
     * reach the next test), and the screens close, so they leave the event bus.
     */
    @After
    public void close() throws InterruptedException {
        // Unregistered first, so no later sync result changes synced.
        AppContext.getAppContext().getEventBus().unregister(this);
        // Polls up to 100 times at 50 ms, about 5 s, until the radio search URL preference is set.
        for (int i = 0; i < 100 && AppConfig.prefStringGet(home, "pref_key_radio_search_url") == null; i++) {
            Thread.sleep(50);
            Devices.settle();
        }
        // An AsyncTask started with execute() runs on the default serial executor, so this empty
        // task runs only after the tasks queued before it. Waiting up to 10 s for its latch waits
        // for the radio search a test started.
        CountDownLatch done = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                done.countDown();
                return null;
            }
        }.execute();
        done.await(10, TimeUnit.SECONDS);
        Devices.settle();
        closeScreens();
    }

    /**
     * Last-first, so a screen is destroyed before the one it was opened over.
     */
    private void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.remove(i).pause().stop().destroy();
        }
    }

    /**
     * Uses |=, so a later result that is not a success does not clear an earlier success.
     */
    public void onEvent(LibrarySyncResult result) {
        synced |= result.getStatus() == LibrarySyncResult.MSG_SYNC_SUCCESS;
    }

    /** The server's library is synced to the phone, as Settings, Music Library does. */
    private void sync(StubServer server) {
        // Reset before starting, so an earlier sync's success cannot end the wait at once.
        synced = false;
        SyncDataManager.getInstance().syncData(server.udn);
        Devices.await(() -> synced);
    }

    /**
     * setup() creates, starts and resumes the screen; it is kept so closeScreens can destroy it.
     */
    private <T extends Activity> T show(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        Devices.settle();
        return screen.get();
    }

    private void startHome() {
        home = show(HomeActivity.class, null);
    }

    /** The streaming tab, or its service (0 WiMP, 1 Qobuz) picked in its menu, and signing in there. */
    private void signIn(int service, String user, String password) {
        // Service 0 is reached from the sidebar. Any other service is picked at that index in the
        // subtitle's dropdown on the streaming page.
        if (service == 0) {
            home.findViewById(R.id.frg_sidebar_imgv_streaming).performClick();
        } else {
            home.findViewById(R.id.frg_streaming_music_lay_subtitle).performClick();
            Devices.settle();
            shadowOf(popup(R.id.pop_music_library_dropdown_menu_lv)).performItemClick(service);
        }
        Devices.settle();
        home.findViewById(R.id.streaming_music_signin_or_signup_btn).performClick();
        Devices.settle();
        ((EditText) home.findViewById(R.id.frg_streaming_music_signin_eduser_name)).setText(user);
        ((EditText) home.findViewById(R.id.frg_streaming_music_signin_password)).setText(password);
        home.findViewById(R.id.frg_streaming_music_signin_btn).performClick();
        // Signed in once the content frame holds the StreamingMusicFragment.
        Devices.await(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StreamingMusicFragment);
    }

    private static ListView popup(int list) {
        // The list inside the latest popup window the app showed.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(list);
    }

    /** The search tab: on its first showing it opens the input screen by itself. */
    private SearchInputActivity openSearch() {
        home.findViewById(R.id.frg_sidebar_imgv_search).performClick();
        Devices.settle();
        return input();
    }

    /** The input screen the search tab opened last. */
    private SearchInputActivity input() {
        // Only peeks, so answer can later take the same request.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        return show(SearchInputActivity.class, request);
    }

    /** Hands the input screen's answer back to the search tab. */
    private void answer(SearchInputActivity input) {
        // Takes the request off the queue. The input screen must have finished itself, and its
        // result code and intent go back to home as Android would deliver them.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        assertTrue(input.isFinishing());
        shadowOf(home).receiveResult(request, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        Devices.settle();
    }

    private void search(SearchInputActivity input, String word) {
        EditText box = (EditText) input.findViewById(R.id.act_search_main_et_search_key);
        box.setText(word);
        // The keyboard's search action submits the word, as it would on a phone.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        answer(input);
    }

    /** Taps the search box and searches again. */
    private void searchAgain(String word) {
        home.findViewById(R.id.frg_search_et_search_keyword).performClick();
        search(input(), word);
    }

    /** Picks a range of the search tab: 0 all, 1 library, 2 streaming, 3 radio. */
    private void tab(int range) {
        GridView ranges = (GridView) home.findViewById(R.id.frg_search_gv_option);
        // The range's cell is found by child index, so this needs all four cells laid out.
        ranges.performItemClick(ranges.getChildAt(range), range, range);
        Devices.settle();
    }

    private View page(int range) {
        // Pages are found by the tag FragmentPagerAdapter gives its fragments:
        // "android:switcher:", the pager's id, ":", then the position.
        return home.getSearchFragment().getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.frg_search_vp_result + ":" + range).getView();
    }

    private static ListView list(View page) {
        // The library and grouped pages hold a sticky-header list, whose inner ListView is
        // returned; the radio page holds a plain ListView.
        View list = page.findViewById(R.id.frg_search_result_library_lv);
        return list != null ? ((StickyListHeadersListView) list).getWrappedList()
                : (ListView) page.findViewById(R.id.frg_search_resulot_radio_lv);
    }

    /** Each row's visible texts; a grouped row starts with its group's name. */
    private static List<String> rows(ListView list) {
        // A grouped list's own adapter gives the rows without the sticky headers.
        ListAdapter adapter = list.getParent() instanceof StickyListHeadersListView
                ? ((StickyListHeadersListView) list.getParent()).getAdapter() : list.getAdapter();
        List<String> rows = new ArrayList<String>();
        // A list with no adapter yet gives no rows.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row view is built fresh with no convertView, so rows off screen are read too.
            String texts = texts(adapter.getView(i, null, list));
            Object item = adapter.getItem(i);
            // A row with no visible text is left out.
            if (!texts.isEmpty()) {
                // For a grouped row, the group's name and ": " come before the texts.
                rows.add(item instanceof SearchGroup ? ((SearchGroup) item).getGroupName() + ": " + texts : texts);
            }
        }
        return rows;
    }

    private static String texts(View view) {
        // A view that is not VISIBLE gives nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        String texts = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = texts(((ViewGroup) view).getChildAt(i));
            // "|" goes only between two non-empty parts: children "A", "" and "B" give "A|B".
            texts += texts.isEmpty() || child.isEmpty() ? child : "|" + child;
        }
        return texts;
    }

    /** Waits for the list to show these rows. */
    private static void assertRows(ListView list, String... expected) {
        // Polls until the rows match; on timeout the rows are compared once more, so the failure
        // shows both lists.
        try {
            Devices.await(() -> rows(list).equals(asList(expected)));
        } catch (AssertionError timedOut) {
            assertEquals(asList(expected), rows(list));
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the given one; null if there is
     * none.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps "Show All" under a row and brings up the list it opens, once that has rows. */
    private ListView showAll(ListView results, int row) {
        // The row's view is built fresh to reach its "Show All" link, whose click starts the full
        // list for a result.
        find(results.getAdapter().getView(row, null, results), "Show All").performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SearchResultShowAllListActivity.class.getName(), intent.getComponent().getClassName());
        ListView all = (ListView) show(SearchResultShowAllListActivity.class, intent).findViewById(R.id.act_search_result_show_all_lv);
        // The full list loads after the screen opens, so the wait is for its first rows.
        Devices.await(() -> !rows(all).isEmpty());
        return all;
    }

    private static void tap(ListView list, int row) {
        // Clicks with no view; the id passed equals the position.
        list.performItemClick(null, row, row);
        Devices.settle();
    }

    @Test
    public void aWordFindsTheLibrarysTheServicesAndTheRadiosMatchesGrouped() {
        // Row 7, whose texts end in "Show All", is the one showAll taps.
        searchLibraryAndWiMP("blue");

        ListView all = list(page(0));
        assertRows(all, "Music Store: ALBUMS (1)|Kind of Blue|Miles Davis|3 songs",
                "Music Store: TRACK (1)|Blue in Green|Miles Davis-Kind of Blue",
                "WiMP: ALBUMS (3)|Blue Train|John Coltrane|5 songs", "WiMP: Kind of Blue|Miles Davis|5 songs",
                "WiMP: Pastel Blues|Nina Simone|9 songs", "WiMP: TRACKS (5)|Blue Train|John Coltrane-Blue Train",
                "WiMP: Blue in Green|Miles Davis-Kind of Blue", "WiMP: All Blues|Miles Davis-Kind of Blue|Show All",
                "WiMP: PLAYLISTS (1)|Soul and Blues", "radio: RADIO STATION (1)|Blue Note Radio|128");
        // Three of the service's five tracks are shown; "Show All" lists them all.
        assertEquals(asList("Blue Train|John Coltrane", "Blue in Green|Miles Davis", "All Blues|Miles Davis",
                "Cold Weather Blues|Muddy Waters", "The Blues Had a Baby|Muddy Waters"), rows(showAll(all, 7)));
    }

    @Test
    public void aNewSearchOnAShowAllListOfPlaylistsShowsOnlyItsOwn() {
        searchLibraryAndWiMP("blue");
        ListView all = list(page(0));
        // All ten rows are in place before row 7 is built.
        Devices.await(() -> rows(all).size() == 10);
        find(all.getAdapter().getView(7, null, all), "Show All").performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        // As a group of more playlists opens it.
        intent.putExtra("extra_search_type", 4);
        // The edited intent opens the list as the playlists' own "Show All" would.
        Activity screen = show(SearchResultShowAllListActivity.class, intent);
        ListView playlists = (ListView) screen.findViewById(R.id.act_search_result_show_all_lv);
        Devices.await(() -> !rows(playlists).isEmpty());
        assertEquals("[Soul and Blues]", rows(playlists).toString());
        EditText box = (EditText) screen.findViewById(R.id.act_search_result_show_all_et_search_key);
        box.setText("jazz");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A word typed on the full list replaces its rows with that word's matches.
        assertRows(playlists, "Late Night Jazz");
    }

    @Test
    public void aResultOpensItsDetailsOrPlays() {
        searchLibraryAndWiMP("blue");
        ListView all = list(page(0));
        Devices.await(() -> rows(all).size() == 10);

        // Row 0 is the library album; it opens the library's album details with the album as the
        // "ALBUM" extra.
        tap(all, 0);
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumDetailsActivityForLib.class.getName(), album.getComponent().getClassName());
        assertEquals("Kind of Blue", ((AlbumForUI) album.getSerializableExtra("ALBUM")).getTitle());
        // Row 8 is a service playlist; its details screen gets the playlist's "uuid".
        tap(all, 8);
        Intent playlist = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaylistSonglistAtivityForStreaming.class.getName(), playlist.getComponent().getClassName());
        assertEquals("0a1b2c3d-0000-4000-8000-000000005003", playlist.getStringExtra("uuid"));

        // A track plays at once on the player's playlist source.
        tap(all, 5);
        // Waits for the stub player to be playing with one queued track.
        Devices.await(() -> "Playing".equals(player.transportState) && player.queue.size() == 1);
        assertEquals("wimp://track?trackId=100101", player.queue.get(0).uri);
        // A station: the app asks before switching the player to its radio.
        tap(all, 9);
        // Devices.playsOnTheRadio checks the station tapped from home.
        Devices.playsOnTheRadio(home, "Blue Note Radio");
    }

    @Test
    public void showAllListsTheLibrarysAndTheRadiosWholeGroup() {
        // Saves the player and this server as chosen before the sync.
        Devices.saved(player.udn, net.server.udn);
        sync(net.server);
        startHome();
        search(openSearch(), "sonata");
        ListView all = list(page(0));
        assertRows(all, "Music Store: ALBUMS (1)|The Complete Sonatas|Scott Ross|120 songs",
                "Music Store: TRACKS (120)|Sonata K. 1|Scott Ross-The Complete Sonatas",
                "Music Store: Sonata K. 2|Scott Ross-The Complete Sonatas",
                "Music Store: Sonata K. 3|Scott Ross-The Complete Sonatas|Show All");
        // Row 3 is the last of the three tracks shown, and its "Show All" lists all 120.
        List<String> sonatas = rows(showAll(all, 3));
        assertEquals(120, sonatas.size());
        assertEquals("Sonata K. 120|Scott Ross", sonatas.get(119));

        // One letter matches many stations, so the radio group's last row gets a "Show All".
        searchAgain("e");
        Devices.await(() -> rows(all).contains("radio: Rock Antenne|128|Show All"));
        // The radio group is last, so its "Show All" is on the last row.
        ListView stations = showAll(all, all.getCount() - 1);
        assertEquals(asList("Blue Note Radio|128 kbps", "Smooth Jazz Berlin|64 kbps", "Rock Antenne|128 kbps",
                "KEXP Seattle|128 kbps"), rows(stations));
        // The list's first row is its header.
        tap(stations, 3);
        // The full list's context is its own screen, which is passed as the one the station is
        // played from.
        Devices.playsOnTheRadio((Activity) stations.getContext(), "Rock Antenne");
    }

    @Test
    public void aWordWithoutMatchesShowsTheEmptyResult() {
        Devices.saved(player.udn, net.server.udn);
        sync(net.server);
        startHome();
        search(openSearch(), "zzz");
        // An empty search shows the no-result view and hides the list.
        Devices.await(() -> page(0).findViewById(R.id.common_no_search_result_lly).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page(0).findViewById(R.id.frg_search_result_library_lv).getVisibility());
    }

    @Test
    public void eachRangeSearchesItsOwnSources() {
        searchLibraryAndWiMP("blue");
        Devices.await(() -> rows(list(page(0))).size() == 10);

        // Another range searches the same word again, in its sources only.
        tab(1);
        // The library range shows the library's rows only.
        assertRows(list(page(1)), "Music Store: ALBUMS (1)|Kind of Blue|Miles Davis|3 songs",
                "Music Store: TRACK (1)|Blue in Green|Miles Davis-Kind of Blue");
        tab(2);
        ListView streaming = list(page(2));
        // Seven service rows, each from the one service signed in.
        Devices.await(() -> rows(streaming).size() == 7);
        assertTrue(rows(streaming).stream().allMatch(row -> row.startsWith("WiMP: ")));
        tab(3);
        // The radio range's rows have no group prefix.
        assertRows(list(page(3)), "Blue Note Radio|128 kbps");
        // Position 1 is the station, the one playsOnTheRadio expects.
        tap(list(page(3)), 1);
        Devices.playsOnTheRadio(home, "Blue Note Radio");
    }

    /** With the library synced and signed in to WiMP, searches for the word. */
    private void searchLibraryAndWiMP(String word) {
        // Saves the player and server as chosen, so the sync and search use them.
        Devices.saved(player.udn, net.server.udn);
        sync(net.server);
        startHome();
        signIn(0, "wimpuser", "wimppass");
        search(openSearch(), word);
    }

    /** Signed in to WiMP and Qobuz, searches for the word. */
    private void searchBothServices(String word) {
        // No sync here, so the library gives no matches.
        Devices.saved(player.udn, net.server.udn);
        startHome();
        signIn(0, "wimpuser", "wimppass");
        signIn(1, "qobuzuser", "qobuzpass");
        search(openSearch(), word);
    }

    @Test
    public void theStreamingServiceChosenToSearchIsKept() {
        // Each service gives an album and a track for the word.
        searchBothServices("giant");
        tab(2);
        assertRows(list(page(2)), "WiMP: ALBUMS (1)|Giant Steps|John Coltrane|7 songs",
                "WiMP: TRACK (1)|Giant Steps|John Coltrane-Giant Steps",
                "Qobuz: ALBUMS (1)|Giant Steps|John Coltrane|7 songs",
                "Qobuz: TRACK (1)|Giant Steps|John Coltrane-Giant Steps");

        ((GridView) home.findViewById(R.id.frg_search_gv_option)).getChildAt(2)
                .findViewById(R.id.gv_search_option_item_streaming_imgv_down_arrow).performClick();
        ListView menu = popup(R.id.pop_search_sub_range_dropdown_menu_lv);
        assertEquals(asList("All", "WiMP", "Qobuz"), rows(menu));
        // Position 2 is the second service, after "All".
        shadowOf(menu).performItemClick(2);
        Devices.settle();
        assertRows(list(page(2)), "Qobuz: ALBUMS (1)|Giant Steps|John Coltrane|7 songs",
                "Qobuz: TRACK (1)|Giant Steps|John Coltrane-Giant Steps");

        // The app starts again: the streaming range still searches Qobuz only.
        closeScreens();
        // A new home reads the stored choice back, so only the second service answers again.
        startHome();
        search(openSearch(), "giant");
        tab(2);
        assertRows(list(page(2)), "Qobuz: ALBUMS (1)|Giant Steps|John Coltrane|7 songs",
                "Qobuz: TRACK (1)|Giant Steps|John Coltrane-Giant Steps");
    }

    @Test
    public void severalWordsAreSearchedAsOnePhraseOnEachService() {
        // The word is typed with several spaces between its parts.
        searchBothServices("giant   steps");
        tab(2);
        assertRows(list(page(2)), "WiMP: ALBUMS (1)|Giant Steps|John Coltrane|7 songs",
                "WiMP: TRACK (1)|Giant Steps|John Coltrane-Giant Steps",
                "Qobuz: ALBUMS (1)|Giant Steps|John Coltrane|7 songs",
                "Qobuz: TRACK (1)|Giant Steps|John Coltrane-Giant Steps");
    }

    @Test
    public void aQobuzAlbumFoundShowsItsReleaseDate() {
        searchBothServices("blue");
        ListView all = list(page(0));
        Devices.await(() -> rows(all).contains("Qobuz: Pastel Blues|Nina Simone|9 songs"));
        tap(all, rows(all).indexOf("Qobuz: Pastel Blues|Nina Simone|9 songs"));
        // Builds the details screen home started for the album.
        Activity album = show(AlbumDetailsActivityForStreaming.class, shadowOf(home).getNextStartedActivity());
        TextView info = ((ShrinkExpandTextView) album.findViewById(R.id.act_album_details_wdg_album_info)).getContentTv();
        Devices.await(() -> info.getText().length() > 0);
        // The artist, then the release date and time on the next line.
        assertEquals("Nina Simone\n1965-10-01 00:00:00", info.getText().toString());
    }

    @Test
    public void pastSearchesAreListedCanBeRunAgainAndCleared() {
        // No sync and no sign-in, so only the radio directory answers.
        Devices.saved(player.udn, net.server.udn);
        startHome();
        search(openSearch(), "blue");
        searchAgain("klassik");
        assertRows(list(page(0)), "radio: RADIO STATION (1)|Klassik Radio|128");

        home.findViewById(R.id.frg_search_et_search_keyword).performClick();
        SearchInputActivity input = input();
        ListView history = (ListView) input.findViewById(R.id.act_search_main_lv_history);
        // The header row holds "Clear"; the past words follow, oldest first.
        assertRows(history, "Search history|Clear", "blue", "klassik");
        // Row 1 is the first past word; tapping it searches it again.
        tap(history, 1);
        answer(input);
        assertEquals("blue", ((TextView) home.findViewById(R.id.frg_search_et_search_keyword)).getText().toString());
        assertRows(list(page(0)), "radio: RADIO STATION (1)|Blue Note Radio|128");

        home.findViewById(R.id.frg_search_et_search_keyword).performClick();
        input = input();
        View shown = input.findViewById(R.id.act_search_main_lv_history);
        // "Clear" empties the history, and the list is hidden.
        find(shown, "Clear").performClick();
        Devices.await(() -> shown.getVisibility() == View.GONE);
        home.findViewById(R.id.frg_search_et_search_keyword).performClick();
        View reopened = input().findViewById(R.id.act_search_main_lv_history);
        // The list is hidden on a new input screen too, so the history is gone from storage, not
        // only from the screen.
        Devices.await(() -> reopened.getVisibility() == View.GONE);
    }

    @Test
    public void theConnectedServersMatchesComeFirst() {
        // The second server is saved as the one in use, while both are synced.
        Devices.saved(player.udn, net.dlnaServer.udn);
        sync(net.server);
        sync(net.dlnaServer);
        startHome();
        search(openSearch(), "freddie");
        // All libraries, the one of the server in use first.
        tab(1);
        // The saved server's matches come before the other library's.
        assertRows(list(page(1)), "Home NAS: TRACK (1)|Freddie Freeloader|Miles Davis-Kind of Blue",
                "Music Store: TRACK (1)|Freddie Freeloader|Miles Davis-Kind of Blue");
    }
}

/*
 * Drives the home screen's streaming tab under Robolectric the way a user would: it clicks views,
 * picks rows from popup lists, waits on Devices.settle or Devices.await for the screens to load,
 * and then checks the texts that the lists show. The StubStreaming server answers the sign-ins and
 * the catalogue requests. The StubRenderer taken from StubNetwork records what ends up queued and
 * playing. Every test starts from openTheStreamingTab, and the helpers below turn list rows into
 * plain strings so that expected titles can be compared as lists.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jess.ui.TwoWayGridView;
import com.lanrazo.framework.streaming.StreamingManager;
import com.lanrazo.framework.streaming.StreamingUrlBulid;
import com.lanrazo.framework.streaming.login.LoginAPI;
import com.lanrazo.lightningDS.ui.StreamingMusicFragment;
import com.lanrazo.lightningDS.ui.streaming.DetailActivityForStreaming;
import com.lanrazo.lightningDS.ui.streaming.FeaturedActivity;
import com.lanrazo.lightningDS.ui.streaming.StreamingMusicSignIn;
import com.lanrazo.lightningDS.ui.streaming.StreamingMusicSignInorSignUpFragment;
import com.lanrazo.lightningDS.widget.SignOutStreamingDialog;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The streaming tab: signing in to WiMP, Qobuz and TIDAL (their stand-in StubStreaming) and out,
 * the featured lists, genres, album, playlist and artist details, and playing from them.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamingTest {

    /**
     * The activity built by the latest startHome call. Tests that simulate a new start of the app
     * replace it without finishing the previous one.
     */
    private HomeActivity home;
    /**
     * The streaming server started fresh for each test. Its accounts record the sessions that
     * sign-ins create.
     */
    private StubStreaming web;
    /**
     * The renderer whose queue, currentId and transportState the play assertions read.
     */
    private StubRenderer player;

    @Before
    public void openTheStreamingTab() {
        web = StubStreaming.start();
        player = StubNetwork.get().renderer;
        // As in a new process: the streaming pages' in-memory database starts empty.
        StreamingManager.getInstanc().closeDB();
        // The renderer's udn is passed to Devices.saved before startHome, so the home screen is
        // built only after this state is in place.
        Devices.saved(player.udn, null);
        startHome();
    }

    /** Starts the home screen and opens its streaming tab. */
    private void startHome() {
        // setup() takes the activity through create, start and resume before the sidebar click
        // opens the streaming tab.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Devices.settle();
        home.findViewById(R.id.frg_sidebar_imgv_streaming).performClick();
        Devices.settle();
    }

    private Fragment content() {
        // Tests check the type of this fragment to tell the sign-in screens from the signed-in
        // menu.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** On the sign-in screen: steps to the service (0 WiMP, 1 Qobuz, 2 TIDAL) and signs in. */
    private void signIn(int service, String user, String password) {
        // The arrow steps are relative to whichever service the sign-in screen already shows.
        // After a service(n) pick, or a restart that remembers the chosen service, the screen is
        // already on the right one, which is why those callers pass 0. signIn(2, ...) clicks the
        // arrow twice.
        for (int i = 0; i < service; i++) {
            home.findViewById(R.id.streaming_music_signin_or_signup_arrow_right_imgebtn).performClick();
            Devices.settle();
        }
        home.findViewById(R.id.streaming_music_signin_or_signup_btn).performClick();
        Devices.settle();
        ((EditText) home.findViewById(R.id.frg_streaming_music_signin_eduser_name)).setText(user);
        ((EditText) home.findViewById(R.id.frg_streaming_music_signin_password)).setText(password);
        home.findViewById(R.id.frg_streaming_music_signin_btn).performClick();
        // The wait ends either on the signed-in fragment or on any toast, so a refused login does
        // not block. Callers then check which of the two happened.
        Devices.await(() -> content() instanceof StreamingMusicFragment || ShadowToast.getLatestToast() != null);
    }

    private static ListView popupList() {
        // Takes the latest popup window of the whole application. This works for both the service
        // dropdown and the featured and genres menus because they share this list id.
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_music_library_dropdown_menu_lv);
    }

    /** Picks a service in the streaming tab's dropdown. */
    private void service(int row) {
        home.findViewById(R.id.frg_streaming_music_lay_subtitle).performClick();
        Devices.settle();
        shadowOf(popupList()).performItemClick(row);
        Devices.settle();
    }

    /** Taps a title of a featured or genres screen and picks a row of the menu it drops down. */
    private static void pick(Activity screen, int title, int row) {
        screen.findViewById(title).performClick();
        Devices.settle();
        shadowOf(popupList()).performItemClick(row);
        Devices.settle();
    }

    private ListView tabs() {
        return (ListView) home.findViewById(R.id.frg_streaming_music_lv);
    }

    /** Taps a row of the service's menu and brings up the screen it opens. */
    private Activity open(int row) throws Exception {
        // The position is shifted by one so that row counts entries as rows(tabs()) lists them.
        // For example, open(0) taps the first listed entry at position 1, and open(1) taps
        // position 2, as the sideways test does directly.
        shadowOf(tabs()).performItemClick(row + 1);
        // Devices.next hands back the activity that the click started.
        return Devices.next();
    }

    /** Opens the featured screen from that row of the service's menu, once its list has an adapter. */
    private Activity featured(int row) throws Exception {
        Activity featured = open(row);
        ListView list = (ListView) featured.findViewById(R.id.act_featured_lv);
        Devices.await(() -> list.getAdapter() != null);
        return featured;
    }

    private static void tap(ListView list, int row) {
        // Adding the header count makes row match the indexes of rows(), so tap(list, 0) is the
        // first real entry.
        shadowOf(list).performItemClick(row + list.getHeaderViewsCount());
    }

    /** The first text of each row (headers and footers left out). */
    private static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<String>();
        // Header and footer positions are skipped. Each getView call gets a null convertView, so
        // every row is built fresh rather than read from a recycled view.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(firstText(list.getAdapter().getView(i, null, list)));
        }
        return texts;
    }

    private static String firstText(View view) {
        // Depth first, in child order. For a row laid out as an image followed by a group holding
        // a title and an artist, this returns the title. A TextView with empty text yields "" and
        // ends the search.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = firstText(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        // null when the view holds no TextView at all, such as an image-only row.
        return null;
    }

    private static List<String> await(ListView list, int count) {
        // Waits until exactly count rows are shown, then returns a fresh snapshot. A list that
        // stops at a different count makes the wait fail rather than return a partial list.
        Devices.await(() -> list.getAdapter() != null && rows(list).size() == count);
        return rows(list);
    }

    /** Waits for the list to show these rows. */
    private static void assertRows(ListView list, String... expected) {
        try {
            // An AssertionError thrown by Devices.await is caught so that assertEquals can report
            // the expected rows next to the actual ones. A null adapter is compared as null, and
            // that comparison fails.
            Devices.await(() -> list.getAdapter() != null && rows(list).equals(Arrays.asList(expected)));
        } catch (AssertionError timedOut) {
            assertEquals(Arrays.asList(expected), list.getAdapter() == null ? null : rows(list));
        }
    }

    /** The player plays the queue's entry at index, and the queue holds these track URIs. */
    private void assertPlays(int index, String... uris) {
        // Both the queue length and the Playing state are required. index is a position in the
        // queue, not a track id: assertPlays(2, nine uris) expects player.currentId to equal the
        // id of the third queued entry.
        Devices.await(() -> player.queue.size() == uris.length && "Playing".equals(player.transportState));
        for (int i = 0; i < uris.length; i++) {
            assertEquals(uris[i], player.queue.get(i).uri);
        }
        assertEquals(player.queue.get(index).id, player.currentId);
    }

    @Test
    public void signingInToEachServiceOpensItsTabsAndTheLoginsAreKept() throws Exception {
        signIn(0, "wimpuser", "wimppass");
        // Dropdown row 0 is the first service. Its menu lists four entries after the header.
        assertEquals(Arrays.asList("Genres", "What's New", "Favorites", "Playlists"), rows(tabs()));
        // Not signed in to Qobuz yet: its sign-in screen, then its own menu.
        service(1);
        assertTrue(content() instanceof StreamingMusicSignInorSignUpFragment);
        signIn(0, "qobuzuser", "qobuzpass");
        assertEquals(Arrays.asList("What's New", "Favorites", "Purchases", "Playlists"), rows(tabs()));
        service(2);
        signIn(0, "tidaluser", "tidalpass");
        // The third service reached from the dropdown shows its name in the subtitle.
        assertEquals("TIDAL", ((TextView) home.findViewById(R.id.frg_streaming_music_tv_subtitle)).getText().toString());

        // A new start of the app: the stored logins are used, WiMP's in place of TIDAL's.
        StreamingUrlBulid.wimpInfo = null;
        // Clearing these static fields means the restarted screen cannot reuse what the earlier
        // sign-in left in memory and must work from the stored logins.
        StreamingUrlBulid.ROOTPATH_WIMP = "";
        // The restarted tab goes straight to the signed-in menu, with no sign-in screen.
        startHome();
        assertTrue(content() instanceof StreamingMusicFragment);
        service(0);
        ListView featured = (ListView) open(1).findViewById(R.id.act_featured_lv);
        // A non-empty featured list shows that catalogue requests succeed with the restored login,
        // not just that the menu opened.
        Devices.await(() -> featured.getAdapter() != null && !rows(featured).isEmpty());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() {
        // Two arrow clicks reach the third service. The wrong password brings the generic failure
        // toast.
        signIn(2, "tidaluser", "wrong");
        assertEquals(home.getString(R.string.failure), ShadowToast.getTextOfLatestToast());
        assertTrue(content() instanceof StreamingMusicSignIn);
        ((EditText) home.findViewById(R.id.frg_streaming_music_signin_password)).setText("");
        home.findViewById(R.id.frg_streaming_music_signin_btn).performClick();
        Devices.settle();
        // An empty password is refused with a different toast from the server failure, and the
        // screen stays on sign-in.
        assertEquals("请输入用户名或密码", ShadowToast.getTextOfLatestToast());
        // Neither refusal left a session on the server account.
        assertTrue(web.account("tidal").sessions.isEmpty());
    }

    @Test
    public void signingOutClearsTheLoginAndShowsTheSignInScreen() {
        signIn(1, "qobuzuser", "qobuzpass");
        home.findViewById(R.id.frg_streaming_music_lay_subtitle).performClick();
        Devices.settle();
        ListView services = popupList();
        // Builds row 1's view afresh through the adapter and clicks its sign control. This reaches
        // the app only if getView attaches the listener to that control.
        services.getAdapter().getView(1, null, services).findViewById(R.id.lv_streaming_music_sign).performClick();
        Devices.settle();
        // The sign control opens a second popup that holds the sign-out button.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.frg_streaming_music_sign_out_btn).performClick();
        Devices.settle();
        ((SignOutStreamingDialog) home.getSupportFragmentManager().findFragmentByTag("SignOut")).getView()
                .findViewById(R.id.frgd_signout_streaming_tv_sure).performClick();
        Devices.settle();
        assertTrue(content() instanceof StreamingMusicSignInorSignUpFragment);
        // The stored login for that service is gone once sign-out completes.
        assertNull(new LoginAPI().getLoginQobuz(home));

        // Opened again: the sign-in screen is on the service still chosen, Qobuz.
        startHome();
        // After the restart the sign-in screen is already on service 1, so no arrow steps are
        // needed.
        signIn(0, "qobuzuser", "qobuzpass");
        assertNotNull(new LoginAPI().getLoginQobuz(home));
    }

    @Test
    public void featuredListsItsGroupsPageByPageAndPlaysATrack() throws Exception {
        signIn(0, "wimpuser", "wimppass");
        Activity featured = featured(1);
        ListView list = (ListView) featured.findViewById(R.id.act_featured_lv);
        // Group 0 of the featured menu. Its first page holds 50 track rows.
        pick(featured, R.id.act_featured_categorites_title, 0);
        // "New": its tracks, newest album first, 50 to a page.
        assertEquals("Mannish Boy", await(list, 50).get(0));
        ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0).performClick();
        // Row 49, the last row of the first page, is unchanged after the append.
        assertEquals("Countdown", await(list, 70).get(49));
        tap(list, 1);
        // Tapping a track in this list queues only that track, so the queue holds one entry and
        // index 0 is current.
        assertPlays(0, "wimp://track?trackId=100902");
        pick(featured, R.id.act_featured_genres_title, 1);
        // Entry 1 of group 0 switches the list to 10 albums.
        assertEquals(Arrays.asList("Hard Again", "Wild Is the Wind"), await(list, 10).subList(0, 2));
        pick(featured, R.id.act_featured_categorites_title, 1);
        assertEquals("Kind of Blue", await(list, 5).get(0));
        // After group 1 is picked, entry 1 shows artists.
        pick(featured, R.id.act_featured_genres_title, 1);
        assertRows(list, "Miles Davis", "John Coltrane", "Nina Simone", "Muddy Waters", "Glenn Gould");
    }

    /** Signed in to Qobuz, its featured screen on its fourth group, its playlists. */
    private Activity qobuzFeaturedPlaylists() throws Exception {
        signIn(1, "qobuzuser", "qobuzpass");
        // Row 0 of this service's menu opens its featured screen.
        Activity featured = featured(0);
        // Group 3 holds playlists. The next test relies on this group having been picked.
        pick(featured, R.id.act_featured_categorites_title, 3);
        assertRows((ListView) featured.findViewById(R.id.act_featured_lv), "Late Night Jazz", "Modal Mornings");
        return featured;
    }

    @Test
    public void qobuzFeaturedAlbumsByGenreAndAnAlbumPlaysFromTheTappedTrack() throws Exception {
        Activity featured = qobuzFeaturedPlaylists();
        ListView list = (ListView) featured.findViewById(R.id.act_featured_lv);
        pick(featured, R.id.act_featured_categorites_title, 0);
        // Group 0 shows five rows, then entry 1 narrows it to two albums.
        assertEquals("Waltz for Debby", await(list, 5).get(0));
        pick(featured, R.id.act_featured_genres_title, 1);
        assertRows(list, "Hard Again", "Folk Singer");
        // Row 1 opens the album detail screen for the second album.
        tap(list, 1);
        Activity album = Devices.next();
        ListView tracks = (ListView) album.findViewById(R.id.act_album_details_lv);
        assertEquals(9, await(tracks, 9).size());
        // The album info widget shows the artist and the release date on two lines.
        assertEquals("Muddy Waters\n1964-04-01", ((com.lanrazo.lightningDS.widget.ShrinkExpandTextView) album
                .findViewById(R.id.act_album_details_wdg_album_info)).getContentTv().getText().toString());
        // Tapping track 2 queues the whole album of nine tracks and plays the third.
        tap(tracks, 2);
        String[] uris = new String[9];
        for (int i = 0; i < 9; i++) {
            // This is string concatenation, not addition: i = 0 gives "...100801" and i = 8 gives
            // "...100809".
            uris[i] = "qobuz://track?trackId=10080" + (i + 1);
        }
        assertPlays(2, uris);
    }

    /** The featured screen's header: its group and entry. */
    private static String header(Activity featured) {
        // Joins the group and entry titles with " / ", as in "New / Tracks".
        return ((TextView) featured.findViewById(R.id.act_featured_categorites_title)).getText() + " / "
                + ((TextView) featured.findViewById(R.id.act_featured_genres_title)).getText();
    }

    @Test
    public void eachServicesFeaturedOpensOnWhatItsHeaderNamesRightAfterAnothers() throws Exception {
        // The first service's featured screen is finished, so featured(0) later opens a new
        // activity instead of reusing it.
        qobuzFeaturedPlaylists().finish();

        // WiMP has three groups, not a fourth: its Featured opens on its first.
        service(0);
        // This service has no stored login in this test, so picking it leads to sign-in.
        signIn(0, "wimpuser", "wimppass");
        Activity featured = featured(1);
        ListView wimp = (ListView) featured.findViewById(R.id.act_featured_lv);
        assertEquals("Mannish Boy", await(wimp, 50).get(0));
        // The header must name the group and entry whose rows are shown.
        assertEquals("New / Tracks", header(featured));
        pick(featured, R.id.act_featured_genres_title, 1);
        assertEquals(Arrays.asList("Hard Again", "Wild Is the Wind"), await(wimp, 10).subList(0, 2));
        featured.finish();

        // Qobuz's opens on the remembered group and entry, and its header names them.
        service(1);
        // The reopened screen's header must again agree with the rows it lists.
        featured = featured(0);
        assertRows((ListView) featured.findViewById(R.id.act_featured_lv), "Hard Again", "Folk Singer");
        assertEquals("New Releases / Blues", header(featured));
    }

    @Test
    public void genresListTheirKindsAndAPlaylistPlaysFromTheTappedTrack() throws Exception {
        signIn(2, "tidaluser", "tidalpass");
        // Row 0 of this service's menu opens the genres screen, which starts with 28 rows.
        Activity genres = open(0);
        ListView list = (ListView) genres.findViewById(R.id.act_genres_lv);
        assertEquals("My Foolish Heart", await(list, 28).get(0));
        // The left menu, row 2, switches the genre list to 18 rows. The right menu, row 3, narrows
        // it to one playlist.
        pick(genres, R.id.lay_menuleft, 2);
        assertEquals("I Love Your Lovin' Ways", await(list, 18).get(0));
        pick(genres, R.id.lay_menuright, 3);
        assertRows(list, "Soul and Blues");
        tap(list, 0);
        Activity playlist = Devices.next();
        ListView tracks = (ListView) playlist.findViewById(R.id.act_playlist_song_for_streaming_main_lv);
        assertRows(tracks, "Sinnerman", "Four Women", "Mannish Boy", "My Captain", "Strange Fruit");
        // Tapping track 1 queues all five playlist tracks and plays the second, in the listed
        // order.
        tap(tracks, 1);
        assertPlays(1, "tidal://track?trackId=100608", "tidal://track?trackId=100702", "tidal://track?trackId=100901",
                "tidal://track?trackId=100803", "tidal://track?trackId=100609");
    }

    @Test
    public void anArtistShowsItsAlbumsAndOpensOne() throws Exception {
        signIn(0, "wimpuser", "wimppass");
        // An artist row of the favourites or of the search results opens the artist so.
        Intent intent = new Intent(home, DetailActivityForStreaming.class).putExtra("extra_search_key", "102")
                .putExtra("extra_search_type", 1).putExtra("extra_search_server_type", 2)
                .putExtra("extra_search_server_source", "WiMP").putExtra("TITLE_NAME", "Miles Davis");
        // The activity starts from the extras alone, the same way the favourites and search rows
        // open it.
        home.startActivity(intent);
        ListView albums = (ListView) Devices.next().findViewById(R.id.artist_main_lv);
        assertRows(albums, "Kind of Blue", "Sketches of Spain");
        tap(albums, 1);
        Activity album = Devices.next();
        await((ListView) album.findViewById(R.id.act_album_details_lv), 5);
        // The back widget's first text carries the album title, which confirms that the tapped row
        // opened that album.
        assertEquals("Sketches of Spain", firstText(album.findViewById(R.id.act_album_details_wdg_back)));
    }

    @Test
    public void turnedSidewaysFeaturedAlbumsShowAsCoversAndOnePlays() throws Exception {
        signIn(0, "wimpuser", "wimppass");
        // Clicks position 2, the featured entry, directly instead of calling open(1). The started
        // intent is then built through an ActivityController, which is needed for
        // configurationChange.
        shadowOf(tabs()).performItemClick(2);
        ActivityController<FeaturedActivity> controller = Robolectric.buildActivity(FeaturedActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity featured = controller.get();
        ListView list = (ListView) featured.findViewById(R.id.act_featured_lv);
        Devices.await(() -> list.getAdapter() != null);
        pick(featured, R.id.act_featured_categorites_title, 0);
        pick(featured, R.id.act_featured_genres_title, 1);
        await(list, 10);
        Configuration sideways = new Configuration(featured.getResources().getConfiguration());
        sideways.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Width and height are swapped to match a landscape screen.
        sideways.screenWidthDp = featured.getResources().getConfiguration().screenHeightDp;
        sideways.screenHeightDp = featured.getResources().getConfiguration().screenWidthDp;
        // The +land qualifier lets resources resolve the landscape layout that holds the cover
        // grid.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(sideways);
        // The activity shown after the change is taken from Devices.next.
        FragmentActivity land = (FragmentActivity) Devices.next();
        TwoWayGridView covers = (TwoWayGridView) land.findViewById(R.id.act_music_streaming_gv);
        // The grid shows the same 10 albums that the list showed before the turn.
        Devices.await(() -> covers.getAdapter() != null && covers.getAdapter().getCount() == 10);
        covers.performItemClick(null, 1, 1);
        Devices.settle();
        // Clicking cover 1 shows the album's tracks in a dialog fragment tagged "dialog".
        ListView tracks = (ListView) ((DialogFragment) land.getSupportFragmentManager().findFragmentByTag("dialog"))
                .getDialog().findViewById(R.id.act_album_details_lv);
        await(tracks, 9);
        tap(tracks, 1);
        // Tapping track 1 queues all nine tracks. Only the second entry's uri and the current id
        // are checked.
        Devices.await(() -> player.queue.size() == 9 && "Playing".equals(player.transportState));
        assertEquals("wimp://track?trackId=100702", player.queue.get(1).uri);
        assertEquals(player.queue.get(1).id, player.currentId);
    }
}

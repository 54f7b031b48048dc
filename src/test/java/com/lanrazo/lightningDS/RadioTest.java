package com.lanrazo.lightningDS;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vtuner.data.Directory;
import com.android.vtuner.data.Station;
import com.lanrazo.lightningDS.ui.RadioFragment;
import com.lanrazo.lightningDS.ui.radio.RadioMyFavActivity;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRadioService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Internet radio from the side menu's radio tab: the directory (StubRadioService) is browsed level
 * by level, a station plays on the player, and stations are kept as favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /** The player's MAC0 without separators: what the service knows it by. */
    private static final String MAC = "001122334455";
    private final StubNetwork net = StubNetwork.get();
    private final StubRadioService radio = net.radio;

    private final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    /**
     * The screens close, so they leave the event bus, and the network is fresh: later tests find
     * neither these radio screens nor the player on its radio.
     */
    @After
    public void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
    }

    private <T extends Activity> T show(Class<T> cls, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(cls, intent).setup();
        screens.add(screen);
        Devices.settle();
        return screen.get();
    }

    /** Home with the player, then the radio tab, until its menu has loaded. */
    private ListView openRadio() {
        Devices.saved(net.renderer.udn, null);
        HomeActivity home = show(HomeActivity.class, null);
        home.findViewById(R.id.frg_sidebar_imgv_radio).performClick();
        Devices.settle();
        RadioFragment fragment = home.getRadioFragment();
        Devices.await(fragment::isHasLoadData);
        return (ListView) fragment.getView().findViewById(R.id.frg_radio_lv);
    }

    /**
     * The names of the list's entries, read from its adapter (the list's own count may lag behind;
     * no adapter yet: none).
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(name(list.getAdapter().getItem(i)));
        }
        return names;
    }

    private static String name(Object item) {
        return item instanceof Directory ? ((Directory) item).getTitle() : item instanceof Station ? ((Station) item).getName() : null;
    }

    private static List<String> entries(ListView list) {
        List<String> names = names(list);
        names.removeIf(name -> name == null);
        return names;
    }

    private static int position(ListView list, String name) {
        int i = names(list).indexOf(name);
        assertTrue(name + " in " + entries(list), i >= 0);
        return i;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(activity instanceof RadioMyFavActivity ? R.id.act_radio_my_fav_lv : R.id.listview);
    }

    /** Taps the entry and brings up the screen it opens, once that has loaded some rows. */
    private Activity open(ListView list, String name) throws Exception {
        list.performItemClick(null, position(list, name), 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity next = show(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        Devices.await(() -> !entries(list(next)).isEmpty());
        return next;
    }

    /** The star on a station's row. */
    private static View star(ListView list, String name) {
        View row = list.getAdapter().getView(position(list, name), null, list);
        return row.findViewById(list.getId() == R.id.listview ? R.id.lv_show_on_station_item_Favorite_imgv
                : R.id.lv_show_on_favorite_item_favorite_imgv);
    }

    @Test
    public void theMenuLeadsThroughGenresToStationsAndBackGoesUp() throws Exception {
        ListView menu = openRadio();
        // The app keeps these entries of the service's top menu (not Locations), Genres moved first.
        assertEquals(asList("Genres", "Recommendation", "New Stations", "Recently Played", "Favorites", "Local Stations"),
                entries(menu));

        Activity genres = open(menu, "Genres");
        assertEquals(asList("Classical", "Jazz", "Rock"), entries(list(genres)));
        Activity jazz = open(list(genres), "Jazz");
        // Only MP3 and AAC streams are listed: the WMA station is left out.
        assertEquals(asList("Blue Note Radio", "Smooth Jazz Berlin"), entries(list(jazz)));

        // The back arrow answers touches, not clicks.
        View back = jazz.findViewById(R.id.act_models_list_layout_wdg_back);
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(jazz.isFinishing());
        assertFalse(genres.isFinishing());
    }

    @Test
    public void aStationPlaysOnThePlayersRadioSourceAndIsRecentlyPlayed() throws Exception {
        ListView menu = openRadio();
        Activity local = open(menu, "Local Stations");
        list(local).performItemClick(null, position(list(local), "Klassik Radio"), 0);
        Devices.settle();
        // The player is on its Playlist source: the app asks before switching it to the radio. The
        // player opens the stream, whose headers name the station (the URL carries the player's MAC).
        Devices.playsOnTheRadio(local, "Klassik Radio");
        assertEquals("InternetRadio", net.renderer.sources.get(net.renderer.sourceIndex).type);
        TextView title = (TextView) local.findViewById(R.id.common_cbar_tv_title);
        Devices.await(() -> "Klassik Radio".equals(title.getText().toString()));

        // Now on the radio source, the next station plays without asking.
        list(local).performItemClick(null, position(list(local), "Rock Antenne"), 0);
        Devices.await(() -> "Rock Antenne".equals(title.getText().toString()));

        Activity recent = open(menu, "Recently Played");
        assertEquals(asList("Rock Antenne", "Klassik Radio"), entries(list(recent)));
    }

    @Test
    public void aStarredStationIsInMyFavouritesUntilItsStarIsCleared() throws Exception {
        ListView menu = openRadio();
        Activity stations = open(menu, "New Stations");
        assertFalse(star(list(stations), "Rock Antenne").isSelected());
        star(list(stations), "Rock Antenne").performClick();
        Devices.await(() -> radio.favourites(MAC).equals(asList("Rock Antenne")));
        // The list reloads with the star lit.
        Devices.await(() -> star(list(stations), "Rock Antenne").isSelected());

        Activity favourites = open(menu, "Favorites");
        assertEquals(asList("Rock Antenne"), entries(list(favourites)));
        // A favourite plays as the other lists' stations do, with the player's MAC in its URL.
        list(favourites).performItemClick(null, position(list(favourites), "Rock Antenne"), 0);
        Devices.settle();
        Devices.playsOnTheRadio(favourites, "Rock Antenne");
        star(list(favourites), "Rock Antenne").performClick();
        Devices.await(() -> radio.favourites(MAC).isEmpty());
        Devices.await(() -> entries(list(favourites)).isEmpty());
    }

    @Test
    public void withTheServiceDownTheRadioSaysItCannotConnect() {
        radio.stop();
        Devices.saved(net.renderer.udn, null);
        HomeActivity home = show(HomeActivity.class, null);
        home.findViewById(R.id.frg_sidebar_imgv_radio).performClick();
        Devices.await(() -> home.getString(R.string.unable_to_connect_status_string).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.getRadioFragment().isHasLoadData());
        // The hint to tap and try again is shown in place of the list.
        assertEquals(View.VISIBLE, home.findViewById(R.id.frg_radio_tv_tap_hint).getVisibility());
    }

    @Test
    public void withoutAPlayerTheRadioIsNotOffered() {
        HomeActivity home = show(HomeActivity.class, null);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.frg_sidebar_imgv_radio).getVisibility());
    }
}

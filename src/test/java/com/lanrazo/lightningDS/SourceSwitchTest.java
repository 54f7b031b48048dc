/*
 * Robolectric tests of the AirPlay and Songcast tabs against a stub renderer. Each test starts
 * HomeActivity with only the renderer saved, opens a tab and flips its switch. flip waits for the
 * latest dialog to close and then idles the main looper for 5 seconds. Then the stub's selected
 * source, the switch state, the control bar cover and the bar text are checked. Tests set the
 * shared renderer's sourceIndex, or remove and re-add it, to drive what the app sees. tearDown
 * stops the control bar timer after each test.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRenderer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The AirPlay and SongCast tabs: a switch moves the player to that source and back to its
 * playlist; the control bar shows the source and, while it plays, the time.
 */
@RunWith(RobolectricTestRunner.class)
public class SourceSwitchTest {

    /**
     * player is the network's renderer, so its sources and sourceIndex are what the app switches
     * and reads.
     */
    private final StubNetwork net = StubNetwork.get();
    private final StubRenderer player = net.renderer;
    private HomeActivity home;

    /** Counts the control bar timer's ticks. */
    public static class Ticks {
        /**
         * Incremented once per onEvent call; turnOnAndOff registers an instance on the event bus
         * and expects it to stay 0.
         */
        public int n;

        public void onEvent(Long second) {
            n++;
        }
    }

    @After
    public void tearDown() {
        // The timer would tick on into the next test's event bus.
        AppContext.getAppContext().stopCBarTimer();
    }

    private void startHome() {
        // Only the renderer is saved; the server slot is null.
        Devices.saved(player.udn, null);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Devices.settle();
        // One more idle second lets tasks that startup posted with a delay run.
        idle(1);
    }

    private void idle(int seconds) {
        // Advances Robolectric's main looper clock, running the tasks posted with delays up to
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Devices.settle();
    }

    private Switch open(int tab, int turn) {
        home.findViewById(tab).performClick();
        Devices.settle();
        return (Switch) home.findViewById(turn);
    }

    /** Flips the switch, waits for the request to be sent and for the switch to settle 5 s later. */
    private void flip(Switch turn) {
        turn.performClick();
        // Relies on the click having shown a dialog; ShadowDialog.getLatestDialog returns the most
        // recent one.
        Devices.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        idle(5);
    }

    private String playerSource() {
        // Type of the stub's currently selected source; Playlist, AirPlay and Receiver are the
        // values checked.
        return player.sources.get(player.sourceIndex).type;
    }

    /** Whether the bar's cover shows the drawable as the image loader loaded it. */
    private boolean coverIs(int id) {
        Drawable shown = ((ImageView) home.findViewById(R.id.common_cbar_imgv_album)).getDrawable();
        return shown instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri("drawable://" + id,
                ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) shown).getBitmap());
    }

    private String barTime() {
        return ((TextView) home.findViewById(R.id.common_cbar_tv_music_info)).getText().toString();
    }

    /** Turns the switch on and off: the player follows, and the bar with its timer while it is on. */
    private void turnOnAndOff(Switch turn, String type, int cover) throws InterruptedException {
        assertFalse(turn.isChecked());
        flip(turn);
        assertEquals(type, playerSource());
        assertTrue(turn.isChecked());
        Devices.await(() -> coverIs(cover));
        // The bar text reading 0:01 shows that the bar's time has advanced while the source is on.
        Devices.await(() -> barTime().equals("0:01"));

        flip(turn);
        assertEquals("Playlist", playerSource());
        assertFalse(turn.isChecked());
        Devices.await(() -> coverIs(R.drawable.control_bar_cover_default));
        // After turning off, a fresh counter on the event bus must see no ticks during 1.5 seconds
        // of real sleep.
        Ticks ticks = new Ticks();
        AppContext.getAppContext().getEventBus().register(ticks);
        Thread.sleep(1500);
        assertEquals(0, ticks.n);
    }

    @Test
    public void airPlayTakesThePlayerToAirPlayAndBack() throws Exception {
        startHome();
        Switch turn = open(R.id.frg_sidebar_imgv_airplay, R.id.frg_airplay_switch_turn);
        // The enable prompt is formatted with the renderer's name, Living Room.
        assertEquals(home.getString(R.string.text_airplay_prompt_enable_render, "Living Room"),
                ((TextView) home.findViewById(R.id.frg_airplay_switch_prompt)).getText().toString());
        turnOnAndOff(turn, "AirPlay", R.drawable.control_bar_cover_airplay);
    }

    @Test
    public void songCastTakesThePlayerToSongcastAndBack() throws Exception {
        startHome();
        Switch turn = open(R.id.frg_sidebar_imgv_songcast, R.id.frg_songcast_switch_turn);
        assertEquals(home.getString(R.string.text_songcast_prompt_enable_render, "Living Room"),
                ((TextView) home.findViewById(R.id.frg_songcast_switch_prompt)).getText().toString());
        // In the stub, Songcast's source type is Receiver.
        turnOnAndOff(turn, "Receiver", R.drawable.control_bar_cover_songcast);
    }

    @Test
    public void eachSwitchShowsWhetherThePlayerIsOnItsSource() {
        // Another controller left the player on Songcast.
        player.sourceIndex = 2;
        // sourceIndex is set before HomeActivity is built, so the app finds Songcast already
        // selected when it starts.
        startHome();
        Switch songcast = open(R.id.frg_sidebar_imgv_songcast, R.id.frg_songcast_switch_turn);
        assertTrue(songcast.isChecked());
        Devices.await(() -> coverIs(R.drawable.control_bar_cover_songcast));

        Switch airplay = open(R.id.frg_sidebar_imgv_airplay, R.id.frg_airplay_switch_turn);
        assertFalse(airplay.isChecked());
        flip(airplay);
        assertEquals("AirPlay", playerSource());
        assertTrue(airplay.isChecked());
        // After the move to AirPlay, the Songcast switch shows off when its tab is opened again.
        assertFalse(open(R.id.frg_sidebar_imgv_songcast, R.id.frg_songcast_switch_turn).isChecked());
    }

    @Test
    public void aPlayerThatLeavesCannotBeSwitched() {
        startHome();
        // Each row holds the side menu icon, the switch, the prompt text view and the expected
        // prompt string for one tab.
        int[][] screens = { { R.id.frg_sidebar_imgv_airplay, R.id.frg_airplay_switch_turn, R.id.frg_airplay_switch_prompt,
                R.string.text_airplay_prompt_select_render }, { R.id.frg_sidebar_imgv_songcast,
                R.id.frg_songcast_switch_turn, R.id.frg_songcast_switch_prompt, R.string.text_songcast_prompt_select_render } };
        for (int[] screen : screens) {
            Switch turn = open(screen[0], screen[1]);
            assertTrue(turn.isEnabled());
            // Removing the renderer must disable the switch and show the select prompt. Re-adding
            // it, plus one idle second, must enable the switch again before the loop moves to the
            // next tab.
            net.remove(player);
            Devices.settle();
            assertFalse(turn.isEnabled());
            assertEquals(home.getString(screen[3]), ((TextView) home.findViewById(screen[2])).getText().toString());
            net.add(player);
            Devices.settle();
            idle(1);
            assertTrue(turn.isEnabled());
        }
    }
}

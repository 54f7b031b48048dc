package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrazo.lightningDS.ui.PlayerActivity;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The full player, opened from the control bar: each control changes the player's state and the
 * screen shows what the player reports back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerTest {

    /** DIDL metadata of a 4-minute track of the library server, as this app queues it. */
    static String track(String title, String album) {
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
                + "<item id=\"" + title + "\" parentID=\"" + album + "\"><dc:title>" + title + "</dc:title>"
                + "<upnp:artist>Artist</upnp:artist><upnp:album>" + album + "</upnp:album>"
                + "<upnp:class>object.item.audioItem.musicTrack</upnp:class><serverType>5</serverType>"
                + "<serverUdn>" + StubNetwork.get().server.udn + "</serverUdn>"
                + "<res duration=\"0:04:00.000\">http://127.0.0.1:9/" + title + ".flac</res></item></DIDL-Lite>";
    }

    /**
     * The home screen with the saved player holding these tracks (title, album, title, album,
     * ...), queued one by one by another controller, so the last one plays.
     */
    static HomeActivity homeWith(String... tracks) {
        StubNetwork net = StubNetwork.get();
        Devices.saved(net.renderer.udn, null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Devices.settle();
        // The side menu verifies the saved player half a second after it starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < tracks.length; i += 2) {
            net.playElsewhere(net.renderer, "http://127.0.0.1:9/" + tracks[i] + ".flac", track(tracks[i], tracks[i + 1]));
        }
        Devices.settle();
        return home;
    }

    /** A finger put down and lifted on the view at a fraction of its width. */
    static void touch(View view, double fraction) {
        float x = (float) (view.getWidth() * fraction);
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a control and waits until the screen shows the player's answer. */
    private static void tap(Activity player, int id, java.util.function.BooleanSupplier shown) {
        player.findViewById(id).performClick();
        Devices.await(shown);
    }

    /** The button shows this image in its present state (selected: playing). */
    private static void assertShows(View button, int image) {
        Bitmap expected = ((BitmapDrawable) button.getResources().getDrawable(image, null)).getBitmap();
        assertTrue(((BitmapDrawable) ((ImageView) button).getDrawable().getCurrent()).getBitmap().sameAs(expected));
    }

    @Test
    public void itControlsThePlayerAndShowsWhatItReports() throws Exception {
        StubRenderer r = StubNetwork.get().renderer;
        HomeActivity home = homeWith("One", "A", "Two", "A", "Three", "A");
        home.findViewById(R.id.common_control_bar_rtl).performClick();
        Activity player = Devices.next();
        assertTrue(player instanceof PlayerActivity);
        View play = player.findViewById(R.id.act_player_imgv_play);
        assertEquals("Three", text(player, R.id.act_player_tv_title));
        assertEquals("4:00", text(player, R.id.act_player_tv_duration));
        assertTrue(play.isSelected());
        assertShows(play, R.drawable.player_icon_pause);

        tap(player, R.id.act_player_imgv_play, () -> !play.isSelected());
        assertEquals("Paused", r.transportState);
        assertShows(play, R.drawable.player_icon_play);
        tap(player, R.id.act_player_imgv_play, () -> play.isSelected());
        assertEquals("Playing", r.transportState);
        assertShows(play, R.drawable.player_icon_pause);

        tap(player, R.id.act_player_imgv_prev, () -> text(player, R.id.act_player_tv_title).equals("Two"));
        assertEquals(2, r.currentId);
        tap(player, R.id.act_player_imgv_next, () -> text(player, R.id.act_player_tv_title).equals("Three"));
        assertEquals(3, r.currentId);

        // Half way along the bar: the middle of the 4-minute track.
        touch(player.findViewById(R.id.act_player_skb), 0.5);
        Devices.await(() -> r.seconds == 120);
        Devices.settle();
        Devices.await(() -> text(player, R.id.act_player_tv_second).equals("2:00"));
        // Past the first five seconds "previous" starts the track again.
        tap(player, R.id.act_player_imgv_prev, () -> text(player, R.id.act_player_tv_second).equals("0:00"));
        assertEquals(3, r.currentId);

        tap(player, R.id.act_player_imgv_shuffle, () -> player.findViewById(R.id.act_player_imgv_shuffle).isSelected());
        assertTrue(r.shuffle);
        tap(player, R.id.act_player_imgv_repeat, () -> player.findViewById(R.id.act_player_imgv_repeat).isSelected());
        assertTrue(r.repeat);

        touch(player.findViewById(R.id.act_player_skbar_volumn), 0.6);
        Devices.await(() -> r.volume > 55 && r.volume < 65);
        Devices.settle();
        String level = String.valueOf(r.volume);
        assertEquals(level, text(player, R.id.act_player_tv_level));

        // Mute, then unmute back to the same level.
        tap(player, R.id.act_player_imgv_volume, () -> r.mute && text(player, R.id.act_player_tv_level).equals("0"));
        tap(player, R.id.act_player_imgv_volume, () -> !r.mute && text(player, R.id.act_player_tv_level).equals(level));
        assertEquals(level, String.valueOf(r.volume));
    }

    @Test
    public void openedBeforeTheSavedPlayerIsCheckedItShowsThePlayerOnceItIs() throws Exception {
        StubNetwork net = StubNetwork.get();
        Devices.saved(net.renderer.udn, null);
        net.playElsewhere(net.renderer, "http://127.0.0.1:9/One.flac", track("One", "A"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Tapped before the side menu checks the saved player, half a second after the start.
        home.findViewById(R.id.common_control_bar_rtl).performClick();
        Activity player = Devices.next();
        assertFalse(AppContext.getAppContext().isRenderVerified());
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Devices.await(() -> text(player, R.id.act_player_tv_title).equals("One"));
    }

    @Test
    public void withoutVolumeControlByTheAppTheVolumeBarIsLockedAtFull() throws Exception {
        StubNetwork net = StubNetwork.get();
        StubRenderer r = net.renderer;
        r.volumeControl = false;
        // The only player on the network: the app takes volume reports from every player it
        // subscribes to, the other one's included.
        net.remove(net.lockedRenderer);
        homeWith("One", "A").findViewById(R.id.common_control_bar_rtl).performClick();
        Activity player = Devices.next();
        View bar = player.findViewById(R.id.act_player_skbar_volumn);
        assertFalse(bar.isEnabled());
        assertEquals("100", text(player, R.id.act_player_tv_level));
        touch(bar, 0.8);
        Devices.settle();
        assertEquals(30, r.volume);
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void atAPhonesDensityTheButtonsAreScaledUp() throws Exception {
        homeWith("One", "A").findViewById(R.id.common_control_bar_rtl).performClick();
        ImageView play = Devices.next().findViewById(R.id.act_player_imgv_play);
        BitmapFactory.Options unscaled = new BitmapFactory.Options();
        unscaled.inScaled = false;
        int drawn = BitmapFactory.decodeResource(play.getResources(), R.drawable.player_icon_pause, unscaled).getWidth();
        assertEquals(3 * drawn, play.getDrawable().getIntrinsicWidth());
    }
}

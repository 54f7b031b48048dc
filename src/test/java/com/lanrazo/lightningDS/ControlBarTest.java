/*
 * Robolectric test of the control bar on the home screen. With the renderer saved as the chosen
 * player, StubNetwork makes that renderer play a track without going through the app, and the
 * bar's title, info line, cover and play button must follow. Two taps on the play button then
 * pause and resume the renderer. Each step waits on Devices.settle or Devices.await, so the app's
 * background work and the main looper have caught up before any view is read.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.lanrazo.stub.StubNetwork;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The control bar at the foot of the home screen shows what the player plays and pauses and
 * resumes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlBarTest {

    /**
     * Only the URI that the image loader binds to the cover view is compared, never a loaded
     * image.
     */
    static final String COVER = "http://127.0.0.1:9/covers/blue.jpg";
    /**
     * DIDL-Lite metadata: title, artist, album, album art at COVER, a music track class and a
     * 0:10:43 duration. The title and the album both read Blue Train, so the info-line check holds
     * whichever of them it shows.
     */
    static final String TRACK = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
            + "<item id=\"t1\" parentID=\"a1\"><dc:title>Blue Train</dc:title><upnp:artist>John Coltrane</upnp:artist>"
            + "<upnp:album>Blue Train</upnp:album><upnp:albumArtURI>" + COVER + "</upnp:albumArtURI>"
            + "<upnp:class>object.item.audioItem.musicTrack</upnp:class>"
            + "<res duration=\"0:10:43.000\">http://127.0.0.1:9/t1.flac</res></item></DIDL-Lite>";

    @Test
    public void itShowsThePlayingTrackAndPlaysAndPauses() throws Exception {
        StubNetwork net = StubNetwork.get();
        // Saves the renderer's udn as the chosen player before discovery, so the home screen
        // starts with it selected and the bar follows it.
        Devices.saved(net.renderer.udn, null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Devices.settle();
        // Advances the main looper's clock by one second, so UI work posted with a delay during
        // startup runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The renderer is told to play through StubNetwork rather than through the app, so the bar
        // can learn of the track only from the renderer's reports.
        net.playElsewhere(net.renderer, "http://127.0.0.1:9/t1.flac", TRACK);
        Devices.settle();
        TextView title = (TextView) home.findViewById(R.id.common_cbar_tv_title);
        TextView info = (TextView) home.findViewById(R.id.common_cbar_tv_music_info);
        assertEquals("Blue Train", title.getText().toString());
        assertTrue(info.getText().toString().contains("Blue Train"));
        // The cover view is bound to the track's album art (the loader's key adds the size).
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(
                (android.widget.ImageView) home.findViewById(R.id.common_cbar_imgv_album)).startsWith(COVER));
        // A selected play button is how the bar shows the playing state; an unselected one shows
        // paused.
        assertTrue(home.findViewById(R.id.common_cbar_imgv_play).isSelected());

        home.findViewById(R.id.common_cbar_imgv_play).performClick();
        // The click's command reaches the renderer off the test thread, so await polls the
        // renderer's transport state; the settle after it lets the renderer's report update the
        // button.
        Devices.await(() -> "Paused".equals(net.renderer.transportState));
        Devices.settle();
        assertFalse(home.findViewById(R.id.common_cbar_imgv_play).isSelected());

        home.findViewById(R.id.common_cbar_imgv_play).performClick();
        Devices.await(() -> "Playing".equals(net.renderer.transportState));
        Devices.settle();
        assertTrue(home.findViewById(R.id.common_cbar_imgv_play).isSelected());
    }
}

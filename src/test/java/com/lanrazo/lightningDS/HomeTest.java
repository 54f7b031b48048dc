/*
 * Drives HomeActivity under Robolectric and checks two things: which fragment sits in the content
 * frame after each side-menu button is clicked, and which source buttons are visible for the
 * chosen player. Each test saves the renderer with Devices.saved, then builds and sets up the
 * activity, and keeps it in the home field. The content(), tab() and sourceButtons() helpers read
 * that field, so the activity must be built before they are called. Each test ends by pausing,
 * stopping and destroying its screen.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanrazo.lightningDS.ui.AirPlayFragment;
import com.lanrazo.lightningDS.ui.MusicLibraryFragment;
import com.lanrazo.lightningDS.ui.RadioFragment;
import com.lanrazo.lightningDS.ui.SearchFragment;
import com.lanrazo.lightningDS.ui.SettingsFragment;
import com.lanrazo.lightningDS.ui.SideBarFragment;
import com.lanrazo.lightningDS.ui.SongCastFragment;
import com.lanrazo.lightningDS.ui.streaming.StreamingMusicSignInorSignUpFragment;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: the side menu holds SideBarFragment, and each of its tabs shows its fragment.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set anew by each test right after the activity is set up; every helper below reads it.
     */
    private HomeActivity home;

    /**
     * Whatever fragment the support manager holds in R.id.content_frame at this moment, or null if
     * none has been added there.
     */
    private Fragment content() {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * The visibility check comes before the click because performClick fires the listener even on
     * a hidden view, so a tab hidden for the current player would otherwise still switch the
     * content. Devices.settle() runs before the caller looks at the content.
     */
    private void tab(int id) {
        View button = home.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Devices.settle();
    }

    @Test
    public void theSideMenuTabsSwitchTheContent() {
        Devices.saved(StubNetwork.get().renderer.udn, null);
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = screen.get();
        Devices.settle();

        // Both frames must be filled at startup, with the side bar in the menu frame and the
        // library as the default content, before any tab is clicked.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof SideBarFragment);
        assertTrue(content() instanceof MusicLibraryFragment);

        tab(R.id.frg_sidebar_imgv_radio);
        assertTrue(content() instanceof RadioFragment);
        // Not signed in to a streaming service: its tab shows the sign-in screen.
        tab(R.id.frg_sidebar_imgv_streaming);
        assertTrue(content() instanceof StreamingMusicSignInorSignUpFragment);
        tab(R.id.frg_sidebar_imgv_airplay);
        assertTrue(content() instanceof AirPlayFragment);
        tab(R.id.frg_sidebar_imgv_songcast);
        assertTrue(content() instanceof SongCastFragment);
        tab(R.id.frg_sidebar_imgv_settings);
        assertTrue(content() instanceof SettingsFragment);
        // Returning to the library after five other tabs checks that its fragment is put back in
        // the frame, and not only shown at startup.
        tab(R.id.frg_sidebar_imgv_library);
        assertTrue(content() instanceof MusicLibraryFragment);
        tab(R.id.frg_sidebar_imgv_search);
        assertTrue(content() instanceof SearchFragment);
        // Closed, its screens leave the event bus: the search screen would answer the next test's radio.
        screen.pause().stop().destroy();
    }

    /** The source buttons that show. */
    private String sourceButtons() {
        // The four buttons are checked in a fixed order: radio, streaming, songcast, airplay. Each
        // visible one is named by its resource entry name with the common prefix stripped, so
        // R.id.frg_sidebar_imgv_radio becomes "radio". The names are joined with ", ", and an
        // empty string means none is visible.
        List<String> shown = new ArrayList<String>();
        for (int id : new int[] { R.id.frg_sidebar_imgv_radio, R.id.frg_sidebar_imgv_streaming,
                R.id.frg_sidebar_imgv_songcast, R.id.frg_sidebar_imgv_airplay }) {
            if (home.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(home.getResources().getResourceEntryName(id).replace("frg_sidebar_imgv_", ""));
            }
        }
        return String.join(", ", shown);
    }

    @Test
    public void theSourceButtonsFollowTheChosenPlayersSources() {
        StubNetwork net = StubNetwork.get();
        // The first renderer is left with only its Playlist and InternetRadio sources, plus the
        // Disc source added below. For it the test expects radio and streaming to be visible, with
        // songcast and airplay hidden.
        net.renderer.sources.removeIf(s -> !s.type.equals("Playlist") && !s.type.equals("InternetRadio"));
        // A kind of source the app has no button for, listed last, hides none of the others.
        net.renderer.sources.add(new StubRenderer.Source("Disc", "Disc"));
        // The second renderer keeps only Playlist and is marked present, so picking it later must
        // leave only the streaming button.
        net.newRenderer.sources.removeIf(s -> !s.type.equals("Playlist"));
        net.newRenderer.present = true;
        Devices.saved(net.renderer.udn, null);
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = screen.get();
        Devices.settle();
        // After settling, the main looper's clock is advanced a further second before the buttons
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("radio, streaming", sourceButtons());

        // Switching to the other player and back checks that the buttons are recomputed on each
        // pick, and not only at startup.
        Devices.pick(home, net.newRenderer);
        assertEquals("streaming", sourceButtons());
        Devices.pick(home, net.renderer);
        assertEquals("radio, streaming", sourceButtons());
        screen.pause().stop().destroy();
    }
}

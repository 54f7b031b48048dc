/*
 * Drives the guided set-up of a new player through the app's real activities under Robolectric,
 * checking each step's class, title, message and pictures, and the settings written to the stub
 * player and to the default preferences. A Screens instance keeps the screen in front: tap asserts
 * that the view can take a finger, clicks it and waits for the next screen, and Screens.next waits
 * for screens that move on by themselves. The shared StubNetwork from setUp supplies the new
 * player and is tuned per test (channel, update version, arrival time). toWiring, powerOnAndFind
 * and backOnTheNetwork hold the stretches the full-run and hidden-network tests share.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrazo.framework.hardware.bean.ChannelInfo;
import com.lanrazo.framework.hardware.bean.WirelessInfo;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.ui.guide.*;
import com.lanrazo.lightningDS.ui.startup.StpLightningStreamActivity;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The guided set-up of a new player, from the start menu's "set up a device": the model, the
 * wiring and power-on steps, the search for the new player and its pick, its Wi-Fi network, its
 * firmware, its name, output channel, volume control and DSD, back to the start menu.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderGuideTest {

    /**
     * Application context, used to resolve string resources and to read the default shared
     * preferences the guide writes.
     */
    private Context app;
    /**
     * The stub network returned by StubNetwork.get(); its renderers, server and Wi-Fi networks are
     * what the guide finds.
     */
    private StubNetwork net;
    /**
     * The stub network's newRenderer, the player each test brings onto the network and whose
     * settings the guide changes.
     */
    private StubRenderer player;
    /**
     * Repeated starts of the same step are dropped. There is one instance per test, and tearDown
     * closes it.
     */
    private final Screens screens = new Screens(true);

    /** A home with the media server on, and no player yet: the new one is still switched off. */
    @Before
    public void setUp() {
        // Taken fresh for each test, since Robolectric gives each test its own application.
        app = RuntimeEnvironment.getApplication();
        net = StubNetwork.get();
        player = net.newRenderer;
        // No player or server is saved as chosen; the search tests call the same method with a
        // player's and a server's udn.
        Devices.saved(null, null);
        // The stub's other two renderers are taken off the network, so the search step can list
        // only the new player; the two-player test adds net.renderer back itself.
        net.remove(net.renderer);
        net.remove(net.lockedRenderer);
        Devices.settle();
    }

    @After
    public void tearDown() {
        // Destroys the front screen and every screen behind it, so no step's timer outlives the
        // test.
        screens.close();
    }

    /**
     * Asserts that the view is enabled and clickable, clicks it, then waits up to twice the given
     * seconds for the app to start a screen and returns that screen. If none starts, Screens
     * throws an AssertionError naming the screen still shown.
     */
    private Activity tap(int id, int seconds) throws Exception {
        // performClick passes over a view that is locked (disabled or not clickable); a finger does not.
        assertTrue(screens.front().findViewById(id).isEnabled() && screens.front().findViewById(id).isClickable());
        screens.front().findViewById(id).performClick();
        return screens.next(seconds);
    }

    /**
     * The view with that id on the front screen must be a TextView, or the cast throws.
     */
    private String text(int id) {
        return ((TextView) screens.front().findViewById(id)).getText().toString();
    }

    /** On that step, with that title and message (0: not checked). */
    private void on(Class<? extends Activity> step, int title, int message) {
        // The exact activity class is compared, so a subclass of the step would not match.
        assertEquals(step, screens.front().getClass());
        // Loading steps pass 0 for both, since they are checked by class alone.
        if (title != 0) {
            assertEquals(app.getString(title), text(R.id.guide_title));
        }
        if (message != 0) {
            assertEquals(app.getString(message), text(R.id.guide_message));
        }
    }

    /** The step's picture is shown. */
    private void picture(int id) {
        assertNotNull(((ImageView) screens.front().findViewById(id)).getDrawable());
    }

    /**
     * Lists the names of the data rows only, from the first position after the header views up to
     * the first footer. For example, with 1 header, 2 players and 1 footer the adapter count is 4,
     * so i runs over 1 and 2.
     */
    private List<String> rows(int list) {
        ListView lv = (ListView) screens.front().findViewById(list);
        List<String> names = new ArrayList<String>();
        for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            // A Device gives its name, a WirelessInfo its ESSID, a ChannelInfo its name, and any
            // other item gives String.valueOf.
            names.add(item instanceof Device ? ((Device) item).getDeviceName()
                    : item instanceof WirelessInfo ? ((WirelessInfo) item).getEssid()
                    : item instanceof ChannelInfo ? ((ChannelInfo) item).getName() : String.valueOf(item));
        }
        return names;
    }

    /** Taps the row with that name; null taps the "other" row under the list. */
    private void pick(int list, String name) {
        ListView lv = (ListView) screens.front().findViewById(list);
        List<String> rows = rows(list);
        // rows holds data rows only, so rows.size() is the index just past the last data row,
        // which is the first footer (the "other" row). With 2 networks and no header, null taps
        // position 2. Header views are then added back, since performItemClick takes adapter
        // positions.
        int position = (name == null ? rows.size() : rows.indexOf(name)) + lv.getHeaderViewsCount();
        // The child view is looked up relative to the first visible position, while the position
        // and id passed are adapter positions; the id passed equals the position.
        lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position, position);
        Devices.settle();
    }

    private String pref(String key) {
        // Reads a missing key as an empty string, so an unset preference fails any equality check
        // against a real value.
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, "");
    }

    /** Start menu, "set up a device", the first page and the model (0, 1, 2 swipes on). */
    private void toWiring(int swipes) throws Exception {
        // Starts from the start menu with nothing in front, so Screens has no screen to push
        // behind.
        screens.show(new Intent(app, StpLightningStreamActivity.class));
        tap(R.id.btn_setupdevice, 1);
        on(GuideRender01Activity.class, R.string.guide_render_1_title, R.string.guide_render_1_message);
        tap(R.id.guide_next, 1);
        on(GuideRender02Activity.class, R.string.guide_render_2_title, R.string.guide_render_2a_message);
        // Each click on the gallery's previous arrow moves one model along. The tests assert that
        // 0 clicks stores "ARIES" and 2 clicks store "ARIES_MINI" in guide_render_type.
        for (int i = 0; i < swipes; i++) {
            screens.front().findViewById(R.id.guide_gallery_pre).performClick();
            Devices.settle();
        }
        // Next on the model page stores the model and leads to step 03, which each caller checks
        // with its model's message.
        tap(R.id.guide_next, 1);
    }

    /** From the power-on to the search, which finds the player once it is switched on; the Aries Mini has no step 09. */
    private void powerOnAndFind(boolean mini) throws Exception {
        // mini picks the "c" message variants; the other model uses the "a" variants.
        on(GuideRender07Activity.class, R.string.guide_render_7_title, mini ? R.string.guide_render_7c_message : R.string.guide_render_7a_message);
        // Step 07 shows the start-up loading text while it waits.
        assertEquals(app.getString(R.string.startint_up), text(R.id.loading_tv));
        tap(R.id.guide_next, 1);
        on(GuideRender08Activity.class, R.string.guide_render_8_title, mini ? R.string.guide_render_8c_message : R.string.guide_render_8a_message);
        tap(R.id.guide_next, 1);
        if (!mini) {
            on(GuideRender09Activity.class, R.string.guide_render_9a_title, R.string.guide_render_9a_message);
            tap(R.id.guide_next, 1);
        }
        // Both models reach step 10 here, whether or not they passed step 09.
        on(GuideRender10Activity.class, R.string.guide_render_10_title, R.string.guide_render_10_message);
        picture(R.id.guide_gif_image);
        tap(R.id.guide_next, 1);
        on(GuideRender11Activity.class, R.string.guide_render_11_title, R.string.guide_render_11_message);
        // The player joins the network 1.5 s after the search step shows. next(5) then waits up to
        // 10 s for the search to find it and open the list at step 13.
        net.addLater(player, 1500);
        screens.next(5);
        on(GuideRender13Activity.class, R.string.guide_render_13_title, 0);
        assertEquals("[Aries]", rows(R.id.guide_device_list_view).toString());
        // Next stays off until a player is picked and its details have come.
        assertFalse(screens.front().findViewById(R.id.guide_next).isEnabled());
        pick(R.id.guide_device_list_view, "Aries");
        // Waits until Next turns on, which is the sign that the picked player's details reached
        // the step.
        Devices.await(() -> screens.front().findViewById(R.id.guide_next).isEnabled());
        // The LAN and WLAN MAC addresses shown must be the stub's mac0 and mac1, in that order.
        assertEquals(player.mac0 + "|" + player.mac1, text(R.id.guide_device_lan_mac_address) + "|" + text(R.id.guide_device_wlan_mac_address));
        tap(R.id.guide_next, 1);
        on(GuideRender15Activity.class, R.string.guide_render_15_title, R.string.guide_render_15_message);
        // The network list fills after the step opens, so the check waits for the stub's two
        // networks before comparing their order.
        Devices.await(() -> rows(R.id.guide_network_list_view).size() == 2);
        assertEquals("[Home, Cafe]", rows(R.id.guide_network_list_view).toString());
    }

    /** The player left the network for the new one: back on it, and on to the firmware check. */
    private void backOnTheNetwork() throws Exception {
        // After it is asked to join the new network, the player is gone for a while; the app is
        // given up to 14 s to reach step 16.
        screens.next(7);
        on(GuideRender16Activity.class, R.string.guide_render_16_title, R.string.guide_render_16_message);
        tap(R.id.guide_next, 1);
        on(GuideRender17Activity.class, R.string.guide_render_17_title, R.string.guide_render_17_message);
        // Step 17 moves on to 18 by itself once the player is back.
        screens.next(2);
        on(GuideRender18Activity.class, R.string.guide_render_18_title, R.string.guide_render_18_message);
        tap(R.id.guide_next, 1);
        on(GuideRender22Activity.class, R.string.guide_render_22_title, R.string.guide_render_22_message);
        tap(R.id.guide_next, 1);
        // The firmware check runs on this loading screen; the stub's update version decides
        // whether step 23 or step 26 comes next.
        on(GuideRender22_LoadingActivity.class, 0, 0);
    }

    @Test
    public void anAriesIsSetUpFromTheStartMenuToTheEnd() throws Exception {
        // An output the app does not list: none is chosen until the user picks one.
        player.channel = "9";
        // No swipes: the first model in the gallery is kept.
        toWiring(0);
        // The model's type is stored as soon as the model page is left.
        assertEquals("ARIES", pref("guide_render_type"));
        on(GuideRender03Activity.class, R.string.guide_render_3_title, R.string.guide_render_3a_message);
        picture(R.id.guide_gif_image);
        tap(R.id.guide_next, 1);
        on(GuideRender04Activity.class, R.string.guide_render_4_title, R.string.guide_render_4a_message);
        tap(R.id.guide_next, 1);
        on(GuideRender05Activity.class, R.string.guide_render_5_title, R.string.guide_render_5a_message);
        tap(R.id.guide_next, 1);
        on(GuideRender06Activity.class, R.string.guide_render_6_title, R.string.guide_render_6a_message);
        tap(R.id.guide_next, 1);
        powerOnAndFind(false);
        // Picking the found player stores its udn as render_selected and the firmware it reported
        // as guide_render_fw.
        assertEquals(player.udn, pref("render_selected"));
        assertEquals("1.0.0", pref("guide_render_fw"));

        // A protected network: its password, then the player moves onto it.
        pick(R.id.guide_network_list_view, "Home");
        // The password dialog for a protected network is a fragment tagged "connect to" over step
        // 15; its view holds the password box and the connect button.
        View connect = ((FragmentActivity) screens.front()).getSupportFragmentManager().findFragmentByTag("connect to").getView();
        ((EditText) connect.findViewById(R.id.frgd_settings_devices_connect_network_et_password)).setText("secret99");
        // Connecting starts the player's move to that network, which backOnTheNetwork then
        // follows.
        connect.findViewById(R.id.frgd_settings_devices_connect_network_tv_connect).performClick();
        backOnTheNetwork();
        // The stub records the network it joined and the interface it is on.
        assertEquals("Home|wlan0", player.essid + "|" + player.currentInterface);

        // The new firmware downloads, is installed, and the player reboots onto it.
        screens.next(3);
        // The stub offers 1.2.0, so the download step names that version.
        on(GuideRender23Activity.class, R.string.guide_render_23_title, R.string.guide_render_23_message);
        assertEquals(app.getString(R.string.downloading_version, "1.2.0"), text(R.id.loading_message));
        // The download screen is kept here because front() changes once next() moves on, and its
        // percent is read afterwards.
        Activity download = screens.front();
        screens.next(5);
        // The finished download left 100% on the screen it came from.
        assertEquals("100%", ((TextView) download.findViewById(R.id.loading_percent)).getText().toString());
        on(GuideRender24Activity.class, R.string.guide_render_24_title, R.string.guide_render_24_message);
        tap(R.id.guide_next, 1);
        on(GuideRender24_LoadingActivity.class, 0, 0);
        // The install's loading screen moves on by itself to step 25, which waits for the reboot.
        screens.next(3);
        on(GuideRender25Activity.class, R.string.guide_render_25_title, R.string.guide_render_25_message);
        screens.next(4);
        // The stub now runs the update it offered.
        assertEquals("1.2.0", player.firmware);
        on(GuideRender26Activity.class, R.string.guide_render_26_title, R.string.guide_render_26_message);
        tap(R.id.guide_next, 1);

        // Name, output, volume control, DSD.
        on(GuideRender27Activity.class, R.string.guide_render_27_title, R.string.guide_render_27_message);
        // A preset name is picked by its string resource, as the list shows it.
        pick(R.id.guide_render_name, app.getString(R.string.render_name_study));
        tap(R.id.guide_next, 1);
        on(GuideRender27_LoadingActivity.class, 0, 0);
        screens.next(3);
        assertEquals(app.getString(R.string.render_name_study), player.name);
        on(GuideRender28Activity.class, R.string.guide_render_28a_title, R.string.guide_render_28a_message);
        picture(R.id.img_output_channel);
        // Three outputs are listed. The stub's channel "9" is none of them, so none is preselected
        // and Next stays off.
        assertEquals("[USB, Coaxial, Optical]", rows(R.id.guide_channel_list).toString());
        assertFalse(screens.front().findViewById(R.id.guide_next).isEnabled());
        pick(R.id.guide_channel_list, "Optical");
        tap(R.id.guide_next, 1);
        on(GuideRender28_LoadingActivity.class, 0, 0);
        screens.next(3);
        // Picking the third row, "Optical", sets the stub's channel to "2".
        assertEquals("2", player.channel);
        on(GuideRender29Activity.class, R.string.guide_render_29a_title, R.string.guide_render_29a_message);
        // On step 29 the Next button reads no_recommended, and tapping it leaves volume control
        // off on the stub.
        assertEquals(app.getString(R.string.no_recommended), text(R.id.guide_next));
        tap(R.id.guide_next, 1);
        // The tap only reached step 29's loading screen; this next() goes on from it to step 30.
        screens.next(3);
        assertFalse(player.volumeControl);
        on(GuideRender30Activity.class, R.string.guide_render_30_title, R.string.guide_render_30_message);
        // On step 30 the back button is the one tapped, and it too leads to a loading screen;
        // after that the stub reports DSD "yes" with sample format "32".
        tap(R.id.guide_back, 1);
        on(GuideRender30_LoadingActivity.class, 0, 0);
        screens.next(3);
        assertEquals("yes|32", player.dsd + "|" + player.sampleFormat);
        on(GuideRender31Activity.class, R.string.guide_render_31_title, R.string.guide_render_31_message);
        assertEquals(app.getString(R.string.done), text(R.id.bottom_option));
        // Done on the last step returns to the start menu.
        tap(R.id.bottom_option, 1);
        assertEquals(StpLightningStreamActivity.class, screens.front().getClass());
        // The player just set up is the chosen one: the library can be added next.
        assertEquals(player.udn, pref("sel_render_udn"));
        // With a player chosen, the add-music-library button opens the server guide's first step.
        tap(R.id.btn_addmusiclibrary, 1);
        assertEquals(GuideServer01Activity.class, screens.front().getClass());
    }

    @Test
    public void aPlayerTappedBeforeTheFirstOnesDetailsCameShowsOnlyItsOwn() throws Exception {
        // Both players come onto the network at once, so step 13 lists two.
        net.addLater(net.renderer, 0);
        net.addLater(player, 0);
        // Step 13 is opened directly, without the guide's earlier steps.
        screens.show(new Intent(app, GuideRender13Activity.class));
        Devices.await(() -> rows(R.id.guide_device_list_view).size() == 2);
        ListView lv = (ListView) screens.front().findViewById(R.id.guide_device_list_view);
        // Positions 1 and 2 are tapped back to back with no settle between, so the second tap
        // comes before the first player's details arrive.
        lv.performItemClick(null, 1, 1);
        lv.performItemClick(null, 2, 2);
        Devices.settle();
        // The order of the two players in the list is not fixed, so the stub behind position 2 is
        // found by its udn.
        StubRenderer second = ((Device) lv.getItemAtPosition(2)).getDeviceUdn().equals(player.udn) ? player : net.renderer;
        // Only the "other" row sits under the list.
        assertEquals(1, lv.getFooterViewsCount());
        assertEquals(second.mac0, text(R.id.guide_device_lan_mac_address));
        // Next must carry on with the second player, not with the one whose details were asked
        // first.
        tap(R.id.guide_next, 1);
        assertEquals(second.udn, pref("render_selected"));
    }

    /**
     * An Aries Mini has no antennas (no steps 06 and 09); it joins a hidden network named by hand;
     * with the newest firmware it is not updated; a custom name must not be empty.
     */
    @Test
    public void anAriesMiniOnAHiddenNetworkWithTheNewestFirmware() throws Exception {
        // The offered update equals the installed firmware, so no update is due.
        player.update = player.firmware;
        // Two swipes reach the second model shown in the tests, stored as "ARIES_MINI".
        toWiring(2);
        assertEquals("ARIES_MINI", pref("guide_render_type"));
        on(GuideRender03Activity.class, R.string.guide_render_3_title, R.string.guide_render_3c_message);
        tap(R.id.guide_next, 1);
        on(GuideRender04Activity.class, R.string.guide_render_4_title, R.string.guide_render_4c_message);
        tap(R.id.guide_next, 1);
        on(GuideRender05Activity.class, R.string.guide_render_5_title, R.string.guide_render_5c_message);
        tap(R.id.guide_next, 1);
        // The Wi-Fi step is reached without steps 06 and 09.
        powerOnAndFind(true);

        // null taps the "other" row under the networks, which opens the add-network dialog.
        pick(R.id.guide_network_list_view, null);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) add.findViewById(R.id.dialog_setting_add_wireless_et_ssid)).setText("Attic");
        add.findViewById(R.id.dialog_setting_add_wireless_tv_security).performClick();
        // The security field opens a popup list; its fourth item (position 3) is picked before the
        // password is typed.
        PopupWindow security = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) security.getContentView().findViewById(R.id.pop_lv)).performItemClick(null, 3, 3);
        ((EditText) add.findViewById(R.id.dialog_setting_add_wireless_et_password)).setText("attic123");
        // The dialog's positive button joins the hidden network.
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        backOnTheNetwork();
        assertEquals("Attic|wlan0", player.essid + "|" + player.currentInterface);
        // Asked three times, 5 s apart, before it is found up to date.
        screens.next(14);
        // The firmware check goes straight to step 26, skipping the download and install steps 23
        // to 25.
        on(GuideRender26Activity.class, R.string.guide_render_26_title, R.string.guide_render_26_message);
        tap(R.id.guide_next, 1);

        // The custom-name row under the preset names opens a dialog with an edit box.
        pick(R.id.guide_render_name, null);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with the box left empty shows the rename_fail toast and stays on step 27.
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Devices.settle();
        assertEquals(app.getString(R.string.rename_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(GuideRender27Activity.class, screens.front().getClass());
        pick(R.id.guide_render_name, null);
        name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) name.findViewById(R.id.dialog_edit)).setText("Den");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first next() reaches the rename's loading screen; the second waits up to 6 s for
        // step 28.
        screens.next(1);
        screens.next(3);
        assertEquals("Den", player.name);
        // This model gets the "c" title and message on the output step.
        on(GuideRender28Activity.class, R.string.guide_render_28c_title, R.string.guide_render_28c_message);
        // The channel in use is kept without asking the player again.
        tap(R.id.guide_next, 1);
        // Next goes on with no list pick, so no loading screen comes between 28 and 29.
        on(GuideRender29Activity.class, R.string.guide_render_29c_title, R.string.guide_render_29c_message);
    }

    @Test
    public void withNoNewPlayerTheSearchGivesUpAfterAMinute() throws Exception {
        // Sets the model type the earlier steps would have stored, since the test starts at step
        // 10.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("guide_render_type", "ARIES").commit();
        // No new player is ever added, so the search cannot end in a find.
        screens.show(new Intent(app, GuideRender10Activity.class));
        tap(R.id.guide_next, 1);
        on(GuideRender11Activity.class, R.string.guide_render_11_title, R.string.guide_render_11_message);
        // next(65) allows up to 130 s, enough for the search to time out, which opens step 11_1.
        screens.next(65);
        on(GuideRender11_1Activity.class, R.string.guide_render_11_1_title, R.string.guide_render_11_1_message);
        // Next on the failure step goes back to the power-on step 08 for another try.
        tap(R.id.guide_next, 1);
        on(GuideRender08Activity.class, R.string.guide_render_8_title, R.string.guide_render_8a_message);
    }
}

/*
 * Robolectric tests that drive the device settings screens against the StubNetwork players: the
 * list, details, renaming, audio and output options, Wi-Fi and Ethernet, a fixed address, passcode
 * protection and a firmware update. Screens are opened through open, which records their
 * controllers in opened so tearDown can destroy them. The helper details opens the device list,
 * taps a player's row and brings up the screen that the tap started. Each change is checked twice:
 * in the StubRenderer fields that the app's commands set, and in the views once the player's
 * reports come back. Devices.settle and Devices.await pace every step to the app's queue and
 * threads.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.ui.setting.SettingDeviceListActivity;
import com.lanrazo.lightningDS.ui.setting.SettingDevicePasscodeInputActivity;
import com.lanrazo.lightningDS.widget.DoubleRowUpDownTextView;
import com.lanrazo.stub.StubNetwork;
import com.lanrazo.stub.StubRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The device settings: SettingDeviceListActivity (the settings tab's Devices row opens it; here it
 * is started directly) and, from its rows, a player's details with its settings. The media
 * server's settings are walked through by the music library guide (LibraryGuideTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /**
     * The shared StubNetwork, fetched again before each test.
     */
    private StubNetwork net;
    /**
     * The device list screen opened by the last details call; devices() reads its list view.
     */
    private Activity list;
    /**
     * Controller of that list screen, kept so a test can pause and resume it to make the rows
     * refresh.
     */
    private ActivityController<? extends Activity> listController;
    /**
     * Every controller that open has built, in the order opened; tearDown walks it backwards.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // Settles before the test, so messages from app startup are handled before any device is
        // read.
        net = StubNetwork.get();
        Devices.settle();
    }

    /**
     * Screens are closed after each test: the event bus is process-wide, and a screen left open
     * would answer the next test's device messages.
     */
    @After
    public void tearDown() {
        // Walking backwards destroys later screens before the screens that started them; any
        // already destroyed, for instance by started, are skipped.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
    }

    /**
     * The intent must name its component explicitly: the class is loaded by that name and the
     * activity is built and set up with the intent, then recorded for tearDown.
     */
    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, intent).setup();
        opened.add(screen);
        // Settles so the new screen's first device requests are answered before the caller reads
        // it.
        Devices.settle();
        return screen.get();
    }

    /** Brings up the screen the app started last. */
    private Activity next() throws ClassNotFoundException {
        // Consumes the started intent that Robolectric recorded on the application, so a later
        // call does not see it again.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return open(intent);
    }

    private ListView devices() {
        return (ListView) list.findViewById(R.id.frg_devices_lv);
    }

    /** Opens the devices list and taps the player's row; returns its details screen. */
    private Activity details(StubRenderer renderer) throws Exception {
        // A fresh list screen on each call, so its rows reflect the devices as they are now.
        list = open(new Intent(RuntimeEnvironment.getApplication(), SettingDeviceListActivity.class));
        listController = opened.get(opened.size() - 1);
        ListView lv = devices();
        // Rows are matched by the Device's udn, so the test does not depend on the order of the
        // list.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((Device) lv.getAdapter().getItem(i)).getDeviceUdn().equals(renderer.udn)) {
                // Clicking the row makes the list screen start the details screen, which next then
                // opens.
                lv.performItemClick(lv.getChildAt(i), i, i);
                return next();
            }
        }
        // Reached only when no row carries the player's udn.
        throw new AssertionError(renderer.name + " is not listed");
    }

    /**
     * Reads the lower line of a two-line row, where these screens show their values.
     */
    private static String down(Activity a, int id) {
        return ((DoubleRowUpDownTextView) a.findViewById(id)).getDownText();
    }

    @Test
    public void everyPlayerIsListedWithItsDetails() throws Exception {
        Activity a = details(net.renderer);
        // Two rows: the renderer and the locked renderer, which both open details below; the
        // servers are not listed here.
        assertEquals(2, devices().getAdapter().getCount());
        assertEquals("LS-100", down(a, R.id.device_info_model_tv));
        assertEquals(net.renderer.mac0, down(a, R.id.device_info_ethernet_address_tv));
        // On Ethernet the Ethernet row shows the player's address.
        assertEquals("127.0.0.1", down(a, R.id.frg_settings_device_action_wdg_ethernet_status));
    }

    /** Taps Edit by the name, types the name and saves. */
    private void rename(Activity a, String name) {
        // The Edit tap shows an alert dialog; the name is typed into its edit field and confirmed
        // with the positive button.
        a.findViewById(R.id.frg_device_edit_tv).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edit)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The details screen finishing is taken as the sign that the rename has been handled.
        Devices.await(a::isFinishing);
    }

    @Test
    public void renamingThePlayerRenamesItInTheList() throws Exception {
        // An empty name must leave the player's name unchanged.
        rename(details(net.renderer), "");
        assertEquals("Living Room", net.renderer.name);
        // Renames the player for real, from a details screen opened afresh.
        rename(details(net.renderer), "Den");
        // Pausing and resuming the list screen makes it refresh its rows, so the new name shows.
        listController.pause().resume();
        Devices.settle();
        // Row 0 is read, so the renamed player is expected to be the first row.
        TextView row = (TextView) devices().getChildAt(0).findViewById(R.id.lv_device_item_tv_dev_name);
        assertEquals("Den", row.getText().toString());
    }

    /** A tap on a view that takes its clicks from touch events (two-line rows, icon buttons). */
    private static void tap(Activity a, int id) {
        View row = a.findViewById(id);
        // A down and an up event with zero times and coordinates; these views react to this touch
        // pair rather than to performClick.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        Devices.settle();
    }

    private static boolean checked(Activity a, int id) {
        return ((Switch) a.findViewById(id)).isChecked();
    }

    @Test
    public void audioAndProtocolChangesAreSentAndShownAsThePlayerReports() throws Exception {
        Activity a = details(net.renderer);
        // The DAC delay starts off. Turning it on makes the app send a waiting time of 1, which
        // the row shows as 1 Second.
        assertFalse(checked(a, R.id.dac_delay_switch));
        ((Switch) a.findViewById(R.id.dac_delay_switch)).setChecked(true);
        Devices.settle();
        assertEquals("1", net.renderer.waitingTime);
        assertEquals("1 Second", down(a, R.id.dac_delay_for_tv));

        tap(a, R.id.dac_delay_for_tv);
        // The delay choices sit in a dialog fragment tagged DAC delay time.
        ListView times = (ListView) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("DAC delay time")
                .getView().findViewById(R.id.frgd_settings_devices_dac_delay_time_lv);
        // Position 2 of the delay list must show as 3 Seconds.
        times.performItemClick(null, 2, 2);
        Devices.settle();
        assertEquals("3 Seconds", down(a, R.id.dac_delay_for_tv));

        // The player starts on USB output.
        assertEquals("USB", down(a, R.id.ouput_channel_tv));
        tap(a, R.id.ouput_channel_tv);
        ListView channels = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.channel_listv);
        // Position 2 of the channel dialog makes the app send channel 2, which the row then shows
        // as Optical.
        channels.performItemClick(null, 2, 2);
        Devices.settle();
        assertEquals("2", net.renderer.channel);
        assertEquals("Optical", down(a, R.id.ouput_channel_tv));

        ((Switch) a.findViewById(R.id.native_dsd_switch)).setChecked(true);
        Devices.settle();
        assertEquals("yes", net.renderer.dsd);
        assertEquals("32", net.renderer.sampleFormat);

        // App volume control starts on; turning it off is awaited on the player, and the switch
        // must then stay off.
        assertTrue(checked(a, R.id.app_control_volume_switch));
        ((Switch) a.findViewById(R.id.app_control_volume_switch)).setChecked(false);
        Devices.await(() -> !net.renderer.volumeControl);
        assertFalse(checked(a, R.id.app_control_volume_switch));

        // Choosing UPnP AV sets the player's upnp type to Upnp.
        a.findViewById(R.id.frg_settings_device_action_tv_upnp_av).performClick();
        Devices.settle();
        assertEquals("Upnp", net.renderer.upnpType);
        // A details screen opened afresh marks the legacy UPnP AV option and hides the OpenHome
        // mark.
        Activity again = details(net.renderer);
        assertEquals(View.VISIBLE, again.findViewById(R.id.legacy_upnpav_selected_img).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.open_home_selected_img).getVisibility());
    }

    /**
     * Finds a dialog fragment by tag in the screen's support fragment manager.
     */
    private static Fragment dialog(Activity a, String tag) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the Wi-Fi row of a player on Ethernet; returns its list of Wi-Fi networks. */
    private Activity wifiList(Activity details) throws Exception {
        // On a player using Ethernet, tapping the Wi-Fi row starts the Wi-Fi network list screen.
        tap(details, R.id.frg_settings_device_action_wdg_wifi_status);
        return next();
    }

    @Test
    public void joiningAListedWifiNetworkMovesThePlayerOntoIt() throws Exception {
        Activity a = details(net.renderer);
        ListView lv = (ListView) wifiList(a).findViewById(R.id.wireless_listv);
        // Footer rows are subtracted, leaving the two networks the player reports; at position 2
        // the footer follows them.
        assertEquals(2, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        // Taps the first network; its connect dialog is a fragment tagged connect to.
        lv.performItemClick(null, 0, 0);
        Devices.settle();
        // The dialog lives in the network list screen, which is reached through the list view's
        // context.
        View connect = dialog((Activity) lv.getContext(), "connect to").getView();
        ((EditText) connect.findViewById(R.id.frgd_settings_devices_connect_network_et_password)).setText("secret99");
        connect.findViewById(R.id.frgd_settings_devices_connect_network_tv_connect).performClick();
        // The dialog hands the network to the player on a task of its own.
        Devices.await(() -> "wlan0".equals(net.renderer.currentInterface));
        assertEquals("Home", net.renderer.essid);
        // The player leaves and comes back on the new network; then the screen shows it.
        Devices.await(() -> "Home".equals(down(a, R.id.frg_settings_device_action_wdg_wifi_status)));
        // Once the player is on Wi-Fi, the Ethernet row shows the not-connected text.
        assertEquals(a.getString(R.string.text_device_action_network_not_connected),
                down(a, R.id.frg_settings_device_action_wdg_ethernet_status));
    }

    @Test
    public void wifiDialogsRefuseMissingInputAndAddAHiddenNetwork() throws Exception {
        Activity wifi = wifiList(details(net.renderer));
        ListView lv = (ListView) wifi.findViewById(R.id.wireless_listv);
        lv.performItemClick(null, 0, 0);
        Devices.settle();
        View connect = dialog(wifi, "connect to").getView();
        // Connecting with an empty password must set an error on the field and keep the dialog
        // open.
        connect.findViewById(R.id.frgd_settings_devices_connect_network_tv_connect).performClick();
        Devices.settle();
        assertNotNull(((EditText) connect.findViewById(R.id.frgd_settings_devices_connect_network_et_password)).getError());
        assertNotNull(dialog(wifi, "connect to"));

        // Position 2 is the footer after the two networks; it opens the add-network alert dialog.
        lv.performItemClick(null, 2, 2);
        AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
        EditText ssid = (EditText) add.findViewById(R.id.dialog_setting_add_wireless_et_ssid);
        EditText password = (EditText) add.findViewById(R.id.dialog_setting_add_wireless_et_password);
        // Saving with no SSID must set an error on the SSID field.
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(ssid.getError());
        ssid.setText("Attic");
        add.findViewById(R.id.dialog_setting_add_wireless_tv_security).performClick();
        PopupWindow security = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) security.getContentView().findViewById(R.id.pop_lv)).performItemClick(null, 3, 3);
        password.setText("attic");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("The password must have at least 8 characters", password.getError().toString());
        assertTrue(add.isShowing());
        password.setText("attic123");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A valid entry sends the player to the device list; started also destroys the screens
        // that have finished.
        assertEquals(SettingDeviceListActivity.class.getName(), started().getComponent().getClassName());
        // The hidden network was handed to the player, which is now on wlan0 with the SSID Attic.
        assertEquals("Attic", net.renderer.essid);
        assertEquals("wlan0", net.renderer.currentInterface);
    }

    @Test
    public void backToEthernetAndAFixedAddress() throws Exception {
        // Puts the player on Wi-Fi first, so the Ethernet tap below switches it back.
        net.renderer.currentInterface = "wlan0";
        net.renderer.essid = "Home";
        Activity a = details(net.renderer);
        tap(a, R.id.frg_settings_device_action_wdg_ethernet_status);
        // The tap moves the player to eth0, and the row shows its address again.
        assertEquals("eth0", net.renderer.currentInterface);
        assertEquals("127.0.0.1", down(a, R.id.frg_settings_device_action_wdg_ethernet_status));

        // Position 1 of the Ethernet popup menu starts the IP settings screen.
        tap(a, R.id.ethernet_more_img);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) menu.getContentView().findViewById(R.id.pop_lv)).performItemClick(null, 1, 1);
        Activity ip = next();
        TextView address = (TextView) ip.findViewById(R.id.setting_network_ip);
        assertEquals("127.0.0.1", address.getText().toString());
        ((Switch) ip.findViewById(R.id.setting_manually_switch)).setChecked(true);
        for (String typed : new String[] { "300.1.1.1", "127.0.0.9" }) {
            address.performClick();
            AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) edit.findViewById(R.id.dialog_edit)).setText(typed);
            edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Devices.settle();
            assertEquals("127.0.0.1", net.renderer.addresses.get("eth0").ip);
        }
        // The accepted address shows on the screen even though it has not been sent yet.
        assertEquals("127.0.0.9", address.getText().toString());
        // Leaving the screen sends the fixed address; DHCP turning off on eth0 marks its arrival
        // at the player.
        ip.onBackPressed();
        Devices.await(() -> !net.renderer.addresses.get("eth0").dhcp);
        assertEquals("127.0.0.9", net.renderer.addresses.get("eth0").ip);
        Devices.settle();
        // The details screen shows the new address once the player reports it.
        assertEquals("127.0.0.9", down(a, R.id.frg_settings_device_action_wdg_ethernet_status));
    }

    /** The passcode screen that the details screen started, with its request. */
    private ShadowActivity.IntentForResult request;

    /**
     * Takes the for-result start off the details screen and keeps it in request, so enter can
     * answer the same request.
     */
    private Activity passcodeScreen(Activity details) throws Exception {
        request = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(SettingDevicePasscodeInputActivity.class.getName(), request.intent.getComponent().getClassName());
        return open(request.intent);
    }

    /** Types four digits on the key pad (the fourth confirms); a passcode screen that closed answers the details. */
    private void enter(Activity details, Activity passcode, String digits) {
        // The key pad is the latest popup window; each key is found by the resource name
        // digitkeypad_ followed by the digit.
        PopupWindow keypad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char digit : digits.toCharArray()) {
            keypad.getContentView().findViewById(details.getResources().getIdentifier("digitkeypad_" + digit, "id",
                    details.getPackageName())).performClick();
        }
        Devices.settle();
        // The key pad is cleared half a second after a step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // When the passcode screen has finished, its result code and intent are handed to the
        // details screen by hand, through the request kept by passcodeScreen.
        if (passcode.isFinishing()) {
            shadowOf(details).receiveResult(request.intent, shadowOf(passcode).getResultCode(),
                    shadowOf(passcode).getResultIntent());
            Devices.settle();
        }
    }

    /**
     * The app drops the player from its list once it has sent the new protection; the player comes
     * back with it, listed in the side menu, and choosing it asks for the passcode.
     */
    private void dropped(StubRenderer renderer) throws Exception {
        // First the player must leave the DeviceManager, then be discovered again; each wait lasts
        // at most the await limit.
        Devices.await(() -> AppContext.getAppContext().getDeviceManager().getOnlineDevice(renderer.udn) == null);
        Devices.await(() -> AppContext.getAppContext().getDeviceManager().getOnlineDevice(renderer.udn) != null);
        Devices.settle();
        // A home screen opened afresh, recorded in opened so tearDown destroys it.
        HomeActivity home = (HomeActivity) open(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // The screens that others asked answers from are passed over.
        while (shadowOf(home).getNextStartedActivityForResult() != null) {
        }
        Devices.pick(home, renderer);
        // A protected player makes the pick start the passcode screen; an unprotected one is
        // simply saved as the selected renderer.
        if (renderer.protect) {
            assertEquals(SettingDevicePasscodeInputActivity.class.getName(),
                    shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
        } else {
            assertEquals(renderer.udn, AppConfig.prefStringGet(home, "sel_render_udn"));
        }
    }

    @Test
    public void protectionIsTurnedOnWithACodeEnteredTwice() throws Exception {
        Activity a = details(net.renderer);
        ((Switch) a.findViewById(R.id.passcode_switch)).setChecked(true);
        Activity passcode = passcodeScreen(a);
        // The first four digits keep the passcode screen open for the repeat; the matching second
        // entry ends the flow, and the details screen finishes.
        enter(a, passcode, "1234");
        assertFalse(passcode.isFinishing());
        enter(a, passcode, "1234");
        assertTrue(a.isFinishing());
        dropped(net.renderer);
        // After the player comes back it is protected with code 1234.
        assertTrue(net.renderer.protect);
        assertEquals("1234", net.renderer.password);
    }

    @Test
    public void changingTheCodeAsksForTheOldOneFirst() throws Exception {
        // The locked player starts with protection on and code 1234.
        Activity a = details(net.lockedRenderer);
        assertTrue(checked(a, R.id.passcode_switch));
        a.findViewById(R.id.frg_settings_device_action_tv_chage_passcode).performClick();
        Activity passcode = passcodeScreen(a);
        // 9999 does not match 1234 and brings the wrong-passcode toast; then comes the old code,
        // then the new code twice.
        enter(a, passcode, "9999");
        assertEquals(a.getString(R.string.text_setting_device_passcode_wrong), ShadowToast.getTextOfLatestToast());
        enter(a, passcode, "1234");
        enter(a, passcode, "5678");
        enter(a, passcode, "5678");
        dropped(net.lockedRenderer);
        assertEquals("5678", net.lockedRenderer.password);
        assertTrue(net.lockedRenderer.protect);
    }

    @Test
    public void turningProtectionOffNeedsTheCodeAndCancellingKeepsIt() throws Exception {
        Activity a = details(net.lockedRenderer);
        Switch lock = (Switch) a.findViewById(R.id.passcode_switch);
        lock.setChecked(false);
        passcodeScreen(a);
        // Answers the passcode request as cancelled; the switch must flip back on, so protection
        // stays.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        Devices.settle();
        assertTrue(lock.isChecked());

        lock.setChecked(false);
        // The second attempt enters the right code, and the player comes back unprotected.
        enter(a, passcodeScreen(a), "1234");
        dropped(net.lockedRenderer);
        assertFalse(net.lockedRenderer.protect);
    }

    @Test
    public void anUpdateRebootsThePlayerWhileTheDialogShows() throws Exception {
        Activity a = details(net.renderer);
        DoubleRowUpDownTextView version = (DoubleRowUpDownTextView) a.findViewById(R.id.device_info_version_tv);
        // The version row offers an update to 1.1.0.
        assertEquals(a.getString(R.string.text_device_action_device_firmware_version_prompt_update_available, "1.1.0"),
                version.getDownText());
        a.findViewById(R.id.version_update_tv_update).performClick();
        Devices.settle();
        // The update reboots the player: the Rebooting Alert dialog shows, and meanwhile the
        // player is gone from the DeviceManager.
        Fragment rebooting = dialog(a, "Rebooting Alert");
        assertTrue(rebooting.isVisible());
        assertNull(AppContext.getAppContext().getDeviceManager().getOnlineDevice(net.renderer.udn));

        // The dialog closes once the player is back; the version rows then show 1.1.0 and the
        // up-to-date prompt.
        Devices.await(() -> !rebooting.isVisible());
        assertEquals("1.1.0", net.renderer.firmware);
        assertEquals(a.getString(R.string.text_device_action_device_firmware_version, "1.1.0"),
                ((TextView) version.findViewById(R.id.up_tv)).getText().toString());
        assertEquals(a.getString(R.string.text_device_action_device_firmware_version_prompt_update_to_date),
                version.getDownText());
    }

    /**
     * Lets the app's timers and page animations run until it starts a screen; returns its intent.
     * Screens that finished are destroyed, as Android does.
     */
    private Intent started() throws InterruptedException {
        // Up to 40 rounds, each with a 100 ms sleep, a settle and 500 ms of looper time: about 4 s
        // of real time and 20 s of looper clock before the test fails.
        for (int i = 0; i < 40; i++) {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) {
                for (ActivityController<? extends Activity> screen : opened) {
                    // Destroys finished screens that are still alive, as Android would, so they
                    // stop answering device messages; tearDown then skips them.
                    if (screen.get().isFinishing() && !screen.get().isDestroyed()) {
                        screen.pause().stop().destroy();
                    }
                }
                return intent;
            }
            Thread.sleep(100);
            Devices.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        throw new AssertionError("no screen was started");
    }
}

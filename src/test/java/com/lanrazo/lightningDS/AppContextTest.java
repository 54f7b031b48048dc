/*
 * Robolectric tests that check what the app's shared DeviceManager holds once its control point
 * has handled the devices StubNetwork announces, and that an unrecognised message leaves that list
 * alone. Each test first calls Devices.settle, so queued discovery messages are handled before the
 * list is read. Devices are then looked up by each StubNetwork device's udn.
 */
package com.lanrazo.lightningDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceDomain;
import com.lanrazo.lightningDS.bean.DeviceType;
import com.lanrazo.lightningDS.bean.RendererSource;
import com.lanrazo.stub.StubNetwork;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The application starts the control point, and the stand-in's renderers and server come online
 * in DeviceManager through the app's own action classes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {

    @Test
    @SuppressWarnings("unchecked")
    public void startingTheAppBringsTheDevicesOnline() {
        // Runs the sequence queue and the main looper until both are idle, so every announcement
        // has become an online device; without it the lookups below could see a partial list.
        Devices.settle();
        DeviceManager devices = AppContext.getAppContext().getDeviceManager();
        StubNetwork net = StubNetwork.get();

        Device renderer = devices.getOnlineDevice(net.renderer.udn);
        assertNotNull(renderer);
        assertEquals(DeviceType.RENDER, renderer.getDeviceType());
        assertEquals(DeviceDomain.LANRAZO, renderer.getDeviceDomain());
        assertEquals("Living Room", renderer.getDeviceName());
        // PROTECT in the extra info carries the protection flag: this renderer must report it off,
        // and the locked renderer checked below must report it on.
        assertEquals(Device.PROTECTED_NO, renderer.getExtraInfo().get(Device.PROTECT));

        Device server = devices.getOnlineDevice(net.server.udn);
        assertNotNull(server);
        assertEquals(DeviceType.SERVER, server.getDeviceType());
        assertEquals(DeviceDomain.LANRAZO, server.getDeviceDomain());
        assertEquals("127.0.0.1", server.getIp());
        assertEquals(Device.PROTECTED_YES, devices.getOnlineDevice(net.lockedRenderer.udn).getExtraInfo().get(Device.PROTECT));
        // The plain UPnP server has no ServerConfig: it stays a UPnP server.
        assertEquals(DeviceDomain.UPNP, devices.getOnlineDevice(net.dlnaServer.udn).getDeviceDomain());
        // Four online devices in all: the renderer, the locked renderer, the LANRAZO server and
        // the plain UPnP server, with no duplicates from repeated announcements.
        assertEquals(4, devices.getOnLinedeviceList().size());
        // The renderer's Product service was subscribed, so its source list arrived.
        List<RendererSource> sources = (List<RendererSource>) renderer.getExtraInfo().get(Device.RENDERER_SOURCE_LIST);
        // The unchecked cast is covered by the method's SuppressWarnings; four sources are
        // expected, and index 1 is the second of them.
        assertEquals(4, sources.size());
        assertEquals("InternetRadio", sources.get(1).getType());
    }

    @Test
    public void aMessageWithAnUnknownActionChangesNothing() {
        Devices.settle();
        DeviceManager devices = AppContext.getAppContext().getDeviceManager();
        // The count is taken after settling, so the comparison below sees only what the next
        // message changes.
        int before = devices.getOnLinedeviceList().size();

        // The action name is unknown and the udn belongs to no device; the settle after it lets
        // any handling finish before the checks run.
        StubNetwork.get().send(StubNetwork.message("NO_SUCH_ACTION", "uuid:someone-else")
                .put("SERVICE_NAME", "Product").put("SERVICE", 3));
        Devices.settle();

        assertEquals(before, devices.getOnLinedeviceList().size());
        // The unknown message must not have created a device for its udn.
        assertTrue(devices.getOnlineDevice("uuid:someone-else") == null);
    }
}

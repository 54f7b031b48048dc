/*
 * Robolectric shadow that answers the app's IptOhNet calls from the single StubNetwork returned by
 * StubNetwork.get(), with no native control point behind them. Sync calls look up the device by
 * UDN, append their answer to the caller's StringBuffers and return true, or append "-1" to the
 * error buffer and return false when there is no such device. Most renderer actions run inside
 * renderer(), which holds the network's lock, skips a renderer that is unknown or not present, and
 * sends whatever messages the action returns; server actions likewise answer only a present
 * server, and ServerConfig ones only the vendor's own. reset() clears the network, the device
 * list, the EventBus main-thread queue and the play queue after each test.
 */
package com.lanrazo.stub;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.action.queue.QueueManager;
import com.lanrazo.ohnet.IptOhNet;
import com.lanrazo.ohnet.IptOhNetCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import de.greenrobot.event.EventBus;

/**
 * Robolectric shadow that stands in for the native control-point library behind IptOhNet, which
 * can't be loaded here. Every IptOhNet object reaches the one process-wide StubNetwork, as every
 * object reaches the one native control point on a phone. Sync calls fill their buffers and
 * return at once; async calls answer through the registered callback.
 */
@Implements(IptOhNet.class)
public class ShadowIptOhNet {

    private static StubNetwork net() {
        return StubNetwork.get();
    }

    /**
     * Each test starts with a fresh network, and with the app's device registry and queue mirror
     * empty, as in a new process (both are process-wide singletons that Robolectric keeps between
     * tests). The event bus stays, but its main-thread poster starts afresh: Robolectric empties the
     * main looper after a test, and a delivery dropped there would leave the poster waiting for it
     * for good, so that no main-thread event reached a screen again. StubShadowProvider has
     * Robolectric call this after every test.
     */
    @Resetter
    public static void reset() {
        StubNetwork.reset();
        DeviceManager.getInstance().clearDeviceList();
        Object poster = ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster");
        synchronized (poster) {
            Object queue = ReflectionHelpers.getField(poster, "queue");
            while (ReflectionHelpers.callInstanceMethod(queue, "poll") != null) {
            }
            ReflectionHelpers.setField(poster, "handlerActive", false);
        }
        QueueManager.getInstance().stopPlayProgressTimer();
        QueueManager.getInstance().resetData();
    }

    // ---- control point ----

    @Implementation
    protected void callback(IptOhNetCallback callback) {
        net().setCallback(callback);
    }

    @Implementation
    protected boolean startCp() {
        net().start();
        return true;
    }

    @Implementation
    protected void setThreadPoolSize(int size) {
    }

    @Implementation
    protected boolean startThreadPool() {
        return true;
    }

    @Implementation
    protected void stopThreadPool() {
    }

    @Implementation
    protected void destroy() {
        net().stop();
    }

    // ---- device description ----

    @Implementation
    protected boolean syncGetDeviceFriendlyName(String uuid, StringBuffer friendlyName, StringBuffer errorCode) {
        StubDevice device = net().find(uuid);
        if (device == null) {
            errorCode.append("-1");
            return false;
        }
        friendlyName.append(device.name);
        return true;
    }

    @Implementation
    protected boolean syncGetDeviceBaseUri(String uuid, StringBuffer baseUri, StringBuffer errorCode) {
        StubDevice device = net().find(uuid);
        if (device == null) {
            errorCode.append("-1");
            return false;
        }
        baseUri.append(device.baseUri);
        return true;
    }

    // ---- subscriptions ----

    @Implementation
    protected boolean syncDeviceSubcribe(String uuid, StringBuffer errorCode) {
        net().subscribeAll(uuid);
        return net().find(uuid) != null;
    }

    @Implementation
    protected boolean syncDeviceUnsubcribe(String uuid, StringBuffer errorCode) {
        net().unsubscribeAll(uuid);
        return net().find(uuid) != null;
    }

    @Implementation
    protected boolean syncServiceSubcribe(String uuid, int serviceType, StringBuffer errorCode) {
        net().subscribe(uuid, serviceType);
        return net().find(uuid) != null;
    }

    // ---- HardwareConfig ----

    @Implementation
    protected boolean syncMediaRendererHardwareConfigGetPasswordProtect(String uuid, StringBuffer enable,
            StringBuffer password, StringBuffer errorCode) {
        StubRenderer renderer = net().findRenderer(uuid);
        if (renderer == null) {
            errorCode.append("-1");
            return false;
        }
        enable.append(renderer.protect ? "yes" : "no");
        password.append(renderer.password);
        return true;
    }

    @Implementation
    protected boolean syncMediaRendererHardwareConfigGetVolumeControl(String uuid, StringBuffer enable,
            StringBuffer errorCode) {
        StubRenderer renderer = net().findRenderer(uuid);
        if (renderer == null) {
            errorCode.append("-1");
            return false;
        }
        enable.append(renderer.volumeControl);
        return renderer.volumeControl;
    }

    // ---- Playlist ----

    /** Runs an operation on the renderer with that UDN and sends the events it returns. */
    private interface Op {
        java.util.List<StubNetwork.Msg> on(StubRenderer renderer);
    }

    private static void renderer(String uuid, Op op) {
        synchronized (net()) {
            StubRenderer renderer = net().findRenderer(uuid);
            if (renderer != null && renderer.present) {
                java.util.List<StubNetwork.Msg> msgs = op.on(renderer);
                if (msgs != null) {
                    net().send(msgs);
                }
            }
        }
    }

    @Implementation
    protected boolean syncMediaRendererPlaylistInsert(String uuid, final int afterId, final String uri, final String mData,
            StringBuffer inserted, StringBuffer errorCode) {
        final int[] id = { 0 };
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                id[0] = r.insert(afterId, uri, mData);
                return r.queueChanged();
            }
        });
        if (id[0] == 0) {
            errorCode.append("-1");
            return false;
        }
        inserted.append(id[0]);
        return true;
    }

    @Implementation
    protected boolean syncMediaRendererPlaylistReadList(String uuid, String ids, StringBuffer trackList,
            StringBuffer errorCode) {
        StubRenderer r = net().findRenderer(uuid);
        if (r == null) {
            errorCode.append("-1");
            return false;
        }
        synchronized (net()) {
            trackList.append(r.readList(ids));
        }
        return true;
    }

    @Implementation
    protected void asyncMediaRendererPlaylistDeleteId(String uuid, final int id) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.deleteId(id);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistDeleteAll(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.deleteAll();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistPlay(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.play();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistPause(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.pause();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistStop(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.stop();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistNext(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.skip(1);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistPrevious(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.skip(-1);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistSeekId(String uuid, final int id) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.seekId(id);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistSeekSecondAbsolute(String uuid, final int second) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.seekSecond(second);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistSetRepeat(String uuid, final boolean repeat) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setRepeat(repeat);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererPlaylistSetShuffle(String uuid, final boolean shuffle) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setShuffle(shuffle);
            }
        });
    }

    // ---- Time, Info ----

    @Implementation
    protected void asyncMediaRendererTimeTime(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return StubDevice.list(r.time());
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererInfoTrack(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return StubDevice.list(r.infoTrack());
            }
        });
    }

    // ---- InternetRadio ----

    @Implementation
    protected void asyncMediaRendererInternetRadioSetSender(String uuid, final String uri, String mData) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setRadio(uri);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererInternetRadioPlay(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.radioTransport(true);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererInternetRadioStop(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.radioTransport(false);
            }
        });
    }

    // ---- Product, Volume ----

    @Implementation
    protected void asyncMediaRendererProductSetSourceIndex(String uuid, final int index) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setSourceIndex(index);
            }
        });
    }

    @Implementation
    protected boolean syncMediaRendererProductSetSourceIndex(String uuid, final int index, StringBuffer errorCode) {
        final boolean[] done = { false };
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                java.util.List<StubNetwork.Msg> msgs = r.setSourceIndex(index);
                done[0] = msgs != null;
                return msgs;
            }
        });
        if (!done[0]) {
            errorCode.append("-1");
        }
        return done[0];
    }

    @Implementation
    protected void asyncMediaRendererVolumeSetVolume(String uuid, final int volume) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setVolume(volume);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererVolumeSetMute(String uuid, final boolean mute) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setMute(mute);
            }
        });
    }

    // ---- HardwareConfig: reads ----

    /** Answers a HardwareConfig read from the renderer's state. */
    private interface Read {
        StubNetwork.Msg of(StubRenderer renderer);
    }

    private static void read(String uuid, final Read read) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return StubDevice.list(read.of(r));
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigGetHardwareInfo(String uuid) {
        read(uuid, new Read() {
            public StubNetwork.Msg of(StubRenderer r) {
                return r.hardwareInfo();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigGetUpnpType(String uuid) {
        read(uuid, new Read() {
            public StubNetwork.Msg of(StubRenderer r) {
                return r.upnpTypeMsg();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigGetNetInterface(String uuid) {
        read(uuid, new Read() {
            public StubNetwork.Msg of(StubRenderer r) {
                return r.netInterface();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigGetIpAddress(String uuid, final String iface) {
        read(uuid, new Read() {
            public StubNetwork.Msg of(StubRenderer r) {
                return r.ipAddress(iface);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigGetWirelessList(String uuid, final String iface) {
        read(uuid, new Read() {
            public StubNetwork.Msg of(StubRenderer r) {
                return r.wirelessList(iface, net().wifis);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigGetDsdNativeStatus(String uuid) {
        read(uuid, new Read() {
            public StubNetwork.Msg of(StubRenderer r) {
                return r.dsdMsg();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigGetOutChannel(String uuid) {
        read(uuid, new Read() {
            public StubNetwork.Msg of(StubRenderer r) {
                return r.outChannel();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigGetWaitingTime(String uuid) {
        read(uuid, new Read() {
            public StubNetwork.Msg of(StubRenderer r) {
                return r.waitingTimeMsg();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigGetVolumeControl(String uuid) {
        read(uuid, new Read() {
            public StubNetwork.Msg of(StubRenderer r) {
                return r.volumeControlMsg();
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigGetUpdateInfo(String uuid) {
        read(uuid, new Read() {
            public StubNetwork.Msg of(StubRenderer r) {
                return r.updateInfo();
            }
        });
    }

    // ---- HardwareConfig: settings ----

    @Implementation
    protected void asyncMediaRendererHardwareConfigSetUpnpType(String uuid, final String type) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setUpnpType(type);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigSetOutChannel(String uuid, final String device) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setOutChannel(device);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigSetWaitingTime(String uuid, final String time) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setWaitingTime(time);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigSetDsdNativeStatus(String uuid, final String status, final String format) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setDsd(status, format);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigSetVolumeControl(String uuid, final boolean enable) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setVolumeControl(enable);
            }
        });
    }

    @Implementation
    protected void asyncMediaRendererHardwareConfigSetRoomName(String uuid, final String name) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                return r.setRoomName(name);
            }
        });
    }

    /** With new protection the player leaves the network and is back a second later, announcing it. */
    @Implementation
    protected void asyncMediaRendererHardwareConfigSetPasswordProtect(String uuid, final String enable, final String code) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                if (r.setPasswordProtect(enable, code)) {
                    net().restart(r, 1000);
                }
                return null;
            }
        });
    }

    /**
     * The app passes (interface, ip, netmask, gateway, dns, ssid, password, encryption type). With
     * new settings the player leaves the network (at once, or leaveAfter ms after it has answered) and
     * comes back on them.
     */
    @Implementation
    protected void asyncMediaRendererHardwareConfigSetNetwork(String uuid, final String iface, final String ip,
            final String netmask, final String gateway, final String dns, final String ssid, final String password,
            String encrypType) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                if (r.setNetwork(iface, ip, netmask, gateway, dns, ssid, password, net().wifi(ssid))) {
                    final StubNetwork net = net();
                    if (r.leaveAfter == 0) {
                        net.restart(r, 0);
                    } else {
                        net.later(new Runnable() {
                            public void run() {
                                net.restart(r, 0);
                            }
                        }, r.leaveAfter);
                    }
                }
                return null;
            }
        });
    }

    /** Installs the offered firmware: the player reboots, and is back a second later. */
    @Implementation
    protected void asyncMediaRendererHardwareConfigUpdate(String uuid) {
        renderer(uuid, new Op() {
            public java.util.List<StubNetwork.Msg> on(StubRenderer r) {
                if (r.applyUpdate()) {
                    net().restart(r, 1000);
                }
                return null;
            }
        });
    }

    // ---- media server: ContentDirectory, ServerConfig ----

    private static StubServer server(String uuid) {
        StubServer server = net().findServer(uuid);
        return server != null && server.present ? server : null;
    }

    /** The reply, a BrowerServerData JSON object, goes into the first buffer, where the app reads it. */
    @Implementation
    protected boolean syncMediaServerBrowse(String uuid, String objectID, String browseFlag, String filter,
            int startingIndex, int requestedCount, String sortCriteria, StringBuffer totalMatches, StringBuffer metadata) {
        synchronized (net()) {
            StubServer server = server(uuid);
            String reply = server == null ? null : server.browse(objectID, startingIndex, requestedCount);
            if (reply == null) {
                return false;
            }
            totalMatches.append(reply);
            return true;
        }
    }

    /** The app passes the UPnP class searched for in the sortCriteria slot. */
    @Implementation
    protected boolean syncMediaServerSearchAlbums(String uuid, String containerID, int startingIndex,
            int requestedCount, String sortCriteria, StringBuffer totalMatches, StringBuffer metadata) {
        synchronized (net()) {
            StubServer server = server(uuid);
            if (server == null) {
                return false;
            }
            totalMatches.append(server.search(containerID, sortCriteria, startingIndex, requestedCount));
            return true;
        }
    }

    @Implementation
    protected void asyncMediaServerBrowseItems(String uuid, String objectID, String filter, int startingIndex,
            int requestedCount, String sortCriteria) {
        synchronized (net()) {
            StubServer server = server(uuid);
            if (server != null) {
                net().sendLater(server.browseItems(objectID, startingIndex, requestedCount));
            }
        }
    }

    @Implementation
    protected boolean syncMediaServerGetScanVersion(String uuid, StringBuffer result, StringBuffer systemVersion) {
        synchronized (net()) {
            StubServer server = ownServer(uuid);
            if (server == null) {
                return false;
            }
            result.append(server.scanVersion);
            return true;
        }
    }

    /** The vendor's own server with that UDN, the one with a ServerConfig service, or null. */
    private static StubServer ownServer(String uuid) {
        StubServer server = server(uuid);
        return server != null && server.own ? server : null;
    }

    /** Runs a ServerConfig action on the vendor's server and sends its reply; a plain server has none. */
    private interface ConfigOp {
        StubNetwork.Msg on(StubServer server);
    }

    private static void serverConfig(String uuid, ConfigOp op) {
        synchronized (net()) {
            StubServer server = ownServer(uuid);
            if (server != null) {
                net().sendLater(op.on(server));
            }
        }
    }

    @Implementation
    protected void asyncMediaServerGetServerProgressInfo(String uuid) {
        synchronized (net()) {
            StubServer server = ownServer(uuid);
            if (server != null) {
                net().send(server.progressInfo());
            }
        }
    }

    @Implementation
    protected void asyncMediaServerGetServerVersion(String uuid) {
        serverConfig(uuid, new ConfigOp() {
            public StubNetwork.Msg on(StubServer s) {
                return s.serverVersion();
            }
        });
    }

    @Implementation
    protected void AsyncMediaServerGetWorkMode(String uuid) {
        serverConfig(uuid, new ConfigOp() {
            public StubNetwork.Msg on(StubServer s) {
                return s.getWorkMode();
            }
        });
    }

    @Implementation
    protected void AsyncMediaServerSetWorkMode(String uuid, final String workMode) {
        serverConfig(uuid, new ConfigOp() {
            public StubNetwork.Msg on(StubServer s) {
                return s.setWorkMode(workMode);
            }
        });
    }

    /** The app passes the share's address, user and password in the three slots after the UDN. */
    @Implementation
    protected void AsyncMediaServerSetSMBConfig(String uuid, final String addr, final String user, final String password) {
        serverConfig(uuid, new ConfigOp() {
            public StubNetwork.Msg on(StubServer s) {
                return s.setSmbConfig(addr, user, password);
            }
        });
    }

    @Implementation
    protected void AsyncMediaServerGetSMBConfig(String uuid) {
        serverConfig(uuid, new ConfigOp() {
            public StubNetwork.Msg on(StubServer s) {
                return s.getSmbConfig();
            }
        });
    }

    @Implementation
    protected void AsyncMediaServerGetDriveMountResult(String uuid) {
        serverConfig(uuid, new ConfigOp() {
            public StubNetwork.Msg on(StubServer s) {
                return s.driveMountResult();
            }
        });
    }

    @Implementation
    protected void AsyncMediaServerGetDiskInfo(String uuid) {
        serverConfig(uuid, new ConfigOp() {
            public StubNetwork.Msg on(StubServer s) {
                return s.diskInfo();
            }
        });
    }
}

package com.lanrazo.stub;

import com.lanrazo.ohnet.IptOhNetCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the network that the native control point (libiptohnet behind
 * com.lanrazo.ohnet.IptOhNet) talks to: two renderers (one protected by a passcode) and two media
 * servers (the vendor's own and a plain UPnP/DLNA one), all on this machine, and the radio
 * directory service (StubRadioService).
 * It is not the vendor's device code. State is process-wide, as the native library's is, and every
 * reply is computed from that state. Messages go to the registered IptOhNetCallback as the JSON
 * strings the app's action classes parse.
 */
public class StubNetwork {

    /** ServiceType ordinals, as the app numbers them (lightningDS.bean.ServiceType). */
    public static final int PLAYLIST = 1, CONTENT_DIRECTORY = 2, PRODUCT = 3, HARDWARE_CONFIG = 5,
            RECEIVER = 7, INTERNET_RADIO = 8, TIME = 9, VOLUME = 10, INFO = 12, SERVER_CONFIG = 13;

    private static StubNetwork instance = new StubNetwork();

    public final StubRenderer renderer = new StubRenderer("uuid:stub-renderer-1", "Living Room");
    /** A second player, protected by the passcode 1234. */
    public final StubRenderer lockedRenderer = new StubRenderer("uuid:stub-renderer-2", "Kitchen");
    /** A new player, not yet set up: off the network until it is switched on (add, addLater). */
    public final StubRenderer newRenderer = new StubRenderer("uuid:stub-renderer-3", "Aries");
    public final StubServer server = new StubServer("uuid:stub-server-1", "Music Store", true);
    /** A plain UPnP/DLNA media server: a ContentDirectory only. */
    public final StubServer dlnaServer = new StubServer("uuid:stub-server-2", "Home NAS", false);
    /** The internet radio directory service the players and the app reach (on this machine). */
    public final StubRadioService radio = StubRadioService.start();
    private final StubDevice[] devices = { renderer, lockedRenderer, newRenderer, server, dlnaServer };

    /** A Wi-Fi network in range of the players; an empty password means an open one. */
    public static class Wifi {
        public final String essid;
        public final String password;
        public final String type;
        public final int quality;
        public final boolean hidden;

        Wifi(String essid, String password, String type, int quality, boolean hidden) {
            this.essid = essid;
            this.password = password;
            this.type = type;
            this.quality = quality;
            this.hidden = hidden;
        }
    }

    /** The Wi-Fi networks in range: two that a scan lists, and one that does not send its name. */
    public final List<Wifi> wifis = new ArrayList<Wifi>();

    /** The Wi-Fi network with that name, or null. */
    public Wifi wifi(String essid) {
        for (Wifi wifi : wifis) {
            if (wifi.essid.equals(essid)) {
                return wifi;
            }
        }
        return null;
    }

    StubNetwork() {
        lockedRenderer.protect = true;
        lockedRenderer.password = "1234";
        lockedRenderer.mac0 = "00:11:22:33:44:65";
        lockedRenderer.mac1 = "00:11:22:33:44:66";
        newRenderer.present = false;
        newRenderer.mac0 = "00:11:22:33:44:75";
        newRenderer.mac1 = "00:11:22:33:44:76";
        newRenderer.update = "1.2.0";
        newRenderer.downloaded = 0;
        newRenderer.leaveAfter = 500;
        wifis.add(new Wifi("Home", "secret99", "WPA2", 80, false));
        wifis.add(new Wifi("Cafe", "", "", 40, false));
        wifis.add(new Wifi("Attic", "attic123", "WPA2", 60, true));
    }

    private IptOhNetCallback callback;
    private boolean running;
    private final List<String> sent = new ArrayList<String>();

    public static synchronized StubNetwork get() {
        return instance;
    }

    /** A fresh network with every device in its first state (for tests). */
    public static synchronized StubNetwork reset() {
        instance.radio.stop();
        instance = new StubNetwork();
        return instance;
    }

    public synchronized void setCallback(IptOhNetCallback callback) {
        this.callback = callback;
    }

    /** Discovery: every service of every device is announced. */
    public synchronized void start() {
        running = true;
        for (StubDevice device : devices) {
            announce(device);
        }
    }

    /** The control point stops: its subscriptions end with it. */
    public synchronized void stop() {
        running = false;
        callback = null;
        for (StubDevice device : devices) {
            device.subscribed.clear();
        }
    }

    /** Messages sent so far, oldest first. */
    public synchronized List<String> sentMessages() {
        return new ArrayList<String>(sent);
    }

    public StubDevice find(String udn) {
        for (StubDevice device : devices) {
            if (device.udn.equals(udn)) {
                return device;
            }
        }
        return null;
    }

    /** The renderer with that UDN, or null. */
    public StubRenderer findRenderer(String udn) {
        StubDevice device = find(udn);
        return device instanceof StubRenderer ? (StubRenderer) device : null;
    }

    /** The media server with that UDN, or null. */
    public StubServer findServer(String udn) {
        StubDevice device = find(udn);
        return device instanceof StubServer ? (StubServer) device : null;
    }

    private static final ScheduledExecutorService LATER = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "stub-network");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Sends a reply a moment after its request has returned, from another thread, as a reply
     * arrives over the network.
     */
    public void sendLater(final Msg msg) {
        LATER.schedule(new Runnable() {
            public void run() {
                send(msg);
            }
        }, 20, TimeUnit.MILLISECONDS);
    }

    public synchronized void send(List<Msg> msgs) {
        for (Msg msg : msgs) {
            send(msg);
        }
    }

    /** Another controller queues a track on the player and starts it. */
    public synchronized void playElsewhere(StubRenderer renderer, String uri, String metadata) {
        int last = renderer.queue.isEmpty() ? 0 : renderer.queue.get(renderer.queue.size() - 1).id;
        int id = renderer.insert(last, uri, metadata);
        send(renderer.queueChanged());
        send(renderer.seekId(id));
    }

    /** A device leaves the network: each of its services is reported removed. */
    public synchronized void remove(StubDevice device) {
        device.present = false;
        device.subscribed.clear();
        for (int i = 0; i < device.serviceNames.length; i++) {
            send(message("DEVICE_SERVICE_REMOVED", device.udn).put("SERVICE_NAME", device.serviceNames[i])
                    .put("SERVICE", String.valueOf(device.serviceTypes[i])));
        }
    }

    /** A device (back) on the network. */
    public synchronized void add(StubDevice device) {
        device.present = true;
        announce(device);
    }

    /**
     * The device restarts (new network settings, new firmware): it leaves the network now and is
     * back after delayMillis, at once for 0.
     */
    public synchronized void restart(final StubDevice device, final long delayMillis) {
        remove(device);
        if (delayMillis == 0) {
            add(device);
            return;
        }
        addLater(device, delayMillis);
    }

    /** The device comes (back) onto the network after delayMillis, as a player does when it has booted. */
    public void addLater(final StubDevice device, long delayMillis) {
        later(new Runnable() {
            public void run() {
                add(device);
            }
        }, delayMillis);
    }

    /** Does what a device does after delayMillis, unless the network has been reset by then. */
    public void later(final Runnable task, final long delayMillis) {
        Thread boot = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (StubNetwork.this) {
                    if (get() == StubNetwork.this) {
                        task.run();
                    }
                }
            }
        });
        boot.setDaemon(true);
        boot.start();
    }

    private void announce(StubDevice device) {
        if (!device.present) {
            return;
        }
        send(message("DEVICE_ADDED", device.udn));
        for (int i = 0; i < device.serviceNames.length; i++) {
            send(message("DEVICE_SERVICE_ADDED", device.udn).put("SERVICE_NAME", device.serviceNames[i])
                    .put("SERVICE", device.serviceTypes[i]));
        }
    }

    /**
     * Subscribes to one service: from now on its property events reach the app, starting with its
     * current state, as an evented subscription does.
     */
    public synchronized void subscribe(String udn, int serviceType) {
        StubDevice device = find(udn);
        if (device != null && device.present) {
            device.subscribed.add(serviceType);
            send(device.state(serviceType));
        }
    }

    /** Ends every subscription to the device: its property events no longer reach the app. */
    public synchronized void unsubscribeAll(String udn) {
        StubDevice device = find(udn);
        if (device != null) {
            device.subscribed.clear();
        }
    }

    public synchronized void subscribeAll(String udn) {
        StubDevice device = find(udn);
        if (device != null) {
            for (int type : device.serviceTypes) {
                subscribe(udn, type);
            }
        }
    }

    /** Sends a message; a property event only while its service is subscribed. */
    public synchronized void send(Msg msg) {
        if (!running || callback == null) {
            return;
        }
        if (msg.service >= 0) {
            StubDevice device = find(msg.udn);
            if (device == null || !device.subscribed.contains(msg.service)) {
                return;
            }
        }
        String text = msg.toString();
        sent.add(text);
        callback.callback(text);
    }

    public static Msg message(String action, String udn) {
        Msg msg = new Msg().put("ACTION", action).put("DEVICE_UDN", udn);
        msg.udn = udn;
        msg.service = action.equals("PRODUCT_PROPERTY_CHANGED") ? PRODUCT
                : action.equals("PLAYLIST_PROPERTY_CHANGED") ? PLAYLIST
                : action.equals("VOLUME_PROPERTY_CHANGED") ? VOLUME
                : action.equals("TIME_PROPERTY_CHANGED") ? TIME
                : action.equals("INFO_PROPERTY_CHANGED") ? INFO
                : action.equals("INTERNETRADIO_PROPERTY_CHANGED") ? INTERNET_RADIO : -1;
        return msg;
    }

    /** A JSON message under construction; a property event names the service it belongs to. */
    public static class Msg {
        private final JSONObject json = new JSONObject();
        private String udn;
        private int service = -1;

        public Msg put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }
}

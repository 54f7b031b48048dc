package com.lanrazo.stub;

import android.text.TextUtils;

import com.lanrazo.lightningDS.bean.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * A stand-in network player (see StubNetwork): an OpenHome renderer with the vendor's
 * HardwareConfig service. It holds a source list with a current source, a play queue with the
 * current track, the transport state, the radio station, volume and the hardware settings the app
 * reads. Each operation changes that state and returns the property events a real player sends.
 */
public class StubRenderer extends StubDevice {

    /** One input of the Product service. */
    public static class Source {
        public final String name;
        public final String type;

        public Source(String name, String type) {
            this.name = name;
            this.type = type;
        }
    }

    /** One entry of the play queue. */
    public static class Track {
        public final int id;
        public final String uri;
        public final String metadata;

        Track(int id, String uri, String metadata) {
            this.id = id;
            this.uri = uri;
            this.metadata = metadata;
        }
    }

    public final List<Source> sources = new ArrayList<Source>();
    public int sourceIndex = 0;
    public final List<Track> queue = new ArrayList<Track>();
    public int currentId = 0;
    private int nextId = 1;
    public String transportState = "Stopped";
    public boolean repeat = false;
    public boolean shuffle = false;
    public int seconds = 0;
    public String radioUri = "";
    public String radioState = "Stopped";
    /** The station's name as its stream announces it (icy-name), or the URI. */
    public String radioTitle = "";
    public int volume = 30;
    public boolean mute = false;
    public boolean volumeControl = true;
    public boolean protect = false;
    public String password = "";
    public String mac0 = "00:11:22:33:44:55";
    public String mac1 = "00:11:22:33:44:56";
    public String firmware = "1.0.0";
    /** The firmware the maker offers; the player can install it once it has downloaded it all. */
    public String update = "1.1.0";
    /** Milliseconds the player takes, after it has answered SetNetwork, to leave for the new network. */
    public long leaveAfter = 0;
    /** How much of the offered firmware the player has downloaded, in percent. */
    public int downloaded = 100;
    public String model = "LS-100";
    public String serial = "LS100-0001";
    public String upnpType = "OpenHome";
    /** The network interface in use: eth0 (wired) or wlan0 (wireless). */
    public String currentInterface = "eth0";
    /** The Wi-Fi network joined, "" for none. */
    public String essid = "";
    public final java.util.Map<String, Address> addresses = new java.util.LinkedHashMap<String, Address>();
    /** Output channels by device id, and the current one. */
    public final java.util.Map<String, String> channels = new java.util.LinkedHashMap<String, String>();
    public String channel = "0";
    /** Seconds the DAC waits before playing, "0" for off. */
    public String waitingTime = "0";
    public String dsd = "no";
    public String sampleFormat = "";

    /** The address settings of one interface; with DHCP the player takes a lease on this machine. */
    public static class Address {
        public boolean dhcp = true;
        public String ip = "127.0.0.1";
        public String netmask = "255.0.0.0";
        public String gateway = "127.0.0.1";
        public String dns = "127.0.0.1";
    }

    StubRenderer(String udn, String name) {
        super(udn, name,
                new String[] { "Product", "Playlist", "Volume", "Time", "Info", "InternetRadio", "Receiver", "HardwareConfig" },
                new int[] { StubNetwork.PRODUCT, StubNetwork.PLAYLIST, StubNetwork.VOLUME, StubNetwork.TIME,
                        StubNetwork.INFO, StubNetwork.INTERNET_RADIO, StubNetwork.RECEIVER, StubNetwork.HARDWARE_CONFIG });
        sources.add(new Source("Playlist", "Playlist"));
        sources.add(new Source("Radio", "InternetRadio"));
        sources.add(new Source("Songcast", "Receiver"));
        sources.add(new Source("AirPlay", "AirPlay"));
        addresses.put("eth0", new Address());
        addresses.put("wlan0", new Address());
        channels.put("0", "USB");
        channels.put("1", "Coaxial");
        channels.put("2", "Optical");
    }

    public String sourceXml() {
        StringBuilder xml = new StringBuilder("<SourceList>");
        for (Source source : sources) {
            xml.append("<Source><Name>").append(source.name).append("</Name><Type>").append(source.type)
                    .append("</Type><Visible>true</Visible></Source>");
        }
        return xml.append("</SourceList>").toString();
    }

    public String idArray() {
        StringBuilder ids = new StringBuilder();
        for (Track track : queue) {
            if (ids.length() > 0) {
                ids.append(' ');
            }
            ids.append(track.id);
        }
        return ids.toString();
    }

    private int indexOf(int id) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).id == id) {
                return i;
            }
        }
        return -1;
    }

    private Track current() {
        int i = indexOf(currentId);
        return i < 0 ? null : queue.get(i);
    }

    @Override
    List<StubNetwork.Msg> state(int serviceType) {
        switch (serviceType) {
            case StubNetwork.PRODUCT:
                return list(msg("PRODUCT_PROPERTY_CHANGED").put("ProductRoom", name),
                        msg("PRODUCT_PROPERTY_CHANGED").put("SourceXml", sourceXml()),
                        msg("PRODUCT_PROPERTY_CHANGED").put("SourceIndex", sourceIndex));
            case StubNetwork.PLAYLIST:
                return list(idArrayMsg(),
                        playlist("Repeat", String.valueOf(repeat)),
                        playlist("Shuffle", String.valueOf(shuffle)),
                        playlist("Id", String.valueOf(currentId)),
                        playlist("TransportState", transportState));
            case StubNetwork.VOLUME:
                return list(volumeMsg("VolumeUnity", 80), volumeMsg("VolumeMax", 100), volumeMsg("Volume", volume),
                        volumeMsg("Mute", mute));
            case StubNetwork.TIME:
                return list(durationMsg(), timeMsg());
            case StubNetwork.INTERNET_RADIO:
                List<StubNetwork.Msg> radio = list(radioMsg("TransportState", radioState));
                if (!TextUtils.isEmpty(radioUri)) {
                    radio.add(radioMsg("Uri", radioUri));
                }
                return radio;
            default:
                return list();
        }
    }

    private StubNetwork.Msg playlist(String key, String value) {
        return msg("PLAYLIST_PROPERTY_CHANGED").put(key, value);
    }

    private StubNetwork.Msg idArrayMsg() {
        return playlist("IdArray", idArray());
    }

    private StubNetwork.Msg volumeMsg(String key, Object value) {
        return msg("VOLUME_PROPERTY_CHANGED").put("ERROR", 0).put(key, value);
    }

    private StubNetwork.Msg timeMsg() {
        return msg("TIME_PROPERTY_CHANGED").put("ERROR", 0).put("Seconds", String.valueOf(seconds));
    }

    /** The current track's length in whole seconds, read from its metadata (res@duration, H:MM:SS.fff). */
    private StubNetwork.Msg durationMsg() {
        int duration = 0;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("duration=\"(\\d+):(\\d+):(\\d+)")
                .matcher(current() == null ? "" : current().metadata);
        if (m.find()) {
            duration = Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60 + Integer.parseInt(m.group(3));
        }
        return msg("TIME_PROPERTY_CHANGED").put("ERROR", 0).put("Duration", String.valueOf(duration));
    }

    private StubNetwork.Msg radioMsg(String key, String value) {
        return msg("INTERNETRADIO_PROPERTY_CHANGED").put(key, value);
    }

    // ---- Playlist service ----

    /** Inserts after afterId (0: at the start); returns the new track's id. */
    public int insert(int afterId, String uri, String metadata) {
        Track track = new Track(nextId++, uri, metadata);
        queue.add(afterId == 0 ? 0 : indexOf(afterId) + 1, track);
        return track.id;
    }

    List<StubNetwork.Msg> queueChanged() {
        return list(idArrayMsg());
    }

    List<StubNetwork.Msg> deleteId(int id) {
        int i = indexOf(id);
        if (i >= 0) {
            queue.remove(i);
        }
        List<StubNetwork.Msg> msgs = list(idArrayMsg());
        if (id == currentId) {
            currentId = 0;
            transportState = "Stopped";
            msgs.add(playlist("Id", "0"));
            msgs.add(playlist("TransportState", transportState));
        }
        return msgs;
    }

    List<StubNetwork.Msg> deleteAll() {
        queue.clear();
        currentId = 0;
        transportState = "Stopped";
        return list(msg("PLAYLIST_DELETE_ALL").put("ERROR", 0), idArrayMsg(), playlist("Id", "0"),
                playlist("TransportState", transportState));
    }

    /** The TrackList document for the ids asked for (space separated). */
    public String readList(String ids) {
        StringBuilder xml = new StringBuilder("<TrackList>");
        for (String id : ids.trim().split(" +")) {
            int i = id.isEmpty() ? -1 : indexOf(Integer.parseInt(id));
            if (i >= 0) {
                Track track = queue.get(i);
                xml.append("<Entry><Id>").append(track.id).append("</Id><Uri>").append(TextUtils.htmlEncode(track.uri))
                        .append("</Uri><Metadata>").append(TextUtils.htmlEncode(track.metadata)).append("</Metadata></Entry>");
            }
        }
        return xml.append("</TrackList>").toString();
    }

    List<StubNetwork.Msg> play() {
        if (current() == null && !queue.isEmpty()) {
            return seekId(queue.get(0).id);
        }
        transportState = current() == null ? "Stopped" : "Playing";
        return list(playlist("TransportState", transportState));
    }

    List<StubNetwork.Msg> pause() {
        if (current() != null) {
            transportState = "Paused";
        }
        return list(playlist("TransportState", transportState));
    }

    List<StubNetwork.Msg> stop() {
        transportState = "Stopped";
        seconds = 0;
        return list(playlist("TransportState", transportState));
    }

    List<StubNetwork.Msg> seekId(int id) {
        if (indexOf(id) < 0) {
            return list();
        }
        currentId = id;
        seconds = 0;
        transportState = "Playing";
        return list(playlist("Id", String.valueOf(currentId)), playlist("TransportState", transportState), durationMsg(),
                timeMsg());
    }

    /** Moves by one track; at an end it wraps only with repeat on. */
    List<StubNetwork.Msg> skip(int step) {
        int i = indexOf(currentId) + step;
        if (queue.isEmpty() || current() == null) {
            return list();
        }
        if (i < 0 || i >= queue.size()) {
            if (!repeat) {
                return list();
            }
            i = (i + queue.size()) % queue.size();
        }
        return seekId(queue.get(i).id);
    }

    List<StubNetwork.Msg> seekSecond(int second) {
        seconds = second;
        return list(timeMsg());
    }

    List<StubNetwork.Msg> setRepeat(boolean on) {
        repeat = on;
        return list(playlist("Repeat", String.valueOf(repeat)));
    }

    List<StubNetwork.Msg> setShuffle(boolean on) {
        shuffle = on;
        return list(playlist("Shuffle", String.valueOf(shuffle)));
    }

    StubNetwork.Msg time() {
        return msg("TIME_TIME").put("ERROR", 0).put("Seconds", seconds);
    }

    /** What is playing now: the current queue track, or the radio station on the radio source. */
    StubNetwork.Msg infoTrack() {
        String metadata = "";
        if ("InternetRadio".equals(sources.get(sourceIndex).type)) {
            metadata = "<DIDL-Lite xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">"
                    + "<item id=\"radio\" parentID=\"0\"><dc:title>" + TextUtils.htmlEncode(radioTitle)
                    + "</dc:title><upnp:class>object.item.audioItem.audioBroadcast</upnp:class><res>"
                    + TextUtils.htmlEncode(radioUri) + "</res></item></DIDL-Lite>";
        } else if (current() != null) {
            metadata = current().metadata;
        }
        return msg("INFO_TRACK").put("ERROR", metadata.isEmpty() ? 1 : 0).put("Metadata", metadata);
    }

    // ---- InternetRadio service ----

    List<StubNetwork.Msg> setRadio(String uri) {
        radioUri = uri;
        String name = streamName(uri);
        // A stream the player can't open doesn't play.
        radioTitle = name != null ? name : uri;
        radioState = name != null ? "Playing" : "Stopped";
        return list(radioMsg("Uri", radioUri), radioMsg("TransportState", radioState));
    }

    /**
     * As a player opens the stream: the icy-name its headers announce, or the URI without it;
     * null when a stream on this machine refuses to open. Only streams on this machine are
     * opened; for others the URI stands for the name.
     */
    private static String streamName(String uri) {
        if (uri == null || !uri.startsWith("http://127.0.0.1:")) {
            return uri;
        }
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(uri).openConnection();
            c.setConnectTimeout(2000);
            c.setReadTimeout(2000);
            if (c.getResponseCode() != 200) {
                c.disconnect();
                return null;
            }
            String name = c.getHeaderField("icy-name");
            c.disconnect();
            return name != null ? name : uri;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    List<StubNetwork.Msg> radioTransport(boolean play) {
        radioState = play && !TextUtils.isEmpty(radioUri) ? "Playing" : "Stopped";
        return list(radioMsg("TransportState", radioState));
    }

    // ---- Product and Volume services ----

    List<StubNetwork.Msg> setSourceIndex(int index) {
        if (index < 0 || index >= sources.size()) {
            return null;
        }
        sourceIndex = index;
        return list(msg("PRODUCT_PROPERTY_CHANGED").put("SourceIndex", sourceIndex));
    }

    List<StubNetwork.Msg> setVolume(int value) {
        volume = Math.max(0, Math.min(100, value));
        return list(volumeMsg("Volume", volume));
    }

    List<StubNetwork.Msg> setMute(boolean on) {
        mute = on;
        return list(volumeMsg("Mute", mute));
    }

    // ---- HardwareConfig service (its replies are not evented: no subscription needed) ----

    private StubNetwork.Msg reply(String action, int error) {
        return msg(action).put("ERROR", error);
    }

    private static String element(String name, String value) {
        return "<" + name + ">" + TextUtils.htmlEncode(value) + "</" + name + ">";
    }

    /** GetHardwareInfo: the XML fields side by side, without a root element. */
    StubNetwork.Msg hardwareInfo() {
        return reply("HARDWARECONFIG_GET_HARDWARE_INFO", 0).put("HardwareInfo", element("MFG", "Lanrazo")
                + element("TYPE", model) + element("SN", serial) + element("CORE", "2.1") + element("WIFI", "1.4")
                + element("MAIN", "3.0") + element("FW", firmware) + element("MAC0", mac0) + element("MAC1", mac1));
    }

    StubNetwork.Msg upnpTypeMsg() {
        return reply("HARDWARECONFIG_GET_UPNP_TYPE", 0).put("UpnpType", upnpType);
    }

    List<StubNetwork.Msg> setUpnpType(String type) {
        if (Device.OPEN_HOME.equals(type) || Device.OPEN_UPNP.equals(type)) {
            upnpType = type;
        }
        return list();
    }

    StubNetwork.Msg netInterface() {
        StringBuilder xml = new StringBuilder();
        for (String name : addresses.keySet()) {
            xml.append("<interface>").append(element("type", name.startsWith("eth") ? "wired" : "wireless"))
                    .append(element("name", name)).append("</interface>");
        }
        return reply("HARDWARECONFIG_GET_NET_INTERFACE", 0).put("CurrentUse", currentInterface)
                .put("InterfaceNum", String.valueOf(addresses.size())).put("InterfaceList", xml.toString());
    }

    /** The interface's address settings; one not in use has no address. */
    StubNetwork.Msg ipAddress(String iface) {
        Address a = addresses.get(iface);
        if (a == null) {
            return reply("HARDWARECONFIG_GET_IP_ADDRESS", 1);
        }
        boolean up = iface.equals(currentInterface);
        return reply("HARDWARECONFIG_GET_IP_ADDRESS", 0).put("DHCP", a.dhcp ? "yes" : "no")
                .put("IpAddress", up ? a.ip : "").put("Netmask", up ? a.netmask : "")
                .put("Gateway", up ? a.gateway : "").put("DNS", up ? a.dns : "");
    }

    /** A scan on the wireless interface: the networks in range that send their name. */
    StubNetwork.Msg wirelessList(String iface, List<StubNetwork.Wifi> inRange) {
        if (iface.startsWith("eth") || !addresses.containsKey(iface)) {
            return reply("HARDWARECONFIG_GET_WIRELESS_LIST", 1);
        }
        StringBuilder xml = new StringBuilder();
        int number = 0;
        for (StubNetwork.Wifi wifi : inRange) {
            if (!wifi.hidden) {
                number++;
                xml.append("<wireless>").append(element("essid", wifi.essid)).append(element("quality", String.valueOf(wifi.quality)))
                        .append(element("encryption", wifi.password.isEmpty() ? "off" : "on"))
                        .append(element("encryp_type", wifi.type)).append("</wireless>");
            }
        }
        return reply("HARDWARECONFIG_GET_WIRELESS_LIST", 0).put("CurrentUse", iface.equals(currentInterface) ? essid : "")
                .put("Number", number).put("WirelessList", xml.toString());
    }

    /**
     * Moves the player to the interface (and Wi-Fi network) with the address settings given; an
     * empty address means DHCP. Returns false, changing nothing, for an unknown interface, or a
     * Wi-Fi network out of range or with another password.
     */
    boolean setNetwork(String iface, String ip, String netmask, String gateway, String dns, String ssid,
            String password, StubNetwork.Wifi wifi) {
        Address a = addresses.get(iface);
        if (a == null) {
            return false;
        }
        if (!iface.startsWith("eth")) {
            // No network named: the player stays on the one it has joined.
            if (!TextUtils.isEmpty(ssid)) {
                if (wifi == null || !wifi.password.equals(password == null ? "" : password)) {
                    return false;
                }
                essid = ssid;
            }
        }
        currentInterface = iface;
        a.dhcp = TextUtils.isEmpty(ip);
        if (!a.dhcp) {
            a.ip = ip;
            a.netmask = netmask;
            a.gateway = gateway;
            a.dns = dns;
        }
        return true;
    }

    StubNetwork.Msg outChannel() {
        StringBuilder xml = new StringBuilder();
        for (java.util.Map.Entry<String, String> c : channels.entrySet()) {
            xml.append("<Channel>").append(element("Device", c.getKey())).append(element("Name", c.getValue())).append("</Channel>");
        }
        return reply("HARDWARECONFIG_GET_OUT_CHENNEL", 0).put("ChannelNum", String.valueOf(channels.size()))
                .put("CurrentChannel", channel).put("OutChannel", xml.toString());
    }

    List<StubNetwork.Msg> setOutChannel(String device) {
        boolean known = channels.containsKey(device);
        if (known) {
            channel = device;
        }
        return list(reply("HARDWARECONFIG_SET_OUT_CHANNEL", known ? 0 : 1));
    }

    StubNetwork.Msg waitingTimeMsg() {
        return reply("HARDWARECONFIG_GET_WAITING_TIME", 0).put("WaitingTime", waitingTime);
    }

    List<StubNetwork.Msg> setWaitingTime(String seconds) {
        if (seconds != null && seconds.matches("\\d+")) {
            waitingTime = String.valueOf(Integer.parseInt(seconds));
        }
        return list();
    }

    StubNetwork.Msg dsdMsg() {
        return reply("HARDWARECONFIG_GET_NATIVE_STATUS", 0).put("DsdNativeStatus", dsd).put("SampleFormat", sampleFormat);
    }

    List<StubNetwork.Msg> setDsd(String status, String format) {
        boolean ok = "yes".equals(status) || "no".equals(status);
        if (ok) {
            dsd = status;
            sampleFormat = format == null ? "" : format;
        }
        return list(reply("HARDWARECONFIG_SET_NATIVE_STATUS", ok ? 0 : 1));
    }

    StubNetwork.Msg volumeControlMsg() {
        return reply("HARDWARECONFIG_GET_VOLUME_CONTROL", 0).put("VolumeControl", volumeControl);
    }

    List<StubNetwork.Msg> setVolumeControl(boolean on) {
        volumeControl = on;
        return list(reply("HARDWARECONFIG_SET_VOLUME_CONTROL", 0));
    }

    /** The room name is the player's name; an empty one is refused. */
    List<StubNetwork.Msg> setRoomName(String room) {
        if (TextUtils.isEmpty(room)) {
            return list(reply("HARDWARECONFIG_SET_ROOM_NAME", 1));
        }
        name = room;
        return list(reply("HARDWARECONFIG_SET_ROOM_NAME", 0), msg("PRODUCT_PROPERTY_CHANGED").put("ProductRoom", name));
    }

    /** Protection "yes" with a 4-digit passcode, or "no"; returns whether it was set. */
    boolean setPasswordProtect(String enable, String code) {
        if ("no".equals(enable)) {
            protect = false;
            password = "";
        } else if ("yes".equals(enable) && code != null && code.matches("\\d{4}")) {
            protect = true;
            password = code;
        } else {
            return false;
        }
        return true;
    }

    /**
     * The download of new firmware goes on by a quarter between one question about it and the next;
     * with no new firmware there is nothing to download.
     */
    StubNetwork.Msg updateInfo() {
        String progress = update.equals(firmware) ? "100%" : downloaded + "%";
        downloaded = Math.min(100, downloaded + 25);
        return reply("HARDWARECONFIG_GET_UPDATE_INFO", 0).put("Version", update).put("Progress", progress);
    }

    /** Installs the offered firmware; returns whether the player must restart for it. */
    boolean applyUpdate() {
        if (update.equals(firmware) || downloaded < 100) {
            return false;
        }
        firmware = update;
        return true;
    }
}

package com.lanrazo.stub;

import android.text.TextUtils;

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

        Source(String name, String type) {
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
    public int volume = 30;
    public boolean mute = false;
    public boolean volumeControl = true;
    public boolean protect = false;
    public String password = "";
    public String mac0 = "00:11:22:33:44:55";
    public String mac1 = "00:11:22:33:44:56";
    public String firmware = "1.0.0";

    StubRenderer(String udn, String name) {
        super(udn, name,
                new String[] { "Product", "Playlist", "Volume", "Time", "Info", "InternetRadio", "Receiver", "HardwareConfig" },
                new int[] { StubNetwork.PRODUCT, StubNetwork.PLAYLIST, StubNetwork.VOLUME, StubNetwork.TIME,
                        StubNetwork.INFO, StubNetwork.INTERNET_RADIO, StubNetwork.RECEIVER, StubNetwork.HARDWARE_CONFIG });
        sources.add(new Source("Playlist", "Playlist"));
        sources.add(new Source("Radio", "InternetRadio"));
        sources.add(new Source("Songcast", "Receiver"));
        sources.add(new Source("AirPlay", "AirPlay"));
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
                    + "<item id=\"radio\" parentID=\"0\"><dc:title>" + TextUtils.htmlEncode(radioUri)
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
        radioState = "Playing";
        return list(radioMsg("Uri", radioUri), radioMsg("TransportState", radioState));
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
}

package com.lanrazo.stub;

import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in network player (see StubNetwork): an OpenHome renderer with the vendor's
 * HardwareConfig service. It holds a source list with a current source, a play queue, the
 * transport state, volume and the hardware settings the app reads.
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
    public int nextId = 1;
    public String transportState = "Stopped";
    public boolean repeat = false;
    public boolean shuffle = false;
    public int volume = 30;
    public boolean mute = false;
    public int seconds = 0;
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

    @Override
    List<StubNetwork.Msg> state(int serviceType) {
        switch (serviceType) {
            case StubNetwork.PRODUCT:
                return list(msg("PRODUCT_PROPERTY_CHANGED").put("ProductRoom", name),
                        msg("PRODUCT_PROPERTY_CHANGED").put("SourceXml", sourceXml()),
                        msg("PRODUCT_PROPERTY_CHANGED").put("SourceIndex", sourceIndex));
            case StubNetwork.PLAYLIST:
                return list(msg("PLAYLIST_PROPERTY_CHANGED").put("IdArray", idArray()),
                        msg("PLAYLIST_PROPERTY_CHANGED").put("Repeat", String.valueOf(repeat)),
                        msg("PLAYLIST_PROPERTY_CHANGED").put("Shuffle", String.valueOf(shuffle)),
                        msg("PLAYLIST_PROPERTY_CHANGED").put("Id", String.valueOf(currentId)),
                        msg("PLAYLIST_PROPERTY_CHANGED").put("TransportState", transportState));
            case StubNetwork.VOLUME:
                return list(msg("VOLUME_PROPERTY_CHANGED").put("ERROR", 0).put("VolumeMax", 100),
                        msg("VOLUME_PROPERTY_CHANGED").put("ERROR", 0).put("Volume", volume),
                        msg("VOLUME_PROPERTY_CHANGED").put("ERROR", 0).put("Mute", mute));
            case StubNetwork.TIME:
                return list(msg("TIME_PROPERTY_CHANGED").put("ERROR", 0).put("Seconds", String.valueOf(seconds)));
            default:
                return list();
        }
    }
}

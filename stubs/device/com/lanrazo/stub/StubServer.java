package com.lanrazo.stub;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in music library server (see StubNetwork): either the vendor's own server, a UPnP media
 * server with the vendor's ServerConfig service, or a plain UPnP/DLNA media server with only a
 * ContentDirectory (no ServerConfig, no scan version, no vendor "lightning" tags). Its ContentDirectory holds a small catalogue: the root "0" holds the
 * container "albums", which holds one musicAlbum container per album, which holds the album's
 * tracks. Browse and search replies are computed from that catalogue, a page at a time, as the
 * BrowerServerData JSON the app parses, with DIDL-Lite in its Result. The vendor's server also
 * reports how far its scan of its disk has got and a scan version that changes with the catalogue,
 * and its ServerConfig keeps the music on a USB drive or on a network folder (its work mode): the
 * medium mounts when it can be reached (a drive plugged in; a known share and its account), and
 * each new mount starts a new scan, which advances with each progress request.
 */
public class StubServer extends StubDevice {

    /** The object id of the container that holds the albums. */
    public static final String ALBUMS = "albums";
    private static final String DIDL = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
            + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">";

    /** One album of the catalogue; its tracks are given by title, in order. */
    public static class Album {
        public final String id, title, artist, composer, genre, date, fileType, importDate;
        public final int sampleFrequency, bitsPerSample;
        public final List<String> tracks = new ArrayList<String>();

        Album(String id, String title, String artist, String composer, String genre, String date, String fileType,
                int sampleFrequency, int bitsPerSample, String importDate) {
            this.id = id;
            this.title = title;
            this.artist = artist;
            this.composer = composer;
            this.genre = genre;
            this.date = date;
            this.fileType = fileType;
            this.sampleFrequency = sampleFrequency;
            this.bitsPerSample = bitsPerSample;
            this.importDate = importDate;
        }

        /** The rate as the server names it, e.g. "44.1 kHz". */
        public String samplingRate() {
            return new BigDecimal(sampleFrequency).movePointLeft(3).stripTrailingZeros().toPlainString() + " kHz";
        }
    }

    /** One object of the ContentDirectory: its id, its UPnP class and its DIDL-Lite element. */
    private static class Entry {
        final String id, upnpClass, didl;

        Entry(String id, String upnpClass, String didl) {
            this.id = id;
            this.upnpClass = upnpClass;
            this.didl = didl;
        }
    }

    public static final String USB_DRIVE = "USB Drive", NETWORK_FOLDER = "Network Folder";
    /** UPnP's error code for an argument the action does not accept. */
    static final int INVALID_ARGS = 402;

    public final List<Album> albums = new ArrayList<Album>();
    /** The vendor's own server (with ServerConfig), or a plain UPnP/DLNA server. */
    public final boolean own;
    /** How far the server's scan of its disk has got, in percent. */
    public int scanProgress = 100;
    /** A scan is running: each progress request finds it further on, by this many percent. */
    public int scanStep = 0;
    public String version = "1.3.0";
    public final List<String> workModes = new ArrayList<String>(Arrays.asList(USB_DRIVE, NETWORK_FOLDER));
    public String workMode = USB_DRIVE;
    /** A drive is plugged into the server's USB port. */
    public boolean usbDrive = true;
    /** The network folders the server can reach, by address, with the user and password they take. */
    public final Map<String, String[]> shares = new HashMap<String, String[]>();
    public String smbAddr = "", smbUser = "", smbPassword = "";
    /** A mount of the work mode's medium has been tried (a work mode or network folder was set). */
    private boolean mountTried = false;
    /** Each change of the catalogue is a new scan, with a new version. */
    public int scanVersion = 0;
    private int nextAlbum = 1;
    /** The day the albums the server starts with were found on its disk. */
    private String found = "2015-06-01";

    StubServer(String udn, String name, boolean own) {
        super(udn, name, own ? new String[] { "ContentDirectory", "ServerConfig" } : new String[] { "ContentDirectory" },
                own ? new int[] { StubNetwork.CONTENT_DIRECTORY, StubNetwork.SERVER_CONFIG }
                        : new int[] { StubNetwork.CONTENT_DIRECTORY });
        this.own = own;
        addAlbum("Kind of Blue", "Miles Davis", "Miles Davis", "Jazz", "1959-08-17", "FLAC", 44100, 16,
                "So What", "Freddie Freeloader", "Blue in Green");
        addAlbum("Goldberg Variations", "Glenn Gould", "Johann Sebastian Bach", "Classical", "1981-04-01", "FLAC",
                96000, 24, "Aria", "Variatio 1", "Variatio 2");
        addAlbum("Abbey Road", "The Beatles", "Lennon & McCartney", "Rock", "1969-09-26", "MP3", 44100, 16,
                "Come Together", "Something");
        // A box set with more tracks than one page of a browse.
        String[] sonatas = new String[120];
        for (int i = 0; i < sonatas.length; i++) {
            sonatas[i] = "Sonata K. " + (i + 1);
        }
        addAlbum("The Complete Sonatas", "Scott Ross", "Domenico Scarlatti", "Classical", "1988-01-01", "DSF",
                2822400, 1, sonatas);
        found = null;
    }

    /**
     * An album found on the disk (today, once the server is up): the catalogue changes, and so
     * does the scan version.
     */
    public Album addAlbum(String title, String artist, String composer, String genre, String date, String fileType,
            int sampleFrequency, int bitsPerSample, String... tracks) {
        Album album = new Album("album-" + nextAlbum++, title, artist, composer, genre, date, fileType,
                sampleFrequency, bitsPerSample, found != null ? found : LocalDate.now().toString());
        for (String track : tracks) {
            album.tracks.add(track);
        }
        albums.add(album);
        scanVersion++;
        return album;
    }

    @Override
    List<StubNetwork.Msg> state(int serviceType) {
        return list();
    }

    // ---- ContentDirectory ----

    private static String esc(String text) {
        return TextUtils.htmlEncode(text);
    }

    private String url(String path) {
        return baseUri.substring(0, baseUri.lastIndexOf('/') + 1) + path;
    }

    private String lightning(Album album) {
        return !own ? "" : "<lightning bitsPerSample=\"" + album.bitsPerSample + "\" sampleFrequency=\"" + album.sampleFrequency
                + "\" nrAudioChannels=\"2\" samplingRate=\"" + album.samplingRate() + "\" importDate=\""
                + album.importDate + "\" modifyDate=\"" + album.importDate + "\" fileType=\"" + album.fileType + "\"/>";
    }

    /** The elements an album and its tracks share. */
    private String tags(Album album) {
        return "<upnp:artist>" + esc(album.artist) + "</upnp:artist><upnp:artist role=\"Composer\">"
                + esc(album.composer) + "</upnp:artist><upnp:genre>" + esc(album.genre) + "</upnp:genre><dc:date>"
                + album.date + "</dc:date><upnp:albumArtURI>" + url("art/" + album.id + ".jpg") + "</upnp:albumArtURI>";
    }

    private Entry albumEntry(Album album) {
        String cls = "object.container.album.musicAlbum";
        return new Entry(album.id, cls, "<container id=\"" + album.id + "\" parentID=\"" + ALBUMS + "\" childCount=\""
                + album.tracks.size() + "\" restricted=\"1\"><dc:title>" + esc(album.title) + "</dc:title>" + tags(album)
                + "<upnp:class>" + cls + "</upnp:class>" + lightning(album) + "</container>");
    }

    private Entry trackEntry(Album album, int index) {
        String cls = "object.item.audioItem.musicTrack";
        String id = album.id + "-" + (index + 1);
        int seconds = 150 + 7 * index;
        long size = (long) seconds * album.sampleFrequency * album.bitsPerSample * 2 / 8;
        String duration = String.format("%d:%02d:%02d.000", seconds / 3600, seconds / 60 % 60, seconds % 60);
        return new Entry(id, cls, "<item id=\"" + id + "\" parentID=\"" + album.id + "\" restricted=\"1\"><dc:title>"
                + esc(album.tracks.get(index)) + "</dc:title>" + tags(album) + "<upnp:album>" + esc(album.title)
                + "</upnp:album><upnp:originalTrackNumber>" + (index + 1) + "</upnp:originalTrackNumber><upnp:class>"
                + cls + "</upnp:class><res protocolInfo=\"http-get:*:audio/" + album.fileType.toLowerCase()
                + ":*\" duration=\"" + duration + "\" size=\"" + size + "\" bitsPerSample=\"" + album.bitsPerSample
                + "\" sampleFrequency=\"" + album.sampleFrequency + "\" nrAudioChannels=\"2\">"
                + url("music/" + id + "." + album.fileType.toLowerCase()) + "</res>" + lightning(album) + "</item>");
    }

    private Album album(String id) {
        for (Album album : albums) {
            if (album.id.equals(id)) {
                return album;
            }
        }
        return null;
    }

    /** The children of an object, or null when there is no such object. */
    private List<Entry> children(String objectId) {
        List<Entry> children = new ArrayList<Entry>();
        if ("0".equals(objectId)) {
            children.add(new Entry(ALBUMS, "object.container", "<container id=\"" + ALBUMS + "\" parentID=\"0\" childCount=\""
                    + albums.size() + "\" restricted=\"1\"><dc:title>Albums</dc:title><upnp:class>object.container</upnp:class></container>"));
        } else if (ALBUMS.equals(objectId)) {
            for (Album album : albums) {
                children.add(albumEntry(album));
            }
        } else {
            Album album = album(objectId);
            if (album == null) {
                return null;
            }
            for (int i = 0; i < album.tracks.size(); i++) {
                children.add(trackEntry(album, i));
            }
        }
        return children;
    }

    /** Every object below the container whose class is the given one or derives from it. */
    private void search(String containerId, String upnpClass, List<Entry> found) {
        List<Entry> children = children(containerId);
        if (children != null) {
            for (Entry entry : children) {
                if (entry.upnpClass.startsWith(upnpClass)) {
                    found.add(entry);
                }
                if (entry.upnpClass.startsWith("object.container")) {
                    search(entry.id, upnpClass, found);
                }
            }
        }
    }

    /** One page of the entries as a reply: startingIndex, then at most requestedCount entries. */
    private StubNetwork.Msg page(String action, List<Entry> entries, int start, int count) {
        StringBuilder didl = new StringBuilder(DIDL);
        int end = Math.min(entries.size(), start + count);
        for (int i = Math.max(0, start); i < end; i++) {
            didl.append(entries.get(i).didl);
        }
        return msg(action).put("ERROR", 0).put("NumberReturned", Math.max(0, end - Math.max(0, start)))
                .put("TotalMatches", entries.size()).put("UpdateID", String.valueOf(scanVersion))
                .put("Result", didl.append("</DIDL-Lite>").toString());
    }

    /** A page of an object's children, or null when there is no such object. */
    String browse(String objectId, int start, int count) {
        List<Entry> children = children(objectId);
        return children == null ? null : page("CONTENTDIRECTORY_BROWSE", children, start, count).toString();
    }

    /** A page of the objects of a class below a container ("*": the whole tree). */
    String search(String containerId, String upnpClass, int start, int count) {
        List<Entry> found = new ArrayList<Entry>();
        search("*".equals(containerId) ? "0" : containerId, upnpClass, found);
        return page("CONTENTDIRECTORY_SEARCH", found, start, count).toString();
    }

    /** The reply to an asynchronous browse of an album's tracks; error 701 when there is no such object. */
    StubNetwork.Msg browseItems(String objectId, int start, int count) {
        List<Entry> children = children(objectId);
        return children == null ? msg("CONTENTDIRECTORY_BROWSE_ITEMS").put("ERROR", 701)
                : page("CONTENTDIRECTORY_BROWSE_ITEMS", children, start, count);
    }

    // ---- ServerConfig ----

    StubNetwork.Msg progressInfo() {
        if (scanStep > 0) {
            scanProgress = Math.min(100, scanProgress + scanStep);
            scanStep = scanProgress < 100 ? scanStep : 0;
        }
        return msg("SERVERCONFIG_GET_PROGRESS_INFO").put("ERROR", 0).put("ProgressInfo", scanProgress + "%");
    }

    StubNetwork.Msg serverVersion() {
        return msg("SERVERCONFIG_GET_SERVER_VERSION").put("ERROR", 0).put("Version", version);
    }

    StubNetwork.Msg getWorkMode() {
        StringBuilder list = new StringBuilder("<WorkModeList>");
        for (String mode : workModes) {
            list.append("<WorkMode><Name>").append(esc(mode)).append("</Name></WorkMode>");
        }
        return msg("SERVERCONFIG_GET_WORK_MODE").put("ERROR", 0).put("WorkMode", workMode)
                .put("WorkModeList", list.append("</WorkModeList>").toString());
    }

    StubNetwork.Msg setWorkMode(String mode) {
        if (!workModes.contains(mode)) {
            return msg("SERVERCONFIG_SET_WORK_MODE").put("ERROR", INVALID_ARGS);
        }
        if (!mode.equals(workMode)) {
            workMode = mode;
            mounted();
        }
        // The medium of the mode set, changed or not, is mounted (again).
        mountTried = true;
        return msg("SERVERCONFIG_SET_WORK_MODE").put("ERROR", 0);
    }

    StubNetwork.Msg setSmbConfig(String addr, String user, String password) {
        smbAddr = addr;
        smbUser = user;
        smbPassword = password;
        if (NETWORK_FOLDER.equals(workMode)) {
            mounted();
        }
        return msg("SERVERCONFIG_SET_SMB_CONFIG").put("ERROR", 0);
    }

    StubNetwork.Msg getSmbConfig() {
        return msg("SERVERCONFIG_GET_SMB_CONFIG").put("ERROR", 0).put("SMBAddr", smbAddr)
                .put("SMBUserName", smbUser).put("SMBPassWord", smbPassword);
    }

    /** The medium is mounted (tried at once, here); a newly mounted one is scanned from the start. */
    private void mounted() {
        mountTried = true;
        if (diskStatus() == 0) {
            scanProgress = 0;
            scanStep = 50;
        }
    }

    /**
     * Why the medium of the work mode can't be used, as the disk info's status code: 0 it is
     * mounted, 1 no drive, 5 the network folder can't be reached, 6 its user or password is wrong.
     */
    int diskStatus() {
        if (USB_DRIVE.equals(workMode)) {
            return usbDrive ? 0 : 1;
        }
        String[] account = shares.get(smbAddr);
        return account == null ? 5 : account[0].equals(smbUser) && account[1].equals(smbPassword) ? 0 : 6;
    }

    /** Whether a mount has been tried; whether it worked, the disk info tells. */
    StubNetwork.Msg driveMountResult() {
        return msg("SERVERCONFIG_GET_DRIVE_MOUNT_RESULT").put("ERROR", 0).put("DriveMountResult", mountTried);
    }

    StubNetwork.Msg diskInfo() {
        int status = diskStatus();
        int files = 0;
        for (Album album : albums) {
            files += album.tracks.size();
        }
        return msg("SERVERCONFIG_GET_DISK_INFO").put("ERROR", 0).put("IsConnected", status == 0).put("StatusCode", status)
                .put("Capacity", status != 0 ? "" : USB_DRIVE.equals(workMode) ? "465.8 GB" : "1.8 TB")
                .put("FileCount", status == 0 ? files : 0)
                .put("StatusInfo", status == 0 ? "OK" : status == 1 ? "No drive" : status == 5 ? "No such share" : "Login failed");
    }
}

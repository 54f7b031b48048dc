/*
 * Answers the streaming clients' HTTP calls on the loopback interface from in-memory state, with
 * one fixed account per service. Because of this, unlike the real services, every id, session
 * string and timestamp it hands out starts again from the same values after reset(), and no
 * request leaves the machine.
 */
package com.lanrazo.stub;

import com.lanrazo.stub.StubCatalogue.Album;
import com.lanrazo.stub.StubCatalogue.Artist;
import com.lanrazo.stub.StubCatalogue.Featured;
import com.lanrazo.stub.StubCatalogue.Genre;
import com.lanrazo.stub.StubCatalogue.Playlist;
import com.lanrazo.stub.StubCatalogue.Track;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the web APIs of the three streaming services the app plays from: WiMP and TIDAL
 * (one API form, "v1", served under /wimp/v1 and /tidal/v1) and Qobuz ("api.json/0.2", under
 * /qobuz/api.json/0.2). It is not the services' code and holds none of their content. It runs on
 * 127.0.0.1 on a free port and points the app at itself through the system properties the client
 * reads (lightningDS.streaming.wimp.url, .tidal.url, their .image.url and .qobuz.url; see LoginAPI
 * and NetResource).
 * <p>
 * Each service has one account (ACCOUNTS: user name and password) with its favourites, its own
 * playlists and, on Qobuz, its purchases; all serve the catalogue of StubCatalogue. Every reply is
 * computed from that state, in the JSON shapes the app's beans and parsers read: WiMP pages are
 * {limit, offset, totalNumberOfItems, items} (favourites wrap each item as {created, item}), Qobuz
 * pages are {limit, offset, total, items} under a key naming the kind. Lists are paged by limit
 * and offset. A wrong password or an unknown session gets 401, an unknown id 404, and a WiMP
 * playlist edit without the playlist's current ETag (If-None-Match) 412.
 */
public class StubStreaming {

    /** Service, user name, password, country. */
    public static final String[][] ACCOUNTS = { { "wimp", "wimpuser", "wimppass", "NO" },
            { "tidal", "tidaluser", "tidalpass", "US" }, { "qobuz", "qobuzuser", "qobuzpass", "FR" } };

    private static final String QOBUZ_ROOT = "/qobuz/api.json/0.2";
    /** A 1x1 PNG, served for every cover. */
    private static final byte[] COVER = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private static StubStreaming instance;

    /** One user of one service. */
    public static class Account {
        public final String service, username, password, countryCode;
        public final int userId;
        public final List<String> sessions = new ArrayList<String>();
        /** Favourites by id (WiMP playlists by uuid), oldest first, with the time they were added. */
        public final Map<String, Long> favoriteAlbums = new LinkedHashMap<String, Long>(),
                favoriteTracks = new LinkedHashMap<String, Long>(), favoriteArtists = new LinkedHashMap<String, Long>(),
                favoritePlaylists = new LinkedHashMap<String, Long>();
        /** The account's own playlists, newest first. */
        public final List<Playlist> playlists = new ArrayList<Playlist>();
        /** Qobuz purchases. */
        public final List<Integer> purchasedAlbums = new ArrayList<Integer>(), purchasedTracks = new ArrayList<Integer>();

        Account(String[] row, int userId) {
            service = row[0];
            username = row[1];
            password = row[2];
            countryCode = row[3];
            this.userId = userId;
        }

        public Map<String, Long> favorites(String kind) {
            return kind.startsWith("album") ? favoriteAlbums : kind.startsWith("track") ? favoriteTracks
                    : kind.startsWith("artist") ? favoriteArtists : favoritePlaylists;
        }

        public Playlist playlist(String key) {
            for (Playlist playlist : playlists) {
                if (playlist.uuid.equals(key) || String.valueOf(playlist.id).equals(key)) {
                    return playlist;
                }
            }
            return null;
        }
    }

    private final HttpServer server;
    private final String base;
    public StubCatalogue catalogue;
    public final Map<String, Account> accounts = new HashMap<String, Account>();
    private int nextId;
    private long clock;

    private StubStreaming() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "stub-streaming");
                thread.setDaemon(true);
                return thread;
            }
        });
        server.setExecutor(executor);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        reset();
    }

    /**
     * Starts the stand-in once per process, points the app at it and gives every account a fresh
     * state (no sessions, favourites, own playlists or purchases).
     */
    public static synchronized StubStreaming start() {
        try {
            if (instance == null) {
                instance = new StubStreaming();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        instance.reset();
        System.setProperty("lightningDS.streaming.wimp.url", instance.base + "/wimp/v1");
        System.setProperty("lightningDS.streaming.tidal.url", instance.base + "/tidal/v1");
        System.setProperty("lightningDS.streaming.wimp.image.url", instance.base + "/wimp/image?");
        System.setProperty("lightningDS.streaming.tidal.image.url", instance.base + "/tidal/image?");
        System.setProperty("lightningDS.streaming.qobuz.url", instance.base + QOBUZ_ROOT);
        return instance;
    }

    public synchronized void reset() {
        catalogue = new StubCatalogue();
        accounts.clear();
        for (int i = 0; i < ACCOUNTS.length; i++) {
            accounts.put(ACCOUNTS[i][0], new Account(ACCOUNTS[i], 7001 + i));
        }
        nextId = 6001;
        // Timestamps come from this counter, not from the wall clock a real service stamps
        // favourites with. now() adds 1000 before returning, so the first favourite added after a
        // reset gets this value plus one second, and the next one gets one second more.
        clock = 1420070400000L;
    }

    public Account account(String service) {
        return accounts.get(service);
    }

    // ---- HTTP ----

    /** An answer: status and body (null: none). */
    private static class Reply {
        final int status;
        final String body;
        final Map<String, String> headers = new HashMap<String, String>();

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply ok(Object json) {
        return new Reply(200, json == null ? null : json.toString());
    }

    private static Reply error(int status, String message) {
        return new Reply(status, "{\"status\":" + status + ",\"userMessage\":\"" + message + "\"}");
    }

    private static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String path = exchange.getRequestURI().getRawPath();
        try {
            // Every image path gets the same PNG, whatever item id or size suffix it names and
            // whether it asks for a cover, an artist picture or a menu image. The real services
            // return each item's own picture in the size that was asked for.
            if (path.startsWith("/wimp/image") || path.startsWith("/tidal/image") || path.startsWith("/qobuz/image")) {
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, COVER.length);
                exchange.getResponseBody().write(COVER);
                exchange.close();
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(readAll(exchange.getRequestBody()), "UTF-8")));
            String method = exchange.getRequestMethod();
            synchronized (this) {
                if (path.startsWith("/wimp/v1/") || path.startsWith("/tidal/v1/")) {
                    String service = path.substring(1, path.indexOf('/', 1));
                    reply = wimp(accounts.get(service), method, segments(path.substring(service.length() + 4)),
                            params, exchange.getRequestHeaders().getFirst("If-None-Match"));
                } else if (path.startsWith(QOBUZ_ROOT + "/")) {
                    reply = qobuz(accounts.get("qobuz"), segments(path.substring(QOBUZ_ROOT.length())), params);
                } else {
                    reply = error(404, "no such service");
                }
            }
        } catch (HttpError e) {
            reply = error(e.status, e.getMessage());
        } catch (JSONException | RuntimeException e) {
            reply = error(400, String.valueOf(e));
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        if (reply.body == null) {
            exchange.sendResponseHeaders(reply.status, -1);
        } else {
            byte[] bytes = reply.body.getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(reply.status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }

    private static String[] segments(String path) {
        List<String> list = new ArrayList<String>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                list.add(segment);
            }
        }
        return list.toArray(new String[0]);
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8").trim(),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    private static int intParam(Map<String, String> params, String name, int fallback) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static String require(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new HttpError(400, "missing " + name);
        }
        return value;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> params, int defaultLimit) {
        int limit = intParam(params, "limit", defaultLimit);
        int offset = intParam(params, "offset", 0);
        return all.subList(Math.min(offset, all.size()), Math.min(offset + Math.max(limit, 0), all.size()));
    }

    private long now() {
        return clock += 1000;
    }

    private Playlist newPlaylist(Account account, String title, String description) {
        Playlist playlist = new Playlist(nextId++, title, null);
        playlist.description = description == null ? "" : description;
        account.playlists.add(0, playlist);
        return playlist;
    }

    private void addTracks(Playlist playlist, List<Integer> trackIds, int index) {
        int at = index < 0 || index > playlist.trackIds.size() ? playlist.trackIds.size() : index;
        for (Integer trackId : trackIds) {
            if (!catalogue.tracks.containsKey(trackId)) {
                throw new HttpError(404, "no track " + trackId);
            }
            playlist.add(at++, trackId, playlist.id * 1000L + nextId++);
        }
        playlist.version++;
    }

    private static List<Integer> ids(String list) {
        List<Integer> ids = new ArrayList<Integer>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Integer.parseInt(id.trim()));
            }
        }
        return ids;
    }

    private Album album(String id) {
        Album album = catalogue.albums.get(Integer.valueOf(id));
        if (album == null) {
            throw new HttpError(404, "no album " + id);
        }
        return album;
    }

    private Track track(String id) {
        Track track = catalogue.tracks.get(Integer.valueOf(id));
        if (track == null) {
            throw new HttpError(404, "no track " + id);
        }
        return track;
    }

    private Artist artist(String id) {
        Artist artist = catalogue.artists.get(Integer.valueOf(id));
        if (artist == null) {
            throw new HttpError(404, "no artist " + id);
        }
        return artist;
    }

    /** An editorial playlist or one of the account's own. */
    private Playlist playlist(Account account, String key) {
        Playlist playlist = catalogue.playlist(key);
        if (playlist == null) {
            playlist = account.playlist(key);
        }
        if (playlist == null) {
            throw new HttpError(404, "no playlist " + key);
        }
        return playlist;
    }

    private static boolean matches(String text, String query) {
        return text.toLowerCase().contains(query.toLowerCase().trim());
    }

    // ---- WiMP / TIDAL ----

    private Reply wimp(Account account, String method, String[] s, Map<String, String> params, String ifNoneMatch)
            throws JSONException {
        String first = s.length > 0 ? s[0] : "";
        if (first.equals("login") && method.equals("POST")) {
            if (!account.username.equals(params.get("username")) || !account.password.equals(params.get("password"))) {
                return error(401, "Username or password is wrong");
            }
            String session = account.service + "-session-" + (account.sessions.size() + 1);
            account.sessions.add(session);
            return ok(new JSONObject().put("userId", account.userId).put("sessionId", session)
                    .put("countryCode", account.countryCode));
        }
        if (params.containsKey("sessionId") && !account.sessions.contains(params.get("sessionId"))) {
            return error(401, "Session is not valid");
        }
        if (first.equals("users")) {
            if (!account.sessions.contains(params.get("sessionId")) || !String.valueOf(account.userId).equals(s[1])) {
                return error(401, "Session is not valid");
            }
            return wimpUser(account, method, Arrays.copyOfRange(s, 2, s.length), params);
        }
        if (first.equals("featured") || first.equals("genres")) {
            if (s.length == 1) {
                return ok(first.equals("featured") ? wimpFeaturedMenu() : wimpGenreMenu());
            }
            List<Album> albums;
            List<Playlist> playlists;
            int maxTracks = Integer.MAX_VALUE;
            if (first.equals("featured")) {
                Featured group = catalogue.featured(s[1]);
                if (group == null) {
                    throw new HttpError(404, "no featured " + s[1]);
                }
                albums = catalogue.featuredAlbums(s[1]);
                playlists = s[1].equals("recommended") ? Arrays.asList(catalogue.playlists.get(0),
                        catalogue.playlists.get(2)) : catalogue.playlists;
                maxTracks = s[1].equals("top") ? 20 : maxTracks;
            } else {
                Genre genre = catalogue.genre(s[1]);
                if (genre == null) {
                    throw new HttpError(404, "no genre " + s[1]);
                }
                albums = catalogue.inGenre(catalogue.newest(), genre);
                playlists = catalogue.playlistsIn(genre);
            }
            return wimpList(s[2], albums, playlists, maxTracks, params);
        }
        if (first.equals("artists") && s.length == 3 && s[2].equals("albums")) {
            return ok(wimpPage(wimpAlbums(catalogue.albumsBy(artist(s[1]))), params));
        }
        if (first.equals("albums") && s.length == 3 && s[2].equals("tracks")) {
            return ok(wimpPage(wimpTracks(album(s[1]).tracks), params));
        }
        if (first.equals("albums") && s.length == 2) {
            return ok(wimpAlbum(album(s[1])));
        }
        if (first.equals("tracks") && s.length == 2) {
            return ok(wimpTrack(track(s[1])));
        }
        if (first.equals("playlists") && s.length >= 2) {
            return wimpPlaylist(account, method, s, params, ifNoneMatch);
        }
        if (first.equals("search") && s.length == 2) {
            String query = require(params, "query");
            List<Album> albums = new ArrayList<Album>();
            List<Track> tracks = new ArrayList<Track>();
            List<Artist> artists = new ArrayList<Artist>();
            List<Playlist> playlists = new ArrayList<Playlist>();
            for (Album album : catalogue.albums.values()) {
                if (matches(album.title, query)) {
                    albums.add(album);
                }
            }
            for (Track track : catalogue.tracks.values()) {
                if (matches(track.title, query)) {
                    tracks.add(track);
                }
            }
            for (Artist artist : catalogue.artists.values()) {
                if (matches(artist.name, query)) {
                    artists.add(artist);
                }
            }
            for (Playlist playlist : catalogue.playlists) {
                if (matches(playlist.title, query)) {
                    playlists.add(playlist);
                }
            }
            if (s[1].equals("tracks")) {
                return ok(wimpPage(wimpTracks(tracks), params));
            }
            return wimpList(s[1], albums, playlists, 0, params, artists);
        }
        return error(404, "not found");
    }

    private Reply wimpList(String kind, List<Album> albums, List<Playlist> playlists, int maxTracks,
            Map<String, String> params) throws JSONException {
        return wimpList(kind, albums, playlists, maxTracks, params, catalogue.artistsOf(albums));
    }

    private Reply wimpList(String kind, List<Album> albums, List<Playlist> playlists, int maxTracks,
            Map<String, String> params, List<Artist> artists) throws JSONException {
        if (kind.equals("albums")) {
            return ok(wimpPage(wimpAlbums(albums), params));
        } else if (kind.equals("tracks")) {
            return ok(wimpPage(wimpTracks(catalogue.tracksOf(albums, maxTracks)), params));
        } else if (kind.equals("artists")) {
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (Artist artist : artists) {
                items.add(wimpArtist(artist));
            }
            return ok(wimpPage(items, params));
        } else if (kind.equals("playlists")) {
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (Playlist playlist : playlists) {
                items.add(wimpPlaylistJson(playlist));
            }
            return ok(wimpPage(items, params));
        }
        return error(404, "no list " + kind);
    }

    private JSONArray wimpFeaturedMenu() throws JSONException {
        JSONArray menu = new JSONArray();
        for (Featured group : catalogue.featured) {
            menu.put(new JSONObject().put("name", group.name).put("path", group.path)
                    .put("hasPlaylists", group.playlists).put("hasArtists", group.artists)
                    .put("hasAlbums", group.albums).put("hasTracks", group.tracks)
                    .put("image", base + "/wimp/image?featured=" + group.path));
        }
        return menu;
    }

    /** The genres that have music, each offering the kinds it has. */
    private JSONArray wimpGenreMenu() throws JSONException {
        JSONArray menu = new JSONArray();
        for (Genre genre : catalogue.genres) {
            boolean albums = !catalogue.inGenre(catalogue.newest(), genre).isEmpty();
            boolean playlists = !catalogue.playlistsIn(genre).isEmpty();
            if (albums || playlists) {
                menu.put(new JSONObject().put("name", genre.name).put("path", genre.path)
                        .put("hasPlaylists", playlists).put("hasArtists", albums).put("hasAlbums", albums)
                        .put("hasTracks", albums).put("image", base + "/wimp/image?genre=" + genre.path));
            }
        }
        return menu;
    }

    private Reply wimpUser(Account account, String method, String[] s, Map<String, String> params)
            throws JSONException {
        if (s.length >= 2 && s[0].equals("favorites")) {
            Map<String, Long> favorites = account.favorites(s[1]);
            if (method.equals("GET")) {
                List<JSONObject> items = new ArrayList<JSONObject>();
                for (Map.Entry<String, Long> entry : favorites.entrySet()) {
                    String id = entry.getKey();
                    JSONObject item = s[1].equals("albums") ? wimpAlbum(album(id)) : s[1].equals("tracks")
                            ? wimpTrack(track(id)) : s[1].equals("artists") ? wimpArtist(artist(id))
                            : wimpPlaylistJson(playlist(account, id));
                    items.add(new JSONObject().put("created", String.valueOf(entry.getValue())).put("item", item));
                }
                return ok(wimpPage(items, params));
            } else if (method.equals("POST")) {
                String key = s[1].equals("albums") ? "albumId" : s[1].equals("tracks") ? "trackId"
                        : s[1].equals("artists") ? "artistId" : "uuid";
                String id = require(params, key);
                if (s[1].equals("albums")) {
                    album(id);
                } else if (s[1].equals("tracks")) {
                    track(id);
                } else if (s[1].equals("artists")) {
                    artist(id);
                } else {
                    playlist(account, id);
                }
                if (!favorites.containsKey(id)) {
                    favorites.put(id, now());
                }
                return ok(null);
            } else if (method.equals("DELETE") && s.length == 3) {
                return favorites.remove(s[2]) != null ? ok(null) : error(404, "not a favourite");
            }
        } else if (s.length == 1 && s[0].equals("playlists")) {
            if (method.equals("POST")) {
                Playlist playlist = newPlaylist(account, require(params, "title"), params.get("description"));
                Reply reply = new Reply(201, wimpPlaylistJson(playlist).toString());
                reply.headers.put("ETag", playlist.etag());
                return reply;
            }
            List<JSONObject> items = new ArrayList<JSONObject>();
            int version = 0;
            for (Playlist playlist : account.playlists) {
                items.add(wimpPlaylistJson(playlist));
                version += playlist.version;
            }
            Reply reply = ok(wimpPage(items, params));
            reply.headers.put("ETag", "\"" + account.userId + "-" + version + "\"");
            return reply;
        }
        return error(404, "not found");
    }

    /** /playlists/{uuid}[/tracks[/{index}]]; only the account's own playlists can be changed. */
    private Reply wimpPlaylist(Account account, String method, String[] s, Map<String, String> params,
            String ifNoneMatch) throws JSONException {
        Playlist playlist = playlist(account, s[1]);
        if (method.equals("GET")) {
            Reply reply = s.length == 2 ? ok(wimpPlaylistJson(playlist)) : ok(wimpPage(wimpTracks(tracks(playlist)), params));
            reply.headers.put("ETag", playlist.etag());
            return reply;
        }
        if (account.playlist(s[1]) == null || !account.sessions.contains(params.get("sessionId"))) {
            return error(401, "not your playlist");
        }
        if (s.length == 2 && method.equals("POST")) {
            playlist.title = require(params, "title");
            playlist.description = params.containsKey("description") ? params.get("description") : playlist.description;
            playlist.version++;
            return ok(null);
        }
        if (!playlist.etag().equals(ifNoneMatch)) {
            return error(412, "ETag mismatch");
        }
        if (s.length == 2 && method.equals("DELETE")) {
            account.playlists.remove(playlist);
            return ok(null);
        } else if (s.length == 3 && method.equals("POST")) {
            addTracks(playlist, ids(require(params, "trackIds")), intParam(params, "toIndex", -1));
            return ok(null);
        } else if (s.length == 4 && method.equals("DELETE")) {
            List<Integer> indexes = ids(s[3]);
            Collections.sort(indexes, Collections.reverseOrder());
            for (Integer index : indexes) {
                if (index < 0 || index >= playlist.trackIds.size()) {
                    return error(400, "no entry " + index);
                }
                playlist.remove(index);
            }
            playlist.version++;
            return ok(null);
        } else if (s.length == 4 && method.equals("POST")) {
            int from = Integer.parseInt(s[3]);
            int to = Integer.parseInt(require(params, "toIndex"));
            if (from < 0 || from >= playlist.trackIds.size() || to < 0 || to >= playlist.trackIds.size()) {
                return error(400, "no entry");
            }
            int trackId = playlist.trackIds.get(from);
            long entryId = playlist.entryIds.get(from);
            playlist.remove(from);
            playlist.add(to, trackId, entryId);
            playlist.version++;
            return ok(null);
        }
        return error(404, "not found");
    }

    private List<Track> tracks(Playlist playlist) {
        List<Track> list = new ArrayList<Track>();
        for (Integer trackId : playlist.trackIds) {
            list.add(catalogue.tracks.get(trackId));
        }
        return list;
    }

    private JSONObject wimpPage(List<JSONObject> all, Map<String, String> params) throws JSONException {
        return new JSONObject().put("limit", intParam(params, "limit", all.size()))
                .put("offset", intParam(params, "offset", 0)).put("totalNumberOfItems", all.size())
                .put("items", new JSONArray(page(all, params, all.size())));
    }

    private JSONObject wimpArtist(Artist artist) throws JSONException {
        return new JSONObject().put("id", artist.id).put("name", artist.name);
    }

    private JSONObject wimpAlbum(Album album) throws JSONException {
        return new JSONObject().put("id", album.id).put("title", album.title).put("artist", wimpArtist(album.artist))
                .put("numberOfTracks", album.tracks.size()).put("duration", album.duration())
                .put("releaseDate", album.releaseDate);
    }

    private List<JSONObject> wimpAlbums(List<Album> albums) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Album album : albums) {
            items.add(wimpAlbum(album));
        }
        return items;
    }

    private JSONObject wimpTrack(Track track) throws JSONException {
        return new JSONObject().put("id", track.id).put("title", track.title).put("duration", track.duration)
                .put("trackNumber", track.number)
                .put("album", new JSONObject().put("id", track.album.id).put("title", track.album.title))
                .put("artist", wimpArtist(track.album.artist));
    }

    private List<JSONObject> wimpTracks(List<Track> tracks) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Track track : tracks) {
            items.add(wimpTrack(track));
        }
        return items;
    }

    private JSONObject wimpPlaylistJson(Playlist playlist) throws JSONException {
        int duration = 0;
        for (Track track : tracks(playlist)) {
            duration += track.duration;
        }
        return new JSONObject().put("uuid", playlist.uuid).put("title", playlist.title)
                .put("description", playlist.description).put("numberOfTracks", playlist.trackIds.size())
                .put("duration", duration);
    }

    // ---- Qobuz ----

    private Account qobuzUser(Account account, Map<String, String> params) {
        if (!account.sessions.contains(params.get("user_auth_token"))) {
            throw new HttpError(401, "User authentication is required");
        }
        return account;
    }

    private Reply qobuz(Account account, String[] s, Map<String, String> params) throws JSONException {
        String call = s.length == 2 ? s[0] + "/" + s[1] : "";
        if (call.equals("user/login")) {
            if (!account.username.equals(params.get("username")) || !account.password.equals(params.get("password"))) {
                return error(401, "Invalid username/email and password combination");
            }
            String token = "qobuz-token-" + (account.sessions.size() + 1);
            account.sessions.add(token);
            return ok(new JSONObject().put("user_auth_token", token).put("username", account.username)
                    .put("user", new JSONObject().put("id", account.userId).put("login", account.username)));
        } else if (call.equals("genre/list")) {
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (Genre genre : catalogue.genres) {
                items.add(new JSONObject().put("id", genre.qobuzId).put("name", genre.name));
            }
            return ok(new JSONObject().put("genres", qobuzPage(items, params)));
        } else if (call.equals("album/getFeatured")) {
            String type = require(params, "type");
            Genre genre = params.containsKey("genre_id") ? catalogue.genre(params.get("genre_id")) : null;
            return ok(new JSONObject().put("albums",
                    qobuzPage(qobuzAlbums(catalogue.inGenre(catalogue.featuredAlbums(type), genre)), params)));
        } else if (call.equals("playlist/getFeatured")) {
            require(params, "type");
            Genre genre = params.containsKey("genre_ids") ? catalogue.genre(params.get("genre_ids")) : null;
            return ok(new JSONObject().put("playlists", qobuzPage(qobuzPlaylists(catalogue.playlistsIn(genre)), params)));
        } else if (call.equals("album/get")) {
            return ok(qobuzAlbum(album(require(params, "album_id")), true));
        } else if (call.equals("track/get")) {
            return ok(qobuzTrack(track(require(params, "track_id")), true));
        } else if (call.equals("artist/get")) {
            Artist artist = artist(require(params, "artist_id"));
            JSONObject json = qobuzArtist(artist);
            if ("albums".equals(params.get("extra"))) {
                json.put("albums", qobuzPage(qobuzAlbums(catalogue.albumsBy(artist)), params));
            }
            return ok(json);
        } else if (call.equals("playlist/get")) {
            return ok(qobuzPlaylist(playlist(account, require(params, "playlist_id")), "tracks".equals(params.get("extra"))));
        } else if (call.equals("playlist/getUserPlaylists")) {
            if (!account.username.equals(params.get("username"))) {
                return error(404, "no user " + params.get("username"));
            }
            return ok(new JSONObject().put("playlists", qobuzPage(qobuzPlaylists(account.playlists), params)));
        } else if (call.equals("playlist/create")) {
            Playlist playlist = newPlaylist(qobuzUser(account, params), require(params, "name"), params.get("description"));
            return ok(qobuzPlaylist(playlist, false));
        } else if (call.startsWith("playlist/") && !call.endsWith("/search")) {
            Playlist playlist = qobuzUser(account, params).playlist(require(params, "playlist_id"));
            if (playlist == null) {
                return error(404, "no playlist of yours");
            }
            if (call.equals("playlist/update")) {
                playlist.title = params.containsKey("name") ? params.get("name") : playlist.title;
                playlist.version++;
                return ok(qobuzPlaylist(playlist, false));
            } else if (call.equals("playlist/delete")) {
                account.playlists.remove(playlist);
                return ok(new JSONObject().put("status", "success"));
            } else if (call.equals("playlist/addTracks")) {
                addTracks(playlist, ids(require(params, "track_ids")), -1);
                return ok(qobuzPlaylist(playlist, false));
            } else if (call.equals("playlist/deleteTracks") || call.equals("playlist/updateTracksPosition")) {
                List<Integer> entries = new ArrayList<Integer>();
                for (String id : require(params, "playlist_track_ids").split(",")) {
                    int index = playlist.entryIds.indexOf(Long.parseLong(id.trim()));
                    if (index < 0) {
                        return error(404, "no entry " + id);
                    }
                    entries.add(index);
                }
                Collections.sort(entries, Collections.reverseOrder());
                List<Integer> moved = new ArrayList<Integer>();
                List<Long> movedIds = new ArrayList<Long>();
                for (Integer index : entries) {
                    moved.add(0, playlist.trackIds.get(index));
                    movedIds.add(0, playlist.entryIds.get(index));
                    playlist.remove(index);
                }
                if (call.equals("playlist/updateTracksPosition")) {
                    // insert_before counts positions from 1 in the list as it was
                    int before = Math.max(0, Math.min(intParam(params, "insert_before", 1) - 1, playlist.trackIds.size()));
                    for (int i = 0; i < moved.size(); i++) {
                        playlist.add(before + i, moved.get(i), movedIds.get(i));
                    }
                }
                playlist.version++;
                return ok(new JSONObject().put("status", "success"));
            }
        } else if (call.equals("favorite/getUserFavorites")) {
            String type = require(params, "type");
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (String id : qobuzUser(account, params).favorites(type).keySet()) {
                items.add(type.equals("albums") ? qobuzAlbum(album(id), false)
                        : type.equals("tracks") ? qobuzTrack(track(id), true) : qobuzArtist(artist(id)));
            }
            return ok(new JSONObject().put(type, qobuzPage(items, params)));
        } else if (call.equals("favorite/create") || call.equals("favorite/delete")) {
            qobuzUser(account, params);
            boolean create = call.equals("favorite/create");
            for (String kind : new String[] { "album", "track", "artist" }) {
                String list = params.get(kind + "_ids");
                if (list == null) {
                    continue;
                }
                for (Integer id : ids(list)) {
                    if (kind.equals("album")) {
                        album(String.valueOf(id));
                    } else if (kind.equals("track")) {
                        track(String.valueOf(id));
                    } else {
                        artist(String.valueOf(id));
                    }
                    Map<String, Long> favorites = account.favorites(kind);
                    if (create && !favorites.containsKey(String.valueOf(id))) {
                        favorites.put(String.valueOf(id), now());
                    } else if (!create && favorites.remove(String.valueOf(id)) == null) {
                        return error(404, "not a favourite");
                    }
                }
            }
            return ok(new JSONObject().put("status", "success"));
        } else if (call.equals("purchase/getUserPurchases")) {
            qobuzUser(account, params);
            List<Album> albums = new ArrayList<Album>();
            for (Integer id : account.purchasedAlbums) {
                albums.add(catalogue.albums.get(id));
            }
            List<JSONObject> tracks = new ArrayList<JSONObject>();
            for (Integer id : account.purchasedTracks) {
                tracks.add(qobuzTrack(catalogue.tracks.get(id), true));
            }
            return ok(new JSONObject().put("albums", qobuzPage(qobuzAlbums(albums), params))
                    .put("tracks", qobuzPage(tracks, params)));
        } else if (s.length == 2 && s[1].equals("search")) {
            String query = require(params, "query");
            List<JSONObject> items = new ArrayList<JSONObject>();
            if (s[0].equals("album")) {
                for (Album album : catalogue.albums.values()) {
                    if (matches(album.title, query)) {
                        items.add(qobuzAlbum(album, false));
                    }
                }
            } else if (s[0].equals("track")) {
                for (Track track : catalogue.tracks.values()) {
                    if (matches(track.title, query)) {
                        items.add(qobuzTrack(track, true));
                    }
                }
            } else if (s[0].equals("artist")) {
                for (Artist artist : catalogue.artists.values()) {
                    if (matches(artist.name, query)) {
                        items.add(qobuzArtist(artist));
                    }
                }
            } else if (s[0].equals("playlist")) {
                for (Playlist playlist : catalogue.playlists) {
                    if (matches(playlist.title, query)) {
                        items.add(qobuzPlaylist(playlist, false));
                    }
                }
            }
            return ok(new JSONObject().put(s[0] + "s", qobuzPage(items, params)));
        }
        return error(404, "not found");
    }

    private JSONObject qobuzPage(List<JSONObject> all, Map<String, String> params) throws JSONException {
        return new JSONObject().put("limit", intParam(params, "limit", 50)).put("offset", intParam(params, "offset", 0))
                .put("total", all.size()).put("items", new JSONArray(page(all, params, 50)));
    }

    private JSONObject qobuzArtist(Artist artist) throws JSONException {
        return new JSONObject().put("id", artist.id).put("name", artist.name)
                .put("picture", base + "/qobuz/image/artist-" + artist.id + ".png")
                .put("albums_count", catalogue.albumsBy(artist).size());
    }

    private JSONObject qobuzAlbum(Album album, boolean withTracks) throws JSONException {
        String image = base + "/qobuz/image/" + album.id;
        JSONObject json = new JSONObject().put("id", String.valueOf(album.id)).put("qobuz_id", album.id)
                .put("title", album.title).put("artist", qobuzArtist(album.artist))
                .put("tracks_count", album.tracks.size()).put("media_count", 1).put("duration", album.duration())
                .put("released_at", java.sql.Date.valueOf(album.releaseDate).getTime() / 1000)
                .put("genre", new JSONObject().put("id", album.genre.qobuzId).put("name", album.genre.name))
                .put("image", new JSONObject().put("small", image + "_230.jpg").put("thumbnail", image + "_50.jpg")
                        .put("large", image + "_600.jpg"))
                .put("streamable", true).put("displayable", true).put("purchasable", true).put("previewable", true)
                .put("sampleable", true).put("downloadable", false);
        if (withTracks) {
            List<JSONObject> items = new ArrayList<JSONObject>();
            for (Track track : album.tracks) {
                items.add(qobuzTrack(track, false));
            }
            json.put("tracks", qobuzPage(items, new HashMap<String, String>()));
        }
        return json;
    }

    private List<JSONObject> qobuzAlbums(List<Album> albums) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Album album : albums) {
            items.add(qobuzAlbum(album, false));
        }
        return items;
    }

    private JSONObject qobuzTrack(Track track, boolean withAlbum) throws JSONException {
        JSONObject json = new JSONObject().put("id", track.id).put("title", track.title)
                .put("duration", track.duration).put("track_number", track.number)
                .put("performer", new JSONObject().put("id", track.album.artist.id).put("name", track.album.artist.name));
        if (withAlbum) {
            json.put("album", qobuzAlbum(track.album, false));
        }
        return json;
    }

    private JSONObject qobuzPlaylist(Playlist playlist, boolean withTracks) throws JSONException {
        int duration = 0;
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (int i = 0; i < playlist.trackIds.size(); i++) {
            Track track = catalogue.tracks.get(playlist.trackIds.get(i));
            duration += track.duration;
            items.add(qobuzTrack(track, true).put("playlist_track_id", playlist.entryIds.get(i)));
        }
        JSONObject json = new JSONObject().put("id", playlist.id).put("name", playlist.title)
                .put("description", playlist.description).put("tracks_count", playlist.trackIds.size())
                .put("duration", duration);
        if (withTracks) {
            json.put("tracks", qobuzPage(items, new HashMap<String, String>()));
        }
        return json;
    }

    private List<JSONObject> qobuzPlaylists(List<Playlist> playlists) throws JSONException {
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Playlist playlist : playlists) {
            items.add(qobuzPlaylist(playlist, false));
        }
        return items;
    }
}

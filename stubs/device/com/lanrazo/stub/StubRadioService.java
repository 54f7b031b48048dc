/*
 * A loopback HTTP server hands every request to handle, which picks a reply by the ending of the
 * lower-cased path and by the query parameters. The reply is chosen while holding the service's
 * own lock, so the catalogue, tokens, sessions and per-player lists are read and changed by one
 * request at a time. Only play.asp and loginXML.asp are answered without a login. Any other path,
 * known or not, gives 403 unless its mac parameter is a value that an earlier login stored. A
 * player's favourites and play history are created empty the first time its MAC is looked up.
 */
package com.lanrazo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the internet radio directory web service that com.android.vtuner reaches through
 * UrlBuilder (its system property "lightningDS.radio.url" points the client here). It is not the
 * service's code: a small HTTP server on 127.0.0.1 that answers from a catalogue it holds, in the
 * XML the client's parsers read (see LoadingAndParsingTask and TokenLoadingTask).
 * <p>
 * A client first asks loginXML.asp?token=0 for a token, encodes the player's MAC with it
 * (Blowfish CBC, zero IV, as UrlBuilder.setMacValue does) and logs in with loginXML.asp?mac=...;
 * the service decodes the MAC with the tokens it gave out and from then on knows that value as
 * the player. The login answers the top menu; its directory URLs carry the player's value, and
 * the favourites (AddFav.asp, RemoveFavs.asp) and the recently played stations are kept per
 * player. A station's URL is play.asp?ex45v=&lt;value&gt;&amp;id=&lt;id&gt;: fetching it (as a
 * player does) answers the stream's headers with its icy-name and counts as a play.
 */
public class StubRadioService {

    public static final String PROPERTY = "lightningDS.radio.url";
    private static final String DIR = "asp/browsexml/";
    private static final String FAV_NAME = "&sFavName=My%5F%5FFavorites";
    /** The country the service places its listener in, for Local Stations. */
    private static final String HOME_COUNTRY = "Germany";

    /** One station of the catalogue. */
    static class Station {
        final String id, name, genre, country, region, mime;
        final int kbps;
        final boolean isNew, recommended;

        Station(String id, String name, String genre, String country, String region, String mime, int kbps,
                boolean isNew, boolean recommended) {
            this.id = id;
            this.name = name;
            this.genre = genre;
            this.country = country;
            this.region = region;
            this.mime = mime;
            this.kbps = kbps;
            this.isNew = isNew;
            this.recommended = recommended;
        }
    }

    private final List<Station> catalogue = new ArrayList<Station>();
    private final Set<String> tokens = new HashSet<String>();
    /** Logged-in players: the encoded value they send as mac → their MAC. */
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, LinkedHashSet<String>> favourites = new HashMap<String, LinkedHashSet<String>>();
    private final Map<String, LinkedList<String>> played = new HashMap<String, LinkedList<String>>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final String base;
    private boolean stopped;

    private StubRadioService() throws IOException {
        add("1001", "Blue Note Radio", "Jazz", "USA", "North America", "MP3", 128, true, false);
        add("1002", "Smooth Jazz Berlin", "Jazz", "Germany", "Europe", "AAC", 64, false, true);
        add("1003", "Jazz Vault", "Jazz", "United Kingdom", "Europe", "WMA", 64, false, false);
        add("1004", "Klassik Radio", "Classical", "Germany", "Europe", "MP3", 128, false, true);
        add("1005", "Radio Swiss Classic", "Classical", "Switzerland", "Europe", "MP3", 192, true, false);
        add("1006", "Rock Antenne", "Rock", "Germany", "Europe", "MP3", 128, true, false);
        add("1007", "KEXP Seattle", "Rock", "USA", "North America", "AAC", 128, false, true);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void add(String id, String name, String genre, String country, String region, String mime, int kbps,
            boolean isNew, boolean recommended) {
        catalogue.add(new Station(id, name, genre, country, region, mime, kbps, isNew, recommended));
    }

    /** Starts a fresh service and points the client at it. */
    public static StubRadioService start() {
        try {
            StubRadioService service = new StubRadioService();
            service.server.start();
            System.setProperty(PROPERTY, service.base);
            return service;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The service goes down; the client still points here, so its requests are refused. */
    public synchronized void stop() {
        if (!stopped) {
            stopped = true;
            server.stop(0);
        }
    }

    /** The favourite station names of the player with that MAC (hex digits, no separators). */
    public synchronized List<String> favourites(String mac) {
        List<String> names = new ArrayList<String>();
        for (String id : favs(mac)) {
            names.add(station(id).name);
        }
        return names;
    }

    // ---- requests ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().toLowerCase();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        synchronized (this) {
            String value = q.get("mac");
            String mac = sessions.get(value);
            if (path.endsWith("/play.asp")) {
                play(exchange, sessions.get(q.get("ex45v")), q.get("id"));
                return;
            } else if (path.endsWith("/loginxml.asp") && q.containsKey("token")) {
                body = "<EncryptedToken>" + token() + "</EncryptedToken>";
            } else if (path.endsWith("/loginxml.asp")) {
                body = login(value);
            } else if (mac == null) {
                status = 403;
                body = "unknown player";
            } else if (path.endsWith("/navxml.asp")) {
                body = browse(mac, value, q);
            } else if (path.endsWith("/favxml.asp")) {
                body = list(q, nav(value, "", ""), "No favourites yet", stations(mac, favs(mac)));
            } else if (path.endsWith("/addfav.asp") && station(q.get("showid")) != null) {
                favs(mac).add(q.get("showid"));
                body = message(station(q.get("showid")).name + " was added to the favourites");
            } else if (path.endsWith("/removefavs.asp") && station(q.get("ID")) != null) {
                favs(mac).remove(q.get("ID"));
                body = message(station(q.get("ID")).name + " was removed from the favourites");
            } else if (path.endsWith("/search.asp")) {
                String text = q.containsKey("search") ? q.get("search").toLowerCase() : "";
                List<Station> found = new ArrayList<Station>();
                for (Station s : catalogue) {
                    if (text.length() > 0 && s.name.toLowerCase().contains(text)) {
                        found.add(s);
                    }
                }
                body = list(q, nav(value, "", ""), "No stations found", stationItems(mac, found));
            } else {
                status = 404;
                body = "not found";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/xml; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String token() {
        byte[] key = new byte[8];
        random.nextBytes(key);
        String token = hex(key);
        tokens.add(token);
        return token;
    }

    /** Decodes the value with each token given out; a MAC followed by zero padding logs the player in. */
    private String login(String value) {
        if (value != null && value.matches("([0-9A-Fa-f]{16})+")) {
            for (String token : tokens) {
                String plain = decode(token, value);
                if (plain.substring(12).matches("0*")) {
                    sessions.put(value, plain.substring(0, 12));
                    List<String> items = new ArrayList<String>();
                    items.add(dir("Locations", nav(value, "locations", "")));
                    items.add(dir("Recommendation", nav(value, "reco", "")));
                    items.add(dir("New Stations", nav(value, "new", "")));
                    items.add(dir("Genres", nav(value, "genres", "")));
                    items.add(dir("Recently Played", nav(value, "recent", "")));
                    items.add(dir("Favorites", url(DIR + "FavXML.asp?mac=" + value)));
                    items.add(dir("Local Stations", nav(value, "local", "")));
                    items.add("<Item><ItemType>Search</ItemType><SearchURL>" + esc(url(DIR + "Search.asp?sSearchtype=2&search="))
                            + "</SearchURL><SearchURLBackUp>" + esc(url(DIR + "Search.asp?sSearchtype=2&search="))
                            + "</SearchURLBackUp></Item>");
                    return doc(items.size(), items);
                }
            }
        }
        return doc(0, java.util.Collections.singletonList(display("The device could not be identified")));
    }

    /** The directory levels: genres → genre → stations, locations → region → country → stations, and the station lists. */
    private String browse(String mac, String value, Map<String, String> q) {
        String go = q.containsKey("gofile") ? q.get("gofile") : "";
        String id = q.containsKey("id") ? q.get("id") : "";
        List<Station> matching = new ArrayList<Station>();
        Set<String> names = new TreeSet<String>();
        String up = nav(value, "", "");
        String child = null;
        for (Station s : catalogue) {
            if (go.equals("genres")) {
                names.add(s.genre);
                child = "genre";
            } else if (go.equals("locations")) {
                names.add(s.region);
                child = "region";
            } else if (go.equals("region") && s.region.equals(id)) {
                names.add(s.country);
                child = "country";
                up = nav(value, "locations", "");
            } else if (go.equals("genre") && s.genre.equals(id) || go.equals("country") && s.country.equals(id)
                    || go.equals("new") && s.isNew || go.equals("reco") && s.recommended
                    || go.equals("local") && s.country.equals(HOME_COUNTRY)) {
                matching.add(s);
                up = go.equals("genre") ? nav(value, "genres", "") : go.equals("country") ? nav(value, "region", s.region) : up;
            }
        }
        if (go.equals("recent")) {
            return list(q, up, "No stations played yet", stations(mac, playedBy(mac)));
        }
        if (child != null) {
            List<String> items = new ArrayList<String>();
            for (String name : names) {
                items.add(dir(name, nav(value, child, name)));
            }
            return list(q, up, "", items);
        }
        return list(q, up, "No stations", stationItems(mac, matching));
    }

    /** Answers the stream's headers; a player that the service knows has played the station. */
    private void play(HttpExchange exchange, String mac, String id) throws IOException {
        Station station = station(id);
        if (mac == null || station == null) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        playedBy(mac).remove(id);
        playedBy(mac).addFirst(id);
        exchange.getResponseHeaders().set("Content-Type", station.mime.equals("AAC") ? "audio/aac" : "audio/mpeg");
        exchange.getResponseHeaders().set("icy-name", station.name);
        exchange.getResponseHeaders().set("icy-br", String.valueOf(station.kbps));
        // A length of -1 makes HttpServer send no body, so no audio follows these headers. A real
        // station stream keeps sending audio after its headers. A client that reads this response
        // reaches the end of the data at once.
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }

    // ---- replies ----

    /** One page of a list below the top: Previous, then the entries from startitems to enditems (from 1), or a Display. */
    private String list(Map<String, String> q, String up, String empty, List<String> entries) {
        int start = Math.max(1, number(q.get("startitems"), 1));
        int end = Math.min(entries.size(), number(q.get("enditems"), entries.size()));
        List<String> items = new ArrayList<String>();
        items.add("<Item><ItemType>Previous</ItemType><UrlPrevious>" + esc(up) + "</UrlPrevious><UrlPreviousBackUp>"
                + esc(up) + "</UrlPreviousBackUp></Item>");
        if (entries.isEmpty()) {
            items.add(display(empty));
        }
        for (int i = start; i <= end; i++) {
            items.add(entries.get(i - 1));
        }
        return doc(entries.size(), items);
    }

    private List<String> stations(String mac, Iterable<String> ids) {
        List<Station> list = new ArrayList<Station>();
        for (String id : ids) {
            list.add(station(id));
        }
        return stationItems(mac, list);
    }

    private List<String> stationItems(String mac, List<Station> stations) {
        List<String> items = new ArrayList<String>();
        for (Station s : stations) {
            String bookmark = favs(mac).contains(s.id) ? url(DIR + "RemoveFavs.asp?ID=" + s.id + FAV_NAME)
                    : url(DIR + "AddFav.asp?showid=" + s.id);
            items.add("<Item><ItemType>Station</ItemType><StationId>" + s.id + "</StationId><StationName>" + esc(s.name)
                    + "</StationName><StationUrl>" + esc(url(DIR + "play.asp?ex45v=&id=" + s.id))
                    + "</StationUrl><StationMime>" + s.mime + "</StationMime><StationBandWidth>" + s.kbps
                    + "</StationBandWidth><StationFormat>" + esc(s.genre) + "</StationFormat><StationLocation>"
                    + esc(s.country) + "</StationLocation><Bookmark>" + esc(bookmark) + "</Bookmark></Item>");
        }
        return items;
    }

    private String dir(String title, String url) {
        return "<Item><ItemType>Dir</ItemType><Title>" + esc(title) + "</Title><UrlDir>" + esc(url) + "</UrlDir><UrlDirBackUp>"
                + esc(url) + "</UrlDirBackUp></Item>";
    }

    private static String display(String text) {
        return "<Item><ItemType>Display</ItemType><Display>" + esc(text) + "</Display></Item>";
    }

    private static String message(String text) {
        return doc(1, java.util.Collections.singletonList(display(text)));
    }

    private static String doc(int count, List<String> items) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListOfItems><ItemCount>")
                .append(count).append("</ItemCount>");
        for (String item : items) {
            xml.append(item);
        }
        return xml.append("</ListOfItems>").toString();
    }

    /** A directory URL; it carries the player's value (its encoded MAC), as the lists are the player's own. */
    private String nav(String value, String go, String id) {
        return url(DIR + "navXML.asp?gofile=" + go + (id.isEmpty() ? "" : "&id=" + enc(id)) + "&mac=" + value);
    }

    private String url(String path) {
        return base + path;
    }

    // ---- state ----

    private Station station(String id) {
        for (Station s : catalogue) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    private LinkedHashSet<String> favs(String mac) {
        if (!favourites.containsKey(mac)) {
            favourites.put(mac, new LinkedHashSet<String>());
        }
        return favourites.get(mac);
    }

    private LinkedList<String> playedBy(String mac) {
        if (!played.containsKey(mac)) {
            played.put(mac, new LinkedList<String>());
        }
        return played.get(mac);
    }

    // ---- helpers ----

    private static String decode(String token, String value) {
        try {
            Cipher cipher = Cipher.getInstance("Blowfish/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes(token), "Blowfish"), new IvParameterSpec(new byte[8]));
            return hex(cipher.doFinal(bytes(value)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return data;
    }

    private static String hex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /** The first value of each parameter. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                if (!q.containsKey(key)) {
                    q.put(key, eq < 0 ? "" : dec(pair.substring(eq + 1)));
                }
            }
        }
        return q;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String enc(String text) {
        try {
            return java.net.URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String dec(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}

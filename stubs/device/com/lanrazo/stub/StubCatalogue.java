/*
 * Builds a fixed in-memory catalogue in its constructor. Each album's "title:seconds" list is
 * split into tracks, which are added both to the album and to the shared track map. Each editorial
 * playlist entry gets the number playlist id times 100 plus its position, so the first entry of
 * 5001 is 500101. The genre, featured and playlist lookups scan their lists in order and give null
 * when nothing matches. featuredAlbums maps the WiMP/TIDAL and Qobuz group names onto the newest,
 * top or picks lists, and tracksOf, artistsOf, inGenre, playlistsIn and albumsBy narrow those
 * lists.
 */
package com.lanrazo.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The music the streaming stand-in (StubStreaming) offers: artists, albums with their tracks,
 * genres, editorial playlists and the featured lists, the same for WiMP, TIDAL and Qobuz. It is
 * made up for the tests, not taken from any service. Ids: artists 101.., albums 1001.., a track is
 * its album id times 100 plus its number (100302 is the second track of album 1003), editorial
 * playlists 5001.. (WiMP/TIDAL know them by a uuid made from that number).
 */
public class StubCatalogue {

    public static class Artist {
        public final int id;
        public final String name;

        Artist(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public static class Genre {
        /** WiMP/TIDAL path, e.g. "jazz". */
        public final String path;
        /** Qobuz genre id. */
        public final int qobuzId;
        public final String name;

        Genre(String path, int qobuzId, String name) {
            this.path = path;
            this.qobuzId = qobuzId;
            this.name = name;
        }
    }

    public static class Album {
        public final int id;
        public final String title;
        public final Artist artist;
        public final Genre genre;
        /** yyyy-MM-dd */
        public final String releaseDate;
        public final List<Track> tracks = new ArrayList<Track>();

        Album(int id, String title, Artist artist, Genre genre, String releaseDate) {
            this.id = id;
            this.title = title;
            this.artist = artist;
            this.genre = genre;
            this.releaseDate = releaseDate;
        }

        public int duration() {
            int seconds = 0;
            for (Track track : tracks) {
                seconds += track.duration;
            }
            return seconds;
        }
    }

    public static class Track {
        public final int id;
        public final int number;
        public final String title;
        /** Seconds. */
        public final int duration;
        public final Album album;

        Track(Album album, int number, String title, int duration) {
            this.id = album.id * 100 + number;
            this.album = album;
            this.number = number;
            this.title = title;
            this.duration = duration;
        }
    }

    /** A playlist: editorial ones belong to no account. Entries are track ids in list order. */
    public static class Playlist {
        public final int id;
        public final String uuid;
        public String title;
        public String description = "";
        public final Genre genre;
        public final List<Integer> trackIds = new ArrayList<Integer>();
        /** One number per entry, kept by the entry when it moves (Qobuz playlist_track_id). */
        public final List<Long> entryIds = new ArrayList<Long>();
        /** Grows with every change; WiMP/TIDAL hand it out as the ETag. */
        public int version = 1;

        public Playlist(int id, String title, Genre genre) {
            this.id = id;
            this.uuid = String.format("0a1b2c3d-0000-4000-8000-%012d", id);
            this.title = title;
            this.genre = genre;
        }

        public void add(int index, int trackId, long entryId) {
            trackIds.add(index, trackId);
            entryIds.add(index, entryId);
        }

        public void remove(int index) {
            trackIds.remove(index);
            entryIds.remove(index);
        }

        public String etag() {
            return "\"" + id + "-" + version + "\"";
        }
    }

    /** A featured group: which of the four kinds it lists. */
    public static class Featured {
        public final String path;
        public final String name;
        public final boolean tracks, albums, artists, playlists;

        Featured(String path, String name, boolean tracks, boolean albums, boolean artists, boolean playlists) {
            this.path = path;
            this.name = name;
            this.tracks = tracks;
            this.albums = albums;
            this.artists = artists;
            this.playlists = playlists;
        }
    }

    public final Map<Integer, Artist> artists = new LinkedHashMap<Integer, Artist>();
    public final Map<Integer, Album> albums = new LinkedHashMap<Integer, Album>();
    public final Map<Integer, Track> tracks = new LinkedHashMap<Integer, Track>();
    public final List<Genre> genres = new ArrayList<Genre>();
    public final List<Playlist> playlists = new ArrayList<Playlist>();
    public final List<Featured> featured = new ArrayList<Featured>();
    /** Best sellers / top albums, best first. */
    public final List<Integer> top = Arrays.asList(1003, 1001, 1006, 1009, 1002, 1005);
    /** Editors' picks. */
    public final List<Integer> picks = Arrays.asList(1003, 1001, 1006, 1008, 1010);

    public StubCatalogue() {
        genre("jazz", 10, "Jazz");
        genre("blues", 20, "Blues");
        genre("soul", 30, "Soul");
        genre("classical", 40, "Classical");
        genre("pop", 50, "Pop");
        artist(101, "John Coltrane");
        artist(102, "Miles Davis");
        artist(103, "Bill Evans Trio");
        artist(104, "Nina Simone");
        artist(105, "Muddy Waters");
        artist(106, "Glenn Gould");
        album(1001, "Blue Train", 101, "jazz", "1957-09-15",
                "Blue Train:643|Moment's Notice:551|Locomotion:434|I'm Old Fashioned:478|Lazy Bird:421");
        album(1002, "Giant Steps", 101, "jazz", "1960-01-27",
                "Giant Steps:283|Cousin Mary:345|Countdown:141|Spiral:356|Syeeda's Song Flute:420|Naima:261|Mr. P.C.:417");
        album(1003, "Kind of Blue", 102, "jazz", "1959-08-17",
                "So What:562|Freddie Freeloader:589|Blue in Green:337|All Blues:693|Flamenco Sketches:566");
        album(1004, "Sketches of Spain", 102, "jazz", "1960-07-18",
                "Concierto de Aranjuez:976|Will o' the Wisp:227|The Pan Piper:233|Saeta:306|Solea:727");
        album(1005, "Waltz for Debby", 103, "jazz", "1962-03-01",
                "My Foolish Heart:296|Waltz for Debby:416|Detour Ahead:457|My Romance:432|Some Other Time:301|Milestones:392");
        album(1006, "Pastel Blues", 104, "soul", "1965-10-01",
                "Be My Husband:177|Nobody Knows You When You're Down and Out:223|End of the Line:163|Trouble in Mind:163"
                        + "|Tell Me More and More and Then Some:173|Chilly Winds Don't Blow:197|Ain't No Use:200|Sinnerman:622"
                        + "|Strange Fruit:211");
        album(1007, "Wild Is the Wind", 104, "soul", "1966-04-01",
                "I Love Your Lovin' Ways:144|Four Women:243|What More Can I Say:230|Lilac Wine:239|Either Way I Lose:170"
                        + "|Break Down and Let It All Out:161|Why Keep on Breaking My Heart:189|Wild Is the Wind:423"
                        + "|Black Is the Color of My True Love's Hair:377");
        album(1008, "Folk Singer", 105, "blues", "1964-04-01",
                "My Home Is in the Delta:238|Long Distance:211|My Captain:323|Good Morning Little School Girl:202"
                        + "|You Gonna Need My Help:273|Cold Weather Blues:289|Big Leg Woman:263|Country Boy:214"
                        + "|Feel Like Going Home:199");
        album(1009, "Hard Again", 105, "blues", "1977-01-10",
                "Mannish Boy:321|Bus Driver:464|I Want to Be Loved:140|Jealous Hearted Man:260|I Can't Be Satisfied:206"
                        + "|The Blues Had a Baby:216|Deep Down in Florida:324|Crosseyed Cat:356|Little Girl:426");
        album(1010, "The Goldberg Variations", 106, "classical", "1956-01-01",
                "Aria:113|Variation 1:45|Variation 2:39|Variation 3:62|Variation 4:29|Variation 5:37");
        playlist(5001, "Late Night Jazz", "jazz", 100303, 100501, 100206, 100305, 100402);
        playlist(5002, "Modal Mornings", "jazz", 100301, 100304, 100101, 100201);
        playlist(5003, "Soul and Blues", "soul", 100608, 100702, 100901, 100803, 100609);
        featured.add(new Featured("new", "New", true, true, false, true));
        featured.add(new Featured("recommended", "Recommended", false, true, true, true));
        featured.add(new Featured("top", "Top 20", true, true, false, false));
    }

    private void genre(String path, int qobuzId, String name) {
        genres.add(new Genre(path, qobuzId, name));
    }

    private void artist(int id, String name) {
        artists.put(id, new Artist(id, name));
    }

    private void album(int id, String title, int artistId, String genre, String date, String trackList) {
        Album album = new Album(id, title, artists.get(artistId), genre(genre), date);
        String[] entries = trackList.split("\\|");
        for (int i = 0; i < entries.length; i++) {
            int colon = entries[i].lastIndexOf(':');
            Track track = new Track(album, i + 1, entries[i].substring(0, colon),
                    Integer.parseInt(entries[i].substring(colon + 1)));
            album.tracks.add(track);
            tracks.put(track.id, track);
        }
        albums.put(id, album);
    }

    private void playlist(int id, String title, String genre, Integer... trackIds) {
        Playlist playlist = new Playlist(id, title, genre(genre));
        for (Integer trackId : trackIds) {
            playlist.add(playlist.trackIds.size(), trackId, id * 100L + playlist.trackIds.size() + 1);
        }
        playlists.add(playlist);
    }

    /** The genre with that WiMP path or Qobuz id, or null. */
    public Genre genre(String key) {
        for (Genre genre : genres) {
            if (genre.path.equals(key) || String.valueOf(genre.qobuzId).equals(key)) {
                return genre;
            }
        }
        return null;
    }

    public Featured featured(String path) {
        for (Featured group : featured) {
            if (group.path.equals(path)) {
                return group;
            }
        }
        return null;
    }

    public Playlist playlist(String key) {
        for (Playlist playlist : playlists) {
            if (playlist.uuid.equals(key) || String.valueOf(playlist.id).equals(key)) {
                return playlist;
            }
        }
        return null;
    }

    /** Newest first. */
    public List<Album> newest() {
        List<Album> list = new ArrayList<Album>(albums.values());
        Collections.sort(list, new Comparator<Album>() {
            @Override
            public int compare(Album a, Album b) {
                return b.releaseDate.compareTo(a.releaseDate);
            }
        });
        return list;
    }

    public List<Album> albums(List<Integer> ids) {
        List<Album> list = new ArrayList<Album>();
        for (Integer id : ids) {
            list.add(albums.get(id));
        }
        return list;
    }

    /** The albums of a featured group (WiMP/TIDAL path or Qobuz type). */
    public List<Album> featuredAlbums(String path) {
        if (path.equals("new") || path.equals("new-releases")) {
            return newest();
        } else if (path.equals("top") || path.equals("best-sellers")) {
            return albums(top);
        } else if (path.equals("recommended") || path.equals("editor-picks")) {
            return albums(picks);
        }
        return new ArrayList<Album>();
    }

    /** The tracks of the albums, album by album; "top" stops at 20. */
    public List<Track> tracksOf(List<Album> albums, int max) {
        List<Track> list = new ArrayList<Track>();
        for (Album album : albums) {
            for (Track track : album.tracks) {
                if (list.size() < max) {
                    list.add(track);
                }
            }
        }
        return list;
    }

    /** Each artist of the albums once, in order. */
    public List<Artist> artistsOf(List<Album> albums) {
        List<Artist> list = new ArrayList<Artist>();
        for (Album album : albums) {
            if (!list.contains(album.artist)) {
                list.add(album.artist);
            }
        }
        return list;
    }

    /** Keeps the albums of one genre; a null genre keeps all. */
    public List<Album> inGenre(List<Album> albums, Genre genre) {
        List<Album> list = new ArrayList<Album>();
        for (Album album : albums) {
            if (genre == null || album.genre == genre) {
                list.add(album);
            }
        }
        return list;
    }

    public List<Playlist> playlistsIn(Genre genre) {
        List<Playlist> list = new ArrayList<Playlist>();
        for (Playlist playlist : playlists) {
            if (genre == null || playlist.genre == genre) {
                list.add(playlist);
            }
        }
        return list;
    }

    public List<Album> albumsBy(Artist artist) {
        List<Album> list = new ArrayList<Album>();
        for (Album album : albums.values()) {
            if (album.artist == artist) {
                list.add(album);
            }
        }
        return list;
    }
}

/*
 * Runs a keyword search against one streaming service per public method and flattens the hits into
 * a single list of SearchGroup rows for display. Each method first checks for a stored login for
 * its service and returns an empty list if there is none. It then queries artists, albums, tracks
 * and playlists in that order, each limited to maxSearchSize results from offset 0. Every hit
 * becomes one SearchResult bean wrapped in its own SearchGroup through getSearchGroup, tagged with
 * a localized service title, server type 2 and a service label. Within each category the first row
 * gets a header flag, and the last row gets an end flag when the service reports more matches than
 * were shown.
 */
package com.lanrazo.framework.search;

import com.lanrazo.framework.search.bean.SearchGroup;
import com.lanrazo.framework.search.bean.SearchResult;
import com.lanrazo.framework.search.bean.SearchResultAlbum;
import com.lanrazo.framework.search.bean.SearchResultArtist;
import com.lanrazo.framework.search.bean.SearchResultPlaylist;
import com.lanrazo.framework.search.bean.SearchResultTrack;
import com.lanrazo.framework.streaming.StreamingUrlBulid;
import com.lanrazo.framework.streaming.albums.bean.AlbumQobuz;
import com.lanrazo.framework.streaming.albums.bean.AlbumQobuzImage;
import com.lanrazo.framework.streaming.albums.bean.AlbumQobuzList;
import com.lanrazo.framework.streaming.albums.bean.AlbumWimp;
import com.lanrazo.framework.streaming.albums.bean.AlbumsWimpList;
import com.lanrazo.framework.streaming.artist.bean.ArtistQobuz;
import com.lanrazo.framework.streaming.artist.bean.ArtistQobuzList;
import com.lanrazo.framework.streaming.artist.bean.ArtistWimp;
import com.lanrazo.framework.streaming.artist.bean.ArtistWimpList;
import com.lanrazo.framework.streaming.login.LoginAPI;
import com.lanrazo.framework.streaming.login.bean.LoginQubos;
import com.lanrazo.framework.streaming.login.bean.LoginWiMp;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistQobuz;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistQobuzList;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistWimp;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistWimpList;
import com.lanrazo.framework.streaming.search.SearchAPI;
import com.lanrazo.framework.streaming.track.bean.TrackQobuz;
import com.lanrazo.framework.streaming.track.bean.TrackQobuzList;
import com.lanrazo.framework.streaming.track.bean.TrackWiMp;
import com.lanrazo.framework.streaming.track.bean.TrackWiMpList;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Apart from the date formatter, no state survives between calls: each search builds its own
 * LoginAPI and SearchAPI, and all three public methods can be called in any order.
 */
public class SearchStreaming {
    /**
     * Used only by the Qobuz album path, which gets epoch seconds instead of a date string; for
     * example, it yields text like 2019-03-08 00:00:00, so Qobuz dates come out longer than WiMP's
     * raw releaseDate strings.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 搜索wimp
     *
     * @param keyWord       搜索的关键字
     * @param maxSearchSize 每组最多显示的条数
     */
    public List<SearchGroup> searchWimp(String keyWord, int maxSearchSize) {
        // The caller always gets a list back, never null; with no login or no matches it is empty.
        List<SearchGroup> searchGroupList = new ArrayList<>();

        AppContext appContext = AppContext.getAppContext();
        LoginAPI loginAPI = new LoginAPI();
        // The login bean is used only as a presence check; none of its fields are passed to the
        // query calls below.
        LoginWiMp loginWiMp = loginAPI.getLoginWimp(appContext);
        if (loginWiMp == null) {
            return searchGroupList;
        }

        // One SearchAPI instance serves all four category queries of this search.
        SearchAPI searchAPI = new SearchAPI();

        // Arguments are keyword, page size and offset 0, so only the first page of up to
        // maxSearchSize matches is ever read. A null reply skips just this category, and the
        // album, track and playlist queries still run.
        ArtistWimpList artistWimpList = searchAPI.queryArtistsWiMp(keyWord,
                maxSearchSize, 0);
        if (artistWimpList != null) {

            List<ArtistWimp> artistList = artistWimpList.getItems();

            for (int i = 0; i < artistList.size(); i++) {
                ArtistWimp artistWimp = artistList.get(i);
                SearchResultArtist artistResult = new SearchResultArtist();
                // The WiMP artist bean carries no album count here, so -1 is stored to mark it as
                // unknown.
                artistResult.setAlbumCount(-1);
                artistResult.setArtistName(artistWimp.getName());
                // The cover URL is built from the artist id alone, with both size arguments passed
                // as 0.
                artistResult.setCoverURL(StreamingUrlBulid.makeWimpArtistCover(0, 0, artistWimp.getId()));
                artistResult.setArtistId(String.valueOf(artistWimp.getId()));
                // The result count is the service's total for the query, not the number of rows
                // added, so it can be larger than maxSearchSize.
                artistResult.setResultCount(artistWimpList.getTotalNumberOfItems());
                // Item type codes in this file: 1 track, 2 album, 3 artist, 4 playlist.
                artistResult.setSearchResultItemType(3);
                // Each hit gets its own SearchGroup rather than one group per category; the header
                // and end flags below mark where a category starts and stops in this flat list.
                searchGroupList.add(getSearchGroup(AppContext.getAppContext().getString(R.string.streaming_music_wimp), 2, artistResult, "WiMP"));
                // The flags are set after the group has been added. With maxSearchSize 5 and a
                // total of 12: row 0 gets the header flag, row 4 gets the end flag, and the loop
                // stops there.
                if (i == 0) {
                    artistResult.setHeader(true);
                } else {
                    // If the total is 3 with maxSearchSize 5, this never holds, so no row of the
                    // category gets the end flag and the loop ends when the items run out.
                    if (artistWimpList.getTotalNumberOfItems() > maxSearchSize && i == (maxSearchSize - 1)) {
                        artistResult.setEnd(true);
                        break;
                    }
                }
            }
        }
        // Album query with the same limit and offset 0; a null reply skips albums only.
        AlbumsWimpList albumWimpList = searchAPI.queryAlbumsWiMp(keyWord,
                maxSearchSize, 0);
        if (albumWimpList != null) {
            List<AlbumWimp> albumWimpLists = albumWimpList.getItems();
            for (int i = 0; i < albumWimpLists.size(); i++) {
                AlbumWimp albumWimp = albumWimpLists.get(i);
                SearchResultAlbum albumResult = new SearchResultAlbum();
                albumResult.setAlbumId(String.valueOf(albumWimp.getId()));
                albumResult.setAlbumName(albumWimp.getTitle());
                // The artist name is read through the nested artist bean; no null check is made on
                // it.
                albumResult.setArtistName(albumWimp.getArtist().getName());
                albumResult.setCoverURL(StreamingUrlBulid.makeWimpAlbumCover(0, 0, albumWimp.getId()));
                albumResult.setResultCount(albumWimpList.getTotalNumberOfItems());
                albumResult.setSongCount(albumWimp.getNumberOfTracks());
                albumResult.setSearchResultItemType(2);
                // Composer and genre are set to empty strings because the album bean supplies no
                // value for them here.
                albumResult.setComposer("");
                // The release date string is passed through as the service returns it, with no
                // reformatting.
                albumResult.setDate(albumWimp.getReleaseDate());
                albumResult.setGenre("");
                searchGroupList.add(getSearchGroup(AppContext.getAppContext().getString(R.string.streaming_music_wimp), 2, albumResult, "WiMP"));
                if (i == 0) {
                    albumResult.setHeader(true);
                } else {
                    if (albumWimpList.getTotalNumberOfItems() > maxSearchSize && i == (maxSearchSize - 1)) {
                        albumResult.setEnd(true);
                        break;
                    }
                }
            }
        }
        // Track query, again with the page limit and offset 0.
        TrackWiMpList trackWiMpList = searchAPI.queryTracksWiMp(keyWord,
                maxSearchSize, 0);
        if (trackWiMpList != null) {
            List<TrackWiMp> trackWiMpLists = trackWiMpList.getItems();
            for (int i = 0; i < trackWiMpLists.size(); i++) {
                TrackWiMp trackWiMp = trackWiMpLists.get(i);
                SearchResultTrack trackResult = new SearchResultTrack();
                trackResult.setAlbumName(trackWiMp.getAlbum().getTitle());
                trackResult.setArtistName(trackWiMp.getArtist().getName());
                // As with artists and albums, the cover URL is derived from the item id with both
                // sizes 0.
                trackResult.setCoverURL(StreamingUrlBulid.makeWimpTrackCover(0, 0, trackWiMp.getId()));
                trackResult.setResultCount(trackWiMpList.getTotalNumberOfItems());
                // Code 1 marks a track row; it is set again a few lines below with the same value.
                trackResult.setSearchResultItemType(1);
                trackResult.setSongID(String.valueOf(trackWiMp.getId()));
                trackResult.setSongTitle(trackWiMp.getTitle());
                trackResult.setSearchResultItemType(1);
                searchGroupList.add(getSearchGroup(AppContext.getAppContext().getString(R.string.streaming_music_wimp), 2, trackResult, "WiMP"));
                if (i == 0) {
                    trackResult.setHeader(true);
                } else {
                    if (trackWiMpList.getTotalNumberOfItems() > maxSearchSize && i == (maxSearchSize - 1)) {
                        trackResult.setEnd(true);
                        break;
                    }
                }
            }
        }

        // Playlist query, last of the four categories.
        PlaylistWimpList playlistWimpList = searchAPI.queryPlaylistsWiMp(keyWord,
                maxSearchSize, 0);
        if (playlistWimpList != null) {
            List<PlaylistWimp> playlistWimps = playlistWimpList.getItems();
            for (int i = 0; i < playlistWimps.size(); i++) {
                PlaylistWimp playlistWimp = playlistWimps.get(i);
                SearchResultPlaylist playlistResult = new SearchResultPlaylist();
                playlistResult.setPlaylistTitle(playlistWimp.getTitle());
                // Playlists are identified by their uuid string, not by a numeric id like the
                // other categories.
                playlistResult.setPlaylistId(playlistWimp.getUuid());
                playlistResult.setResultCount(playlistWimpList.getTotalNumberOfItems());
                playlistResult.setSearchResultItemType(4);
                searchGroupList.add(getSearchGroup(AppContext.getAppContext().getString(R.string.streaming_music_wimp), 2, playlistResult, "WiMP"));

                if (i == 0) {
                    playlistResult.setHeader(true);
                } else {
                    if (playlistWimpList.getTotalNumberOfItems() > maxSearchSize && i == (maxSearchSize - 1)) {
                        playlistResult.setEnd(true);
                        break;
                    }
                }
            }
        }
        // Rows are ordered artists, albums, tracks, then playlists, with each category's rows
        // contiguous.
        return searchGroupList;
    }

    /**
     * 搜索qobuz
     *
     * @param keyWord       搜索的关键字
     * @param maxSearchSize 每组最多显示的条数
     */
    public List<SearchGroup> searchQobuz(String keyWord, int maxSearchSize) {
        // Same flow as searchWimp, but it uses the Qobuz login check, the Qobuz queries and the
        // Qobuz bean types.
        List<SearchGroup> searchGroupList = new ArrayList<>();

        AppContext appContext = AppContext.getAppContext();
        LoginAPI loginAPI = new LoginAPI();
        // A missing Qobuz login returns the empty list before any network query is made.
        LoginQubos loginQubos = loginAPI.getLoginQobuz(appContext);
        if (loginQubos == null) {
            return searchGroupList;
        }

        SearchAPI searchAPI = new SearchAPI();

        // Qobuz artist query; a null reply skips artists only.
        ArtistQobuzList artistQobuzList = searchAPI.queryArtistsQobuz(keyWord,
                maxSearchSize, 0);
        if (artistQobuzList != null) {

            List<ArtistQobuz> artistList = artistQobuzList.getItems();

            for (int i = 0; i < artistList.size(); i++) {
                ArtistQobuz artistWimp = artistList.get(i);
                SearchResultArtist artistResult = new SearchResultArtist();
                // Unlike the WiMP path, Qobuz supplies a real album count for each artist.
                artistResult.setAlbumCount(artistWimp.getAlbums_count());
                artistResult.setArtistName(artistWimp.getName());
                // The cover URL is taken directly from the artist's picture field rather than
                // built from the id.
                artistResult.setCoverURL(artistWimp.getPicture());
                artistResult.setArtistId(String.valueOf(artistWimp.getId()));
                // Qobuz lists report their total through getTotal; it drives both the result count
                // and the end-flag test.
                artistResult.setResultCount(artistQobuzList.getTotal());
                artistResult.setSearchResultItemType(3);
                searchGroupList.add(getSearchGroup(AppContext.getAppContext().getString(R.string.streaming_music_qobuz), 2, artistResult, "Qobuz"));
                if (i == 0) {
                    artistResult.setHeader(true);
                } else {
                    if (artistQobuzList.getTotal() > maxSearchSize && i == (maxSearchSize - 1)) {
                        artistResult.setEnd(true);
                        break;
                    }
                }
            }
        }
        // Qobuz album query; the variable names reuse the WiMP wording but hold Qobuz beans.
        AlbumQobuzList albumWimpList = searchAPI.queryAlbumsQobuz(keyWord,
                maxSearchSize, 0);
        if (albumWimpList != null) {
            List<AlbumQobuz> albumWimpLists = albumWimpList.getItems();
            for (int i = 0; i < albumWimpLists.size(); i++) {
                AlbumQobuz albumQobuz = albumWimpLists.get(i);
                // The image bean may be null; in that case the cover URL is simply not set for
                // this row.
                AlbumQobuzImage albumQobuzImage = albumQobuz.getImage();
                SearchResultAlbum albumResult = new SearchResultAlbum();
                albumResult.setAlbumId(String.valueOf(albumQobuz.getId()));
                albumResult.setAlbumName(albumQobuz.getTitle());
                albumResult.setArtistName(albumQobuz.getArtist().getName());
                if (albumQobuzImage != null) {
                    albumResult.setCoverURL(albumQobuzImage.getLarge());
                }
                albumResult.setResultCount(albumWimpList.getTotal());
                // The song count comes from the album's tracks_count field.
                albumResult.setSongCount(albumQobuz.getTracks_count());
                albumResult.setSearchResultItemType(2);
                albumResult.setComposer("");
                // released_at counts seconds since the epoch; DateFormat.format reads a Number as
                // milliseconds and uses the device's default time zone. For example, 86400 formats
                // as 1970-01-02 00:00:00 in UTC.
                albumResult.setDate(formatter.format(albumQobuz.getReleased_at() * 1000L));
                albumResult.setGenre("");
                searchGroupList.add(getSearchGroup(AppContext.getAppContext().getString(R.string.streaming_music_qobuz), 2, albumResult, "Qobuz"));
                if (i == 0) {
                    albumResult.setHeader(true);
                } else {
                    if (albumWimpList.getTotal() > maxSearchSize && i == (maxSearchSize - 1)) {
                        albumResult.setEnd(true);
                        break;
                    }
                }
            }
        }
        // Qobuz track query with the same limit and offset.
        TrackQobuzList trackWiMpList = searchAPI.queryTracksQobuz(keyWord,
                maxSearchSize, 0);
        if (trackWiMpList != null) {
            List<TrackQobuz> trackWiMpLists = trackWiMpList.getItems();
            for (int i = 0; i < trackWiMpLists.size(); i++) {
                TrackQobuz trackWiMp = trackWiMpLists.get(i);
                // Tracks have no image of their own here, so the cover comes from the parent
                // album's large image when present.
                AlbumQobuzImage albumQobuzImage = trackWiMp.getAlbum().getImage();
                SearchResultTrack trackResult = new SearchResultTrack();
                trackResult.setAlbumName(trackWiMp.getAlbum().getTitle());
                // The artist name is taken from the album's artist, not from a track-level artist.
                trackResult.setArtistName(trackWiMp.getAlbum().getArtist().getName());
                if (albumQobuzImage != null) {
                    trackResult.setCoverURL(albumQobuzImage.getLarge());
                }
                trackResult.setResultCount(trackWiMpList.getTotal());
                trackResult.setSearchResultItemType(1);
                trackResult.setSongID(String.valueOf(trackWiMp.getId()));
                trackResult.setSongTitle(trackWiMp.getTitle());
                trackResult.setSearchResultItemType(1);
                searchGroupList.add(getSearchGroup(AppContext.getAppContext().getString(R.string.streaming_music_qobuz), 2, trackResult, "Qobuz"));

                if (i == 0) {
                    trackResult.setHeader(true);
                } else {
                    if (trackWiMpList.getTotal() > maxSearchSize && i == (maxSearchSize - 1)) {
                        trackResult.setEnd(true);
                        break;
                    }
                }
            }
        }

        // Qobuz playlist query, last category.
        PlaylistQobuzList playlistWimpList = searchAPI.queryPlaylistsQobuz(keyWord,
                maxSearchSize, 0);
        if (playlistWimpList != null) {
            List<PlaylistQobuz> playlistWimps = playlistWimpList.getItems();
            for (int i = 0; i < playlistWimps.size(); i++) {
                PlaylistQobuz playlistWimp = playlistWimps.get(i);
                SearchResultPlaylist playlistResult = new SearchResultPlaylist();
                // Qobuz playlists carry a name field, which is stored as the playlist title.
                playlistResult.setPlaylistTitle(playlistWimp.getName());
                // The numeric playlist id is converted to a string to fit the shared playlist id
                // field.
                playlistResult.setPlaylistId(String.valueOf(playlistWimp.getId()));
                playlistResult.setResultCount(playlistWimpList.getTotal());
                playlistResult.setSearchResultItemType(4);
                searchGroupList.add(getSearchGroup(AppContext.getAppContext().getString(R.string.streaming_music_qobuz), 2, playlistResult, "Qobuz"));

                if (i == 0) {
                    playlistResult.setHeader(true);
                } else {
                    if (playlistWimpList.getTotal() > maxSearchSize && i == (maxSearchSize - 1)) {
                        playlistResult.setEnd(true);
                        break;
                    }
                }
            }
        }
        // Qobuz rows follow the same category order and flag rules as the WiMP list.
        return searchGroupList;
    }

    /**
     * 搜索tidal
     *
     * @param keyWord       搜索的关键字
     * @param maxSearchSize 每组最多显示的条数
     */
    public List<SearchGroup> searchTidal(String keyWord, int maxSearchSize) {
        // The Tidal search checks the Tidal login but otherwise repeats the WiMP flow, query calls
        // and bean types, changing only the group title and label.
        List<SearchGroup> searchGroupList = new ArrayList<>();

        AppContext appContext = AppContext.getAppContext();
        LoginAPI loginAPI = new LoginAPI();
        // getLoginTidal returns the same LoginWiMp bean type; only its presence is checked.
        LoginWiMp loginWiMp = loginAPI.getLoginTidal(appContext);
        if (loginWiMp == null) {
            return searchGroupList;
        }

        SearchAPI searchAPI = new SearchAPI();

        // The artist query is the same WiMP query used by searchWimp, so results are mapped with
        // the same WiMP beans and cover builder.
        ArtistWimpList artistWimpList = searchAPI.queryArtistsWiMp(keyWord,
                maxSearchSize, 0);
        if (artistWimpList != null) {

            List<ArtistWimp> artistList = artistWimpList.getItems();

            for (int i = 0; i < artistList.size(); i++) {
                ArtistWimp artistWimp = artistList.get(i);
                SearchResultArtist artistResult = new SearchResultArtist();
                artistResult.setAlbumCount(-1);
                artistResult.setArtistName(artistWimp.getName());
                artistResult.setCoverURL(StreamingUrlBulid.makeWimpArtistCover(0, 0, artistWimp.getId()));
                artistResult.setArtistId(String.valueOf(artistWimp.getId()));
                artistResult.setResultCount(artistWimpList.getTotalNumberOfItems());
                artistResult.setSearchResultItemType(3);
                // Rows are labelled TIDAL and titled with the Tidal string resource.
                searchGroupList.add(getSearchGroup(AppContext.getAppContext().getString(R.string.streaming_music_tidal), 2, artistResult, "TIDAL"));
                if (i == 0) {
                    artistResult.setHeader(true);
                } else {
                    if (artistWimpList.getTotalNumberOfItems() > maxSearchSize && i == (maxSearchSize - 1)) {
                        artistResult.setEnd(true);
                        break;
                    }
                }
            }
        }
        // Album query shared with the WiMP path; the mapping matches searchWimp field for field.
        AlbumsWimpList albumWimpList = searchAPI.queryAlbumsWiMp(keyWord,
                maxSearchSize, 0);
        if (albumWimpList != null) {
            List<AlbumWimp> albumWimpLists = albumWimpList.getItems();
            for (int i = 0; i < albumWimpLists.size(); i++) {
                AlbumWimp albumWimp = albumWimpLists.get(i);
                SearchResultAlbum albumResult = new SearchResultAlbum();
                albumResult.setAlbumId(String.valueOf(albumWimp.getId()));
                albumResult.setAlbumName(albumWimp.getTitle());
                albumResult.setArtistName(albumWimp.getArtist().getName());
                albumResult.setCoverURL(StreamingUrlBulid.makeWimpAlbumCover(0, 0, albumWimp.getId()));
                albumResult.setResultCount(albumWimpList.getTotalNumberOfItems());
                albumResult.setSongCount(albumWimp.getNumberOfTracks());
                albumResult.setSearchResultItemType(2);
                albumResult.setComposer("");
                albumResult.setDate(albumWimp.getReleaseDate());
                albumResult.setGenre("");
                searchGroupList.add(getSearchGroup(AppContext.getAppContext().getString(R.string.streaming_music_tidal), 2, albumResult, "TIDAL"));
                if (i == 0) {
                    albumResult.setHeader(true);
                } else {
                    if (albumWimpList.getTotalNumberOfItems() > maxSearchSize && i == (maxSearchSize - 1)) {
                        albumResult.setEnd(true);
                        break;
                    }
                }
            }
        }
        // Track query shared with the WiMP path.
        TrackWiMpList trackWiMpList = searchAPI.queryTracksWiMp(keyWord,
                maxSearchSize, 0);
        if (trackWiMpList != null) {
            List<TrackWiMp> trackWiMpLists = trackWiMpList.getItems();
            for (int i = 0; i < trackWiMpLists.size(); i++) {
                TrackWiMp trackWiMp = trackWiMpLists.get(i);
                SearchResultTrack trackResult = new SearchResultTrack();
                trackResult.setAlbumName(trackWiMp.getAlbum().getTitle());
                trackResult.setArtistName(trackWiMp.getArtist().getName());
                trackResult.setCoverURL(StreamingUrlBulid.makeWimpTrackCover(0, 0, trackWiMp.getId()));
                trackResult.setResultCount(trackWiMpList.getTotalNumberOfItems());
                trackResult.setSearchResultItemType(1);
                trackResult.setSongID(String.valueOf(trackWiMp.getId()));
                trackResult.setSongTitle(trackWiMp.getTitle());
                trackResult.setSearchResultItemType(1);
                searchGroupList.add(getSearchGroup(AppContext.getAppContext().getString(R.string.streaming_music_tidal), 2, trackResult, "TIDAL"));
                if (i == 0) {
                    trackResult.setHeader(true);
                } else {
                    if (trackWiMpList.getTotalNumberOfItems() > maxSearchSize && i == (maxSearchSize - 1)) {
                        trackResult.setEnd(true);
                        break;
                    }
                }
            }
        }

        // Playlist query shared with the WiMP path; ids are again uuid strings.
        PlaylistWimpList playlistWimpList = searchAPI.queryPlaylistsWiMp(keyWord,
                maxSearchSize, 0);
        if (playlistWimpList != null) {
            List<PlaylistWimp> playlistWimps = playlistWimpList.getItems();
            for (int i = 0; i < playlistWimps.size(); i++) {
                PlaylistWimp playlistWimp = playlistWimps.get(i);
                SearchResultPlaylist playlistResult = new SearchResultPlaylist();
                playlistResult.setPlaylistTitle(playlistWimp.getTitle());
                playlistResult.setPlaylistId(playlistWimp.getUuid());
                playlistResult.setResultCount(playlistWimpList.getTotalNumberOfItems());
                playlistResult.setSearchResultItemType(4);
                searchGroupList.add(getSearchGroup(AppContext.getAppContext().getString(R.string.streaming_music_tidal), 2, playlistResult, "TIDAL"));

                if (i == 0) {
                    playlistResult.setHeader(true);
                } else {
                    if (playlistWimpList.getTotalNumberOfItems() > maxSearchSize && i == (maxSearchSize - 1)) {
                        playlistResult.setEnd(true);
                        break;
                    }
                }
            }
        }
        // The order and flag rules match the other two searches.
        return searchGroupList;
    }

    /**
     * Wraps one result in a new group; the first argument becomes the group name shown for the
     * row, and serverSource holds the short service label passed by each caller.
     */
    private SearchGroup getSearchGroup(String gongName, int serverType, SearchResult searchResult, String serverSource) {
        SearchGroup searchGroup = new SearchGroup();
        searchGroup.setGroupName(gongName);
        // Every caller in this class passes 2 here, so all groups share the same server type.
        searchGroup.setServerType(serverType);
        searchGroup.setSearchResult(searchResult);
        searchGroup.setServerSource(serverSource);
        return searchGroup;
    }
}

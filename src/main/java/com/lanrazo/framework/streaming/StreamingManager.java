/*
 * Fetches music catalogue data (albums, tracks, playlists, artists) from two streaming services
 * through per-area API objects, writes each fetched page into an in-memory SQLite database through
 * MemoryDBHelper, and reports the outcome in a RequestResult or returns a Cursor. The
 * service-specific methods come in two families, WiMP/TIDAL and Qobuz. Public dispatchers choose
 * between them by comparing a serverSource string with "WiMP", "TIDAL" or "Qobuz". Every
 * fetch-and-store method hands its response to one private insertDB helper per item kind, which
 * sets code 100 for a null response, 300 for a failed insert, or 200 plus page and total counts.
 * The cursor methods instead clear a "song_temp" table, fill it and query it back, all on the
 * single shared instance from getInstanc.
 */
package com.lanrazo.framework.streaming;

import android.database.Cursor;

import com.lanrazo.framework.streaming.albums.AlbumsAPI;
import com.lanrazo.framework.streaming.albums.bean.AlbumQobuz;
import com.lanrazo.framework.streaming.albums.bean.AlbumQobuzList;
import com.lanrazo.framework.streaming.albums.bean.AlbumsWimpList;
import com.lanrazo.framework.streaming.artist.ArtistAPI;
import com.lanrazo.framework.streaming.artist.bean.ArtistQobuzList;
import com.lanrazo.framework.streaming.artist.bean.ArtistWimpList;
import com.lanrazo.framework.streaming.login.LoginAPI;
import com.lanrazo.framework.streaming.menu.MenuAPI;
import com.lanrazo.framework.streaming.playlist.PlaylistAPI;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistQobuz;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistQobuzList;
import com.lanrazo.framework.streaming.playlist.bean.PlaylistWimpList;
import com.lanrazo.framework.streaming.purchases.PurchasesAPI;
import com.lanrazo.framework.streaming.search.SearchAPI;
import com.lanrazo.framework.streaming.track.TrackAPI;
import com.lanrazo.framework.streaming.track.bean.TrackQobuz;
import com.lanrazo.framework.streaming.track.bean.TrackQobuzList;
import com.lanrazo.framework.streaming.track.bean.TrackWiMp;
import com.lanrazo.framework.streaming.track.bean.TrackWiMpList;

/**
 * @Description: 此工具类用于获取各个音乐服务提供商提供的接口与本地SQLITE进行交互，形成cursor,供用户使用，以及管理登录信息
 */
public class StreamingManager {

    /**
     * Holds the one shared manager; getInstanc builds it on the first call and returns the same
     * object on every later call.
     */
    private static StreamingManager streamingApi;
    /**
     * Each API object is created once with the manager, and the getters below return these same
     * instances, so every caller of the singleton works with the same objects.
     */
    private LoginAPI loginApi = new LoginAPI();
    private MenuAPI menuApi = new MenuAPI();
    private AlbumsAPI albumsApi = new AlbumsAPI();
    private PlaylistAPI playlistApi = new PlaylistAPI();
    private TrackAPI trackApi = new TrackAPI();
    private ArtistAPI artistApi = new ArtistAPI();
    private SearchAPI searchApi = new SearchAPI();
    private PurchasesAPI purchasesAPI = new PurchasesAPI();

    /**
     * Every insertDB helper and every cursor method in this class writes to and reads from the
     * memory database through this one helper.
     */
    private MemoryDBHelper memoryDBHelper = new MemoryDBHelper();

    /**
     * Private, so the only way to get a manager is through getInstanc.
     */
    private StreamingManager() {

    }

    /**
     * Creates the memory database that the fetch-and-store and cursor methods write into, so it
     * has to run before them.
     */
    public void openDB() {
        // 初始化内存数据库
        memoryDBHelper.createMemoryDb();
    }

    /**
     * Delegates closing to the helper; after this the insert and query calls below go to a closed
     * database until openDB runs again.
     */
    public void closeDB() {
        memoryDBHelper.closeDB();
    }


    /**
     * The first call finds the field null and constructs the manager; later calls skip the branch
     * and return the stored object.
     */
    public static StreamingManager getInstanc() {
        if(streamingApi==null){
            streamingApi = new StreamingManager();
        }
        return streamingApi;
    }

    /**
     * Gives callers direct access to the helper, so they can query the tables that the fetch
     * methods fill.
     */
    public MemoryDBHelper getMemoryDBHelper() {
        return memoryDBHelper;
    }

    public LoginAPI getLoginAPI() {
        return loginApi;
    }

    public MenuAPI getMenuAPI() {
        return menuApi;
    }

    public AlbumsAPI getAlbumAPI() {
        return albumsApi;
    }

    public PlaylistAPI getPlaylistAPI() {
        return playlistApi;
    }

    public TrackAPI getTrackApi() {
        return trackApi;
    }


    public ArtistAPI getArtistAPI() {
        return artistApi;
    }

    public SearchAPI getSearchAPI() {
        return searchApi;
    }

    public PurchasesAPI getPurchasesAPI() {
        return purchasesAPI;
    }

    // ############### Qobuz部分 >>>> 开始 ########################

    public RequestResult getFeaturedAlbumsQobuz(String featuredType, String genreId, int limit, int offset){
        // The result is created before the request and is always returned, never null; the insert
        // helper fills in its code and counts whether the fetch succeeded or not.
        RequestResult result = new RequestResult();
        AlbumQobuzList data = albumsApi.getFeaturedAlbumsForQobuz(featuredType, genreId, limit, offset);
        insertDBAlbumsQobuz(data, result);
        return result;
    }

    public RequestResult getFavoriteAlbumsQobuz(int limit, int offset){
        RequestResult result = new RequestResult();
        // limit and offset are passed straight to the service API; the insert helper does not get
        // them.
        AlbumQobuzList data = albumsApi.getFavoriteAlbumsForQobuz(limit, offset);
        insertDBAlbumsQobuz(data, result);
        return result;
    }

    public RequestResult getArtistAlbumsQobuz(String artistId, int limit, int offset){
        RequestResult result = new RequestResult();
        // Unlike the WiMP variant, the Qobuz artist id stays a String and is not parsed.
        AlbumQobuzList data = albumsApi.getArtistAlumbsForQobuz(artistId, limit, offset);
        insertDBAlbumsQobuz(data, result);
        return result;
    }

    public RequestResult getFavoriteTracksQobuz(int limit, int offset){
        RequestResult result = new RequestResult();
        // Favourite tracks go through the same Qobuz track helper as search and purchase results,
        // so they produce the same result codes.
        TrackQobuzList data = trackApi.getFavoriteTracksForQobuz(limit, offset);
        insertDBTracksQobuz(data, result);
        return result;
    }

    public RequestResult getPlaylistTracksQobuz(String playlistId){
        RequestResult result = new RequestResult();
        // Qobuz returns the playlist as a wrapper object and only its track list is stored; when
        // the wrapper is null the helper is skipped and the result is returned with no code set.
        PlaylistQobuz data = trackApi.getPlaylistTracksForQobuz(playlistId);
        if(data != null){
            insertDBTracksQobuz(data.getTracks(), result);
        }
        return result;
    }

    public RequestResult getAlbumTracksQobuz(String albumId){
        RequestResult result = new RequestResult();
        // As with playlists, the album wrapper supplies the track list; a null album leaves the
        // result untouched instead of producing code 100.
        AlbumQobuz data = trackApi.getAlbumTracksForQobuz(albumId);
        if(data != null){
            insertDBTracksQobuz(data.getTracks(), result);
        }
        return result;
    }

    public RequestResult getFeaturedPlaylistsQobuz(String featuredType, String genreIds, int limit, int offset){
        RequestResult result = new RequestResult();
        // genreIds moves from second place in this method's parameters to last in the API call,
        // because the API method takes limit and offset first.
        PlaylistQobuzList data = playlistApi.getFeaturedPlaylistsForQobuz(featuredType, limit, offset, genreIds);
        insertDBPlaylistsQobuz(data, result);
        return result;
    }

    public RequestResult getUserPlaylistsQobuz(int limit, int offset){
        RequestResult result = new RequestResult();
        // The user's own playlists follow the same fetch, store and report pattern as the featured
        // ones.
        PlaylistQobuzList data = playlistApi.getUserPlaylistsForQobuz(limit, offset);
        insertDBPlaylistsQobuz(data, result);
        return result;
    }

    public RequestResult getFavoriteArtistsQobuz(int limit, int offset){
        RequestResult result = new RequestResult();
        ArtistQobuzList data = artistApi.getFavoriteArtistsForQobuz(limit, offset);
        insertDBArtistsQobuz(data, result);
        return result;
    }

    // ############### Qobuz部分 >>>> 结束 ########################



    // ############### TIDAL 部分 >>>> 开始 ########################

    public RequestResult getFeaturedAlbumsWimp(String featuredType, int limit, int offset){
        // The WiMP/TIDAL family mirrors the Qobuz one, but its insert helpers read the total from
        // getTotalNumberOfItems and pass extra zero arguments to the database helper.
        RequestResult result = new RequestResult();
        AlbumsWimpList data = albumsApi.getFeaturedAlbumsForWiMp(featuredType, limit, offset);
        insertDBAlbumsWimp(data, result);
        return result;
    }

    public RequestResult getGenresAlbumsWimp(String genreId, int limit, int offset){
        RequestResult result = new RequestResult();
        // Genre browsing exists only in this family; Qobuz filters featured albums by genre
        // instead.
        AlbumsWimpList data = albumsApi.getGenresAlbumsForWiMp(genreId, limit, offset);
        insertDBAlbumsWimp(data, result);
        return result;
    }

    public RequestResult getFavoriteAlbumsWimp(int limit, int offset){
        RequestResult result = new RequestResult();
        AlbumsWimpList data = albumsApi.getFavoriteAlbumsForWiMp(limit, offset);
        insertDBAlbumsWimp(data, result);
        return result;
    }

    public RequestResult getArtistAlbumsWimp(String artistId, int limit, int offset){
        RequestResult result = new RequestResult();
        // The artist id arrives as a String and is parsed to int here, so "12345" becomes 12345,
        // while a non-numeric id throws NumberFormatException before any request is made.
        AlbumsWimpList data = albumsApi.getArtistAlumbsForWimp(Integer.parseInt(artistId), limit, offset);
        insertDBAlbumsWimp(data, result);
        return result;
    }

    public RequestResult getFeaturedTracksWimp(String featuredType, int limit, int offset){
        RequestResult result = new RequestResult();
        // Featured tracks are selected by featuredType and paged with limit and offset like the
        // album lists.
        TrackWiMpList data = trackApi.getFeaturedTracksForWiMp(featuredType, limit, offset);
        insertDBTracksWimp(data, result);
        return result;
    }

    public RequestResult getGenresTracksWimp(String genreId, int limit, int offset){
        RequestResult result = new RequestResult();
        TrackWiMpList data = trackApi.getGenresTracksForWiMp(genreId, limit, offset);
        insertDBTracksWimp(data, result);
        return result;
    }

    public RequestResult getFavoriteTracksWimp(int limit, int offset){
        RequestResult result = new RequestResult();
        // The null check happens in insertDBTracksWimp, so a failed fetch gives code 100 rather
        // than an exception.
        TrackWiMpList data = trackApi.getFavoritesTracksForWimp(limit, offset);
        insertDBTracksWimp(data, result);
        return result;
    }

    public RequestResult getPlaylistTracksWimp(String playlistId, int limit, int offset){
        RequestResult result = new RequestResult();
        // WiMP playlist tracks are paged with limit and offset, unlike getPlaylistTracksQobuz,
        // which fetches the whole playlist in one call.
        TrackWiMpList data = trackApi.getPlaylistTracksForWimp(playlistId, limit, offset);
        insertDBTracksWimp(data, result);
        return result;
    }

    public RequestResult getAlbumtTracksWimp(String albumId){
        RequestResult result = new RequestResult();
        // The WiMP API returns a plain track list with no album wrapper, so a null response
        // reaches the helper and yields code 100.
        TrackWiMpList data = trackApi.getAlbumTracksForWimp(albumId);
        insertDBTracksWimp(data, result);
        return result;
    }

    public RequestResult getUserPlaylistsWimp(int limit, int offset){
        RequestResult result = new RequestResult();
        // User playlists come back as a PlaylistWimpList page and are stored through the shared
        // playlist helper.
        PlaylistWimpList data = playlistApi.getUserPlaylistsForWiMp(limit, offset);
        insertDBPlaylistsWimp(data, result);
        return result;
    }

    public RequestResult getFeaturedPlaylistsWimp(String featuredType, int limit, int offset){
        RequestResult result = new RequestResult();
        PlaylistWimpList data = playlistApi.getFeaturedPlaylistsForWiMp(featuredType, limit, offset);
        insertDBPlaylistsWimp(data, result);
        return result;
    }

    public RequestResult getGenresPlaylistsWimp(String genreId, int limit, int offset){
        RequestResult result = new RequestResult();
        PlaylistWimpList data = playlistApi.getGenresPlaylistsForWiMp(genreId, limit, offset);
        insertDBPlaylistsWimp(data, result);
        return result;
    }

    public RequestResult getFavoritePlaylistsWimp(int limit, int offset){
        RequestResult result = new RequestResult();
        // Favourite playlists are stored through the same helper as user, featured and genre
        // playlists.
        PlaylistWimpList data = playlistApi.getFavouritePlaylistsForWiMP(limit, offset);
        insertDBPlaylistsWimp(data, result);
        return result;
    }

    public RequestResult getFavoriteArtistsWimp(int limit, int offset){
        RequestResult result = new RequestResult();
        // Favourite artists are written through insertDBArtistsWimp, which reports page size and
        // total on success.
        ArtistWimpList data = artistApi.getFavoriteArtistsForWiMp(limit, offset);
        insertDBArtistsWimp(data, result);
        return result;
    }

    public RequestResult getFearturedArtistsWimp(String genreId, int limit, int offset){
        RequestResult result = new RequestResult();
        // Featured artists are filtered by genreId, not by a featuredType like the featured albums
        // and tracks.
        ArtistWimpList data = artistApi.getFeaturedArtistsForWiMp(genreId, limit, offset);
        insertDBArtistsWimp(data, result);
        return result;
    }

    public RequestResult getGenresArtistsWimp(String genreId, int limit, int offset){
        RequestResult result = new RequestResult();
        // Genre artists use the same API parameters as featured artists but call a separate API
        // method.
        ArtistWimpList data = artistApi.getGenresArtistsForWiMp(genreId, limit, offset);
        insertDBArtistsWimp(data, result);
        return result;
    }

    // ############### TIDAL 部分 >>>> 结束 ########################

    // ############## 购买内容 Qobuz 部分 ####################
    /**
     * 获取购买的专辑
     */
    public RequestResult getPurchasesAlbumsQobuz(int limit, int offset){
        RequestResult result = new RequestResult();
        // Purchased albums are fetched through the purchases API but stored and reported exactly
        // like any other Qobuz album page.
        AlbumQobuzList albums = purchasesAPI.getPurchasesAlbumsForQobuz(limit, offset);
        insertDBAlbumsQobuz(albums, result);
        return result;
    }

    /**
     * 获取购买的歌曲
     */
    public RequestResult getPurchasesTracksQobuz(int limit, int offset){
        RequestResult result = new RequestResult();
        // Purchased tracks share insertDBTracksQobuz with favourites and search results, so the
        // codes mean the same thing.
        TrackQobuzList tracks = purchasesAPI.getPurchasesTracksForQobuz(limit, offset);
        insertDBTracksQobuz(tracks, result);
        return result;
    }

    // ############## 购买内容 Qobuz 部分 ####################

    // ############## 搜索内容 部分 ####################
    /**
     * 在WiMP中歌曲搜索
     *
     * @param limit  显示的歌曲的数量
     * @param offset 分页偏移量
     */
    public RequestResult queryTracksWimp(String query, int limit, int offset) {
        RequestResult result = new RequestResult();
        // The search text is passed through unchanged; the returned track page is stored like any
        // other WiMP track list.
        TrackWiMpList tracks = searchApi.queryTracksWiMp(query, limit, offset);
        insertDBTracksWimp(tracks, result);
        return result;
    }

    /**
     * 在WiMP中专辑搜索
     *
     * @param limit  显示的专辑的数量
     * @param offset 分页偏移量
     */
    public RequestResult queryAlbumsWiMp(String query, int limit, int offset) {
        RequestResult result = new RequestResult();
        // Album search results go through the same album helper as browsing results.
        AlbumsWimpList albums = searchApi.queryAlbumsWiMp(query, limit, offset);
        insertDBAlbumsWimp(albums, result);
        return result;
    }

    /**
     * 在WiMP中播放列表搜索
     *
     * @param limit  显示的播放列表的数量
     * @param offset 分页偏移量
     */
    public RequestResult queryPlaylistsWiMp(String query, int limit, int offset) {
        RequestResult result = new RequestResult();
        // Playlist search is stored with insertDBPlaylistsWimp, so a null response gives code 100.
        PlaylistWimpList playlist = searchApi.queryPlaylistsWiMp(query, limit, offset);
        insertDBPlaylistsWimp(playlist, result);
        return result;
    }

    /**
     * 在WiMP中歌手搜索
     *
     * @param limit  显示的歌手的数量
     * @param offset 分页偏移量
     */
    public RequestResult queryArtistsWiMp(String query, int limit, int offset) {
        RequestResult result = new RequestResult();
        // Artist search ends in the same artist helper that the favourite and genre lists use.
        ArtistWimpList artists = searchApi.queryArtistsWiMp(query, limit, offset);
        insertDBArtistsWimp(artists, result);
        return result;
    }

    // ############## Qobuz 部分 ####################

    /**
     * 在Qobuz中歌曲搜索
     *
     * @param limit  显示的歌曲的数量
     * @param offset 分页偏移量
     */
    public RequestResult queryTracksQobuz(String query, int limit, int offset) {
        RequestResult result = new RequestResult();
        // The Qobuz search methods mirror the WiMP ones but store through the Qobuz helpers, which
        // take the total from getTotal.
        TrackQobuzList tracks = searchApi.queryTracksQobuz(query, limit, offset);
        insertDBTracksQobuz(tracks, result);
        return result;
    }

    /**
     * 在Qobuz中专辑搜索
     *
     * @param limit  显示的专辑的数量
     * @param offset 分页偏移量
     */
    public RequestResult queryAlbumsQobuz(String query, int limit, int offset) {
        RequestResult result = new RequestResult();
        // Album search results are written with insertAlbumsToDBForQobuz, which takes no paging
        // arguments.
        AlbumQobuzList albums = searchApi.queryAlbumsQobuz(query, limit, offset);
        insertDBAlbumsQobuz(albums, result);
        return result;
    }

    /**
     * 在Qobuz中播放列表搜索
     *
     * @param limit  显示的播放列表的数量
     * @param offset 分页偏移量
     */
    public RequestResult queryPlaylistsQobuz(String query, int limit, int offset) {
        RequestResult result = new RequestResult();
        // Matching playlists go through the same Qobuz playlist helper as featured and user
        // playlists.
        PlaylistQobuzList playlist = searchApi.queryPlaylistsQobuz(query, limit, offset);
        insertDBPlaylistsQobuz(playlist, result);
        return result;
    }

    /**
     * 在Qobuz中歌手搜索
     *
     * @param limit  显示的歌手的数量
     * @param offset 分页偏移量
     */
    public RequestResult queryArtistsQobuz(String query, int limit, int offset) {
        RequestResult result = new RequestResult();
        // Artist search results are reported with the page size as returnNum and the server total
        // as totalNum.
        ArtistQobuzList artists = searchApi.queryArtistsQobuz(query, limit, offset);
        insertDBArtistsQobuz(artists, result);
        return result;
    }

    // ############## 搜索内容 部分 ####################

    /**
     * 在服务端进行搜索
     */
    public RequestResult queryTracks(String query, int limit,
                                     int offset, String serverSource){
        // This empty result is returned only when neither branch matches, so an unknown source
        // gives a non-null result with no code set, unlike the getFavorite dispatchers below,
        // which return null.
        RequestResult result = new RequestResult();
        // "WiMP" and "TIDAL" lead to the same methods; the comparison is exact and case-sensitive,
        // and a null serverSource throws NullPointerException here.
        if(serverSource.equals("WiMP") || serverSource.equals("TIDAL")){
            result = queryTracksWimp(query, limit, offset);
        }else if(serverSource.equals("Qobuz")){
            result = queryTracksQobuz(query, limit, offset);
        }
        return result;
    }

    public RequestResult queryAlbums(String query, int limit,
                                      int offset, String serverSource){
        RequestResult result = new RequestResult();
        // Same dispatch rule as queryTracks: exact names, a shared WiMP/TIDAL branch, and an empty
        // result for other names.
        if(serverSource.equals("WiMP") || serverSource.equals("TIDAL")){
            result = queryAlbumsWiMp(query, limit, offset);
        }else if(serverSource.equals("Qobuz")){
            result = queryAlbumsQobuz(query, limit, offset);
        }
        return result;
    }

    public RequestResult queryPlaylists(String query, int limit,
                                     int offset, String serverSource){
        RequestResult result = new RequestResult();
        // Playlist search is dispatched by the same three-way string test.
        if(serverSource.equals("WiMP") || serverSource.equals("TIDAL")){
            result = queryPlaylistsWiMp(query, limit, offset);
        }else if(serverSource.equals("Qobuz")){
            result = queryPlaylistsQobuz(query, limit, offset);
        }
        return result;
    }

    public RequestResult queryArtists(String query, int limit,
                                     int offset, String serverSource){
        RequestResult result = new RequestResult();
        // Artist search is dispatched the same way, and an unknown source returns the empty
        // result.
        if(serverSource.equals("WiMP") || serverSource.equals("TIDAL")){
            result = queryArtistsWiMp(query, limit, offset);
        }else if(serverSource.equals("Qobuz")){
            result = queryArtistsQobuz(query, limit, offset);
        }
        return result;
    }

    /**
     * 向操作结果中设置值
     * @param albums  服务端返回的值
     * @param result  操作结果
     */
    private void insertDBAlbumsWimp(AlbumsWimpList albums, RequestResult result){
        // Outcome codes set by every insertDB helper: 100 when the service returned nothing, 300
        // when the database insert reported failure, and 200 with counts when the page was stored.
        if(albums != null){
            // Both extra arguments are the constant 0, not the request's limit and offset, which
            // this helper never receives.
            boolean success = memoryDBHelper.insertAlbumsToDBForWiMp(albums, 0, 0);
            if(success){
                result.setCode(200);
                // returnNum is the size of this page and totalNum is the server's total; with
                // limit 20, offset 40 and a total of 95, the result holds returnNum 20 and
                // totalNum 95, so a caller can see more pages remain because 40 + 20 < 95.
                result.setReturnNum(albums.getItems().size());
                result.setTotalNum(albums.getTotalNumberOfItems());
            }else {
                // On a failed insert the counts are left unset, so only code 200 results carry
                // valid returnNum and totalNum.
                result.setCode(300);
            }
        }else {
            result.setCode(100);
        }
    }

    /**
     * 向操作结果中设置值
     * @param tracks  服务端返回的值
     * @param result  操作结果
     */
    private void insertDBTracksWimp(TrackWiMpList tracks, RequestResult result){
        if(tracks != null){
            // Tracks take the same path as albums: fixed zero arguments, then counts only when the
            // insert succeeds.
            boolean success = memoryDBHelper.insertTracksToDBForWiMp(tracks, 0, 0);
            if(success){
                result.setCode(200);
                result.setReturnNum(tracks.getItems().size());
                result.setTotalNum(tracks.getTotalNumberOfItems());
            }else {
                result.setCode(300);
            }
        }else {
            result.setCode(100);
        }
    }

    /**
     * 向操作结果中设置值
     * @param playlists  服务端返回的值
     * @param result  操作结果
     */
    private void insertDBPlaylistsWimp(PlaylistWimpList playlists, RequestResult result){
        if(playlists != null){
            // Playlist pages map to the same 100, 300 or 200 codes.
            boolean success = memoryDBHelper.insertPlaylistToDBForWimp(playlists, 0, 0);
            if(success){
                result.setCode(200);
                result.setReturnNum(playlists.getItems().size());
                result.setTotalNum(playlists.getTotalNumberOfItems());
            }else {
                result.setCode(300);
            }
        }else {
            result.setCode(100);
        }
    }

    /**
     * 向操作结果中设置值
     * @param artists  服务端返回的值
     * @param result  操作结果
     */
    private void insertDBArtistsWimp(ArtistWimpList artists, RequestResult result){
        if(artists != null){
            // Artists follow the same rule: counts are written only after a successful insert.
            boolean success = memoryDBHelper.insertArtistToDBForWimp(artists, 0, 0);
            if(success){
                result.setCode(200);
                result.setReturnNum(artists.getItems().size());
                result.setTotalNum(artists.getTotalNumberOfItems());
            }else {
                result.setCode(300);
            }
        }else {
            result.setCode(100);
        }
    }

    /**
     * 向操作结果中设置值
     * @param albums  服务端返回的值
     * @param result  操作结果
     */
    private void insertDBAlbumsQobuz(AlbumQobuzList albums, RequestResult result){
        if(albums != null){
            // The Qobuz insert methods take only the list, and the total comes from getTotal
            // instead of getTotalNumberOfItems.
            boolean success = memoryDBHelper.insertAlbumsToDBForQobuz(albums);
            if(success){
                result.setCode(200);
                result.setReturnNum(albums.getItems().size());
                result.setTotalNum(albums.getTotal());
            }else {
                result.setCode(300);
            }
        }else {
            result.setCode(100);
        }
    }

    /**
     * 向操作结果中设置值
     * @param tracks  服务端返回的值
     * @param result  操作结果
     */
    private void insertDBTracksQobuz(TrackQobuzList tracks, RequestResult result){
        if(tracks != null){
            // A null track list, including a null getTracks() from a playlist or album wrapper,
            // ends here with code 100.
            boolean success = memoryDBHelper.insertTracksToDBForQobuz(tracks);
            if(success){
                result.setCode(200);
                result.setReturnNum(tracks.getItems().size());
                result.setTotalNum(tracks.getTotal());
            }else {
                result.setCode(300);
            }
        }else {
            result.setCode(100);
        }
    }

    /**
     * 向操作结果中设置值
     * @param playlists  服务端返回的值
     * @param result  操作结果
     */
    private void insertDBPlaylistsQobuz(PlaylistQobuzList playlists, RequestResult result){
        if(playlists != null){
            // Qobuz playlist pages are reported with the same codes as the other helpers.
            boolean success = memoryDBHelper.insertPlaylistToDBForQobuz(playlists);
            if(success){
                result.setCode(200);
                result.setReturnNum(playlists.getItems().size());
                result.setTotalNum(playlists.getTotal());
            }else {
                result.setCode(300);
            }
        }else {
            result.setCode(100);
        }
    }

    /**
     * 向操作结果中设置值
     * @param artists  服务端返回的值
     * @param result  操作结果
     */
    private void insertDBArtistsQobuz(ArtistQobuzList artists, RequestResult result){
        if(artists != null){
            // This is the last of the eight helpers, one for each service and item kind, all
            // following the same code scheme.
            boolean success = memoryDBHelper.insertArtistToDBForQobuz(artists);
            if(success){
                result.setCode(200);
                result.setReturnNum(artists.getItems().size());
                result.setTotalNum(artists.getTotal());
            }else {
                result.setCode(300);
            }
        }else {
            result.setCode(100);
        }
    }

    // ############# 获取音乐表数据游标 >>> 开始 #############

    /**
     * 根据专辑的ID,专辑的来源获取专辑歌曲列表的Cursor
     *
     * @return 歌曲列表的游标
     */
    public Cursor getSongCursorByAlbumId(String albumId, String serverSource) {
        // The steps run in a fixed order: clear song_temp, fetch, insert, then query, so the
        // cursor holds only this album's tracks, and the table is empty when the fetch fails or
        // the source is unknown.
        TrackWiMpList wimp = null;
        AlbumQobuz qobuz = null;
        // **************** 在临时音乐表中清空 ********************
        memoryDBHelper.clearTable("song_temp");
        if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")) {
            wimp = trackApi.getAlbumTracksForWimp(albumId);
            if (wimp != null) {
                // The whole album list is written into the temporary table, not into the paged
                // tables used by the RequestResult methods.
                memoryDBHelper.insertTracksToTempDBForWiMp(wimp);
            }
        } else if (serverSource.equals("Qobuz")) {
            qobuz = trackApi.getAlbumTracksForQobuz(albumId);
            if (qobuz != null) {
                // For Qobuz the track list is taken from the album wrapper before it is inserted.
                memoryDBHelper.insertTracksToTempDBForQobuz(qobuz.getTracks());
            }
        }
        // 从数据中获取歌曲的游标
        Cursor songCursor = memoryDBHelper.queryData("song_temp");
        return songCursor;
    }

    /**
     * 根据歌单的ID,歌单的来源获取歌单歌曲列表的Cursor
     *
     * @return 歌曲列表的游标
     */
    public Cursor getSongCursorByPlaylistId(String playlistId, String serverSource) {
        TrackWiMpList wimp = null;
        PlaylistQobuz qobuz = null;
        // **************** 在临时音乐表中清空 ********************
        memoryDBHelper.clearTable("song_temp");
        if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")) {
            // The caller's paging is not used here: a single request asks for at most 1000 tracks
            // starting at offset 0, so a longer playlist is cut off at the first 1000.
            wimp = trackApi.getPlaylistTracksForWimp(playlistId, 1000, 0);
            if (wimp != null) {
                memoryDBHelper.insertTracksToTempDBForWiMp(wimp);
            }
        } else if (serverSource.equals("Qobuz")) {
            // Qobuz playlists are fetched in one unpaged call and their tracks taken from the
            // wrapper.
            qobuz = trackApi.getPlaylistTracksForQobuz(playlistId);
            if (qobuz != null) {
                memoryDBHelper.insertTracksToTempDBForQobuz(qobuz.getTracks());
            }
        }
        // 从数据中获取歌曲的游标
        Cursor songCursor = memoryDBHelper.queryData("song_temp");
        return songCursor;
    }

    /**
     * 根据单曲ID,单曲来源获取单曲的游标
     *
     * @return 歌曲列表的游标
     */
    public Cursor getSongCursorByTrackId(String trackId, String serverSource) {
        TrackWiMp wimp = null;
        TrackQobuz qobuz = null;
        // ***************** 在临时音乐表中清空 **********************
        memoryDBHelper.clearTable("song_temp");
        // ***************** 从不同的服务平台获取单曲数据 **********************
        if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")) {
            // A single track comes back as one object rather than a list, so it is inserted with
            // the per-track method and song_temp is named explicitly.
            wimp = trackApi.getTrackForWimp(trackId);

            if (wimp != null) {
                memoryDBHelper.insertTrackToDBForWiMpByTablename(wimp,
                        "song_temp");
            }
        } else if (serverSource.equals("Qobuz")) {
            // Qobuz single-track lookup follows the same rule: insert only when the fetch returned
            // an object.
            qobuz = trackApi.getTrackForQobuz(trackId);

            if (qobuz != null) {
                memoryDBHelper.insertTrackToDBForQobuzByTablename(qobuz,
                        "song_temp");
            }
        }

        // *************** 从临时音乐数据库中获取歌曲 ***********************
        Cursor songCursor = memoryDBHelper.queryData("song_temp");
        return songCursor;
    }

    /**
     * 获取收藏的专辑
     * @param limit       显示的专辑的数量
     * @param offset      分页偏移量
     * @param serverSource  服务器的类型
     * @return 操作结果, 未知的服务器类型返回null
     */
    public RequestResult getFavoriteAlbums(int limit, int offset, String serverSource) {
        // Starts as null, so an unrecognised serverSource returns null and callers must check for
        // it before reading the code.
        RequestResult result = null;
        if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")) {
            result = getFavoriteAlbumsWimp(limit, offset);
        } else if (serverSource.equals("Qobuz")) {
            result = getFavoriteAlbumsQobuz( limit, offset);
        }
        return result;
    }

    /**
     * 获取歌手的专辑
     * @param artistId 歌手的ID
     * @param limit    显示的专辑的数量
     * @param offset   分页偏移量
     * @param serverSource  服务器的类型
     * @return 操作结果, 未知的服务器类型返回null
     */
    public RequestResult getArtistAlbums(String artistId, int limit, int offset, String serverSource) {
        RequestResult result = null;
        if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")) {
            // For WiMP/TIDAL the artistId String is parsed inside getArtistAlbumsWimp, so a
            // non-numeric id throws there, while the Qobuz branch accepts any String.
            result = getArtistAlbumsWimp(artistId, limit, offset);
        } else if (serverSource.equals("Qobuz")) {
            result = getArtistAlbumsQobuz( artistId, limit, offset);
        }
        return result;
    }

    /**
     * 获取收藏的歌曲
     * @param limit       显示的歌曲的数量
     * @param offset      分页偏移量
     * @param serverSource  服务器的类型
     * @return 操作结果, 未知的服务器类型返回null
     */
    public RequestResult getFavoriteTracks( int limit, int offset, String serverSource) {
        RequestResult result = null;
        if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")) {
            // Both branches return a non-null result; null comes back only when neither service
            // name matches.
            result = getFavoriteTracksWimp( limit, offset);
        } else if (serverSource.equals("Qobuz")) {
            result = getFavoriteTracksQobuz( limit, offset);
        }
        return result;
    }

    /**
     * 获取服务端播放列表的歌曲, Qobuz不分页
     */
    public RequestResult getPlaylistTracks(String playlistId, String serverSource, int limit, int offset) {
        RequestResult result = null;
        if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")) {
            result = getPlaylistTracksWimp(playlistId, limit, offset);
        } else if (serverSource.equals("Qobuz")) {
            // The Qobuz branch drops limit and offset and loads the whole playlist in one call.
            result = getPlaylistTracksQobuz(playlistId);
        }
        return result;
    }

    /**
     * 从服务器上获取专辑的歌曲列表
     */
    public RequestResult getAlbumTracks(String albumId, String serverSource) {
        RequestResult result = null;
        if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")) {
            // The WiMP branch yields code 100 on a null response, while the Qobuz branch leaves
            // the code unset when the album is null.
            result = getAlbumtTracksWimp(albumId);
        } else if (serverSource.equals("Qobuz")) {
            result = getAlbumTracksQobuz(albumId);
        }
        return result;
    }

    /**
     * 获取用户的歌单
     *
     * @param limit       显示的歌单的数量
     * @param offset      分页偏移量
     * @param serverSource  服务器的类型
     * @return 操作结果, 未知的服务器类型返回null
     */
    public RequestResult getUserPlaylists(int limit, int offset, String serverSource) {
        RequestResult result = null;
        if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")) {
            // User playlists dispatch the same way, returning null for an unknown source.
            result = getUserPlaylistsWimp(limit, offset);
        } else if (serverSource.equals("Qobuz")) {
            result = getUserPlaylistsQobuz( limit, offset);
        }
        return result;
    }

    /**
     * 获取收藏的歌手
     * @param limit       显示的歌手的数量
     * @param offset      分页偏移量
     * @param serverSource  服务器的类型
     * @return 操作结果, 未知的服务器类型返回null
     */
    public RequestResult getFavoriteArtists( int limit, int offset, String serverSource) {
        RequestResult result = null;
        if (serverSource.equals("WiMP") || serverSource.equals("TIDAL")) {
            // Favourite artists use the same null-for-unknown-source rule as the other getFavorite
            // dispatchers.
            result = getFavoriteArtistsWimp( limit, offset);
        } else if (serverSource.equals("Qobuz")) {
            result = getFavoriteArtistsQobuz( limit, offset);
        }
        return result;
    }



}

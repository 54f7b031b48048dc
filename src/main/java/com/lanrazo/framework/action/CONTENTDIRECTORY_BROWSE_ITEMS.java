/*
 * Handles a song browse reply. Gson reads the JSON into a BrowerServerData. When ERROR is 0, the
 * XML Result becomes songs, which are numbered in request order and stored for the device, and an
 * AsyncSongResult is filled with album and count data. The result is posted on the app event bus
 * whether or not ERROR is 0; on an error it carries no fields.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.action.library.bean.AsyncSongResult;
import com.lanrazo.framework.action.library.bean.BrowerServerData;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.library.db.LibraryTempDBHelper;
import com.lanrazo.framework.action.library.song.AsyncGetSong;
import com.lanrazo.framework.action.library.song.XML2SongList;
import com.lanrazo.lightningDS.AppContext;
import com.google.gson.Gson;

import java.util.List;

public class CONTENTDIRECTORY_BROWSE_ITEMS implements IBaseAction {
	private Gson gson;
	private LibraryTempDBHelper mLibraryDBHelper;
	private AppContext context;
	
	public CONTENTDIRECTORY_BROWSE_ITEMS() {
		gson = new Gson();
		mLibraryDBHelper = LibraryTempDBHelper.getInstance();
		context = AppContext.getAppContext();
	}
	
	@Override
	public void action(String msg) {
		BrowerServerData data = gson.fromJson(msg, BrowerServerData.class);
		AsyncSongResult result = new AsyncSongResult();
		// 下面是正确的返回数据
		if(data.getERROR() == 0) {
			XML2SongList xml2SongList = new XML2SongList();
			List<Song> songList = xml2SongList.readXML(data.getResult());
			if (songList != null && songList.size() > 0) {
				// begin 设置歌曲按排列顺序显示
				int orderIndex = AsyncGetSong.songRequestIndex.get(songList.get(0).getAlbumId());
				for (int i = 0; i < songList.size(); i++) {
					songList.get(i).setOrderIndex(orderIndex+"");
					orderIndex++;
				}
				// end 设置歌曲按排列顺序显示
				mLibraryDBHelper.insertSongList(songList,
						data.getDEVICE_UDN());
				result.setAlbumTitle(songList.get(0).getAlbumName());
			}
			// The album id comes from the parser, so it is set even when the song list is empty.
			result.setAlbumId(xml2SongList.getAlbumId());
			result.setReturnCount(data.getNumberReturned());
			result.setTotleMatch(data.getTotalMatches());
		}
		context.getEventBus().post(result);// 将AsyncSongResult信息发送出去,后续的Activity会用到
	}

	@Override
	public void postAction() {
		
	}

}

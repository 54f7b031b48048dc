package com.lanrazo.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.action.library.db.ConstantsLibrary;
import com.lanrazo.framework.action.library.song.XML2SongList;
import com.lanrazo.lightningDS.AppConfig;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.constants.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers shared by the framework: song metadata (DIDL-Lite) conversion, cursor to Song
 * mapping, duration parsing, asset copying, MD5, and small text clean-ups before XML parsing.
 */
public class Utils {

	/**
	 * Parses DIDL-Lite metadata with XML2SongList and returns its first song, or null when the
	 * text is null, does not parse or holds no item.
	 */
	public static Song metaDataToSong(String metaData) {
		if (metaData == null) {
			return null;
		}
		List<Song> songList = new XML2SongList().readXML(metaData);
		if (songList == null || songList.isEmpty()) {
			return null;
		}
		return songList.get(0);
	}

	/**
	 * Builds a one-item DIDL-Lite document for the song, as pushed to renderers and stored in
	 * playlists. It reads back through metaDataToSong with the same values: null fields are left
	 * out, text and attributes are XML-escaped, and the vendor elements mediaType, serverType and
	 * serverUdn carry the song's source. A lightning element is written after res when any of
	 * samplingRate, importDate, modifyDate or fileType is set; it repeats the res format
	 * attributes, because the parser lets lightning replace them.
	 */
	public static String songToMetaData(Song song) {
		StringBuilder sb = new StringBuilder();
		sb.append("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\"")
				.append(" xmlns:dc=\"http://purl.org/dc/elements/1.1/\"")
				.append(" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");

		sb.append("<item");
		if (song.getSongId() != null) {
			sb.append(" id=\"").append(TextUtils.htmlEncode(song.getSongId())).append('"');
		}
		if (song.getAlbumId() != null) {
			sb.append(" parentID=\"").append(TextUtils.htmlEncode(song.getAlbumId())).append('"');
		}
		sb.append(" restricted=\"1\">");

		// Start tag (optionally with attributes) and text. The end tag is the name before the
		// first space.
		String[][] elements = {
				{ "dc:title", song.getTitle() },
				{ "dc:creator", song.getCreator() },
				{ "dc:date", song.getDate() },
				{ "upnp:artist", song.getArtist() },
				{ "upnp:artist role=\"Composer\"", song.getComposer() },
				{ "upnp:artist role=\"Conductor\"", song.getConductor() },
				{ "upnp:artist role=\"Orchestra\"", song.getOrchestra() },
				{ "upnp:album", song.getAlbumName() },
				{ "upnp:genre", song.getGenre() },
				{ "upnp:albumArtURI", song.getAlbumArtUrl() },
				{ "upnp:originalTrackNumber", song.getTrackNum() },
				{ "upnp:class", "object.item.audioItem.musicTrack" },
				{ "mediaType", song.getMediaType() },
				{ "serverType", song.getServerType() },
				{ "serverUdn", song.getServerUDN() } };
		for (String[] element : elements) {
			if (element[1] != null && element[1].length() > 0) {
				sb.append('<').append(element[0]).append('>')
						.append(TextUtils.htmlEncode(element[1]))
						.append("</").append(element[0].split(" ")[0]).append('>');
			}
		}

		String[][] resAttrs = {
				{ "protocolInfo", song.getProtocolInfo() },
				{ "duration", song.getDuration() },
				{ "size", song.getSize() },
				{ "bitrate", song.getBitrate() },
				{ "bitsPerSample", song.getBitsPerSample() },
				{ "sampleFrequency", song.getSampleFrequency() },
				{ "nrAudioChannels", song.getNrAudioChannels() } };
		sb.append("<res");
		for (String[] attr : resAttrs) {
			if (attr[1] != null) {
				sb.append(' ').append(attr[0]).append("=\"")
						.append(TextUtils.htmlEncode(attr[1])).append('"');
			}
		}
		sb.append('>');
		if (song.getRes() != null) {
			sb.append(TextUtils.htmlEncode(song.getRes()));
		}
		sb.append("</res>");

		if (song.getSamplingRate() != null || song.getImportDate() != null
				|| song.getModifyDate() != null || song.getFileType() != null) {
			String[][] lightningAttrs = {
					{ "bitsPerSample", song.getBitsPerSample() },
					{ "sampleFrequency", song.getSampleFrequency() },
					{ "nrAudioChannels", song.getNrAudioChannels() },
					{ "samplingRate", song.getSamplingRate() },
					{ "importDate", song.getImportDate() },
					{ "modifyDate", song.getModifyDate() },
					{ "fileType", song.getFileType() } };
			sb.append("<lightning");
			for (String[] attr : lightningAttrs) {
				if (attr[1] != null) {
					sb.append(' ').append(attr[0]).append("=\"")
							.append(TextUtils.htmlEncode(attr[1])).append('"');
				}
			}
			sb.append("/>");
		}

		sb.append("</item></DIDL-Lite>");
		return sb.toString();
	}

	/**
	 * Reads the current row of a library-schema song cursor (table song, song_temp or a
	 * collection). Columns missing from the cursor are skipped and leave the field null.
	 * original_track_number fills trackNum and order_index fills orderIndex. serverType is stored
	 * as text, e.g. 5 for a media server library and 2 for streaming.
	 */
	public static Song cursorToSong(Cursor c, int serverType) {
		Song song = new Song();
		int i;
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_ID)) >= 0) song.setSongId(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_ALBUM_ID)) >= 0) song.setAlbumId(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_SERVER_UDN)) >= 0) song.setServerUDN(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_MEDIA_TYPE)) >= 0) song.setMediaType(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_ARTIST)) >= 0) song.setArtist(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_ARTIST_LETTER)) >= 0) song.setArtistLetter(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_CREATOR)) >= 0) song.setCreator(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_CREATOR_LETTER)) >= 0) song.setCreatorLetter(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_GENRE)) >= 0) song.setGenre(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_GENRE_LETTER)) >= 0) song.setGenreLetter(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_COMPOSER)) >= 0) song.setComposer(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_COMPOSER_LETTER)) >= 0) song.setComposerLetter(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_ORCHESTRA)) >= 0) song.setOrchestra(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_ORCHESTRA_LETTER)) >= 0) song.setOrchestraLetter(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_CONDUCTOR)) >= 0) song.setConductor(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_CONDUCTOR_LETTER)) >= 0) song.setConductorLetter(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_TITLE)) >= 0) song.setTitle(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_TITLE_LETTER)) >= 0) song.setTitleLetter(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_ALBUM_NAME)) >= 0) song.setAlbumName(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_DATE)) >= 0) song.setDate(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_MODIFY_DATE)) >= 0) song.setModifyDate(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_MODIFY_DATE_YEAR)) >= 0) song.setModifyDateYear(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_ART_URL)) >= 0) song.setAlbumArtUrl(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_BITRATE)) >= 0) song.setBitrate(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_BITS_PER_SAMPLE)) >= 0) song.setBitsPerSample(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_NR_AUDIO_CHANNELS)) >= 0) song.setNrAudioChannels(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_DURATION)) >= 0) song.setDuration(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_DURATION_SECOND)) >= 0) song.setDurationSeconds(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_CD_NUMBER)) >= 0) song.setCdNumber(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_ORDER_INDEX)) >= 0) song.setOrderIndex(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_ORIGINAL_TRACK_NUMBER)) >= 0) song.setTrackNum(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_PROTOCOL_INFO)) >= 0) song.setProtocolInfo(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_RES)) >= 0) song.setRes(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_SAMPLE_FREQUENCY)) >= 0) song.setSampleFrequency(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_SIZE)) >= 0) song.setSize(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_IMPORT_DATE)) >= 0) song.setImportDate(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_IMPORT_DATE_YEAR)) >= 0) song.setImportDateYear(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_FILE_TYPE)) >= 0) song.setFileType(c.getString(i));
		if ((i = c.getColumnIndex(ConstantsLibrary.SONG_SAMPLING_RATE)) >= 0) song.setSamplingRate(c.getString(i));
		song.setServerType(String.valueOf(serverType));
		return song;
	}

	/**
	 * Converts a UPnP duration to whole seconds: "0:03:00.000" and "3:00" give 180, "185" gives
	 * 185. Fractions are dropped. Null, empty, negative or malformed text gives 0.
	 */
	public static int getSecondsByTimeStr(String timeStr) {
		if (timeStr == null) {
			return 0;
		}
		String str = timeStr.trim();
		int dot = str.indexOf('.');
		if (dot >= 0) {
			str = str.substring(0, dot);
		}
		if (str.length() == 0) {
			return 0;
		}
		String[] parts = str.split(":", -1);
		if (parts.length > 3) {
			return 0;
		}
		int seconds = 0;
		try {
			for (String part : parts) {
				int value = Integer.parseInt(part.trim());
				if (value < 0) {
					return 0;
				}
				seconds = seconds * 60 + value;
			}
		} catch (NumberFormatException e) {
			return 0;
		}
		return seconds;
	}

	/**
	 * Copies a bundled asset to destPath, creating missing parent directories and replacing an
	 * existing file. Returns false if the asset cannot be read or the file cannot be written; a
	 * partly written file is deleted.
	 */
	public static boolean getAssetFile2SD(String destPath, String assetName, Context context) {
		if (destPath == null || assetName == null || context == null) {
			return false;
		}
		File dest = new File(destPath);
		File parent = dest.getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		boolean created = false;
		boolean success = false;
		try {
			in = context.getAssets().open(assetName);
			out = new FileOutputStream(dest);
			created = true;
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.flush();
			out.close();
			out = null;
			success = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (!success && created) {
			dest.delete();
		}
		return success;
	}

	/**
	 * Returns the MD5 of the string's UTF-8 bytes as 32 lower-case hex digits, or null for null
	 * input.
	 */
	public static String stringToMD5(String str) {
		if (str == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			char[] hexDigits = "0123456789abcdef".toCharArray();
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				sb.append(hexDigits[(b >> 4) & 0x0f]).append(hexDigits[b & 0x0f]);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Replaces the host of resUrl with the IP of the online server that has this UDN, keeping
	 * scheme, user info, port, path and query. For example "http://10.0.0.5:9000/t1.flac" becomes
	 * "http://192.168.1.20:9000/t1.flac". The URL is returned unchanged when the server is not
	 * online, has no IP, or the URL has no "scheme://host" part.
	 */
	public static String replaceIP(String serverUdn, String resUrl) {
		if (resUrl == null) {
			return null;
		}
		Device device = DeviceManager.getInstance().getOnlineDevice(serverUdn);
		if (device == null || TextUtils.isEmpty(device.getIp())) {
			return resUrl;
		}
		int schemeEnd = resUrl.indexOf("://");
		if (schemeEnd <= 0) {
			return resUrl;
		}
		int hostStart = schemeEnd + 3;
		int authorityEnd = resUrl.length();
		for (int i = hostStart; i < resUrl.length(); i++) {
			char ch = resUrl.charAt(i);
			if (ch == '/' || ch == '?' || ch == '#') {
				authorityEnd = i;
				break;
			}
		}
		int at = resUrl.lastIndexOf('@', authorityEnd - 1);
		if (at >= hostStart) {
			hostStart = at + 1;
		}
		int hostEnd;
		if (hostStart < authorityEnd && resUrl.charAt(hostStart) == '[') {
			// IPv6 literal: the host ends after the closing bracket
			int bracket = resUrl.indexOf(']', hostStart);
			hostEnd = (bracket >= 0 && bracket < authorityEnd) ? bracket + 1 : authorityEnd;
		} else {
			int colon = resUrl.indexOf(':', hostStart);
			hostEnd = (colon >= 0 && colon < authorityEnd) ? colon : authorityEnd;
		}
		if (hostEnd <= hostStart) {
			return resUrl;
		}
		return resUrl.substring(0, hostStart) + device.getIp() + resUrl.substring(hostEnd);
	}

	/**
	 * Returns new JSONObject(json), or null when the text is not valid JSON.
	 */
	public static JSONObject getJSONObj(String json) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Makes metadata acceptable to the SAX parser by turning every '&' that does not start a
	 * predefined entity (amp, lt, gt, quot, apos) or a numeric character reference into "&amp;",
	 * e.g. "Tom & Jerry" becomes "Tom &amp; Jerry". CDATA sections and all other text are kept as
	 * they are. Null stays null.
	 */
	public static String formateMetadataSpecialChar(String xml) {
		if (xml == null) {
			return null;
		}
		Pattern pattern = Pattern.compile(
				"<!\\[CDATA\\[.*?\\]\\]>|&(?!(?:amp|lt|gt|quot|apos|#[0-9]+|#[xX][0-9a-fA-F]+);)",
				Pattern.DOTALL);
		Matcher matcher = pattern.matcher(xml);
		StringBuffer sb = new StringBuffer(xml.length());
		while (matcher.find()) {
			String match = matcher.group();
			matcher.appendReplacement(sb,
					match.startsWith("<") ? Matcher.quoteReplacement(match) : "&amp;");
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Removes ASCII control characters (0x00-0x1F, including \r, \n and \t, and 0x7F), so the
	 * text is one line for regex matching. Null stays null.
	 */
	public static String removeControlChar(String str) {
		if (str == null) {
			return null;
		}
		return str.replaceAll("[\\x00-\\x1F\\x7F]", "");
	}

	/**
	 * Writes the app's selected language to the vTuner preferences
	 * ("com.mlsdev.android.vtuner.global"), where PrefsUtils.getConfigLanguage reads it. Language
	 * id 1 maps to "Chinese - Simplified", anything else to "English", matching the ids
	 * BaseActivityWithCBar applies to the app locale.
	 */
	public static void setRadioPreferences(Context context) {
		int languageId = AppConfig.prefIntGet(context, Constant.PREF_KEY_LANGUAGE_SEL_ID);
		String language = languageId == 1 ? "Chinese - Simplified" : "English";
		SharedPreferences prefs = context.getSharedPreferences("com.mlsdev.android.vtuner.global",
				Context.MODE_PRIVATE);
		prefs.edit().putString("com.mlsdev.android.vtuner.global.language", language).commit();
	}
}

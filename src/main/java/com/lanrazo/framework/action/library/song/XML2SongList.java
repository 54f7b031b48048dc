/*
 * Parses a browse result, item elements with dc: and upnp: children, into a list of Song objects
 * with a SAX handler. readXML normalizes the string with Utils.formateMetadataSpecialChar, parses
 * it and returns the handler's list, or null with a log of the input if anything throws.
 * startElement picks which field the following text belongs to, characters writes that text into
 * the current Song, and endElement appends the Song when its item closes. The outer albumId and
 * deviceDomain fields are set by the handler and persist after parsing.
 */
package com.lanrazo.framework.action.library.song;

import android.util.Log;

import com.lanrazo.framework.action.library.bean.Song;
import com.lanrazo.framework.utils.Utils;
import com.lanrazo.lightningDS.bean.DeviceDomain;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML2SongList {

	public static final String TAG = XML2SongList.class.getSimpleName();

	/**
	 * Null until a lightning element is seen, then LANRAZO for the rest of this parse and for
	 * later readXML calls on the same object.
	 */
	private DeviceDomain deviceDomain;
	/**
	 * Holds the parentID of the last item parsed; getAlbumId returns it once readXML is done.
	 */
	private String albumId;

	private final String ITEM = "item";

	private final String TITLE = "dc:title";
	private final String GENRE = "upnp:genre";
	private final String DATE = "dc:date";
	private final String ALBUM = "upnp:album";
	private final String ARTIST = "upnp:artist";
	private final String CREATOR = "dc:creator";
	private final String TRACK_NUMBER = "upnp:originalTrackNumber";
	private final String RES = "res";
	private final String CLASS = "upnp:class";
	private final String ART_URL = "upnp:albumArtURI";
	private final String MEDIA_TYPE = "mediaType";
	private final String SERVER_TYPE = "serverType";
	private final String SERVER_UDN = "serverUdn";

	private final String LIGHTNING = "lightning";

	public String getAlbumId() {
		return albumId;
	}

	public List<Song> readXML(String xmlStr) {

		// Stays null when parsing throws, so callers get null rather than a partial list.
		List<Song> songList = null;
		try {
			xmlStr = Utils.formateMetadataSpecialChar(xmlStr);

			InputStream in_nocode = new ByteArrayInputStream(xmlStr.getBytes());

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			XMLContentHandler xmlHandler = new XMLContentHandler();
			saxParser.parse(in_nocode, xmlHandler);
			in_nocode.close();

			songList = xmlHandler.getSongList();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "error str = " + xmlStr);
		}

		return songList;
	}

	public class XMLContentHandler extends DefaultHandler {

		private List<Song> songList;

		public List<Song> getSongList() {
			return songList;
		}

		private Song song;
		private String tagName;
		private String tmpValue;
		private String elementName;

		private String artistRole;

		@Override
		public void startDocument() {
			songList = new ArrayList<Song>();
		}

		@Override
		public InputSource resolveEntity(String publicId, String systemId)
				throws IOException, SAXException {
			// external entities are never loaded
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startElement(String namespaceURI, String localName, String qName,
				Attributes atts) throws SAXException {

			// Each item starts a new Song with its id and parentID; clearing elementName keeps
			// text directly inside item from landing in the previous field.
			if (ITEM.equals(qName)) {
				song = new Song();
				String songId = atts.getValue("id");
				String tagId = atts.getValue("parentID");
				song.setSongId(songId);
				song.setAlbumId(tagId);
				albumId = tagId;
				elementName = null;
			} else {
				if (TITLE.equals(qName)) {
					elementName = qName;
				} else if (ARTIST.equals(qName)) {
					// Read per artist element; a missing role attribute gives null, which marks
					// the plain artist.
					artistRole = atts.getValue("role");
					elementName = qName;
				} else if (DATE.equals(qName)) {
					elementName = qName;
				} else if (CREATOR.equals(qName)) {
					elementName = qName;
				} else if (GENRE.equals(qName)) {
					elementName = qName;
				} else if (CLASS.equals(qName)) {
					elementName = qName;
				} else if (TRACK_NUMBER.equals(qName)) {
					elementName = qName;
				} else if (RES.equals(qName)) {

					String duration = atts.getValue("duration");
					String size = atts.getValue("size");
					String bitsPerSample = atts.getValue("bitsPerSample");
					String sampleFrequency = atts.getValue("sampleFrequency");
					String nrAudioChannels = atts.getValue("nrAudioChannels");
					String protocolInfo = atts.getValue("protocolInfo");
					String bitrateString = atts.getValue("bitrate");
					elementName = qName;
					// Once a lightning element has been seen, bit depth, sample frequency and
					// channel count come from it rather than from res; duration, size, protocol
					// info and bitrate are always taken from res.
					if (DeviceDomain.LANRAZO != deviceDomain) {
						song.setBitsPerSample(bitsPerSample);
						song.setSampleFrequency(sampleFrequency);
						song.setNrAudioChannels(nrAudioChannels);
					}
					song.setDuration(duration);
					song.setSize(size);
					song.setProtocolInfo(protocolInfo);
					song.setBitrate(bitrateString);

				} else if (LIGHTNING.equals(qName)) {

					String bitsPerSample = atts.getValue("bitsPerSample");
					String sampleFrequency = atts.getValue("sampleFrequency");
					String nrAudioChannels = atts.getValue("nrAudioChannels");

					String samplingRate = atts.getValue("samplingRate");
					String importDate = atts.getValue("importDate");
					String modifyDate = atts.getValue("modifyDate");
					String fileType = atts.getValue("fileType");

					song.setBitsPerSample(bitsPerSample);
					song.setSampleFrequency(sampleFrequency);
					song.setNrAudioChannels(nrAudioChannels);

					song.setImportDate(importDate);
					song.setModifyDate(modifyDate);
					song.setFileType(fileType);

					song.setSamplingRate(samplingRate);

					// Switches the res handling above for every res element that follows.
					deviceDomain = DeviceDomain.LANRAZO;
				} else if (ALBUM.equals(qName)) {
					elementName = qName;
				} else if (ART_URL.equals(qName)) {
					elementName = qName;
				} else if (MEDIA_TYPE.equals(qName)) {
					elementName = qName;
				} else if (SERVER_TYPE.equals(qName)) {
					elementName = qName;
				} else if (SERVER_UDN.equals(qName)) {
					elementName = qName;
				} else {
					elementName = null;
				}
			}

			tagName = qName;
			tmpValue = "";
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			// Text before the first item is dropped because song is still null, and text after an
			// end tag because tagName is cleared.
			if (tagName != null && song != null) {
				// SAX may deliver text in chunks; tmpValue accumulates, so each setter is called
				// again with the growing value and ends with the full text.
				tmpValue += new String(ch, start, length);
				if (TITLE.equals(elementName)) {
					song.setTitle(tmpValue);
				} else if (ARTIST.equals(elementName)) {
					// Only Composer, Conductor, Orchestra and a missing role are stored;
					// AlbumArtist and any other role leave the song unchanged.
					if ("Composer".equals(artistRole)) {
						song.setComposer(tmpValue);
					} else if ("AlbumArtist".equals(artistRole)) {

					} else if ("Conductor".equals(artistRole)) {
						song.setConductor(tmpValue);
					} else if ("Orchestra".equals(artistRole)) {
						song.setOrchestra(tmpValue);
					} else if (artistRole == null) {
						song.setArtist(tmpValue);
					}
				} else if (CREATOR.equals(elementName)) {
					song.setCreator(tmpValue);
				} else if (ART_URL.equals(elementName)) {
					song.setAlbumArtUrl(tmpValue);
				} else if (GENRE.equals(elementName)) {
					song.setGenre(tmpValue);
				} else if (DATE.equals(elementName)) {
					song.setDate(tmpValue);
				} else if (CLASS.equals(elementName)) {
				} else if (RES.equals(elementName)) {
					song.setRes(tmpValue);
				} else if (TRACK_NUMBER.equals(elementName)) {
					song.setTrackNum(tmpValue);
				} else if (ALBUM.equals(elementName)) {
					song.setAlbumName(tmpValue);
				} else if (MEDIA_TYPE.equals(elementName)) {
					song.setMediaType(tmpValue);
				} else if (SERVER_TYPE.equals(elementName)) {
					song.setServerType(tmpValue);
				} else if (SERVER_UDN.equals(elementName)) {
					song.setServerUDN(tmpValue);
				}
			}
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {

			if (ITEM.equals(qName)) {
				songList.add(song);
			}
			tagName = null;
		}
	}

}

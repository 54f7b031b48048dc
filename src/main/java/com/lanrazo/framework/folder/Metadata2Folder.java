/*
 * Parses one DIDL-Lite document with SAX: the inner XMLContentHandler gathers the fields of a
 * container or item into a FolderBean as elements and text arrive, and when that element closes
 * getFolderObj turns the bean into a Folder chosen by its upnp:class. readXML keeps the input
 * string so that track folders can carry the whole document. Any exception, a parse error
 * included, makes readXML print the stack trace and return null.
 */
package com.lanrazo.framework.folder;

import com.lanrazo.framework.folder.bean.AlbumFolder;
import com.lanrazo.framework.folder.bean.CommonFolder;
import com.lanrazo.framework.folder.bean.Folder;
import com.lanrazo.framework.folder.bean.FolderBean;
import com.lanrazo.framework.folder.bean.SongFolder;
import com.lanrazo.lightningDS.bean.DeviceDomain;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Turns one wrapped DIDL-Lite fragment into an AlbumFolder, SongFolder or CommonFolder. albumId
 * is a field and carries over between readXML calls on the same instance; deviceDomain is reset
 * at the start of each call.
 */
public class Metadata2Folder {
	public static final String TAG = Metadata2Folder.class.getSimpleName();
	private final String ITEM = "item";
	private final String CONTAINER = "container";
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
	/**
	 * The whole document given to the current readXML call, which is copied into each SongFolder.
	 */
	private String metadata;
	private String albumId;
	/**
	 * Set to LANRAZO once a lightning element is seen, which changes how a later res element is
	 * read.
	 */
	private DeviceDomain deviceDomain;

	public String getAlbumId() {
		return albumId;
	}

	public Metadata2Folder() {
	}

	public Folder readXML(String metadata) {
		Folder folder;
		try {
			this.metadata = metadata;
			this.deviceDomain = null;
			InputStream inputStream = new ByteArrayInputStream(
					metadata.getBytes());
			// 1. 获取解析工厂
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities from server-supplied metadata
			try {
				// Turning off external entities stops the parser from loading anything the
				// document refers to; a factory that rejects these features is used unchanged.
				factory.setFeature(
						"http://xml.org/sax/features/external-general-entities",
						false);
				factory.setFeature(
						"http://xml.org/sax/features/external-parameter-entities",
						false);
			} catch (Exception ignored) {
			}
			// 2. 获得具体的解析器
			SAXParser saxParser = factory.newSAXParser();
			// 3.给解析器设置内容处理器
			XMLContentHandler xmlContentHandler = new XMLContentHandler();
			// 4.解析XML文档
			saxParser.parse(inputStream, xmlContentHandler);
			// 5. 关闭inputStream
			inputStream.close();
			// 6. 获得解析完成之后的文档对象
			folder = xmlContentHandler.getFolder();
		} catch (Exception e) {
			e.printStackTrace();
			folder = null;
		}
		return folder;
	}

	public class XMLContentHandler extends DefaultHandler {
		/**
		 * The handled element whose text is being collected, or null for an element that is not
		 * handled.
		 */
		private String elementName;
		private FolderBean folderBean;
		private String tmpValue;
		private String artistRole;
		/**
		 * The element that is currently open; endElement clears it so that text between a closing
		 * tag and the next opening tag is dropped.
		 */
		private String tagName;
		private Folder folder;

		@Override
		public void startDocument() {
			// Makes sure a bean exists even if text arrives before any container or item.
			folderBean = new FolderBean();
		}

		public Folder getFolder() {
			return folder;
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			if (CONTAINER.equals(qName) || ITEM.equals(qName)) {
				// A new bean per container or item keeps fields of an earlier entry in the same
				// document from carrying over. The id goes into songId and parentID into albumId,
				// and the outer albumId holds the latest parentID.
				folderBean = new FolderBean();
				String id = atts.getValue("id");
				String parentId = atts.getValue("parentID");
				folderBean.setSongId(id);
				folderBean.setAlbumId(parentId);
				albumId = parentId;
			} else if (TITLE.equals(qName)) {// dc:title
				elementName = qName;
			} else if (ARTIST.equals(qName)) {// upnp:artist
				// The role attribute decides in characters which field this artist's text fills.
				String role = atts.getValue("role");
				artistRole = role;
				elementName = qName;
			} else if (DATE.equals(qName)) {// dc:date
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
				String bitrate = atts.getValue("bitrate");
				// When a lightning element appeared earlier in this document, its bit depth,
				// sample frequency and channel values are kept and res does not overwrite them;
				// otherwise res supplies them. Order matters: a lightning after res overwrites the
				// values res set.
				if (DeviceDomain.LANRAZO != deviceDomain) {
					folderBean.setBitsPerSample(bitsPerSample);
					folderBean.setSampleFrequency(sampleFrequency);
					folderBean.setNrAudioChannels(nrAudioChannels);
				}
				folderBean.setDuration(duration);
				folderBean.setSize(size);
				folderBean.setProtocolInfo(protocolInfo);
				folderBean.setBitrate(bitrate);
				elementName = qName;
			} else if (LIGHTNING.equals(qName)) {
				String bitsPerSample = atts.getValue("bitsPerSample");
				String sampleFrequency = atts.getValue("sampleFrequency");
				String nrAudioChannels = atts.getValue("nrAudioChannels");
				String samplingRate = atts.getValue("samplingRate");
				String importDate = atts.getValue("importDate");
				String modifyDate = atts.getValue("modifyDate");
				String fileType = atts.getValue("fileType");
				folderBean.setBitsPerSample(bitsPerSample);
				folderBean.setSampleFrequency(sampleFrequency);
				folderBean.setNrAudioChannels(nrAudioChannels);
				folderBean.setImportDate(importDate);
				folderBean.setModifyDate(modifyDate);
				folderBean.setFileType(fileType);
				folderBean.setSamplingRate(samplingRate);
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
				// Clearing this keeps the text of an unhandled element out of the field of the
				// last handled one.
				elementName = null;
			}
			tagName = qName;
			// Text is collected afresh for each element.
			tmpValue = "";
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {

			if (tagName == null)
				return;
			if (folderBean == null)
				return;
			// SAX may deliver one element's text in several chunks, so chunks are appended and the
			// setter is called again with the longer string; for the chunks "Rock " and "& Roll",
			// setGenre gets "Rock " and then "Rock & Roll".
			tmpValue += new String(ch, start, length);
			if (TITLE.equals(elementName)) {
				folderBean.setTitle(tmpValue);
			} else if (ARTIST.equals(elementName)) {
				// Composer, Conductor and Orchestra go to their own fields, AlbumArtist text is
				// dropped, and only an artist without a role attribute becomes the artist; any
				// other role is ignored.
				if ("Composer".equals(artistRole)) {

					folderBean.setComposer(tmpValue);

				} else if ("AlbumArtist".equals(artistRole)) {

				} else if ("Conductor".equals(artistRole)) {

					folderBean.setConductor(tmpValue);

				} else if ("Orchestra".equals(artistRole)) {

					folderBean.setOrchestra(tmpValue);

				} else if (artistRole == null) {

					folderBean.setArtist(tmpValue);

				}
			} else if (CREATOR.equals(elementName)) {
				folderBean.setCreator(tmpValue);
			} else if (ART_URL.equals(elementName)) {
				folderBean.setAlbumArtUrl(tmpValue);
			} else if (GENRE.equals(elementName)) {
				folderBean.setGenre(tmpValue);
			} else if (DATE.equals(elementName)) {
				folderBean.setDate(tmpValue);
			} else if (CLASS.equals(elementName)) {
				folderBean.setUpnpClass(tmpValue);
			} else if (RES.equals(elementName)) {
				folderBean.setRes(tmpValue);
			} else if (TRACK_NUMBER.equals(elementName)) {
				folderBean.setTrackNum(tmpValue);
			} else if (ALBUM.equals(elementName)) {
				folderBean.setAlbumName(tmpValue);
			} else if (MEDIA_TYPE.equals(elementName)) {
				folderBean.setMediaType(tmpValue);
			} else if (SERVER_TYPE.equals(elementName)) {
				folderBean.setServerType(tmpValue);
			} else if (SERVER_UDN.equals(elementName)) {
				folderBean.setServerUDN(tmpValue);
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (CONTAINER.equals(qName) || ITEM.equals(qName)) {
				// With several entries in one document only the last one's Folder is kept, because
				// each closing tag replaces it.
				folder = getFolderObj(folderBean);
			}
			tagName = null;
		}
	}

	/**
	 * Picks the folder kind by a substring of upnp:class, checking musicAlbum first:
	 * "object.container.album.musicAlbum" gives an AlbumFolder, "object.item.audioItem.musicTrack"
	 * a SongFolder, and anything else a CommonFolder. In each kind the bean's songId and albumId
	 * become the folder's id and parentId.
	 */
	private Folder getFolderObj(FolderBean folderBean) {

		Folder folder;
		String upnpClass = folderBean.getUpnpClass();
		if (upnpClass.contains("musicAlbum")) {
			AlbumFolder folder_temp = new AlbumFolder();
			folder = folder_temp;
			folder_temp.setId(folderBean.getSongId());
			folder_temp.setParentId(folderBean.getAlbumId());
			folder_temp.setName(folderBean.getTitle());
			folder_temp.setFolderType(FolderManager.FOLDER_TYPE_ALBUM);
			folder_temp.setComposer(folderBean.getComposer());
			folder_temp.setArtistName(folderBean.getArtist());
			folder_temp.setCoverURL(folderBean.getAlbumArtUrl());
			folder_temp.setDate(folderBean.getDate());
			folder_temp.setGenre(folderBean.getGenre());
		} else if (upnpClass.contains("musicTrack")) {
			SongFolder folder_temp = new SongFolder();
			folder = folder_temp;
			folder_temp.setFolderType(FolderManager.FOLDER_TYPE_SONG);
			folder_temp.setId(folderBean.getSongId());
			folder_temp.setName(folderBean.getTitle());
			folder_temp.setParentId(folderBean.getAlbumId());
			folder_temp.setAlbumName(folderBean.getAlbumName());
			folder_temp.setArtistName(folderBean.getArtist());
			folder_temp.setCoverURL(folderBean.getAlbumArtUrl());
			folder_temp.setSongTitle(folderBean.getTitle());
			// Only track folders keep the full document, which FolderManager later turns into a
			// Song through metedata2Song.
			folder_temp.setMetadata(metadata);
		} else {
			CommonFolder folder_temp = new CommonFolder();
			folder = folder_temp;
			folder_temp.setFolderType(FolderManager.FOLDER_TYPE_COMMON);
			folder_temp.setId(folderBean.getSongId());
			folder_temp.setName(folderBean.getTitle());
			folder_temp.setParentId(folderBean.getAlbumId());
		}
		return folder;
	}
}

/*
 * Turns an XML string into a list of Album objects using a SAX parser. Each container element
 * starts a new Album, filled from its id and parentID attributes, the text of known child elements
 * and the attributes of a lightning element. The Album is added to the list when its container
 * closes. Child text is routed by elementName, which startElement sets for recognised tags and
 * clears for all others. Any exception during parsing, including a null input string, makes
 * readXML return an empty list instead of a partial one.
 */
package com.lanrazo.framework.action.library.album;

import com.lanrazo.framework.action.library.bean.Album;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XML2AlbumList {

	private final String CONTAINER = "container";
	private final String TITLE = "dc:title";
	private final String DATE = "dc:date";
	private final String ARTIST = "upnp:artist";
	private final String CREATOR = "dc:creator";
	private final String URL = "upnp:albumArtURI";
	private final String GENRE = "upnp:genre";
	private final String CLASS = "upnp:class";
	private final String LIGHTNING = "lightning";

	public static final String TAG = XML2AlbumList.class.getSimpleName();

	public List<Album> readXML(String mXML) {
		List<Album> mAlbumList;
		try {
			InputStream is = new ByteArrayInputStream(mXML.getBytes());
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// the XML comes from a media server, so external entities are not resolved
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = spf.newSAXParser();
			XMLContentHandler XMLContentHandler = new XMLContentHandler();
			saxParser.parse(is, XMLContentHandler);
			is.close();
			// The handler's list exists only once startDocument has run, so it is read after parse
			// returns.
			mAlbumList = XMLContentHandler.getAlbumList();
		} catch (Exception e) {
			mAlbumList = new ArrayList<Album>();
			e.printStackTrace();
		}

		return mAlbumList;
	}

	public class XMLContentHandler extends DefaultHandler {
		private List<Album> AlbumList;
		private Album album;
		/**
		 * Name of the element whose text is being read; endElement clears it so that text between
		 * elements is ignored.
		 */
		private String tagName;
		/**
		 * Text gathered for the current element, reset at each start tag.
		 */
		private String tmpValue;
		/**
		 * The role attribute of the most recent upnp:artist element, which decides which field its
		 * text fills.
		 */
		private String artistRole;
		/**
		 * The recognised child element currently open, or null for the container itself and for
		 * unknown tags.
		 */
		private String elementName;

		public List<Album> getAlbumList() {
			return AlbumList;
		}

		@Override
		public void startDocument() {
			AlbumList = new ArrayList<Album>();
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			if (CONTAINER.equals(qName)) {
				album = new Album();
				elementName = null;
				String id = atts.getValue("id");
				String parentId = atts.getValue("parentID");
				album.setId(id);
				album.setParentId(parentId);
			} else if (TITLE.equals(qName)) {
				elementName = qName;
			} else if (ARTIST.equals(qName)) {
				String role = atts.getValue("role");
				artistRole = role;
				elementName = qName;
			} else if (DATE.equals(qName)) {
				elementName = qName;
			} else if (CREATOR.equals(qName)) {
				elementName = qName;
			} else if (URL.equals(qName)) {
				elementName = qName;
			} else if (GENRE.equals(qName)) {
				elementName = qName;
			} else if (CLASS.equals(qName)) {
				elementName = qName;
			} else if (LIGHTNING.equals(qName)) {
				String bitsPerSample = atts.getValue("bitsPerSample");
				String sampleFrequency = atts.getValue("sampleFrequency");
				String nrAudioChannels = atts.getValue("nrAudioChannels");
				String samplingRate = atts.getValue("samplingRate");
				String importDate = atts.getValue("importDate");
				String modifyDate = atts.getValue("modifyDate");
				String fileType = atts.getValue("fileType");
				album.setBitsPerSample(bitsPerSample);
				album.setSampleFrequency(sampleFrequency);
				album.setNrAudioChannels(nrAudioChannels);
				album.setImportDate(importDate);
				album.setModifyDate(modifyDate);
				album.setFileType(fileType);
				album.setSamplingRate(samplingRate);
			} else
				elementName = null;
			tagName = qName;
			tmpValue = "";
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if (tagName != null) {
				if(album != null){
					// SAX may deliver one element's text in several chunks, so the text is
					// accumulated and the setter is called again with the longer value. For
					// example, chunks "Abbey " and "Road" leave the title as "Abbey Road".
					tmpValue += new String(ch, start, length);
					if (TITLE.equals(elementName)) {
						album.setTitle(tmpValue);
					} else if (ARTIST.equals(elementName)) {
						if ("Composer".equals(artistRole)) {
							album.setComposer(tmpValue);
						} else if ("AlbumArtist"
								.equals(artistRole)) {
							// album artists are not stored
						} else if ("Conductor"
								.equals(artistRole)) {
							album.setConductor(tmpValue);
						} else if ("Orchestra"
								.equals(artistRole)) {
							album.setOrchestra(tmpValue);
						} else {
							// Only an artist with no role becomes the album's artist; any other
							// unlisted role is dropped.
							if (artistRole == null) {
								album.setArtist(tmpValue);
							}
						}
					} else if (CREATOR.equals(elementName)) {
						album.setCreator(tmpValue);
					} else if (URL.equals(elementName)) {
						album.setAlbumUrl(tmpValue);
					} else if (GENRE.equals(elementName)) {
						album.setGenre(tmpValue);
					} else if (DATE.equals(elementName)) {
						album.setDate(tmpValue);
					} else if (CLASS.equals(elementName)) {
						album.setUdnClass(tmpValue);
					}
				}
			}
			
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if (CONTAINER.equals(qName)) {
				// The same Album object received every event since its container opened, so adding
				// it here stores the finished record.
				AlbumList.add(album);
			}
			tagName = null;
		}

	}
}

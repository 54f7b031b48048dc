/*
 * Turns a track list XML string into a map from entry Id text to Metadata text. readXML normalizes
 * the string with Utils.formateMetadataSpecialChar and runs a SAX parse with XMLContentHandler; if
 * anything throws, it returns an empty map instead. The handler pairs values by order: Id text
 * sets the current key, and Metadata text is stored under the most recent key.
 */
package com.lanrazo.framework.action.library.song;

import com.lanrazo.framework.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RendererXML2SongsInfo {

	public static final String TAG = RendererXML2SongsInfo.class.getSimpleName();
	private final String TRACKLIST = "TrackList";
	private final String ENTRY = "Entry";
	private final String METADATA = "Metadata";
	private final String ID = "Id";
	private final String URI = "Uri";

	public Map<String, String> readXML(String xmlStr) {
		Map<String, String> songsMap = null;
		try {
			xmlStr = Utils.formateMetadataSpecialChar(xmlStr);

			InputStream in_nocode = new ByteArrayInputStream(xmlStr.getBytes());

			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser saxParser = spf.newSAXParser();
			XMLContentHandler xmlHandler = new XMLContentHandler();
			saxParser.parse(in_nocode, xmlHandler);
			in_nocode.close();
			songsMap = xmlHandler.getSongMap();
		} catch (Exception e) {
			e.printStackTrace();
			songsMap = new HashMap<String, String>();
		}
		return songsMap;
	}

	public class XMLContentHandler extends DefaultHandler {

		private Map<String, String> songMap;
		private String tagName;
		private String tmpValue;
		private String elementName;
		private String mapKey;

	
		public Map<String, String> getSongMap() {
			return songMap;
		}


		@Override
		public void startDocument() {
			songMap = new HashMap<String, String>();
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

			// Only these four names change elementName; any other element keeps the last one, so
			// its text is handled like that element's text.
			if (ENTRY.equals(qName)) {
				elementName = qName;

			} else if (ID.equals(qName)) {
				elementName = qName;

			} else if (METADATA.equals(qName)) {
				elementName = qName;

			} else if (URI.equals(qName)) {
				elementName = qName;
			}

			tagName = qName;
			tmpValue = "";
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			if (tagName != null) {
				// SAX may split text into several calls; tmpValue accumulates, so the map entry is
				// rewritten with the growing value and ends with the full text, e.g. chunks "ab"
				// then "cd" give "abcd".
				tmpValue += new String(ch, start, length);
				if (ID.equals(elementName)) {
					mapKey = new String(tmpValue);
				} else if (METADATA.equals(elementName)) {
					songMap.put(mapKey, tmpValue);
				}

			}
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName)
				throws SAXException {

			if (ENTRY.equals(qName)) {

			}
			// Clearing tagName makes characters ignore text between an end tag and the next start
			// tag.
			tagName = null;
		}

	}

}

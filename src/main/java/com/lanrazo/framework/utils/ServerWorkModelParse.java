package com.lanrazo.framework.utils;

import com.lanrazo.framework.serverconfig.bean.WorkMode;

import java.io.ByteArrayInputStream;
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

/**
 * Parses the WorkModeList text of a server's GetWorkMode reply into WorkMode entries.
 * <p>
 * The element names are not fixed by any caller; this parser expects one WorkMode element per
 * mode, each holding its name in a Name child:
 * <pre>
 * &lt;WorkMode&gt;&lt;Name&gt;USB Drive&lt;/Name&gt;&lt;/WorkMode&gt;&lt;WorkMode&gt;&lt;Name&gt;Network Folder&lt;/Name&gt;&lt;/WorkMode&gt;
 * </pre>
 * The text is wrapped in one root element before parsing, so a bare list of siblings is accepted,
 * and so is a list already inside its own root (e.g. WorkModeList). A leading XML declaration is
 * dropped. Names are trimmed, and a WorkMode without a Name is skipped, because callers compare
 * getName() with the current mode without a null check.
 */
public class ServerWorkModelParse {

	private final String WORK_MODE = "WorkMode";
	private final String NAME = "Name";

	/**
	 * Never returns null. Null or unparsable text gives an empty list, and a parse that fails
	 * partway returns the modes completed before the error.
	 */
	public List<WorkMode> readXML(String workModeListXml) {
		XMLContentHandler handler = new XMLContentHandler();
		if (workModeListXml == null) {
			return handler.getWorkModeList();
		}
		try {
			String body = workModeListXml.trim().replaceFirst("^<\\?xml[^>]*\\?>", "");
			// Wraps the sibling WorkMode elements in one root so the SAX parser accepts them.
			String xmlString = "<Body>" + body + "</Body>";
			InputStream is = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			sp.parse(is, handler);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handler.getWorkModeList();
	}

	class XMLContentHandler extends DefaultHandler {
		private List<WorkMode> workModeList = new ArrayList<WorkMode>();
		private WorkMode workMode;
		private String elementName;
		private String tmpValue;

		public List<WorkMode> getWorkModeList() {
			return workModeList;
		}

		// never load external entities
		@Override
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}

		@Override
		public void startElement(String namespaceURI, String localName, String qName,
				Attributes atts) throws SAXException {
			if (WORK_MODE.equals(qName)) {
				workMode = new WorkMode();
				elementName = null;
			} else if (NAME.equals(qName)) {
				elementName = qName;
			} else {
				elementName = null;
			}
			tmpValue = "";
		}

		@Override
		public void characters(char ch[], int start, int length) throws SAXException {
			// Chunks of text are appended, so the name ends up complete. Text outside a WorkMode
			// is ignored.
			if (NAME.equals(elementName) && workMode != null) {
				tmpValue = tmpValue + new String(ch, start, length);
				workMode.setName(tmpValue.trim());
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (WORK_MODE.equals(qName)) {
				// The entry is added only when its WorkMode closes and has a name.
				if (workMode != null && workMode.getName() != null) {
					workModeList.add(workMode);
				}
				workMode = null;
			}
			elementName = null;
		}
	}
}

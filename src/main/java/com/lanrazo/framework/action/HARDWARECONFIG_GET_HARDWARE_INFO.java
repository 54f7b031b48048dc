/*
 * Handles a hardware-info reply. When ERROR is 0, the HardwareInfo string is wrapped in a Body
 * root and parsed with SAX. Text from the MFG, TYPE, SN, CORE, WIFI, MAIN, FW, MAC0 and MAC1
 * elements goes into a RendererInfo that also holds the device UDN, and the result is posted on
 * the app event bus. A JSON error is printed and nothing is posted. An XML error is printed, but
 * the partly filled RendererInfo is still posted.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.RendererInfo;
import com.lanrazo.lightningDS.AppContext;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HARDWARECONFIG_GET_HARDWARE_INFO implements IBaseAction {

	@Override
	public void action(String msg) {
		try {
			JSONObject obj = new JSONObject(msg);
			int errorCode = (obj.getInt("ERROR"));
			if (errorCode == 0) {
				RendererInfo rendererInfo = new RendererInfo();
				String undString = obj.getString("DEVICE_UDN");
				String info = obj.getString("HardwareInfo");
				rendererInfo.setDEVICE_UDN(undString);
				
				// The wrapper gives the fragment a single root. For example,
				// "<MFG>x</MFG><SN>1</SN>" becomes "<Body><MFG>x</MFG><SN>1</SN></Body>", which
				// SAX accepts as one document.
				String xmlString = "<Body>" + info + "</Body>";
				parseInfoString(xmlString, rendererInfo);
				
				this.postMsg(rendererInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
	}

	@Override
	public void postAction() {

	}

	private void postMsg(RendererInfo rendererInfo) {
		AppContext appContext = AppContext.getAppContext();
		EventBus eventBus = appContext.getEventBus();
		eventBus.post(rendererInfo);
	}

	private void parseInfoString(String infoString, RendererInfo rendererInfo) {
		ParseXML parseXML = new ParseXML();
		parseXML.readXML(infoString, rendererInfo);
	}

	private class ParseXML {
		final String MFG = "MFG";
		final String TYPE = "TYPE";
		final String SN = "SN";
		final String CORE = "CORE";
		final String WIFI = "WIFI";
		final String MAIN = "MAIN";
		final String FW = "FW";
		final String MAC0 = "MAC0";
		final String MAC1 = "MAC1";

		public class XMLContentHandler extends DefaultHandler {
			/**
			 * elementName is the known tag whose text is being collected, or null; tmpValue holds
			 * the text gathered since the last start tag.
			 */
			private String elementName;
			private String tmpValue;

			private RendererInfo rendererInfo;

			public XMLContentHandler(RendererInfo rendererInfo) {
				super();
				this.rendererInfo = rendererInfo;
			}

			// never load external entities
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}

			@Override
			public void startDocument() {

			}

			@Override
			public void startElement(String namespaceURI, String localName,
					String qName, Attributes atts) throws SAXException {

				// Get element name
				if (MFG.equals(qName)) {
					this.elementName = qName;
				} else if (TYPE.equals(qName)) {
					this.elementName = qName;
				} else if (SN.equals(qName)) {
					this.elementName = qName;
				} else if (CORE.equals(qName)) {
					this.elementName = qName;
				} else if (WIFI.equals(qName)) {
					this.elementName = qName;
				} else if (MAIN.equals(qName)) {
					this.elementName = qName;
				} else if (FW.equals(qName)) {
					this.elementName = qName;
				} else if (MAC0.equals(qName)) {
					this.elementName = qName;
				} else if (MAC1.equals(qName)) {
					this.elementName = qName;
				} else {
					this.elementName = null;
				}

				tmpValue = "";
			}

			@Override
			public void characters(char ch[], int start, int length)
					throws SAXException {
				// Get content of the element (text between <element></element>
				// tags)
				tmpValue = tmpValue + (new String(ch, start, length));

				// assign content of the element to the specific entity depending the
				// element name
				if (MFG.equals(elementName)) {
					rendererInfo.setMFG(tmpValue);
				} else if (TYPE.equals(elementName)) {
					rendererInfo.setTYPE(tmpValue);
				} else if (SN.equals(elementName)) {
					rendererInfo.setSN(tmpValue);
				} else if (CORE.equals(elementName)) {
					rendererInfo.setCORE(tmpValue);
				} else if (WIFI.equals(elementName)) {
					rendererInfo.setWIFI(tmpValue);
				} else if (MAIN.equals(elementName)) {
					rendererInfo.setMAIN(tmpValue);
				} else if (FW.equals(elementName)) {
					rendererInfo.setFW(tmpValue);
				} else if (MAC0.equals(elementName)) {
					rendererInfo.setMAC0(tmpValue);
				} else if (MAC1.equals(elementName)) {
					rendererInfo.setMAC1(tmpValue);
				}

			}

			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				// Clearing the name at each end tag keeps whitespace between elements from
				// overwriting the field just set.
				this.elementName = null;
			}

		}

		public void readXML(String string, RendererInfo rendererInfo) {
			try {
				// get input stream
				InputStream is = new ByteArrayInputStream(string.getBytes());
				// get a factory
				SAXParserFactory spf = SAXParserFactory.newInstance();
				// get a new SAXParser
				SAXParser sp = spf.newSAXParser();
				// parse the stream and register the handler for call backs
				XMLContentHandler handler = new XMLContentHandler(rendererInfo);
				sp.parse(is, handler);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

}

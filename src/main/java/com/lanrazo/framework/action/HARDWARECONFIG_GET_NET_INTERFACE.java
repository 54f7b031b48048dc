/*
 * Handles a network-interface reply. When ERROR is 0, CurrentUse, InterfaceNum and the UDN go
 * straight into a NetInterface. The InterfaceList string is wrapped in a Body root and parsed with
 * SAX into one InterfaceInfo per interface element, each filled with the text of its name and type
 * children. The NetInterface is then posted on the app event bus, even if the XML parse stopped
 * part way.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.InterfaceInfo;
import com.lanrazo.framework.hardware.bean.NetInterface;
import com.lanrazo.lightningDS.AppContext;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class HARDWARECONFIG_GET_NET_INTERFACE implements IBaseAction {

	@Override
	public void action(String msg) {
		try {
			JSONObject obj = new JSONObject(msg);
			int errorCode = obj.getInt("ERROR");
			if (errorCode == 0) {
				NetInterface netInterface = new NetInterface();
				String undString = obj.getString("DEVICE_UDN");
				String currentUse = obj.getString("CurrentUse");
				String info = obj.getString("InterfaceList");
				// InterfaceNum is kept as a string and is not compared with the number of
				// interface elements actually parsed.
				String interfaceNum = obj.getString("InterfaceNum");
				netInterface.setCurrentUse(currentUse);
				netInterface.setInterfaceNum(interfaceNum);
				netInterface.setDEVICE_UDN(undString);
				
				String xmlString = "<Body>" + info + "</Body>";
				
				ParseXML parse = new ParseXML();
				parse.readXML(xmlString, netInterface);
				
				this.postMsg(netInterface);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void postMsg(NetInterface netInterface) {
		AppContext appContext = AppContext.getAppContext();
		EventBus eventBus = appContext.getEventBus();
		eventBus.post(netInterface);
	}

	@Override
	public void postAction() {
		
	}

	private class ParseXML {
		final String NAME = "name";
		final String TYPE = "type";
		final String INTERFACE = "interface";

		class XMLContentHandler extends DefaultHandler {
			private String elementName;
			private String tmpValue;
			private NetInterface netInterface;

			/**
			 * This list is attached to netInterface in startDocument, so entries added during
			 * parsing appear there without a copy step.
			 */
			private List<InterfaceInfo> interfaceInfoList = new ArrayList<InterfaceInfo>();
			private InterfaceInfo interfaceInfo;
			
			public XMLContentHandler(NetInterface netInterface) {
				super();
				this.netInterface = netInterface;
			}

			// never load external entities
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}

			@Override
			public void startDocument() {
				netInterface.setInterfaceInfoList(interfaceInfoList);
			}

			@Override
			public void startElement(String namespaceURI, String localName,
					String qName, Attributes atts) throws SAXException {

				// Each interface tag starts a new entry, and later name and type tags write into
				// the most recent one. For example, two interface elements give two entries in
				// document order.
				if (INTERFACE.equals(qName)) {
					interfaceInfo = new InterfaceInfo();
					interfaceInfoList.add(interfaceInfo);
					this.elementName = null;
				} else if (TYPE.equals(qName)) {
					this.elementName = qName;
				} else if (NAME.equals(qName)) {
					this.elementName = qName;
				} else {
					this.elementName = null;
				}

				tmpValue = "";
			}

			@Override
			public void characters(char ch[], int start, int length)
					throws SAXException {
				// Text chunks are appended and the setter is re-run, so the last call stores the
				// complete text of the element.
				tmpValue = tmpValue + (new String(ch, start, length));
				
				if (TYPE.equals(elementName)) {
					interfaceInfo.setType(tmpValue);
				} else if (NAME.equals(elementName)) {
					interfaceInfo.setName(tmpValue);
				}

			}

			public void endElement(String uri, String localName, String qName)
					throws SAXException {
				// Clearing the name at each end tag keeps whitespace after a closed element from
				// overwriting name or type.
				this.elementName = null;
			}

		}

		/**
		 * The string is encoded with the platform default charset. Any exception is printed and
		 * swallowed, leaving the entries parsed so far in the list.
		 */
		public void readXML(String string, NetInterface netInterface) {
			try {
				// get input stream
				InputStream is = new ByteArrayInputStream(string.getBytes());
				// get a factory
				SAXParserFactory spf = SAXParserFactory.newInstance();
				// get a new SAXParser
				SAXParser sp = spf.newSAXParser();
				// parse the stream and register the handler for call backs
				XMLContentHandler handler = new XMLContentHandler(netInterface);
				sp.parse(is, handler);
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

/*
 * Handles the reply listing the wireless networks a device sees. For ERROR 0, the UDN, the network
 * in current use and the Number count go into a Wireless bean. The inner SAX handler then parses
 * the WirelessList XML fragment into WirelessInfo entries held on that bean, and the bean is
 * posted on the app EventBus. A non-zero ERROR or a missing JSON key posts nothing. An XML failure
 * is printed, and the bean is still posted with the entries read so far.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.Wireless;
import com.lanrazo.framework.hardware.bean.WirelessInfo;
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

/**
 *
 * @Description 获取无线列表
 *
 */
public class HARDWARECONFIG_GET_WIRELESS_LIST implements IBaseAction {

    @Override
    public void action(String msg) {
        try {
            // A missing key among the five read below throws and drops the reply.
            JSONObject obj = new JSONObject(msg);
            int errorCode = obj.getInt("ERROR");
            if(errorCode == 0){
                Wireless wireless = new Wireless();
                String undString = obj.getString("DEVICE_UDN");
                String currentUse = obj.getString("CurrentUse");
                String info = obj.getString("WirelessList");
                // getInt also accepts a numeric string; the count is stored as given and not
                // checked against the parsed entries.
                int num = obj.getInt("Number");
                wireless.setCurrentUse(currentUse); // 当前使用
                wireless.setNumber(num); // 数量
                wireless.setUdnStr(undString);
                // Wrapped because the fragment may hold several sibling wireless elements and XML
                // needs one root; e.g. <wireless>..</wireless><wireless>..</wireless> becomes one
                // Body document.
                String xmlString = "<Body>" + info + "</Body>";
                ParseXML parse = new ParseXML();
                // Fills wireless in place; parse failures are swallowed inside readXML, so the
                // post still follows.
                parse.readXML(xmlString, wireless);

                postMsg(wireless);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void postMsg(Wireless wireless){
        AppContext appContext = AppContext.getAppContext();
        EventBus eventBus = appContext.getEventBus();
        eventBus.post(wireless);
    }

    @Override
    public void postAction() {

    }

    /**
     * One SAX pass over the wrapped list; tag names are matched case-sensitively, so for instance
     * ESSID in upper case would be ignored.
     */
    private class ParseXML {
        final String QUALITY = "quality";
        final String ENCRYPTION = "encryption";
        final String ESSID = "essid";
        final String ENCRYP_TYPE = "encryp_type";
        final String WIRELESS = "wireless";

        private ParseXML() {}

        /**
         * Uses a fresh parser for each call; any exception is printed and swallowed, leaving the
         * entries parsed before it.
         */
        public void readXML(String xml, Wireless wireless) {
            try {
                InputStream is = new ByteArrayInputStream(xml.getBytes());
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser saxParser = spf.newSAXParser();

                XMLContentHandler handler = new XMLContentHandler(wireless);
                saxParser.parse(is, handler);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * wirelessInfo is the entry under construction, elementName the open field tag, and
         * tmpValue that field's text so far.
         */
        class XMLContentHandler extends DefaultHandler {
            private String tmpValue;
            private String elementName;
            private List<WirelessInfo> wirelessInfoList = new ArrayList<WirelessInfo>();
            private Wireless wireless;
            private WirelessInfo wirelessInfo;

            public XMLContentHandler(Wireless wireless) {
                this.wireless = wireless;
            }

            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // external entities are never loaded
                return new InputSource(new StringReader(""));
            }

            @Override
            public void startDocument() {
                // Attached before parsing so the bean holds the live list, including partial
                // results if parsing stops.
                wireless.setWirelessInfo(wirelessInfoList);
            }

            @Override
            public void startElement(String namespaceURI, String localName,
                    String qName, Attributes atts) throws SAXException {
                // Each wireless tag starts a new entry that is appended at once, and the four
                // field tags then fill it. A field tag before any wireless tag leaves wirelessInfo
                // null, and the exception that follows ends the parse inside readXML.
                if(WIRELESS.equals(qName)){
                    wirelessInfo = new WirelessInfo();
                    wirelessInfoList.add(wirelessInfo);
                }else if (QUALITY.equals(qName)) {
                    elementName = qName;
                } else if (ENCRYPTION.equals(qName)) {
                    elementName = qName;
                }else if (ESSID.equals(qName)) {
                    elementName = qName;
                }else if (ENCRYP_TYPE.equals(qName)) {
                    elementName = qName;
                }else {
                    // Unknown tags clear elementName so their text is not stored.
                    elementName = null;
                }
                // Text gathering restarts at every opening tag.
                tmpValue = "";
            }

            @Override
            public void characters(char[] ch, int start, int length)
                    throws SAXException {
                // Text may arrive in several chunks, so it is appended and the setter rerun each
                // time; e.g. chunks "Home" and "Net" leave essid "HomeNet".
                tmpValue += new String(ch, start, length);
                if (QUALITY.equals(elementName)){
                    wirelessInfo.setQuality(tmpValue);
                }else if (ENCRYPTION.equals(elementName)){
                    wirelessInfo.setEncryption(tmpValue);
                }else if (ENCRYP_TYPE.equals(elementName)){
                    wirelessInfo.setEncryp_type(tmpValue);
                }else if (ESSID.equals(elementName)){
                    wirelessInfo.setEssid(tmpValue);
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName)
                    throws SAXException {
                // Stops whitespace after a closing tag from being added to the field just closed.
                elementName = null;
            }
        }
    }
}

/*
 * Handles the device reply listing output channels: when ERROR is 0, the counts, current channel
 * and device UDN go into an OutputChannel. The OutChannel field holds XML fragments, which the
 * inner SAX parser turns into ChannelInfo entries on that same object before it is posted on the
 * app-wide EventBus. A non-zero ERROR or any missing JSON key ends the call with nothing posted.
 * An XML parse failure is only printed, and the object is still posted with whatever entries were
 * read.
 */
package com.lanrazo.framework.action;

import com.lanrazo.framework.IBaseAction;
import com.lanrazo.framework.hardware.bean.ChannelInfo;
import com.lanrazo.framework.hardware.bean.OutputChannel;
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
 * @Description 获取播放设备的频道信息
 */
public class HARDWARECONFIG_GET_OUT_CHENNEL implements IBaseAction {

    @Override
    public void action(String msg) {
        try {
            // A malformed message or any missing key read below throws JSONException, which is
            // caught at the end, so nothing is posted.
            JSONObject obj = new JSONObject(msg);
            int errorCode = obj.getInt("ERROR");
            // Only a zero ERROR produces an event; other codes are dropped silently.
            if(errorCode == 0){
                OutputChannel outputChannel = new OutputChannel();
                // ChannelNum is stored as given and is not compared with the number of Channel
                // elements parsed later.
                String channelNum = obj.getString("ChannelNum");
                String currentChannel = obj.getString("CurrentChannel");
                String infoStr = obj.getString("OutChannel");
                outputChannel.setChannelNum(channelNum); // 频道数量
                outputChannel.setCurrentChannel(currentChannel); // 当前频道
                outputChannel.setUdn(obj.getString("DEVICE_UDN"));
                // The fragment can hold several sibling Channel elements and XML needs one root,
                // so it is wrapped; e.g. <Channel>..</Channel><Channel>..</Channel> becomes a
                // single Body document.
                String xmlString = "<Body>" + infoStr + "</Body>";
                ParseXML parse = new ParseXML();
                // Fills outputChannel's list in place; parse errors are caught inside readXML, so
                // a bad fragment still reaches the post below.
                parse.readXML(xmlString, outputChannel);

                postMsg(outputChannel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts on the shared bus taken from AppContext; subscribers receive the object by its
     * OutputChannel type.
     */
    private void postMsg(OutputChannel outputChannel){
        AppContext appContext = AppContext.getAppContext();
        EventBus eventBus = appContext.getEventBus();
        eventBus.post(outputChannel);
    }

    @Override
    public void postAction() {
    }

    /**
     * Wraps one SAX pass over the wrapped fragment; the tag constants are matched case-sensitively
     * against qName.
     */
    private class ParseXML {
        final String CHANNEL = "Channel";
        final String DEVICE = "Device";
        final String NAME = "Name";

        private ParseXML() {}

        /**
         * Builds a new parser for each call and feeds it the string as bytes. Any exception,
         * including a SAXException from malformed XML, is printed and swallowed, leaving
         * outputChannel with the entries read so far.
         */
        public void readXML(String xml, OutputChannel outputChannel) {
            try {
                InputStream is = new ByteArrayInputStream(xml.getBytes());
                SAXParserFactory spf = SAXParserFactory.newInstance();
                SAXParser saxParser = spf.newSAXParser();

                XMLContentHandler handler = new XMLContentHandler(outputChannel);
                saxParser.parse(is, handler);
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Handler state belongs to one parse: channelInfo is the entry being filled, elementName
         * the field tag currently open, and tmpValue the text gathered for it.
         */
        class XMLContentHandler extends DefaultHandler {
            private  List<ChannelInfo> channtlInfoList = new ArrayList<ChannelInfo>();
            private ChannelInfo channelInfo;
            private OutputChannel outputChannel;
            private String tmpValue;
            private String elementName;

            public XMLContentHandler(OutputChannel outputChannel){
                this.outputChannel = outputChannel;
            }

            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // external entities are never loaded
                return new InputSource(new StringReader(""));
            }

            @Override
            public void startDocument() {
                // Attaches the list before any element arrives, so the bean shares this list and
                // holds each entry as it is added, even if parsing stops partway.
                outputChannel.setChannelInfoList(channtlInfoList);
            }

            @Override
            public void startElement(String namespaceURI, String localName,
                                     String qName, Attributes atts) throws SAXException {
                // Each Channel opens a new entry that is appended at once, and its Device and Name
                // children fill it afterwards. A Device or Name before any Channel leaves
                // channelInfo null, and the resulting exception ends the parse inside readXML.
                if(CHANNEL.equals(qName)){
                    channelInfo = new ChannelInfo();
                    channtlInfoList.add(channelInfo);
                }else if (DEVICE.equals(qName)) {
                    elementName = qName;
                } else if (NAME.equals(qName)) {
                    elementName = qName;
                } else {
                    // Any other tag clears elementName so its text is ignored.
                    elementName = null;
                }
                // Text gathering restarts at every opening tag.
                tmpValue = "";
            }

            @Override
            public void characters(char[] ch, int start, int length)
                    throws SAXException {
                // SAX may split one text node over several calls, so text is appended and the
                // setter rerun with the growing value; e.g. chunks "Liv" and "ing Room" end with
                // the name "Living Room".
                tmpValue += new String(ch, start, length);
                if (DEVICE.equals(elementName)){
                    channelInfo.setDevice(tmpValue);
                }else if (NAME.equals(elementName)){
                    channelInfo.setName(tmpValue);
                }
            }

            @Override
            public void endElement(String uri, String localName, String qName)
                    throws SAXException {
                // Clearing here stops whitespace between a closing tag and the next opening tag
                // from being added to the field just closed.
                elementName = null;
            }
        }
    }
}

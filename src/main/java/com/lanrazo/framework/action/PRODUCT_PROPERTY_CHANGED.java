/*
 * Handles a product property-change message. Gson fills a fresh instance of this same class from
 * the JSON, and the device manager's record of that device is then updated. At most one change is
 * applied, checked in this order: a non-empty room name renames the device. Otherwise, non-empty
 * source XML is parsed by the inner SAX handler into a renderer-source list stored in the device's
 * extra info. Otherwise, a source index other than -1 is stored. The last two cases also post an
 * event on the app event bus so listeners can react.
 */
package com.lanrazo.framework.action;

import android.text.TextUtils;

import com.lanrazo.framework.DeviceManager;
import com.lanrazo.framework.IBaseAction;
import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.bean.Base;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.RendererSource;
import com.lanrazo.lightningDS.bean.RendererSourceIndex;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PRODUCT_PROPERTY_CHANGED extends Base implements IBaseAction {

	private static final long serialVersionUID = 1L;

	
	/**
	 * These field names match the JSON keys, because by default Gson maps each key to the field of
	 * the same name.
	 */
	private String DEVICE_UDN = null;
	private String ProductRoom = null;
	private String SERVICE_NAME = null;
	private String SourceCount = null;
	private String SourceXml = null;
	
	/**
	 * -1 is the starting value, and action() reads it as no source index supplied.
	 */
	private int SourceIndex = -1;
	private int SERVICE = -1;
	private String ACTION = null;
	private DeviceManager deviceManager = ((AppContext)AppContext.getAppContext()).getDeviceManager();
	
	@Override
	public void action(String strContent) {
		debugReport("in "+getClass().getSimpleName()+" action()");
		Gson gson = new Gson();
		// The parsed copy, not this instance, supplies every value used below.
		PRODUCT_PROPERTY_CHANGED opc = gson.fromJson(strContent, PRODUCT_PROPERTY_CHANGED.class);
		// Only the UDN and name are set on this Device before it is handed to the device manager
		// as the update.
		Device device = new Device();
		device.setDeviceUdn(opc.getDEVICE_UDN());
		device.setDeviceName(opc.getProudctRoom());
		DeviceManager deviceManager = AppContext.getAppContext().getDeviceManager();
		if(!TextUtils.isEmpty(opc.getProudctRoom())){
			
			deviceManager.updateDevName(device);
		}else if(!TextUtils.isEmpty(opc.getSourceXml())){
			ParseXML parseXml = new ParseXML();
			List<RendererSource> rendererSources = parseXml.readXML(opc.getSourceXml());
			device.getExtraInfo().put(Device.RENDERER_SOURCE_LIST, rendererSources);
			deviceManager.updateDevExtraInfo(device);
			// An empty RendererSource is posted only as a signal; the parsed list itself travels
			// through the device's extra info.
			RendererSource rendererSource = new RendererSource();
			((AppContext)AppContext.getAppContext()).getEventBus().post(rendererSource);
			
			
		}
		else if(opc.getSourceIndex() != -1){
			
			// The index is stored in extra info and also sent in the posted event, so listeners
			// get the value directly.
			device.getExtraInfo().put(Device.RENDERER_SOURCE_INDEX, opc.getSourceIndex());
			deviceManager.updateDevExtraInfo(device);
 			RendererSourceIndex rendererSourceIndex = new RendererSourceIndex();
 			rendererSourceIndex.setRendererSourceIndex(opc.getSourceIndex());
 			((AppContext)AppContext.getAppContext()).getEventBus().post(rendererSourceIndex);
		}
		
		
		
	}

	@Override
	public void postAction() {
		
		
	}

	public String getDEVICE_UDN() {
		return DEVICE_UDN;
	}

	public void setDEVICE_UDN(String dEVICE_UDN) {
		DEVICE_UDN = dEVICE_UDN;
	}

	public String getSERVICE_NAME() {
		return SERVICE_NAME;
	}

	public void setSERVICE_NAME(String sERVICE_NAME) {
		SERVICE_NAME = sERVICE_NAME;
	}

	public int getSERVICE() {
		return SERVICE;
	}

	public void setSERVICE(int sERVICE) {
		SERVICE = sERVICE;
	}

	public String getACTION() {
		return ACTION;
	}

	public void setACTION(String aCTION) {
		ACTION = aCTION;
	}

	public String getProudctRoom() {
		return ProductRoom;
	}

	public void setProudctRoom(String proudctRoom) {
		ProductRoom = proudctRoom;
	}

	public String getSourceCount() {
		return SourceCount;
	}

	public void setSourceCount(String sourceCount) {
		SourceCount = sourceCount;
	}

	public String getSourceXml() {
		return SourceXml;
	}

	public void setSourceXml(String sourceXml) {
		SourceXml = sourceXml;
	}
	
	public int getSourceIndex() {
		return SourceIndex;
	}

	public void setSourceIndex(int sourceIndex) {
		SourceIndex = sourceIndex;
	}

	

	  /** 
     * 功能：读取 XML 格式的字符串 
     */  
    private class ParseXML {  
  
        /**
         * These are matched against qName exactly, so tags with a prefix or different case are not
         * recognised.
         */
        private final String SOURCE = "Source";  
        private final String NAME = "Name";  
        private final String TYPE = "Type";  
        private final String VISIBLE = "Visible";  
  
        /**
         * Parses the string with SAX after encoding it with the platform default charset; it
         * returns null if anything throws.
         */
        public List<RendererSource> readXML(String str) { 
            List<RendererSource> rendererSourceList = null;  
            XMLContentHandler handler = null;  
            SAXParserFactory spf = null;  
            SAXParser saxParser = null;  
            try {  
                InputStream is = new ByteArrayInputStream(str.getBytes());  
                spf = SAXParserFactory.newInstance();  
                // Do not resolve external entities; ignore parsers that lack these features
                try {  
                    spf.setFeature("http://xml.org/sax/features/external-general-entities", false);  
                    spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);  
                } catch (Exception ignored) {  
                }  
                saxParser = spf.newSAXParser();  
                handler = new XMLContentHandler();  
                saxParser.parse(is, handler);  
                // Read only after parse returns normally, so a parse error yields null rather than
                // a partial list.
                rendererSourceList = handler.getResult();  
                is.close();  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
            return rendererSourceList;  
        }  
  
        
        /**
         * Builds one RendererSource per Source element and fills its Name, Type and Visible from
         * the text of those child elements.
         */
        class XMLContentHandler extends DefaultHandler {  
            private String elementName;  
            private RendererSource rendererSource;  
            private List<RendererSource> rendererSourceList;  
            private String tmpValue;  

            public List<RendererSource> getResult() {  
                return rendererSourceList;  

            }  
            /** 
             * 说明：开始解析 XML 的时候触发 
             */  
            @Override  
            public void startDocument() {  
                // Each parse starts with an empty list.
                rendererSourceList = new ArrayList<RendererSource>();  

            }  
            /** 
             *  
             * @param uri 
             *            : 用于解析 XML 命名空间，如果不解析 XML 命名空间，这里会被设置为空 
             *  
             * @param localName 
             *            : 元素名（不带前缀），如果不解析 XML 命名空间，这里会被设置为空 
             *  
             * @param qName 
             *            : 元素名（可能带前缀），如果元素名不存在，就直接用本地名（locatName）代替 
             *  
             * @param attributes 
             *            : 元素节点的属性(也可以为空) 
             */  
            @Override  
            public void startElement(String uri, String localName, String qName,  
                    Attributes attributes) throws SAXException {  
                if (SOURCE.equals(qName)) {  
                    rendererSource = new RendererSource();  
                    // Added at once, so a Source with no known children still gives an entry whose
                    // fields are unset.
                    rendererSourceList.add(rendererSource);  

                } else if (NAME.equals(qName)) {  
                    elementName = qName;  

                }else if (TYPE.equals(qName)) {  
                    elementName = qName;  

                }else if (VISIBLE.equals(qName)) {  
                    elementName = qName;  

                } else {  
                    // Any other element stops text from being captured until a known tag starts.
                    elementName = null;  
                }  
                // Cleared at every start tag so text from one element never carries into the next.
                tmpValue = "";  

            }  
            /** 
             * 当读取到标签中的字符的时候会触发此方法 
             */  
            @Override  
            public void characters(char[] ch, int start, int length)  
                    throws SAXException {  
                // SAX may deliver an element's text in several chunks. Appending, then setting the
                // value again on each chunk, leaves the full text in place; for example, the
                // chunks "Ra" and "dio" set "Ra" and then "Radio".
                tmpValue += new String(ch, start, length);  
                if (NAME.equals(elementName)) {  
                    rendererSource.setName(tmpValue);  
                    
                } else if (TYPE.equals(elementName)) {  
                    rendererSource.setType(tmpValue);  
                    
                }else if (VISIBLE.equals(elementName)) {  
                    rendererSource.setVisible(tmpValue);  
                    
                }  
            }  

            @Override  
            public void endElement(String uri, String localName, String qName)  
                    throws SAXException {  
                // Clearing here keeps whitespace between elements from being appended to the last
                // captured value.
                elementName = null;  
            }  
        }  
    }
}

/*
 * Keeps one process-wide list of discovered devices, keyed by UDN, and answers lookups over it.
 * Discovery code calls addDev2OnLineList and the removeDevFromOnLineList overloads. Adding a new
 * UDN or removing a listed one posts a DeviceWithStatus event on the AppContext event bus, and a
 * change that touches the selected renderer's UDN updates AppContext's render-online and
 * render-verified flags. Lookups filter the same list by type and domain, and getRenderSrcIdx and
 * getCurRenderSrc read the selected renderer's source extras. Most methods are synchronized on the
 * singleton, so they run one at a time.
 */
package com.lanrazo.framework;

import android.text.TextUtils;

import com.lanrazo.lightningDS.AppContext;
import com.lanrazo.lightningDS.bean.Base;
import com.lanrazo.lightningDS.bean.Device;
import com.lanrazo.lightningDS.bean.DeviceDomain;
import com.lanrazo.lightningDS.bean.DeviceStatus;
import com.lanrazo.lightningDS.bean.DeviceType;
import com.lanrazo.lightningDS.bean.DeviceWithStatus;
import com.lanrazo.lightningDS.bean.OnLineDeviceList;
import com.lanrazo.lightningDS.bean.RendererSource;
import com.lanrazo.lightningDS.bean.ServiceType;
import com.lanrazo.lightningDS.common.JavaObjCopyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DeviceManager extends Base {
    /**
     * Created on first getInstance call; the static synchronized method keeps two threads from
     * both building an instance.
     */
    private static DeviceManager deviceManager = null;
    /**
     * The one list every method reads and writes; getOnLinedeviceList hands out this same object
     * rather than a copy.
     */
    private OnLineDeviceList onLinedeviceList = new OnLineDeviceList();

    public static synchronized DeviceManager getInstance() {
        if (deviceManager == null) {
            deviceManager = new DeviceManager();
        }
        return deviceManager;
    }

    /**
     * Adds a device or merges it into an existing entry with the same UDN. For a known UDN, the
     * stored entry is kept and only its domain may change: LANRAZO always wins, OPENHOME applies
     * unless the entry is already LANRAZO, and UPNP changes nothing.
     */
    public synchronized void addDev2OnLineList(Device device){
        boolean bIsExits = false;
        for(Device dv:onLinedeviceList){
            if(device.getDeviceUdn().equals(dv.getDeviceUdn())){
                bIsExits = true;
                warnReport("Device already exist UDN = " + device.getDeviceUdn() + " name = " + device.getDeviceName());
                if(device.getDeviceDomain() == DeviceDomain.LANRAZO){
                    warnReport("DeviceDomain Set to Lanrazo");
                    dv.setDeviceDomain(DeviceDomain.LANRAZO);
                    // The protection extras are copied from the incoming announcement onto the
                    // stored entry, and ONLINE is posted for the stored entry so listeners see its
                    // new domain.
                    dv.getExtraInfo().put(Device.PROTECT, device.getExtraInfo().get(Device.PROTECT));
                    dv.getExtraInfo().put(Device.PROTECT_PASSWORD, device.getExtraInfo().get(Device.PROTECT_PASSWORD));

                    AppContext.getAppContext().getEventBus().post(
                            new DeviceWithStatus(dv, DeviceStatus.ONLINE));
                }
                else if(device.getDeviceDomain() == DeviceDomain.OPENHOME){
                    // Never downgrade an LANRAZO entry to OPENHOME.
                    if(dv.getDeviceDomain() == DeviceDomain.LANRAZO)
                        return ;
                    warnReport("DeviceDomain Set to OpenHome");
                    dv.setDeviceDomain(DeviceDomain.OPENHOME);
                }
                else if(device.getDeviceDomain() == DeviceDomain.UPNP){

                }
                // Every known-UDN path returns here, so a repeat announcement, even one upgrading
                // to LANRAZO, skips the service subscription and the selected-renderer check
                // below.
                return ;
            }
        }
        if (!bIsExits) {
            onLinedeviceList.add(device);
            warnReport("addDev2OnLineList UDN = " + device.getDeviceUdn() + " ---- name = " + device.getDeviceName());
            AppContext.getAppContext().getEventBus().post(
                    new DeviceWithStatus(device, DeviceStatus.ONLINE));
        }

        // Only reached for a UDN that was not yet listed.
        if(device.getDeviceDomain() == DeviceDomain.LANRAZO){
            // Only LANRAZO devices are subscribed to the hardware config service.
            AppContext.subscribService(device.getDeviceUdn(), ServiceType.IPT_SERVICE_TYPE_OPENHOMEORG_HARDWARECONFIG1.ordinal() );
        }
        
        // If the new device is the renderer AppContext has selected, mark that renderer online.
        if(TextUtils.equals(device.getDeviceUdn(), AppContext.getAppContext().getRenderUdn())){
            AppContext.getAppContext().setSelRenderOnline(true);
        }
    }

    /**
     * Matches by UDN. Breaking right after remove ends the loop, so it never keeps iterating the
     * list it just changed. OFFLINE is posted with the caller's device object.
     */
    public synchronized void removeDevFromOnLineList(Device device){
        for(Device dv:onLinedeviceList){
            if(device.getDeviceUdn().equals(dv.getDeviceUdn())){
                onLinedeviceList.remove(dv);
                debugReport("rmDevFromOnLineList udn = " + device.getDeviceUdn() + " name = " + device.getDeviceName());
                AppContext.getAppContext().getEventBus().post(
                        new DeviceWithStatus(device, DeviceStatus.OFFLINE));
                break;
            }
        }
        
        // The renderer flags are cleared even when the UDN was not in the list.
        if(TextUtils.equals(device.getDeviceUdn(), AppContext.getAppContext().getRenderUdn())){
        	AppContext.getAppContext().setSelRenderOnline(false);
            AppContext.getAppContext().setRenderVerified(false);
        }
    }

    /**
     * Same as the Device overload, but the OFFLINE event carries the stored entry, so listeners
     * get its listed name and extras.
     */
    public synchronized void removeDevFromOnLineList(String udn){
        for(Device dv:onLinedeviceList){
            if(udn.equals(dv.getDeviceUdn())){
                onLinedeviceList.remove(dv);
                debugReport("rmDevFromOnLineList udn = " + udn + " name = " + dv.getDeviceName());
                AppContext.getAppContext().getEventBus().post(
                        new DeviceWithStatus(dv, DeviceStatus.OFFLINE));
                break;
            }
        }
        
        if(TextUtils.equals(udn, AppContext.getAppContext().getRenderUdn())){
        	AppContext.getAppContext().setSelRenderOnline(false);
            AppContext.getAppContext().setRenderVerified(false);
        }
    }

    public synchronized OnLineDeviceList getOnLinedeviceList() {
        return onLinedeviceList;
    }

    /**
     * Swaps rather than shifts. For [A, B, C, D] and position 3 the result is [D, B, C, A]. An
     * out-of-range position makes Collections.swap throw IndexOutOfBoundsException.
     */
    public synchronized void moveToFirst(int position){
        Collections.swap(onLinedeviceList, 0, position);
    }
    
    /**
     * Returns false for an unknown UDN. Renderers and non-LANRAZO servers count as online whenever
     * listed. LANRAZO servers count only when their IS_ONLINE extra is true. The first entry with
     * a matching UDN decides.
     */
    public synchronized boolean isDevOnline(String devUdn) {
        boolean isOnline = false;
        for(Device dev : getOnLinedeviceList()) {
            if(TextUtils.equals(dev.getDeviceUdn(), devUdn)) {
                // For a LANRAZO server, a missing extras map, a missing IS_ONLINE key or a false
                // value all leave the result false.
                if(dev.getDeviceType() == DeviceType.SERVER) {
                    //RUPNPServer always online
                	 if(dev.getDeviceDomain() == DeviceDomain.LANRAZO) {
                         //LightningServer
                         if(dev.getExtraInfo() != null && dev.getExtraInfo().get(Device.IS_ONLINE) != null && (Boolean)dev.getExtraInfo().get(Device.IS_ONLINE)){
                            isOnline = true;
                         }
                     } else {
                		 isOnline = true;
                     }
                } else {
                    isOnline = true;
                }
                break;
            } 
        }
        
        return isOnline;
    }
    
    /**
     * A null or empty UDN returns null without scanning. Otherwise the first entry with an equal
     * UDN is returned, or null if none matches.
     */
    public synchronized Device getOnlineDevice(String devUdn){
        if(!TextUtils.isEmpty(devUdn)){
            for(Device dev : getOnLinedeviceList()) {
                if(TextUtils.equals(dev.getDeviceUdn(), devUdn)) {
                    return dev;
                }
            }
        }
        
        return null;
    }

    /**
     * Same lookup as getOnlineDevice, but returns the entry's extras map; null for an empty or
     * unknown UDN.
     */
    public synchronized Map<String, Object> getOnlineDeviceExtraInfo(String devUdn){
        if(!TextUtils.isEmpty(devUdn)){
            for(Device dev : getOnLinedeviceList()) {
                if(TextUtils.equals(dev.getDeviceUdn(), devUdn)) {
                    return dev.getExtraInfo();
                }
            }
        }
        
        return null;
    }

    public synchronized List<Device> getDeviceList(DeviceType devType){
        // A new list on each call, but it holds the same Device objects as the registry;
        // getCopyOfDeviceList returns copies instead.
        List<Device> devList = new ArrayList<Device>();
        
        for(Device dev : getOnLinedeviceList()) {
            if(dev.getDeviceType() == devType) {
                devList.add(dev);
            }
        }
        
        return devList;
    }

    public synchronized List<Device> getLightningRenderList(){
        List<Device> devList = new ArrayList<Device>();
        
        for(Device dev : getOnLinedeviceList()) {
            if(isLightningRender(dev)) {
                devList.add(dev);
            }
        }
        
        return devList;
    }

    /**
     * Not synchronized; it reads only the device passed in. The same holds for isLightningServer
     * and isUPNPServer.
     */
    public boolean isLightningRender(Device device){
        return device.getDeviceType() == DeviceType.RENDER && device.getDeviceDomain() == DeviceDomain.LANRAZO;
    }

    public synchronized List<Device> getLightningServerList(){
        List<Device> devList = new ArrayList<Device>();

        for(Device dev : getOnLinedeviceList()) {
            if(isLightningServer(dev)) {
                devList.add(dev);
            }
        }

        return devList;
    }

    public boolean isLightningServer(Device device){
        return device.getDeviceType() == DeviceType.SERVER && device.getDeviceDomain() == DeviceDomain.LANRAZO;
    }

    public synchronized List<Device> getUPNPServerList(){
        List<Device> devList = new ArrayList<Device>();

        for(Device dev : getOnLinedeviceList()) {
            if(isUPNPServer(dev)) {
                devList.add(dev);
            }
        }

        return devList;
    }

    public boolean isUPNPServer(Device device){
        return device.getDeviceType() == DeviceType.SERVER && device.getDeviceDomain() == DeviceDomain.UPNP;
    }
    
    public synchronized List<Device> getCopyOfDeviceList(DeviceType devType){
        List<Device> devList = new ArrayList<Device>();
        Device devCopy;
        
        for(Device dev : getOnLinedeviceList()) {
            if(dev.getDeviceType() == devType) {
                devCopy = new Device();
                try {
                    // If copyObj throws, the stack trace is printed and the copy is still added,
                    // holding whatever fields were set before the failure.
                    JavaObjCopyUtils.copyObj(dev, devCopy);
                }catch (Exception e){
                    e.printStackTrace();
                }
                devList.add(devCopy);
            }
        }
        
        return devList;        
    }
    
    public synchronized void clearDeviceList() {
        getOnLinedeviceList().clear();
    }

    /**
     * Looks up the renderer whose UDN AppContext holds, then returns the position of the first
     * source whose type equals renderSrc. With source types [X, Y] and renderSrc Y the result is
     * 1. If the renderer is not listed, has no source list or has no match,
     * RENDERER_SOURCE_INVALID_INDEX is returned.
     */
    public synchronized int getRenderSrcIdx(String renderSrc){
        Device dev;
        
        // getOnlineDevice is synchronized on the same instance, and Java monitors are reentrant,
        // so this nested call does not block.
        if((dev = getOnlineDevice(AppContext.getAppContext().getRenderUdn())) == null) {
            return Device.RENDERER_SOURCE_INVALID_INDEX;
        }
        
        Object objSourceList = dev.getExtraInfo().get(Device.RENDERER_SOURCE_LIST);
        
        if(objSourceList != null) {
            RendererSource item;
            for(int i = 0; i < ((List<RendererSource>)objSourceList).size(); i ++) {
                item = ((List<RendererSource>)objSourceList).get(i);
                if(TextUtils.equals(item.getType(), renderSrc)) {
                    return i;
                }
            }
        }
        
        return Device.RENDERER_SOURCE_INVALID_INDEX;
    }
    
    /**
     * Not synchronized itself: only the getOnlineDevice call holds the lock, and the extras are
     * read after it is released.
     */
    public RendererSource getCurRenderSrc(){
        Device dev = null;
        
        if((dev = getOnlineDevice(AppContext.getAppContext().getRenderUdn()))!= null) {
            Map<String, Object> extraInfoSrc = dev.getExtraInfo();
            Object index = extraInfoSrc.get(Device.RENDERER_SOURCE_INDEX);
            List<RendererSource> list = (List<RendererSource>)extraInfoSrc.get(Device.RENDERER_SOURCE_LIST);
            
            // Only the upper bound is checked. With two sources, index 1 returns the second source
            // and index 2 returns null.
            if(index != null && list != null && ((Integer)index).intValue() < list.size()){
                return list.get(((Integer)index).intValue());
            }
        }
        
        return null;
    }

    /**
     * Matches UDNs ignoring case, unlike add and remove, which use equals. Only the name is
     * copied, and an unknown UDN changes nothing.
     */
    public synchronized void updateDevName(Device device) {
        {
            for (Device element : deviceManager.getOnLinedeviceList()) {
                if(element.getDeviceUdn().equalsIgnoreCase(device.getDeviceUdn())){
                    element.setDeviceName(device.getDeviceName());
                    break;
                }
            }
        }
    }


    /**
     * Merges extras into the first entry with that UDN, again ignoring case. Keys from the
     * incoming device overwrite the stored ones and other keys stay. For example, stored {A:1,
     * B:2} and incoming {B:3} give {A:1, B:3}.
     */
    public synchronized void updateDevExtraInfo(Device device) {
        {
            for (Device element : deviceManager.getOnLinedeviceList()) {
                if(element.getDeviceUdn().equalsIgnoreCase(device.getDeviceUdn())){
                    Map<String, Object> extraInfoSrc = element.getExtraInfo();
                    Map<String, Object> extraInfoDest = device.getExtraInfo();

                    for (String key : extraInfoDest.keySet()) {
                        extraInfoSrc.put(key, extraInfoDest.get(key));
                    }
                    break;
                }
            }
        }
    }
}

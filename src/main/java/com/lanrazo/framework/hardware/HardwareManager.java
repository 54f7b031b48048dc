/*
 * Gives the app one shared HardwareManager that turns renderer and server settings into calls on a
 * single IptOhNet, with each device named by a UDN string. Apart from getInstance and
 * getDeviceInfo, each method makes exactly one IptOhNet call. The request and set methods use
 * async calls and return nothing, so this class handles no replies. The blocking methods pass
 * StringBuffers for the call to fill. They then either return the call's boolean or copy the
 * buffers into a bean that is null when the call returns false.
 */
package com.lanrazo.framework.hardware;

import com.lanrazo.framework.hardware.bean.DSDBean;
import com.lanrazo.framework.hardware.bean.PasswordProtect;
import com.lanrazo.framework.hardware.bean.UpdateInfoBean;
import com.lanrazo.ohnet.IptOhNet;

public class HardwareManager {

	public static final String TAG = "HardwareManager";

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static HardwareManager instance;
	
	/**
	 * All device calls go through this one IptOhNet, which is created along with the manager.
	 */
	private IptOhNet mIptOhNet = new IptOhNet();

	/**
	 * Builds the manager only when none exists yet, so every later caller gets the same object and
	 * shares its IptOhNet.
	 */
	public static HardwareManager getInstance(){
		if(instance == null){
			instance = new HardwareManager();
		}
		return instance;
	}
	/**
	 * Fires seven async read requests for one renderer, in this order: hardware info, domain type,
	 * net interface, DSD status, output channel, waiting time and volume control. It neither waits
	 * for nor combines the replies. IP address, wireless list, update info and password protection
	 * are not requested here.
	 */
	public void getDeviceInfo(String rendererUDN) {
		//Hardware info
		requestHardwareInfoWithUDN(rendererUDN);
		
		//Domain Type 
		requestDomainTypeWithUDN(rendererUDN);
		//Net Interface
		requestNetInterfaceWithUDN(rendererUDN);
		//DSD setting
		requestDSDNativeStatus(rendererUDN);
		//Output Channel
		requestOutChannelWithUDN(rendererUDN);
		//Waiting time
		requestWaitingTimeWithUDN(rendererUDN);
		//Volume Control
		requestVolumeControlWithUDN(rendererUDN);
	}
	
	
	public void requestHardwareInfoWithUDN(String rendererUDN){
		mIptOhNet.asyncMediaRendererHardwareConfigGetHardwareInfo(rendererUDN);
	}

    /**
     * Blocking form that returns only the call's boolean. Any error text written into the local
     * buffer is not handed back, so callers see just true or false.
     */
    public boolean setRoomNameWithUDN(String rendererUDN, String roomName){
        final StringBuffer strError = new StringBuffer();
        return mIptOhNet.syncMediaRendererHardwareConfigSetRoomName(rendererUDN, roomName, strError);
    }

	/**
	 * Non-blocking form of setRoomNameWithUDN that gives no result.
	 */
	public void setRoomNameWithUDNAsync(String rendererUDN, String roomName) {
        mIptOhNet.asyncMediaRendererHardwareConfigSetRoomName(rendererUDN, roomName);
	}

	public void requestOutChannelWithUDN(String rendererUDN) {
		mIptOhNet.asyncMediaRendererHardwareConfigGetOutChannel(rendererUDN);
	}

	public void setOutChannelWithUDN(String rendererUDN, String strDevice) {
		mIptOhNet.asyncMediaRendererHardwareConfigSetOutChannel(rendererUDN, strDevice);
	}

	/**
	 * Domain type is read with the GetUpnpType call, and setDomainTypeWithUDN writes it with
	 * SetUpnpType, so both names refer to the same device value.
	 */
	public void requestDomainTypeWithUDN(String rendererUDN) {
		mIptOhNet.asyncMediaRendererHardwareConfigGetUpnpType(rendererUDN);
		
	}
	public void setDomainTypeWithUDN(String rendererUDN, String strUpnpType) {
		mIptOhNet.asyncMediaRendererHardwareConfigSetUpnpType(rendererUDN, strUpnpType);
	}

	public void requestNetInterfaceWithUDN(String rendererUDN) {
		mIptOhNet.asyncMediaRendererHardwareConfigGetNetInterface(rendererUDN);
	}

	/**
	 * Needs an interface name as well as the UDN; getDeviceInfo does not issue this request.
	 */
	public void requestIPAddressWithUDN(String rendererUDN, String interfaceName) {
		mIptOhNet.asyncMediaRendererHardwareConfigGetIpAddress(rendererUDN, interfaceName);
	}

	 public void requestWirelessListWithUDN(String rendererUDN,
	 String interfaceName) {
		 mIptOhNet.asyncMediaRendererHardwareConfigGetWirelessList(rendererUDN, interfaceName);
	 }

	 /**
	  * Passes the nine string settings by position, so swapping two of them is not caught by the
	  * compiler and sends a wrong value.
	  */
	 public void setNetworkWithBean(String strUdn, String strInterFace, String strIpAddress, 
				String strNetMask, String strGateway, String strDNS, String strSsid, 
				String strPassword, String strEncrypType, StringBuffer strError) {
		 mIptOhNet.asyncMediaRendererHardwareConfigSetNetwork(strUdn, strInterFace, strIpAddress, 
				 strNetMask, strGateway, strDNS, strSsid, strPassword, strEncrypType);
	 }

	public void requestDSDNativeStatus(String rendererUDN) {
		mIptOhNet.asyncMediaRendererHardwareConfigGetDsdNativeStatus(rendererUDN);
	}

	/**
	 * Unpacks the bean into UDN, DSD native status and sample format; a null bean throws
	 * NullPointerException before any call is made.
	 */
	public void setDSDNativeStatusWithBean(DSDBean dsdBean) {
		mIptOhNet.asyncMediaRendererHardwareConfigSetDsdNativeStatus(
				dsdBean.getStrUDN(),
				dsdBean.getDsdNativeStatus(),
				dsdBean.getSampleFormat());
	}

	/**
	 * The blocking call fills strProtect and strProtectPassword. Only when it returns true are
	 * these copied into a new PasswordProtect tagged with the UDN. When it returns false the
	 * method returns null rather than an empty bean, so callers must check for null.
	 */
	public PasswordProtect loadPasswordProtectWithUDN(final String rendererUDN) {
		PasswordProtect passwordProtect = null;

		final StringBuffer strProtect =  new StringBuffer();
		final StringBuffer strProtectPassword = new StringBuffer();
		final StringBuffer strError = new StringBuffer();
		final boolean result = mIptOhNet.
		syncMediaRendererHardwareConfigGetPasswordProtect(rendererUDN, strProtect, 
				strProtectPassword, strError);
		if (result) {
			passwordProtect = new PasswordProtect();
			passwordProtect.setProtecte(strProtect.toString());
			passwordProtect.setProtectePassword(strProtectPassword
					.toString());
			passwordProtect.setUdn(rendererUDN);
		}
		return passwordProtect;
	}

	/**
	 * Sends the bean's UDN, protect value and password exactly as stored; a null bean throws
	 * NullPointerException.
	 */
	public void setPasswordProtectWithBean(PasswordProtect passwordProtect) {

		mIptOhNet.asyncMediaRendererHardwareConfigSetPasswordProtect(
				passwordProtect.getUdn(),
				passwordProtect.getProtecte(),
				passwordProtect.getProtectePassword());

	}

	public void requestWaitingTimeWithUDN(String rendererUDN) {
		mIptOhNet.asyncMediaRendererHardwareConfigGetWaitingTime(rendererUDN);
	}

	public void setWaitingTimeWithUDN(String rendererUDN, String time) {
		mIptOhNet.asyncMediaRendererHardwareConfigSetWaitingTime(rendererUDN, time);
	}
 
	/**
	 * Follows the same pattern as loadPasswordProtectWithUDN: the version and progress buffers
	 * become an UpdateInfoBean only on a true result, otherwise the method returns null.
	 * requestUpdateInfoWithUDN is the non-blocking form of this read.
	 */
	public UpdateInfoBean getUpdateInfoWithUDN(String rendererUDN) {

		final StringBuffer strVersion = new StringBuffer();
		final StringBuffer strProgress = new StringBuffer();
		final StringBuffer strError = new StringBuffer();
		UpdateInfoBean upadteInfoBean = null;
		final boolean result = mIptOhNet.syncMediaRendererHardwareConfigGetUpdateInfo(
				rendererUDN, strVersion, strProgress,
				strError);
		if (result) {
			upadteInfoBean = new UpdateInfoBean();
			upadteInfoBean.setUndStr(rendererUDN);
			upadteInfoBean.setVersion(strVersion.toString());
			upadteInfoBean.setProgress(strProgress.toString());
		}
		return upadteInfoBean;
	}

	public void requestUpdateInfoWithUDN(String rendererUDN) {
		mIptOhNet.asyncMediaRendererHardwareConfigGetUpdateInfo(rendererUDN);
	}
	
	/**
	 * Triggers the device update call and returns at once without a result.
	 */
	public void applyUpdateWithUDN(String rendererUDN) {
		mIptOhNet.asyncMediaRendererHardwareConfigUpdate(rendererUDN);
	}

	/**
	 * The UDN goes to the media server progress call, not to a renderer hardware call.
	 */
	public void requestServerProgressInfoWithUDN(String rendererUDN) {
		mIptOhNet.asyncMediaServerGetServerProgressInfo(rendererUDN);
	}
	
	public void requestVolumeControlWithUDN(String rendererUDN) {
		mIptOhNet.asyncMediaRendererHardwareConfigGetVolumeControl(rendererUDN);
	}

	/**
	 * Callers get only the call's boolean; the volume-control text written into strVolumeControl
	 * is not returned.
	 */
	public boolean syncGetVolumeControlWithUDN(String rendererUDN) {
		final StringBuffer strVolumeControl = new StringBuffer();
		final StringBuffer strError = new StringBuffer();
		return mIptOhNet.syncMediaRendererHardwareConfigGetVolumeControl(rendererUDN, strVolumeControl, strError);
	}

	/**
	 * Makes the same async call as asyncSetVolumeControlWithUDN; syncSetVolumeControlWithUDN is
	 * the blocking form and returns the call's boolean.
	 */
	public void setVolumeControlWithUDN(String rendererUDN, boolean bVolumeControl) {
		mIptOhNet.asyncMediaRendererHardwareConfigSetVolumeControl(rendererUDN, bVolumeControl);
	}

	public boolean syncSetVolumeControlWithUDN(String udn, boolean bEnabled) {
		final StringBuffer strError = new StringBuffer();
		return mIptOhNet.syncMediaRendererHardwareConfigSetVolumeControl(udn, bEnabled, strError);
	}

	public void asyncSetVolumeControlWithUDN(String udn, boolean bEnabled) {
		final StringBuffer strError = new StringBuffer();
		mIptOhNet.asyncMediaRendererHardwareConfigSetVolumeControl(udn, bEnabled);
	}
}

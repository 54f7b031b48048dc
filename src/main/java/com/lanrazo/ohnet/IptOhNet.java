/*
 * Forwards calls to a native implementation bound through JNI: every method is native and the
 * class has no fields. Lifecycle and tuning calls come first, then requests named async or Async,
 * all void except asyncGetAlbumImage, then blocking requests named sync or Sync that return a
 * boolean and write results into caller-supplied StringBuffer arguments. The callback method
 * accepts an IptOhNetCallback, whose callback(String) parses its argument as JSON. JNI finds each
 * native function by package, class and exact method name, so renaming any of them breaks the link
 * unless the native library changes too.
 */
package com.lanrazo.ohnet;

/**
 * 本类是与底层通讯的关键类，用于平台与底层交互。
 * 
 */
public class IptOhNet {

	/**
	 * No range check happens on the Java side; any int, negatives included, reaches native code
	 * unchanged.
	 */
	public native void setDebugOutputLevel(int level);

	/**
	 * The returned boolean is the only failure signal, since no error buffer or checked exception
	 * is declared.
	 */
	public native boolean startCp();

	public native void destroy();

	public native void setTransTimeoutSeconds(int timeoutSeconds);

	/**
	 * Takes the device uuid as a bare String, like nearly every request below; the class keeps no
	 * device list, so nothing in Java checks that the uuid names a known device.
	 */
	public native boolean eraseDevice(String uuid);

	public native void refreshAll();

	/**
	 * serviceType is a plain int with no constants declared here; syncServiceSubcribe and
	 * syncServiceUnsubcribe take a parameter of the same name and type.
	 */
	public native void refreshService(int serviceType);

	public native void refresh();

	/**
	 * Because this is an instance method, native code receives both this IptOhNet object and the
	 * IptOhNetCallback passed in; IptOhNetCallback.callback(String) expects a JSON text with an
	 * ACTION field.
	 */
	public native void callback(IptOhNetCallback callback);

	public native void close();

	/**
	 * The only async method with a return value: the boolean comes back from native code at once,
	 * while the four strings and the overwrite flag are forwarded untouched.
	 */
	public native boolean asyncGetAlbumImage(String uuid, String uri, String path,
			String name, boolean overwrite);

	/**
	 * setThreadPoolSize, startThreadPool and stopThreadPool keep no state in Java, so any rule
	 * about their order is enforced, if at all, by native code.
	 */
	public native void setThreadPoolSize(int size);

	public native boolean startThreadPool();

	public native void stopThreadPool();

	public native void asyncMediaServerSetServerName(String uuid, String serverPath);

	public native void asyncMediaServerGetServerVersion(String uuid);

	public native void asyncMediaServerGetSearchCapabilities(String uuid);

	public native void asyncMediaServerGetSystemUpdateID(String uuid);

	public native void asyncMediaServerBrowseMetaData(String uuid, String objectID);

	/**
	 * BrowseDirectChildren, BrowseItems and BrowseAlbums share one parameter list, an id string,
	 * filter, startingIndex, requestedCount and sortCriteria, matching the argument set of the
	 * UPnP ContentDirectory Browse action; only BrowseAlbums names its id albumUri.
	 */
	public native void asyncMediaServerBrowseDirectChildren(String uuid, String objectID, String filter, int startingIndex, int requestedCount, String sortCriteria);

	public native void asyncMediaServerBrowseItems(String uuid, String objectID, String filter, int startingIndex, int requestedCount, String sortCriteria);

	public native void asyncMediaServerBrowseAlbums(String uuid, String albumUri, String filter, int startingIndex, int requestedCount, String sortCriteria);

	/**
	 * Four Strings precede the two ints, so swapping containerID, searchCriteria or filter
	 * compiles without complaint and argument order has to be checked by eye.
	 */
	public native void asyncMediaServerSearch(String uuid, String containerID, String searchCriteria, String filter, int startingIndex, int requestedCount, String sortCriteria);

	public native void asyncMediaServerGetServerProgressInfo(String uuid);

	/**
	 * The capital A in Async here and in several neighbours is part of the JNI symbol, so changing
	 * it to lower case also requires renaming the native function.
	 */
	public native void AsyncMediaServerGetWorkMode(String uuid);

	public native void AsyncMediaServerSetWorkMode(String uuid, String workMode);

	public native void AsyncMediaServerHandMount(String uuid);

	public native void AsyncMediaServerHandUMount(String uuid);

	public native void AsyncMediaServerDelAllLocalDB(String uuid);

	public native void AsyncMediaServerGetDiskInfo(String uuid);

	public native void AsyncMediaServerGetDriveMountResult(String uuid);

	public native void AsyncMediaServerInitHDD(String uuid);

	/**
	 * Unlike the browse methods, these take only the paging ints, with no id, filter or sort
	 * string.
	 */
	public native void asyncMediaServerSearchAlbums(String uuid, int startingIndex, int requestedCount);

	public native void asyncMediaServerSearchItems(String uuid, int startingIndex, int requestedCount);

	public native void AsyncMediaServerRescan(String uuid);

	public native void AsyncMediaServerGetSMBConfig(String uuid);

	/**
	 * autoStart travels as a String, not a boolean, so its accepted spellings are decided by the
	 * native side; the synchronous form further down adds an errorCode buffer.
	 */
	public native  void AsyncMediaServerSetSMBConfig(String uuid,String sambaUser,String sambaPassword,String autoStart);


	/**
	 * In the AVTransport methods instanceID comes last, while in the RenderingControl methods it
	 * comes second; both are plain ints, so mixing the two layouts still compiles.
	 */
	public native void asyncMediaRendererAVTransportSetRecordQualityMode(String uuid, String newRecordQualityMode, int instanceID);

	public native void asyncMediaRendererPlaylistNext(String uuid);

	public native void asyncMediaRendererPlaylistPrevious(String uuid);

	/**
	 * Here instanceID sits between uuid and channel, the RenderingControl order; loudness is a
	 * Java boolean rather than a String.
	 */
	public native void asyncMediaRendererRenderingControlSetLoudness(String uuid, int instanceID, String channel, boolean loudness);

	public native void asyncMediaRendererStreamingNext(String uuid);

	public native void asyncMediaRendererStreamingPrevious(String uuid);

	public native void asyncMediaRendererStreamingSetRepeat(String uuid, boolean repeat);

	public native void asyncMediaRendererStreamingTransportState(String uuid);


	/**
	 * The Playlist methods from here to asyncMediaRendererPlaylistStop have Streaming counterparts
	 * further down with matching parameter lists; changing one family's signatures leaves the
	 * other untouched.
	 */
	public native void asyncMediaRendererPlaylistDeleteAll(String uuid);

	/**
	 * DeleteId and SeekId take an int, whereas ReadList takes its ids packed into a single String
	 * whose layout no Java type fixes.
	 */
	public native void asyncMediaRendererPlaylistDeleteId(String uuid, int value);

	public native void asyncMediaRendererPlaylistIdArray(String uuid);

	/**
	 * afterId is an int and uri and mData are forwarded as text; the synchronous version adds an
	 * inserted StringBuffer for native output.
	 */
	public native void asyncMediaRendererPlaylistInsert(String uuid,int afterId, String uri, String mData);

	public native void asyncMediaRendererPlaylistPause(String uuid);

	public native void asyncMediaRendererPlaylistPlay(String uuid);

	public native void asyncMediaRendererPlaylistReadList(String uuid,String aIdList);

	public native void asyncMediaRendererPlaylistSeekId(String uuid, int value);

	/**
	 * Absolute and Relative take the same single int and differ only in which native function
	 * runs; a negative value is passed through unchanged in either.
	 */
	public native void asyncMediaRendererPlaylistSeekSecondAbsolute(String uuid, int value);

	public native void asyncMediaRendererPlaylistSeekSecondRelative(String uuid, int value);

	public native void asyncMediaRendererPlaylistSetShuffle(String uuid, boolean shuffle);

	public native void asyncMediaRendererPlaylistSetRepeat(String uuid, boolean repeat);

	public native void asyncMediaRendererPlaylistTransportState(String uuid);

	public native void asyncMediaRendererPlaylistStop(String uuid);



	public native void asyncMediaRendererAVTransportSetPlayMode(String uuid, String newPlayMode, int instanceID);

	public native void asyncMediaRendererReceiverSender(String uuid);

	public native void asyncMediaRendererReceiverPlay(String uuid);


	public native void asyncMediaRendererReceiverSetSender(String uuid, String uri, String mData);

	/**
	 * Volume in decibels is read with the RenderingControl layout of uuid, instanceID, channel;
	 * the setter asyncMediaRendererRenderingControlSetVolumeDB adds an int volume after channel.
	 */
	public native void asyncMediaRendererRenderingControlGetVolumeDB(String uuid, int instanceID, String channel);

	public native void asyncMediaRendererRenderingControlGetVolumeDBRange(String uuid, int instanceID, String channel);

	public native void asyncMediaRendererStreamingDeleteAll(String uuid);

	public native void asyncMediaRendererStreamingDeleteId(String uuid, int value);

	public native void asyncMediaRendererStreamingIdArray(String uuid);

	public native void asyncMediaRendererStreamingInsert(String uuid, int afterId, String uri, String mData);

	public native void asyncMediaRendererStreamingPause(String uuid);

	public native void asyncMediaRendererStreamingPlay(String uuid);

	public native void asyncMediaRendererStreamingReadList(String uuid, String ids);

	public native void asyncMediaRendererStreamingSeekId(String uuid, int value);

	public native void asyncMediaRendererStreamingSeekSecondAbsolute(String uuid, int value);

	public native void asyncMediaRendererStreamingSeekSecondRelative(String uuid, int value);

	public native void asyncMediaRendererStreamingSetShuffle(String uuid, boolean shuffle);

	public native void asyncMediaRendererStreamingStop(String uuid);


	public native void asyncMediaRendererInfoCounters(String uuid);

	public native void asyncMediaRendererInfoDetails(String uuid);

	public native void asyncMediaRendererInfoMetatext(String uuid);

	public native void asyncMediaRendererInfoTrack(String uuid);

	public native void asyncMediaRendererTimeTime(String uuid);

	public native void asyncMediaRendererVolumeCharacteristics(String uuid);

	/**
	 * The Inc and Dec calls carry no amount, so any step size comes from native code, while Set
	 * calls such as SetBalance or SetVolume pass an absolute int with no range check in Java.
	 */
	public native void asyncMediaRendererVolumeFadeInc(String uuid);

	public native void asyncMediaRendererVolumeFadeDec(String uuid);

	public native void asyncMediaRendererVolumeBalanceInc(String uuid);

	public native void asyncMediaRendererVolumeBalanceDec(String uuid);

	public native void asyncMediaRendererVolumeSetBalance(String uuid, int balance);

	public native void asyncMediaRendererVolumeSetFade(String uuid, int fade);

	public native void asyncMediaRendererVolumeSetMute(String uuid, boolean mute);

	public native void asyncMediaRendererVolumeSetVolume(String uuid, int volume);

	public native void asyncMediaRendererVolumeVolumeDec(String uuid);

	public native void asyncMediaRendererVolumeVolumeInc(String uuid);

	public native void asyncMediaRendererReceiverStop(String uuid);

	public native void asyncMediaRendererInternetRadioStop(String uuid);

	public native void asyncMediaRendererInternetRadioPlay(String uuid);

	public native void asyncMediaRendererInternetRadioSender(String uuid);

	public native void asyncMediaRendererInternetRadioSetSender(String uuid, String uri, String mData);


	/**
	 * Eight values follow the uuid in a fixed order, all as String, including vDHCPEnabled;
	 * because they share one type, a swapped pair compiles silently. The synchronous form takes
	 * the same list plus an errorCode buffer.
	 */
	public native void  asyncMediaRendererHardwareConfigSetNetwork(String uuid, String vDeviceIndex, String vMac, String vDHCPEnabled, String vIpAddr, String vSubmark, String vGateway, String vDNSServer, String vAltDNSServer);

	public native void  asyncMediaRendererHardwareConfigSetDsdNativeStatus(String uuid, String vDsdStatus, String vPcmStatus);

	public native void  asyncMediaRendererHardwareConfigSetPasswordProtect(String uuid, String vEnable, String vPassword);

	public native void  asyncMediaRendererHardwareConfigGetPasswordProtect(String uuid);

	public native void  asyncMediaRendererHardwareConfigGetUpdateInfo(String uuid);

	/**
	 * enable is a Java boolean here, while other hardware flags such as vEnable in
	 * SetPasswordProtect are passed as Strings.
	 */
	public native void  asyncMediaRendererHardwareConfigSetVolumeControl(String uuid, boolean enable);

	public native void  asyncMediaRendererHardwareConfigGetVolumeControl(String uuid);

	public native void  asyncMediaRendererHardwareConfigSetOutChannel(String uuid, String vValue);

	public native void  asyncMediaRendererHardwareConfigUpdate(String uuid);

	public native void  asyncMediaRendererHardwareConfigSetRoomName(String uuid, String name);

	public native void  asyncMediaRendererHardwareConfigGetUpnpType(String uuid);

	public native void  asyncMediaRendererHardwareConfigSetUpnpType(String uuid, String Name);

	/**
	 * aIndex is a String, not an int, here and in GetIpAddress.
	 */
	public native void  asyncMediaRendererHardwareConfigGetWirelessList(String uuid, String aIndex);

	public native void asyncMediaRendererHardwareConfigGetDsdNativeStatus(String uuid);

	public native void asyncMediaRendererHardwareConfigGetNetInterface(String uuid);

	public native void asyncMediaRendererHardwareConfigGetIpAddress(String uuid, String aIndex);

	public native void asyncMediaRendererHardwareConfigGetHardwareInfo(String uuid);

	public native void asyncMediaRendererHardwareConfigSetWaitingTime(String uuid, String time);

	public native void asyncMediaRendererHardwareConfigGetWaitingTime(String uuid);

	public native void asyncMediaRendererHardwareConfigGetOutChannel(String uuid);


	/**
	 * Device-level getters: each takes only the uuid, and the same four values have synchronous
	 * forms that fill a StringBuffer instead.
	 */
	public native void asyncGetDeviceBaseUri(String uuid);
	public native void asyncGetDeviceFriendlyName(String uuid);
	public native void asyncGetDeviceIconList(String uuid);
	public native void asyncGetDevicePresentationUrl(String uuid);

	/* ConnectionManager */
	public native void asyncConnectionManagerGetConnectionInfo(String uuid, int connectionID);
	public native void asyncConnectionManagerGetCurrentConnectionIDs(String uuid);
	public native void asyncConnectionManagerGetCurrentConnectionInfo(String uuid, int connectionID);
	/**
	 * Four Strings and one int, with peerConnectionID between peerConnectionManager and direction,
	 * so the string order must match the native side exactly.
	 */
	public native void asyncConnectionManagerPrepareForConnection(String uuid, String remoteProtocolInfo, String peerConnectionManager, int peerConnectionID, String direction);


	/* avtransport */
	public native void asyncMediaRendererAVTransportGetDeviceCapabilities(String uuid, int instanceID);
	public native void asyncMediaRendererAVTransportGetCurrentTransportActions(String uuid, int instanceID);
	public native void asyncMediaRendererAVTransportGetMediaInfo(String uuid, int instanceID);
	public native void asyncMediaRendererAVTransportGetPositionInfo(String uuid, int instanceID);
	public native void asyncMediaRendererAVTransportGetTransportInfo(String uuid, int instanceID);
	public native void asyncMediaRendererAVTransportGetTransportSettings(String uuid, int instanceID);

	public native void asyncMediaRendererAVTransportNext(String uuid, int instanceID);
	public native void asyncMediaRendererAVTransportPause(String uuid, int instanceID);
	/**
	 * speed is a String rather than a number, and Seek below likewise passes both unit and target
	 * as Strings.
	 */
	public native void asyncMediaRendererAVTransportPlay(String uuid, String speed, int instanceID);
	public native void asyncMediaRendererAVTransportPrevious(String uuid, int instanceID);

	public native void asyncMediaRendererAVTransportSeek(String uuid, String unit, String target, int instanceID);

	public native void asyncMediaRendererAVTransportSetNextURI(String uuid, String nextUri, String nextUriMeta, int instanceID);

	public native void asyncMediaRendererAVTransportSetURI(String uuid, String uri, String uriMeta, int instanceID);

	public native void asyncMediaRendererAVTransportStop(String uuid, int instanceID);

	/* RenderingControl */
	public native void asyncMediaRendererRenderingControlGetMute(String uuid, int instanceID, String channel);
	public native void asyncMediaRendererRenderingControlGetVolume(String uuid, int instanceID, String channel);
	public native void asyncMediaRendererRenderingControlGetLoudness (String uuid, int instanceID, String channel);

	public native void asyncMediaRendererRenderingControlSetMute(String uuid, int instanceID, String channel, boolean mute);

	public native void asyncMediaRendererRenderingControlSetVolume(String uuid, int instanceID, String channel,	int volume);
	public native void asyncMediaRendererRenderingControlSetVolumeDB(String uuid, int instanceID, String channel, int volume);
	/* product */
	public native void asyncMediaRendererProductSetSourceIndex(String uuid, int index);
	public native void asyncMediaRendererProductSetStandby(String uuid, boolean isStandby);
	public native void asyncMediaRendererProductSourceXml(String uuid);

	/**
	 * From here on each method blocks and returns a boolean; results come back through
	 * StringBuffer arguments, which native code can write because the buffers are mutable objects
	 * owned by the caller. Typical use: create new StringBuffer objects, make the call, then read
	 * them with toString once it returns.
	 */
	public native boolean syncDeviceSubcribe(String uuid, StringBuffer errorCode);
	public native boolean syncDeviceUnsubcribe(String uuid, StringBuffer errorCode);
	public native boolean syncServiceSubcribe(String uuid, int serviceType, StringBuffer errorCode);
	public native boolean syncServiceUnsubcribe(String uuid, int serviceType, StringBuffer errorCode);
	/**
	 * Value buffers come before errorCode throughout this group, so here xml precedes errorCode.
	 */
	public native boolean syncGetDeviceXml(String uuid, StringBuffer xml, StringBuffer errorCode);
	public native boolean syncGetDeviceFriendlyName(String uuid, StringBuffer friendlyName, StringBuffer errorCode);
	public native boolean syncGetDeviceIconList(String uuid, StringBuffer iconList, StringBuffer errorCode);
	public native boolean syncGetDevicePresentationUrl(String uuid, StringBuffer Url, StringBuffer errorCode);
	public native boolean syncGetDeviceBaseUri(String uuid, StringBuffer baseUri, StringBuffer errorCode);
	public native boolean syncDeviceHardwareConfig(String uuid, StringBuffer errorCode);

	/**
	 * inserted and errorCode are both outputs; the four inputs match
	 * asyncMediaRendererPlaylistInsert exactly.
	 */
	public native boolean	syncMediaRendererPlaylistInsert(String uuid, int afterId, String uri, String mData, StringBuffer inserted, StringBuffer errorCode);
	public native boolean	syncMediaRendererPlaylistReadList(String uuid, String ids, StringBuffer trackList, StringBuffer errorCode);
	public native boolean	syncMediaRendererProductSetSourceIndex(String uuid, int sourceIndex, StringBuffer errorCode);

	public native boolean	syncMediaRendererStreamingInsert(String uuid, int afterId, String uri, String mData, StringBuffer inserted, StringBuffer errorCode);
	public native boolean	syncMediaRendererStreamingReadList(String uuid, String ids, StringBuffer trackList, StringBuffer errorCode);
	public native boolean	syncMediaRendererHardwareConfigSetDsdNativeStatus(String uuid, String vDsdStatus, String vPcmStatus, StringBuffer errorCode);

	public native boolean	syncMediaRendererHardwareConfigSetNetwork(String uuid, String vDeviceIndex, String vMac, String vDHCPEnabled, String vIpAddr, String vSubmark, String vGateway, String vDNSServer, String vAltDNSServer, StringBuffer errorCode);

	public native boolean	syncMediaRendererHardwareConfigSetPasswordProtect(String uuid, String vEnable, String vPassword, StringBuffer errorCode);
	public native boolean	syncMediaRendererHardwareConfigSetUpnpType(String uuid, String aName, StringBuffer errorCode);
	public native boolean	syncMediaRendererHardwareConfigSetVolumeControl(String uuid , boolean enable, StringBuffer errorCode);
	public native boolean syncMediaRendererHardwareConfigGetVolumeControl(String uuid , StringBuffer enable, StringBuffer errorCode);
	public native boolean syncMediaRendererHardwareConfigSetWaitingTime(String uuid , String name, StringBuffer errorCode);
	public native boolean syncMediaRendererHardwareConfigSetRoomName(String uuid , String name, StringBuffer errorCode);
	public native boolean	syncMediaRendererHardwareConfigSetOutChannel(String uuid, String value, StringBuffer errorCode);
	public native boolean syncMediaRendererHardwareConfigUpdate(String uuid, StringBuffer errorCode);


	/**
	 * Two value buffers come before errorCode; swapping enable and password compiles, since all
	 * three are StringBuffer.
	 */
	public native boolean syncMediaRendererHardwareConfigGetPasswordProtect(String uuid , StringBuffer enable, StringBuffer password, StringBuffer errorCode);
	public native boolean syncMediaRendererHardwareConfigGetUpdateInfo(String uuid , StringBuffer stat, StringBuffer version, StringBuffer errorCode);

	/**
	 * Unlike most sync calls this has no errorCode buffer, so false is the only failure signal;
	 * totalMatches arrives as text and must be parsed to get a count. browseFlag is a String,
	 * where the async side splits browsing into separate methods.
	 */
	public native boolean	syncMediaServerBrowse(String uuid, String objectID, String browseFlag,
			String filter, int startingIndex, int requestedCount, String sortCriteria,
			StringBuffer totalMatches, StringBuffer metadata);
	public native boolean	syncMediaServerSearch(String uuid, String containerID,
			String SearchCriteria, String filter, int startingIndex, int requestedCount,
			String sortCriteria, StringBuffer totalMatches, StringBuffer metadata);
	public native boolean   syncMediaServerGetSearchCapabilities (String uuid, StringBuffer searchCaps, StringBuffer errorCode);
	/**
	 * No errorCode buffer here either: result and systemVersion are both outputs.
	 */
	public native boolean   syncMediaServerGetScanVersion(String uuid,StringBuffer result, StringBuffer systemVersion);
	public native boolean	syncMediaServerSearchAlbums(String uuid, String containerID, int startingIndex, int requestedCount,
			String sortCriteria, StringBuffer totalMatches, StringBuffer metadata);

	/**
	 * Six output buffers follow the input uuid; uuid1 is one of the outputs and distinct from the
	 * uuid argument, and all six are positional, so their order must match what callers read.
	 */
	public native boolean   SyncMediaServerGetDiskInfo(String uuid,StringBuffer rootStatus, StringBuffer diskStatus, StringBuffer diskType, StringBuffer total, StringBuffer free, StringBuffer uuid1);
	/**
	 * Here and in SetWorkMode, HandMount, HandUMount, InitHDD and Rescan the status buffer is
	 * named ResultCode instead of errorCode; GetWorkMode returns three value buffers and no status
	 * buffer.
	 */
	public native boolean   SyncMediaServerDelAllLocalDB(String uuid,StringBuffer ResultCode);
	public native boolean   SyncMediaServerGetWorkMode(String uuid,StringBuffer workMode, StringBuffer Server, StringBuffer sharedName);
	public native boolean   SyncMediaServerSetWorkMode(String uuid, String workMode,StringBuffer ResultCode);
	public native boolean   SyncMediaServerHandMount(String uuid, StringBuffer ResultCode);
	public native boolean   SyncMediaServerHandUMount (String uuid, StringBuffer ResultCode);
	public native boolean   SyncMediaServerInitHDD(String uuid, StringBuffer ResultCode);
	public native boolean   SyncMediaServerRescan(String uuid, StringBuffer ResultCode);
	/**
	 * sambaUser, sambaPassword and autoStart are read back as three buffers; the setter below
	 * takes them as plain Strings plus an errorCode buffer.
	 */
	public native boolean   SyncMediaServerGetSMBConfig(String uuid, StringBuffer sambaUser, StringBuffer sambaPassword, StringBuffer autoStart, StringBuffer errorCode);
	public native boolean   SyncMediaServerSetSMBConfig(String uuid, String sambaUser, String sambaPassword, String autoStart, StringBuffer errorCode);
	/**
	 * rootStatus and diskStatus are the same first two outputs GetDiskInfo returns, without its
	 * other four buffers.
	 */
	public native boolean   SyncMediaServerGetDriveMountResult(String uuid,StringBuffer rootStatus, StringBuffer diskStatus);

}

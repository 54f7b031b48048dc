/*
 * Wraps IptOhNet media-server calls behind one shared instance that getInstace hands out. Each
 * sync method passes StringBuffers that the call fills as out-parameters, then returns a bean
 * built from them, null or a success flag. Each async method only forwards the request and returns
 * nothing. Values are read back from the buffers only after the call reports success.
 */
package com.lanrazo.framework.serverconfig;

import com.lanrazo.framework.serverconfig.bean.ServerDiskInfo;
import com.lanrazo.framework.serverconfig.bean.ServerSMBConfig;
import com.lanrazo.framework.serverconfig.bean.ServerWorkMode;
import com.lanrazo.framework.serverconfig.bean.WorkMode;
import com.lanrazo.framework.utils.ServerWorkModelParse;
import com.lanrazo.ohnet.IptOhNet;

import java.util.List;

public class ServerConfigManager {

	/** ohnet **/
	private IptOhNet mIptOhNet = null;

	/**
	 * The shared instance, created on the first getInstace call.
	 */
	private static ServerConfigManager mServerConfigManager = null;

	/**
	 * Private, so instances come only from getInstace. Each instance owns one IptOhNet.
	 */
	private ServerConfigManager() {
		mIptOhNet = new IptOhNet();
	}

	public static ServerConfigManager getInstace() {
		// Creates the manager on the first call, and every later call returns that same object.
		if (null == mServerConfigManager) {
			mServerConfigManager = new ServerConfigManager();
		}
		return mServerConfigManager;
	}

	/**
	 * 设置服务器名(异步)
	 * 
	 * @param serverUDN
	 *            服务器：UDN
	 * @param newName
	 *            新的服务器名
	 */
	public void asyncSetServerName(String serverUDN, String newName) {
		// Forwards the request and returns at once, so no result reaches the caller here.
		mIptOhNet.asyncMediaServerSetServerName(serverUDN, newName);
	}

	/**
	 * 取得服务器扫描版本(同步)
	 * 
	 * @param serverUDN
	 *            服务器：UDN
	 * @return 扫描版本，失败时为null
	 */
	public String syncGetServerScanVersion(String serverUDN) {
		// Out-parameters that the call fills: the error text and the scan version text.
		StringBuffer strError = new StringBuffer();
		StringBuffer strScanVersion = new StringBuffer();
		boolean b = mIptOhNet.syncMediaServerGetScanVersion(serverUDN,
				strScanVersion, strError);
		// Version text is returned only on success. Any failure gives null, so callers must check
		// for null.
		if (b) {
			return strScanVersion.toString();
		}
		return null;
	}

	/**
	 * 取得服务器的版本号(异步)
	 * 
	 * @param serverUdn
	 *            服务器：UDN
	 */
	public void asyncMediaServerGetServerVersion(String serverUdn) {
		mIptOhNet.asyncMediaServerGetServerVersion(serverUdn);
	}

	/**
	 * 
	 * 取得作业模式(同步)
	 * 
	 * @param serverUDN
	 *            服务器的UDN
	 * @return 当前作业模式和可选作业模式列表，失败时为null
	 */
	public ServerWorkMode syncGetServerWorkMode(String serverUDN) {
		// The call fills these with the current mode name, the mode list as XML text, and error
		// text.
		StringBuffer workModeStr = new StringBuffer();
		StringBuffer workModeListStr = new StringBuffer();
		StringBuffer strError = new StringBuffer();
		boolean b = mIptOhNet.SyncMediaServerGetWorkMode(serverUDN,
				workModeStr, workModeListStr, strError);
		if (b) {
			ServerWorkMode mode=new ServerWorkMode();
			ServerWorkModelParse parse = new ServerWorkModelParse();
			// The list text is parsed into WorkMode objects, while the current mode is kept as its
			// raw string.
			List<WorkMode> dataList=parse.readXML(workModeListStr.toString());
			mode.setWorkMode(workModeStr.toString());
			mode.setWorkModeList(dataList);
			return mode;
		}
		// On failure the method returns null rather than an empty ServerWorkMode.
		return null;
	}

	/**
	 * 取得作业模式(异步)
	 * 
	 * @param serverUDN
	 *            服务器的UDN
	 */
	public void asyncGetServerWorkMode(String serverUDN) {
		mIptOhNet.AsyncMediaServerGetWorkMode(serverUDN);
	}

	/**
	 * 设置作业模式（同步）
	 * 
	 * @param serverUDN
	 *            服务器的UDN
	 * @param workModeName
	 *            作业模式名
	 * @return 成否
	 */
	public boolean syncSetServerWorkMode(String serverUDN, String workModeName) {
		// Only the call's success flag goes back to the caller.
		StringBuffer strError = new StringBuffer();
		boolean b = mIptOhNet.SyncMediaServerSetWorkMode(serverUDN,
				workModeName, strError);
		return b;
	}

	/**
	 * 设置作业模式（异步）
	 * 
	 * @param serverUDN
	 *            服务器的UDN
	 * @param workModeName
	 *            作业模式名
	 */
	public void asyncSetServerWorkMode(String serverUDN, String workModeName) {
		mIptOhNet.AsyncMediaServerSetWorkMode(serverUDN, workModeName);
	}

	/**
	 * 删除DB中的所有信息
	 * 
	 * @param serverUDN
	 *            服务器的UDN
	 * @return bool 成否
	 */
	public boolean syncDelAllLocalDB(String serverUDN) {
		// Returns the call's success flag unchanged.
		StringBuffer strError = new StringBuffer();
		boolean b = mIptOhNet.SyncMediaServerDelAllLocalDB(serverUDN, strError);
		return b;
	}

	// HDD初始化
	/**
	 * 
	 * @param serverUDN
	 *            服务器的UDN
	 * @return bool 成否
	 */
	public boolean syncInitHDD(String serverUDN) {
		StringBuffer strError = new StringBuffer();
		boolean b = mIptOhNet.SyncMediaServerInitHDD(serverUDN, strError);
		return b;
	}

	/**
	 * 重新扫描
	 * 
	 * @param serverUDN
	 *            服务器的UDN
	 * @return bool 成否
	 */
	public boolean syncRescan(String serverUDN) {
		StringBuffer strError = new StringBuffer();
		boolean b = mIptOhNet.SyncMediaServerRescan(serverUDN, strError);
		return b;
	}

	/**
	 * Asynchronous form of syncRescan. It returns before the rescan outcome is known.
	 */
	public void asyncRescan(String serverUDN) {
		mIptOhNet.AsyncMediaServerRescan(serverUDN);
	}

	// HDD Mount
	/**
	 * 服务器HDD Mount
	 * 
	 * @param serverUDN
	 *            服务器的UDN
	 * @return bool 成否
	 */
	public boolean syncHandMount(String serverUDN) {
		StringBuffer strError = new StringBuffer();
		boolean b = mIptOhNet.SyncMediaServerHandMount(serverUDN, strError);
		return b;
	}

	public void asyncHandMount(String serverUDN) {
		mIptOhNet.AsyncMediaServerHandMount(serverUDN);
	}

	// HDD UnMount
	/**
	 * 服务器HDD UnMount
	 * 
	 * @param serverUDN
	 *            服务器的UDN
	 * @return bool 成否
	 */
	public boolean syncHandUMount(String serverUDN) {
		StringBuffer strError = new StringBuffer();
		boolean b = mIptOhNet.SyncMediaServerHandUMount(serverUDN, strError);
		return b;
	}

	public void asyncHandUMount(String serverUDN) {
		mIptOhNet.AsyncMediaServerHandUMount(serverUDN);
	}

	// GetDriveMountResult
	/**
	 * 
	 * @param serverUDN
	 *            服务器的UDN
	 * @return bool 成否
	 */
	public boolean syncGetDriveMountResult(String serverUDN) {
		// The call writes the mount result into driveMountResult. The boolean returned is the
		// call's success flag, not the mount state itself.
		StringBuffer driveMountResult = new StringBuffer();
		StringBuffer strError = new StringBuffer();
		boolean b = mIptOhNet.SyncMediaServerGetDriveMountResult(serverUDN,
				driveMountResult, strError);
		return b;
	}

	public void asyncGetDriveMountResult(String serverUDN) {
		mIptOhNet.AsyncMediaServerGetDriveMountResult(serverUDN);
	}

	// GetDiskInfo
	/**
	 * HDD状态和汇总
	 * 
	 * @param serverUDN
	 *            服务器的UDN
	 * @return IsConnect（bool）:是否连接 StatusCode（int）:状态码
	 *         StatusInfo（String）:状态文字列 Capacity（String）:HDD容量
	 *         FileCount（int）:文件汇总【点数】，失败时为null
	 */
	public ServerDiskInfo syncGetDiskInfo(String serverUDN) {
		// Each value arrives as text in its own buffer and is converted below.
		StringBuffer IsConnect = new StringBuffer();
		StringBuffer StatusCode = new StringBuffer();
		StringBuffer StatusInfo = new StringBuffer();
		StringBuffer Capacity = new StringBuffer();
		StringBuffer FileCount = new StringBuffer();
		StringBuffer strError = new StringBuffer();
		boolean b = mIptOhNet.SyncMediaServerGetDiskInfo(serverUDN, IsConnect,
				StatusCode, StatusInfo, Capacity, FileCount, strError);
		ServerDiskInfo serverDiskInfo = null;
		if (b) {
			serverDiskInfo = new ServerDiskInfo();
			serverDiskInfo.setCapacity(Capacity.toString());
			// The UDN comes from the argument, not from the server reply.
			serverDiskInfo.setDEVICE_UDN(serverUDN);
			// Integer.parseInt throws NumberFormatException if the text is not a decimal integer,
			// for example when it is empty. The text "12" gives 12.
			serverDiskInfo.setFileCount(Integer.parseInt(FileCount.toString()));
			// Boolean.parseBoolean gives true only for "true" in any case. Any other text, such as
			// "1" or "yes", gives false.
			serverDiskInfo.setIsConnected(Boolean.parseBoolean(IsConnect
					.toString()));
			// Same parsing rule as FileCount: "0" gives 0, and text that is not a number throws.
			serverDiskInfo.setStatusCode(Integer.parseInt(StatusCode.toString()));
			serverDiskInfo.setStatusInfo(StatusInfo.toString());
		}
		return serverDiskInfo;
	}

	public void asyncGetDiskInfo(String serverUDN) {
		mIptOhNet.AsyncMediaServerGetDiskInfo(serverUDN);
	}

	// SetSMBConfig
	/**
	 * 
	 * @param serverSMBConfig
	 *            服务器的UDN、SMB Server 的地址、用户名和密码
	 * @return bool 成否
	 */
	public boolean syncSetSMBConfig(ServerSMBConfig serverSMBConfig) {
		StringBuffer strError = new StringBuffer();
		// Passes the config's UDN, address, user name and password in that order, so
		// serverSMBConfig must not be null.
		boolean b = mIptOhNet.SyncMediaServerSetSMBConfig(
				serverSMBConfig.getUdn(),
				serverSMBConfig.getSMBAddr(),
				serverSMBConfig.getSMBUserName(),
				serverSMBConfig.getSMBPassWord(), strError);
		return b;
	}

	/**
	 * Asynchronous form of syncSetSMBConfig, with the same argument order.
	 */
	public void asyncSetSMBConfig(ServerSMBConfig serverSMBConfig) {
		mIptOhNet.AsyncMediaServerSetSMBConfig(serverSMBConfig.getUdn(),
				serverSMBConfig.getSMBAddr(), serverSMBConfig.getSMBUserName(),
				serverSMBConfig.getSMBPassWord());
	}

	/**
	 * 
	 * @param serverUDN
	 *            服务器UDN
	 * @return SMBAddr（String） SMBUserName（String） PassWord（String），失败时为null
	 */
	public ServerSMBConfig syncGetSMBConfig(String serverUDN) {
		StringBuffer strError = new StringBuffer();
		StringBuffer SMBAddr = new StringBuffer();
		StringBuffer SMBUserName = new StringBuffer();
		StringBuffer PassWord = new StringBuffer();
		ServerSMBConfig serverSMBConfig = null;
		// Fills the address, user name and password buffers. Their text is used only when the call
		// succeeds.
		boolean b = mIptOhNet.SyncMediaServerGetSMBConfig(serverUDN, SMBAddr,
				SMBUserName, PassWord, strError);
		if (b) {
			serverSMBConfig = new ServerSMBConfig();
			// The UDN is taken from the argument, since the reply does not carry it.
			serverSMBConfig.setUdn(serverUDN);
			serverSMBConfig.setSMBAddr(SMBAddr.toString());
			serverSMBConfig.setSMBUserName(SMBUserName.toString());
			serverSMBConfig.setSMBPassWord(PassWord.toString());
		}
		return serverSMBConfig;
	}

	/**
	 * Forwards the read request without waiting for the settings.
	 */
	public void asyncGetSMBConfig(String serverUDN) {
		mIptOhNet.AsyncMediaServerGetSMBConfig(serverUDN);
	}
}

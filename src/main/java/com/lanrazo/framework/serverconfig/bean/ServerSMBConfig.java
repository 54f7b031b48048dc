/*
 * Carries a server's SMB share address, user name and password. The server UDN uses the inherited
 * udn accessors. The same bean is input to syncSetSMBConfig and output of syncGetSMBConfig.
 */
package com.lanrazo.framework.serverconfig.bean;

import com.lanrazo.lightningDS.bean.NormalResultBean;

public class ServerSMBConfig extends NormalResultBean {
	private String SMBAddr;
	private String SMBUserName;
	private String SMBPassWord;

	/**
	 * smb地址
	 * 
	 * @return
	 */
	public String getSMBAddr() {
		return SMBAddr;
	}

	public void setSMBAddr(String sMBAddr) {
		SMBAddr = sMBAddr;
	}

	/**
	 * smb密码
	 * 
	 * @return
	 */
	public String getSMBPassWord() {
		return SMBPassWord;
	}

	public void setSMBPassWord(String sMBPassWord) {
		SMBPassWord = sMBPassWord;
	}

	/**
	 * smb用户名
	 * 
	 * @return
	 */
	public String getSMBUserName() {
		return SMBUserName;
	}

	public void setSMBUserName(String sMBUserName) {
		SMBUserName = sMBUserName;
	}
}

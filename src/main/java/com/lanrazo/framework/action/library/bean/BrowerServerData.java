/*
 * Holds an action name, a device UDN, the returned and total match counts, an update id, a result
 * string and an error code as plain fields, with accessors that only copy values in and out.
 */
package com.lanrazo.framework.action.library.bean;

public class BrowerServerData {
	private String ACTION;                                                       //执行的动作
	private String DEVICE_UDN;                                                   //触发动作的服务器id
	private int NumberReturned;                                                  //本次查询返回数量
	/**
	 * Compare with NumberReturned: for example, 20 returned of 150 total matches leaves 130
	 * outside this batch.
	 */
	private int TotalMatches;                                                    //总匹配数
	private String UpdateID;
	private String Result;  
	/**
	 * The int fields read 0 until set, so an unset ERROR cannot be told apart from an explicit 0.
	 */
	private int ERROR;                                     
	public int getERROR() {
		return ERROR;
	}
	public void setERROR(int eRROR) {
		ERROR = eRROR;
	}
	public String getACTION() {
		return ACTION;
	}
	public void setACTION(String aCTION) {
		ACTION = aCTION;
	}
	public String getDEVICE_UDN() {
		return DEVICE_UDN;
	}
	public void setDEVICE_UDN(String dEVICE_UDN) {
		DEVICE_UDN = dEVICE_UDN;
	}
	public int getNumberReturned() {
		return NumberReturned;
	}
	public void setNumberReturned(int numberReturned) {
		NumberReturned = numberReturned;
	}
	public String getResult() {
		return Result;
	}
	public void setResult(String result) {
		Result = result;
	}
	public int getTotalMatches() {
		return TotalMatches;
	}
	public void setTotalMatches(int totalMatches) {
		TotalMatches = totalMatches;
	}
	public String getUpdateID() {
		return UpdateID;
	}
	public void setUpdateID(String updateID) {
		UpdateID = updateID;
	}	
}

/*
 * Abstract base for interaction actions. It carries an action name, the target device's UDN and an
 * error code, each with a plain getter and setter.
 */
package com.lanrazo.lightningDS.bean;

/**
 * BaseAction 基础交互动作
 */
public abstract class BaseAction extends Base {

	// 动作类型
	private String ACTION = null;

	// 设备UDN
	private String DEVICE_UDN = null;

	/**
	 * 异常code
	 */
	private Long ERROR = -1L;

	// ---------------------- Getter & Setter
	// -----------------------------------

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

	public Long getERROR() {
		return ERROR;
	}

	/**
	 * The code is a boxed Long, so this setter can store null. Before any call it holds -1.
	 */
	public void setERROR(Long eRROR) {
		ERROR = eRROR;
	}

}

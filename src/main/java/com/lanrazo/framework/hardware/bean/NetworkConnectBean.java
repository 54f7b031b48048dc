/*
 * Declares no fields or methods; it is an empty type.
 */
package com.lanrazo.framework.hardware.bean;

public class NetworkConnectBean {

}

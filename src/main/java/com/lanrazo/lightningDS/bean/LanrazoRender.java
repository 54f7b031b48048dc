package com.lanrazo.lightningDS.bean;

/**
 * Adds nothing to Device, so its log tag, "LanrazoRender", is what sets it apart.
 */
public class LanrazoRender extends Device {
}

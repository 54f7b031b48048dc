package com.lanrazo.lightningDS.bean;

/**
 * Event for switching to radio.
 */
public class SwitchToRadioEvent {
}

package com.lanrazo.lightningDS.bean;

/**
 * Resubscribe event
 */
public class Resubscribe {
}

package com.lanrazo.lightningDS.bean;

/**
 * Start drag bean
 */
public class StartDragBean {
}

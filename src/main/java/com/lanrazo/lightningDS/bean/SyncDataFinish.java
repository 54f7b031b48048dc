package com.lanrazo.lightningDS.bean;

/**
 * Event signalling that data sync has finished.
 */

public class SyncDataFinish extends Base {
}

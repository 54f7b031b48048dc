package com.lanrazo.framework.action.library.bean;

/**
 * stop sync task
 */
public class StopSyncTask {

}

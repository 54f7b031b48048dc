/*
 * Holds a station id, a station name and a bitSample string, all null by default.
 */
package com.lanrazo.lightningDS.bean;

public class Fav extends Base {

    private String stationId = null;

    private String stationName = null;

    private String bitSample = null;
}

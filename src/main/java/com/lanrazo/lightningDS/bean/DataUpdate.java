/*
 * An empty subclass of Base. It carries no data, only Base's logging helpers and Serializable.
 */
package com.lanrazo.lightningDS.bean;

public class DataUpdate extends Base {
}

/*
 * The three interaction domains a Device can be tagged with.
 */
package com.lanrazo.lightningDS.bean;

import java.io.Serializable;

public enum DeviceDomain implements Serializable {
	UPNP, OPENHOME, LANRAZO
}

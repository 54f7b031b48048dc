/*
 * An ArrayList of Device whose toString wraps the text of each device in braces.
 */
package com.lanrazo.lightningDS.bean;

import java.util.ArrayList;

public class OnLineDeviceList extends ArrayList<Device> {

	@Override
	public synchronized String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		for (Device dev : this) {
			// Device.toString already begins with a newline, so each entry starts on its own line.
			builder.append(dev.toString() + "\n");
		}
		builder.append("}");
		return builder.toString();
	}

}

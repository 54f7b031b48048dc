package com.lanrazo.lightningDS.bean;

/**
 * Event posted when a device comes online or goes offline. It pairs the device with the status it
 * has just reached; both are fixed at construction.
 */
public class DeviceWithStatus extends Base {

	private final Device device;

	private final DeviceStatus status;

	public DeviceWithStatus(Device device, DeviceStatus status) {
		this.device = device;
		this.status = status;
	}

	public Device getDevice() {
		return device;
	}

	public DeviceStatus getStatus() {
		return status;
	}
}

/*
 * Plain holder for the device id and the screen size in pixels. The setters store whatever they
 * get, and until they run the getters return null and 0.
 */
package com.netease.game.common.context;

/**
 * The device's id and screen size, filled by the start screen.
 */
public class DeviceInfo {
	private String deviceId;
	private int widthPixels;
	private int heightPixels;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getWidthPixels() {
		return widthPixels;
	}

	public void setWidthPixels(int widthPixels) {
		this.widthPixels = widthPixels;
	}

	public int getHeightPixels() {
		return heightPixels;
	}

	public void setHeightPixels(int heightPixels) {
		this.heightPixels = heightPixels;
	}
}

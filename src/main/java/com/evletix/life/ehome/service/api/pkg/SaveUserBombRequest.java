/*
 * Device report that sends the device id, name, type, OS name and app version, all as strings.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 上报设备信息
 */
public class SaveUserBombRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 865955601819409128L;

	private String deviceId;
	private String deviceName;
	/** 2：android */
	private String deviceType;
	/**
	 * osName and appVersion are free strings, and nothing in this class checks their format.
	 */
	private String osName;
	private String appVersion;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	/**
	 * Takes a string code rather than an enum, so an unknown type is accepted exactly as given.
	 */
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}

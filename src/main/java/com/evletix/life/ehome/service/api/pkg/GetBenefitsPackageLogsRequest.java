/*
 * Carries five strings that describe one call, so the times, the outcome, the message and the call
 * name reach the server exactly as the caller formatted them.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 记录一次积分商城调用的日志
 */
public class GetBenefitsPackageLogsRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 2071198546414388407L;

	/**
	 * Start and end times are plain strings, so this class fixes no time zone and no format.
	 */
	private String startTime;
	private String endTime;
	/** "true" / "false" */
	private String result;
	private String message;
	/** 调用的接口 */
	private String call;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCall() {
		return call;
	}

	public void setCall(String call) {
		this.call = call;
	}
}

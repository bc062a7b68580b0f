/*
 * Request that carries one run record's figures (steps, distance, duration, top speed and
 * calories) plus a record id, on top of ApiBaseRequest.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 跑步记录Request
 */
public class ModifyRunRecordRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 8571706932557693973L;
	/*步数*/
	private Integer stepNumber;
	
	/*里程*/
	private Double distance;
	
	/*运动时长*/
	private Integer runDuration;
	
	/*最大速度*/
	private Double maxSpeed;
	
	/*消耗卡路里*/
	private Double calorie;
	
	private String runRecordsId;

	/**
	 * All metric fields are boxed types, so each is null when the client omits it, which lets a
	 * missing value be told apart from zero.
	 */
	public Integer getStepNumber() {
		return stepNumber;
	}

	public void setStepNumber(Integer stepNumber) {
		this.stepNumber = stepNumber;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Integer getRunDuration() {
		return runDuration;
	}

	public void setRunDuration(Integer runDuration) {
		this.runDuration = runDuration;
	}

	public Double getMaxSpeed() {
		return maxSpeed;
	}

	public void setMaxSpeed(Double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}

	public Double getCalorie() {
		return calorie;
	}

	public void setCalorie(Double calorie) {
		this.calorie = calorie;
	}

	/**
	 * The id is text, so ids are compared with equals, not as numbers.
	 */
	public String getRunRecordsId() {
		return runRecordsId;
	}

	public void setRunRecordsId(String runRecordsId) {
		this.runRecordsId = runRecordsId;
	}
}

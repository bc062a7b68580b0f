/*
 * Response that returns run totals and points as plain ints (steps, distance, run count, run time,
 * normal, bonus and ydBonusPoints) on top of ApiBaseResponse.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.NewApi;

public class QueryRunStatisticResponse extends ApiBaseResponse{

	private static final long serialVersionUID = -3507251486884611638L;

	/**
	 * Each total is a primitive int, so unset fields read as 0 and a single total can hold at most
	 * 2147483647.
	 */
	private int stepNum;
	
	private int distance;
	
	private int runCount;
	
	private int runTime;
	
	private int normalPoints;
	
	private int bonusPoints;
	
	@NewApi
	private int ydBonusPoints;

	public int getStepNum() {
		return stepNum;
	}

	public void setStepNum(int stepNum) {
		this.stepNum = stepNum;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getRunCount() {
		return runCount;
	}

	public void setRunCount(int runCount) {
		this.runCount = runCount;
	}

	public int getRunTime() {
		return runTime;
	}

	public void setRunTime(int runTime) {
		this.runTime = runTime;
	}

	public int getNormalPoints() {
		return normalPoints;
	}

	public void setNormalPoints(int normalPoints) {
		this.normalPoints = normalPoints;
	}

	public int getBonusPoints() {
		return bonusPoints;
	}

	public void setBonusPoints(int bonusPoints) {
		this.bonusPoints = bonusPoints;
	}

	public int getYdBonusPoints() {
		return ydBonusPoints;
	}

	public void setYdBonusPoints(int ydBonusPoints) {
		this.ydBonusPoints = ydBonusPoints;
	}

	/**
	 * Static accessor for the serialization constant; being static it belongs to the class, not to
	 * any one response instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}

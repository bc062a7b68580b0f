/*
 * Serializable per-day step record combining a count, distance, calorie, speed, duration and
 * points. The int fields read 0 when unset, while the Double and Integer fields read null, so
 * callers must check the boxed ones before unboxing.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 一天的计步数据
 */
public class TpleRun implements Serializable {

	private static final long serialVersionUID = 543426738588193132L;

	/** yyyy-MM-dd */
	private String runDay;
	/**
	 * A separate String; nothing here derives it from runDay, so the two can disagree if set
	 * inconsistently.
	 */
	private String week;
	private int stepNum;
	private Double distance;
	private Double calorie;
	private Double speed;
	/** 秒 */
	private int runTime;
	private Integer points;

	public String getRunDay() {
		return runDay;
	}

	public void setRunDay(String runDay) {
		this.runDay = runDay;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public int getStepNum() {
		return stepNum;
	}

	public void setStepNum(int stepNum) {
		this.stepNum = stepNum;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Double getCalorie() {
		return calorie;
	}

	public void setCalorie(Double calorie) {
		this.calorie = calorie;
	}

	public Double getSpeed() {
		return speed;
	}

	public void setSpeed(Double speed) {
		this.speed = speed;
	}

	public int getRunTime() {
		return runTime;
	}

	public void setRunTime(int runTime) {
		this.runTime = runTime;
	}

	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}
}

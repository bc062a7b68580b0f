/*
 * Serializable rule row whose start, end and points values are all Strings, so range checks or
 * sums must parse them first; nothing here keeps startNum from exceeding endNum.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 测验积分规则：startNum 到 endNum 名得 points 积分
 */
public class TplePointsRule implements Serializable {

	private static final long serialVersionUID = 2277837650246024346L;

	private String startNum;
	private String endNum;
	private String points;

	public String getStartNum() {
		return startNum;
	}

	public void setStartNum(String startNum) {
		this.startNum = startNum;
	}

	public String getEndNum() {
		return endNum;
	}

	public void setEndNum(String endNum) {
		this.endNum = endNum;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}
}

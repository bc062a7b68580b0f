/*
 * Serializable pair of a group name and its step count; the count is a String, so any arithmetic
 * or sorting on it has to parse it first.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 团队 PK 中其它小组的步数
 */
public class TpleOtherGroupStep implements Serializable {

	private static final long serialVersionUID = 4432828270953237509L;

	private String groupName;
	private String step;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getStep() {
		return step;
	}

	public void setStep(String step) {
		this.step = step;
	}
}

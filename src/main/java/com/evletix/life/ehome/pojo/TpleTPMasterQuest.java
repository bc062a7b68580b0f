/*
 * Serializable record holding a status code, two counts doneNum and subNum, and a class name, all
 * as Strings, so comparing the counts needs parsing first.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 达人答题
 */
public class TpleTPMasterQuest implements Serializable {

	private static final long serialVersionUID = 2222507595830329971L;

	/** 0-3 */
	private String status;
	private String doneNum;
	private String subNum;
	private String className;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDoneNum() {
		return doneNum;
	}

	public void setDoneNum(String doneNum) {
		this.doneNum = doneNum;
	}

	public String getSubNum() {
		return subNum;
	}

	public void setSubNum(String subNum) {
		this.subNum = subNum;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}

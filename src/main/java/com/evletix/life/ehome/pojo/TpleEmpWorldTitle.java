/*
 * Serializable bean pairing a numeric title id with its display name; an unset id reads as 0, and
 * the accessors do no checks.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 员工天地栏目
 */
public class TpleEmpWorldTitle implements Serializable {

	private static final long serialVersionUID = 1478499868624836521L;

	private int titleId;
	private String titleName;

	public int getTitleId() {
		return titleId;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
}

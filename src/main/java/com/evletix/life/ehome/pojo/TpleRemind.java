/*
 * Serializable bean carrying a reminder as three strings, its content, category and subject, all
 * null until set and not mapped to any table.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 提醒
 * 
 */
public class TpleRemind implements Serializable {

	private static final long serialVersionUID = -7906248953326521576L;

	/**
	 * 提醒内容
	 */
	private String remindContent;

	/**
	 * The capital G makes the bean property name remindCateGory, which is the key bindings and
	 * property lookups must use.
	 */
	private String remindCateGory;

	private String remindSubject;

	public String getRemindContent() {
		return remindContent;
	}

	public void setRemindContent(String remindContent) {
		this.remindContent = remindContent;
	}

	public String getRemindCateGory() {
		return remindCateGory;
	}

	public void setRemindCateGory(String remindCateGory) {
		this.remindCateGory = remindCateGory;
	}

	public String getRemindSubject() {
		return remindSubject;
	}

	public void setRemindSubject(String remindSubject) {
		this.remindSubject = remindSubject;
	}

}

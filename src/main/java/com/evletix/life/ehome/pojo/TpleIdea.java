/*
 * Serializable bean for one idea submission, with its title, text, review status and rejection
 * reason, submit time, author details and picture URLs. Accessors store and return values
 * unchanged.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 金点子
 */
public class TpleIdea implements Serializable {

	private static final long serialVersionUID = 2665999377890137045L;

	private String ideaId;
	private String titleName;
	private String subject;
	private String content;
	/** 0-5 审核状态 */
	private String status;
	/** 未通过原因 */
	private String reason;
	/**
	 * fcd is text rather than a Date, and no format is checked.
	 */
	private String fcd;
	private String organName;
	private String userName;
	/**
	 * picUrl is returned as the stored list reference, so it may be null or shared with the
	 * caller.
	 */
	private List<String> picUrl;

	public String getIdeaId() {
		return ideaId;
	}

	public void setIdeaId(String ideaId) {
		this.ideaId = ideaId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Any string is accepted, so values outside the documented 0-5 range are not rejected here.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	/**
	 * reason is stored whatever the status is, and nothing clears it when the status changes.
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getFcd() {
		return fcd;
	}

	public void setFcd(String fcd) {
		this.fcd = fcd;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public List<String> getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(List<String> picUrl) {
		this.picUrl = picUrl;
	}
}

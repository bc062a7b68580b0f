/*
 * Serializable article record with an id, two title fields, content, organization name, an fcd
 * string and three counters. The counters are primitive ints, so an unset one reads as 0, and each
 * setter overwrites without checking for negative values.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 太平达人文章
 */
public class TpleTpMaster implements Serializable {

	private static final long serialVersionUID = 4596933843377966964L;

	private String tpmasterId;
	private String title;
	/**
	 * title and titleName are stored independently; setting one leaves the other untouched.
	 */
	private String titleName;
	private String content;
	private String organName;
	/**
	 * An opaque String; this class neither parses nor formats it.
	 */
	private String fcd;
	private int readNum;
	private int praiseNum;
	private int messageNum;

	public String getTpmasterId() {
		return tpmasterId;
	}

	public void setTpmasterId(String tpmasterId) {
		this.tpmasterId = tpmasterId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public String getFcd() {
		return fcd;
	}

	public void setFcd(String fcd) {
		this.fcd = fcd;
	}

	public int getReadNum() {
		return readNum;
	}

	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getMessageNum() {
		return messageNum;
	}

	public void setMessageNum(int messageNum) {
		this.messageNum = messageNum;
	}
}

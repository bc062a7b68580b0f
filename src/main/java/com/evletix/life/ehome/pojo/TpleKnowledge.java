/*
 * Serializable record for one knowledge article, holding its texts, image path, organization name,
 * a praise state and two counters as independent get/set properties. Accessors store and return
 * values without checks, so unset strings read as null while readNum and praiseNum read as 0.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 知识
 */
public class TpleKnowledge implements Serializable {

	private static final long serialVersionUID = 1472614482683971104L;

	private String knowledgeId;
	private String title;
	private String subTitle;
	private String titleName;
	/**
	 * Kept as a String, not a date type, so whatever format it arrives in is stored as is and no
	 * parsing or validation happens here.
	 */
	private String publishDate;
	private String content;
	private String imgPath;
	private String organName;
	/**
	 * A String flag, separate from the int counters below; setting it does not change praiseNum,
	 * and setting praiseNum does not change it.
	 */
	private String praiseStatus;
	private int readNum;
	private int praiseNum;

	public String getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public String getPraiseStatus() {
		return praiseStatus;
	}

	public void setPraiseStatus(String praiseStatus) {
		this.praiseStatus = praiseStatus;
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
}

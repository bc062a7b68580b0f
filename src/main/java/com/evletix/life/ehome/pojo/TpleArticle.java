/*
 * Serializable bean for one article, holding its id, text, image, publish date and content
 * location behind plain accessors that store values without checks.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 文章（新闻公告 / 规章制度）
 */
public class TpleArticle implements Serializable {

	private static final long serialVersionUID = 1779883312746380656L;

	private String articleId;
	/** 1 新闻公告，2 规章制度 */
	private int type;
	private String subject;
	private String introduction;
	private String imgPath;
	/**
	 * publishDate is a Date, so the getter hands back the stored mutable object itself.
	 */
	private Date publishDate;
	private String contentPath;
	/** "0" 原生页面，其它为网页 */
	private String isNew;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	/**
	 * Returns 0 when the type was never set, which is outside the documented values 1 and 2.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public Date getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(Date publishDate) {
		this.publishDate = publishDate;
	}

	public String getContentPath() {
		return contentPath;
	}

	public void setContentPath(String contentPath) {
		this.contentPath = contentPath;
	}

	/**
	 * isNew holds text, so the "0" case is matched as a string, and null counts as not "0".
	 */
	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
}

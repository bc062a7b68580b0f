/*
 * Article detail response made of flat fields (type, subject, review date, publishing organ and
 * content), each of which stays null until a setter fills it.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseResponse;

/**
 * 文章详情
 */
public class GetArticleDelResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 1873864609273170968L;

	/**
	 * A boxed Integer, so a response without a type carries null, unlike the int type in
	 * GetArticleListRequest, which defaults to 0.
	 */
	private Integer type;
	private String subject;
	/**
	 * Kept as a string and not as a Date, so it passes through unparsed.
	 */
	private String reviewDate;
	private String publishUserOrgan;
	private String content;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getReviewDate() {
		return reviewDate;
	}

	public void setReviewDate(String reviewDate) {
		this.reviewDate = reviewDate;
	}

	public String getPublishUserOrgan() {
		return publishUserOrgan;
	}

	public void setPublishUserOrgan(String publishUserOrgan) {
		this.publishUserOrgan = publishUserOrgan;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

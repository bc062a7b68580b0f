/*
 * Feedback request that carries a subject line and a body text on top of the base request fields;
 * neither string is checked or trimmed in this class.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 意见反馈
 */
public class AddFeedbackRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 1736800862094040935L;

	private String subject;
	private String content;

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
}

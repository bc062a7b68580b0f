/*
 * Submits an idea made of titleId, subject and content strings, plus a dataId list; images go up
 * first through UploadDataRequest, and the ids that come back are gathered into that list.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

import java.util.List;

/**
 * 提交金点子
 */
public class GetIdeaRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 508397371061095780L;

	/**
	 * Kept as a string, unlike the int titleId in GetKnowledgeListRequest.
	 */
	private String titleId;
	private String subject;
	private String content;
	/** 已上传图片的 dataId */
	private List<String> dataId;

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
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

	public List<String> getDataId() {
		return dataId;
	}

	public void setDataId(List<String> dataId) {
		this.dataId = dataId;
	}
}

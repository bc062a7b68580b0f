/*
 * Request payload that adds a phone number and a tag id to ApiBaseRequest, as two plain string
 * properties.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 太平达人报名
 */
public class saveTpMasterSignRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 4305699819858370423L;

	private String phone;
	private String tagId;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
}

/*
 * Enrolment action request in which applyId picks the entry, apply picks the action and attributes
 * carries extra string values.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

import java.util.List;

/**
 * 报名 / 取消 / 修改报名
 */
public class EnrolmentApplyRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 3826380231921171763L;

	/**
	 * Integer rather than int, so an unset id stays null instead of becoming 0.
	 */
	private Integer applyId;
	/** 0 报名，1 取消，2 修改 */
	private int apply;
	private List<String> attributes;

	public Integer getApplyId() {
		return applyId;
	}

	public void setApplyId(Integer applyId) {
		this.applyId = applyId;
	}

	public int getApply() {
		return apply;
	}

	public void setApply(int apply) {
		this.apply = apply;
	}

	public List<String> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<String> attributes) {
		this.attributes = attributes;
	}
}

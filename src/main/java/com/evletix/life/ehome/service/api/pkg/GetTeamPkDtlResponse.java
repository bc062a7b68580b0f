/*
 * Response bean holding detail of one team Pk entry: a name, an image URL, descriptive text, an
 * end date and several counters kept as text. It adds these to the ApiBaseResponse fields, and
 * each is read and written only through its plain getter and setter.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.NewApi;

public class GetTeamPkDtlResponse extends ApiBaseResponse {

	private String teamPkName;
	private String imgUrl;
	private String detailInfo;
	/**
	 * Step and fighting values are Strings, not numbers, so any arithmetic on them needs a parse
	 * first.
	 */
	private String stepNum;
	private String fighting;
	private String endDate;
	private String mechanismStep;
	/**
	 * Status is a boxed Integer, so it stays null until set rather than defaulting to 0.
	 */
	private Integer status;
	@NewApi
	private String endPage;
	
	public String getTeamPkName() {
		return teamPkName;
	}

	public void setTeamPkName(String teamPkName) {
		this.teamPkName = teamPkName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getDetailInfo() {
		return detailInfo;
	}

	public void setDetailInfo(String detailInfo) {
		this.detailInfo = detailInfo;
	}

	public String getStepNum() {
		return stepNum;
	}

	public void setStepNum(String stepNum) {
		this.stepNum = stepNum;
	}

	public String getFighting() {
		return fighting;
	}

	public void setFighting(String fighting) {
		this.fighting = fighting;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getMechanismStep() {
		return mechanismStep;
	}

	public void setMechanismStep(String mechanismStep) {
		this.mechanismStep = mechanismStep;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public String getEndPage() {
		return endPage;
	}

	public void setEndPage(String endPage) {
		this.endPage = endPage;
	}
}

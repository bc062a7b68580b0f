/*
 * Serializable vote option holding its id, text, sort key and picture URL, a flag for whether
 * remarks apply, and the current user's own choice and remark.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 投票选项
 */
public class TpleVoteOption implements Serializable {

	private static final long serialVersionUID = 664120349493324958L;

	private String optionId;
	private String content;
	private String sort;
	private String picUrl;
	/**
	 * A String flag; nothing here requires remarks to be filled when it is set, or to be empty
	 * when it is not.
	 */
	private String isRemarks;
	/** "Y" 本人已投此选项 */
	private String isOption;
	/** 本人投此选项时填的备注 */
	private String remarks;

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getIsRemarks() {
		return isRemarks;
	}

	public void setIsRemarks(String isRemarks) {
		this.isRemarks = isRemarks;
	}

	public String getIsOption() {
		return isOption;
	}

	public void setIsOption(String isOption) {
		this.isOption = isOption;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}

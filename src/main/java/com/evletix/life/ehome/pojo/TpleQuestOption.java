/*
 * Serializable answer option for a question, holding its id, display text, sort key, picture URL,
 * a selection flag and a free-text answer, each as an independent String property.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 题目选项
 */
public class TpleQuestOption implements Serializable {

	private static final long serialVersionUID = 2099745187049143707L;

	private String optionId;
	/** "Y" 已选 */
	private String isOption;
	/** 问答题的答案 */
	private String questResult;
	private String content;
	/**
	 * The sort key is a String, so ordering by it compares text: "10" sorts before "2" unless it
	 * is parsed to a number.
	 */
	private String sort;
	private String picUrl;

	public String getOptionId() {
		return optionId;
	}

	public void setOptionId(String optionId) {
		this.optionId = optionId;
	}

	public String getIsOption() {
		return isOption;
	}

	public void setIsOption(String isOption) {
		this.isOption = isOption;
	}

	public String getQuestResult() {
		return questResult;
	}

	public void setQuestResult(String questResult) {
		this.questResult = questResult;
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
}

/*
 * Serializable question that owns its list of options, with a type code, title, picture URL and a
 * selectMax value, each as a plain get/set property.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 问卷/答题的题目
 */
public class TpleQuestSubject implements Serializable {

	private static final long serialVersionUID = 2827056715566173757L;

	private String subjectId;
	/** 1 单选，2 多选，其它为问答 */
	private String subType;
	private String title;
	private String picUrl;
	/**
	 * Stored as text; a caller that uses it as a number has to parse it, and nothing here checks
	 * it against the option count.
	 */
	private String selectMax;
	/**
	 * The list reference is kept as passed, not copied, so later changes to the caller's list show
	 * through; it stays null until set.
	 */
	private List<TpleQuestOption> tpleQuestOptionList;

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getSelectMax() {
		return selectMax;
	}

	public void setSelectMax(String selectMax) {
		this.selectMax = selectMax;
	}

	public List<TpleQuestOption> getTpleQuestOptionList() {
		return tpleQuestOptionList;
	}

	public void setTpleQuestOptionList(List<TpleQuestOption> tpleQuestOptionList) {
		this.tpleQuestOptionList = tpleQuestOptionList;
	}
}

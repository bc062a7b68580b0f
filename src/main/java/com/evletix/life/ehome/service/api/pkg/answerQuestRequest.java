/*
 * Request holding a quest id and time, a save-or-submit value, a done count and nested answer
 * content, with paging fields inherited from PageRequest. Values are stored exactly as they are
 * set; nothing is checked or converted here.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

import java.util.Map;

public class answerQuestRequest extends PageRequest {

	private static final long serialVersionUID = -359846628953241182L;

	private String questTime;
	private String questId;
	/**
	 * A String rather than a boolean, so the caller decides which text means save and which means
	 * submit.
	 */
	private String saveOrSubmit;
	/**
	 * Kept as text, not a number.
	 */
	private String doneNum;
	/**
	 * Two-level map from an outer key to an inner String-to-String map; the setter keeps the
	 * caller's reference, so later changes to that map show through the getter.
	 */
	private Map<String, Map<String, String>> answerContent;

	public String getQuestId() {
		return questId;
	}

	public void setQuestId(String questId) {
		this.questId = questId;
	}

	public String getQuestTime() {
		return questTime;
	}

	public void setQuestTime(String questTime) {
		this.questTime = questTime;
	}

	public String getSaveOrSubmit() {
		return saveOrSubmit;
	}

	public void setSaveOrSubmit(String saveOrSubmit) {
		this.saveOrSubmit = saveOrSubmit;
	}

	public String getDoneNum() {
		return doneNum;
	}

	public void setDoneNum(String doneNum) {
		this.doneNum = doneNum;
	}

	public Map<String, Map<String, String>> getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(Map<String, Map<String, String>> answerContent) {
		this.answerContent = answerContent;
	}

}

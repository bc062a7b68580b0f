/*
 * Request holding a class id, a tpmadterId, a save-or-submit value, a done count and nested answer
 * content, on top of the ApiBaseRequest fields and without paging. Values are stored exactly as
 * they are set; nothing is checked here.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

import java.util.Map;

public class answerTPMasterQuestRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 9111350958614402162L;

	private String classId;
	private String tpmadterId;
	/**
	 * A String, not a boolean; its meaning depends on the text the caller sends.
	 */
	private String saveOrSubmit;
	private String doneNum;
	/**
	 * The outer key maps to an inner String-to-String map, and the setter stores the given map
	 * itself, so the caller's later edits stay visible.
	 */
	private Map<String, Map<String, String>> answerContent;
	
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}
	public String getTpmadterId() {
		return tpmadterId;
	}
	public void setTpmadterId(String tpmadterId) {
		this.tpmadterId = tpmadterId;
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

/*
 * Sends answers for the quiz named by quizId. saveOrSubmit selects between saving progress and
 * submitting, and quizTime, doneNum and questionNum are strings that describe timing and progress.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

import java.util.Map;

/**
 * 提交/保存测验答案
 */
public class answerQuizRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 1382310243635845218L;

	private String quizId;
	private String quizTime;
	private String saveOrSubmit;
	private String doneNum;
	/**
	 * In the same string form as questionNum in GetQuizDelRequest.
	 */
	private String questionNum;
	/**
	 * A two-level map of strings that is null when unset; its iteration order depends on the Map
	 * implementation the caller passes in.
	 */
	private Map<String, Map<String, String>> answerContent;

	public String getQuizId() {
		return quizId;
	}

	public void setQuizId(String quizId) {
		this.quizId = quizId;
	}

	public String getQuizTime() {
		return quizTime;
	}

	public void setQuizTime(String quizTime) {
		this.quizTime = quizTime;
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

	public String getQuestionNum() {
		return questionNum;
	}

	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}

	public Map<String, Map<String, String>> getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(Map<String, Map<String, String>> answerContent) {
		this.answerContent = answerContent;
	}
}

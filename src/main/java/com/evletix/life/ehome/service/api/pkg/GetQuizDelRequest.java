/*
 * Quiz detail request built on PageRequest, so it carries offset and pageSize as well as quizId
 * and questionNum.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 测验详情
 */
public class GetQuizDelRequest extends PageRequest {

	private static final long serialVersionUID = 3412009338197215100L;

	private String quizId;
	/**
	 * A string here, in the same form as questionNum in answerQuizRequest.
	 */
	private String questionNum;

	public String getQuizId() {
		return quizId;
	}

	public void setQuizId(String quizId) {
		this.quizId = quizId;
	}

	public String getQuestionNum() {
		return questionNum;
	}

	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}
}

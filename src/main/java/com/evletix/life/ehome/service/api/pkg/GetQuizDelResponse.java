/*
 * Quiz detail response that wraps a single TpleQuiz and pairs with GetQuizDelRequest; the field
 * stays null until it is set.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleQuiz;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

/**
 * 测验详情
 */
public class GetQuizDelResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 457532011234509380L;

	private TpleQuiz tpleQuiz;

	public TpleQuiz getTpleQuiz() {
		return tpleQuiz;
	}

	public void setTpleQuiz(TpleQuiz tpleQuiz) {
		this.tpleQuiz = tpleQuiz;
	}
}

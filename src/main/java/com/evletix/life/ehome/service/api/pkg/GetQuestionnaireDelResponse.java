/*
 * Questionnaire detail response that holds a single TpleQuestionnaire object; a caller reading it
 * gets null if the setter was never called.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleQuestionnaire;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

/**
 * 问卷详情
 */
public class GetQuestionnaireDelResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 718006703737715955L;

	private TpleQuestionnaire tpleQuestionnaire;

	public TpleQuestionnaire getTpleQuestionnaire() {
		return tpleQuestionnaire;
	}

	public void setTpleQuestionnaire(TpleQuestionnaire tpleQuestionnaire) {
		this.tpleQuestionnaire = tpleQuestionnaire;
	}
}

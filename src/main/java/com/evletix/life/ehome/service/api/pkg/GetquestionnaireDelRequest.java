/*
 * Questionnaire detail request that names the questionnaire by questId and, as a PageRequest, also
 * carries offset and pageSize.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 问卷详情
 */
public class GetquestionnaireDelRequest extends PageRequest {

	private static final long serialVersionUID = 1156035107703552090L;

	private String questId;

	public String getQuestId() {
		return questId;
	}

	public void setQuestId(String questId) {
		this.questId = questId;
	}
}

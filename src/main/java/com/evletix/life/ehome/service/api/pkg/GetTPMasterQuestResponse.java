/*
 * Response combining one TpleTPMasterQuest record, a list of TpleQuestSubject entries and a
 * ranking value. Each is set and read independently.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleQuestSubject;
import com.evletix.life.ehome.pojo.TpleTPMasterQuest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

import java.util.List;

public class GetTPMasterQuestResponse extends ApiBaseResponse {
	
	private static final long serialVersionUID = -195727836334539454L;

	/**
	 * ranking is a String, so it may be null or non-numeric text; parse it before comparing ranks.
	 */
	private String ranking; //当前训练点积分排名
	
	private TpleTPMasterQuest tpleTPMasterQuest;
	
	private List<TpleQuestSubject> tpleQuestSubjectList;

	public String getRanking() {
		return ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public TpleTPMasterQuest getTpleTPMasterQuest() {
		return tpleTPMasterQuest;
	}

	public void setTpleTPMasterQuest(TpleTPMasterQuest tpleTPMasterQuest) {
		this.tpleTPMasterQuest = tpleTPMasterQuest;
	}

	/**
	 * The subject list is null until set. The getter returns the stored list itself, so changes
	 * made through it alter this response.
	 */
	public List<TpleQuestSubject> getTpleQuestSubjectList() {
		return tpleQuestSubjectList;
	}

	public void setTpleQuestSubjectList(List<TpleQuestSubject> tpleQuestSubjectList) {
		this.tpleQuestSubjectList = tpleQuestSubjectList;
	}
	
	
}

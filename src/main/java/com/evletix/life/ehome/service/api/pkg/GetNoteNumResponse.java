/*
 * Response holding three unread counts, for quiz, vote and quest, each stored as a String rather
 * than a number.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseResponse;

public class GetNoteNumResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 3843881651624602652L;

	/**
	 * Because the counts are Strings, a missing value arrives as null, not 0. Callers must parse
	 * the values before comparing or adding them.
	 */
	private String quizUnreadCount;	
	
	private String voteUnreadCount;
	
	private String questUnreadCount;

	public String getQuizUnreadCount() {
		return quizUnreadCount;
	}

	public void setQuizUnreadCount(String quizUnreadCount) {
		this.quizUnreadCount = quizUnreadCount;
	}

	public String getVoteUnreadCount() {
		return voteUnreadCount;
	}

	public void setVoteUnreadCount(String voteUnreadCount) {
		this.voteUnreadCount = voteUnreadCount;
	}

	public String getQuestUnreadCount() {
		return questUnreadCount;
	}

	public void setQuestUnreadCount(String questUnreadCount) {
		this.questUnreadCount = questUnreadCount;
	}

	
}

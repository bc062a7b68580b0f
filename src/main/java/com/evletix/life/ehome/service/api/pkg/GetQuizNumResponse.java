/*
 * Response holding unread counts for quiz, vote and quest as Strings. Each getter and setter pair
 * works on one field only.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseResponse;

public class GetQuizNumResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 3843881651624602652L;

	/**
	 * A count that was never set stays null rather than 0, so parse it and handle null before
	 * doing arithmetic.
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

/*
 * Response that returns one TpleVote with a token and two flags, isUpdate and isVote, all kept as
 * text, on top of ApiBaseResponse.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleVote;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

public class GetVoteDelResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 636343784525532769L;
	
	/**
	 * isUpdate has the same name and type as the field in GetVoteDelRequest, so a value can be
	 * copied across directly.
	 */
	private String isUpdate;
	
	private String token;
	
	private String isVote;

	private TpleVote tpleVote;
	
	public String getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getIsVote() {
		return isVote;
	}

	public void setIsVote(String isVote) {
		this.isVote = isVote;
	}

	public TpleVote getTpleVote() {
		return tpleVote;
	}

	public void setTpleVote(TpleVote tpleVote) {
		this.tpleVote = tpleVote;
	}

	

}

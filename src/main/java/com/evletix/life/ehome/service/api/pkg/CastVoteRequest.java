/*
 * Request naming one vote and the options picked for it, with the fields of PageRequest inherited.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

import java.util.Map;

public class CastVoteRequest extends PageRequest {

	private static final long serialVersionUID = -359846628953241182L;

	private String voteId;// 调查id
	/**
	 * Keys and values are both strings; nothing here checks them against the vote's options.
	 */
	private Map<String, String> voteOption;// 选中的投票id

	public String getVoteId() {
		return voteId;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public Map<String, String> getVoteOption() {
		return voteOption;
	}

	public void setVoteOption(Map<String, String> voteOption) {
		this.voteOption = voteOption;
	}

}

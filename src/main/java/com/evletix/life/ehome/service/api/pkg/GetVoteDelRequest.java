/*
 * Paged request for one vote entry, adding the vote id and an isUpdate flag kept as text to the
 * PageRequest fields.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

public class GetVoteDelRequest extends PageRequest{

	private static final long serialVersionUID = -359846628953241182L;

	private String isUpdate;
	
	/*
	 * 活動ID
	 */
	private String voteId;

	public String getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(String isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getVoteId() {
		return voteId;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

}

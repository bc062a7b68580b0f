/*
 * Base request carrying isDonation and applyId, both as strings; it is the argument of
 * VoteService.getDonation.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

public class GetDonationRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 8487566379471523379L;
	/**
	 * A String, not a boolean, so its accepted values are not fixed by this class.
	 */
	private String isDonation;
	private String applyId;

	public String getIsDonation() {
		return isDonation;
	}

	public void setIsDonation(String isDonation) {
		this.isDonation = isDonation;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

}

/*
 * Response object that adds one TpleEnrolmentApply record to what ApiBaseResponse holds, with a
 * plain getter and setter and no other logic.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

public class GetEnrolmentDetailResponse extends ApiBaseResponse{
	
	private static final long serialVersionUID = 7627071531856579991L;
	
	private TpleEnrolmentApply enrolmentApply;

	public TpleEnrolmentApply getEnrolmentApply() {
		return enrolmentApply;
	}

	public void setEnrolmentApply(TpleEnrolmentApply enrolmentApply) {
		this.enrolmentApply = enrolmentApply;
	}

}

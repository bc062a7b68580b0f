/*
 * Lottery draw request that names the draw by a string prizeDrawId and adds nothing else to the
 * base request.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 抽奖
 */
public class GetPrizeRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 2805662090575060697L;

	private String prizeDrawId;

	public String getPrizeDrawId() {
		return prizeDrawId;
	}

	public void setPrizeDrawId(String prizeDrawId) {
		this.prizeDrawId = prizeDrawId;
	}
}

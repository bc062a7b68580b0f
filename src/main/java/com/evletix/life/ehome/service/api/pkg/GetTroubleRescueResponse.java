/*
 * Response that returns one TpleTroubleRescue object on top of ApiBaseResponse, with the same
 * field name and type as GetTroubleRescueRequest.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleTroubleRescue;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

/**
 * 
 * 车险救援Response
 *
 */
public class GetTroubleRescueResponse extends ApiBaseResponse{
	private static final long serialVersionUID = 8402865333725620454L;
	/**
	 * Stored and returned as the same reference, with no copy made.
	 */
	private TpleTroubleRescue troubleRescue;
	public TpleTroubleRescue getTroubleRescue() {
		return troubleRescue;
	}
	public void setTroubleRescue(TpleTroubleRescue troubleRescue) {
		this.troubleRescue = troubleRescue;
	}
}

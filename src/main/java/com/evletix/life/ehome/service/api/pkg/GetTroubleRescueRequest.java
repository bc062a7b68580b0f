/*
 * Request that carries one TpleTroubleRescue object, adding only that reference to the
 * ApiBaseRequest fields.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleTroubleRescue;
import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 车险救援接口
 */
public class GetTroubleRescueRequest extends ApiBaseRequest{
	private static final long serialVersionUID = 3458372598484486083L;
	/**
	 * Held as passed in; a null leaves the request without rescue data.
	 */
	private TpleTroubleRescue troubleRescue;
	public TpleTroubleRescue getTroubleRescue() {
		return troubleRescue;
	}
	public void setTroubleRescue(TpleTroubleRescue troubleRescue) {
		this.troubleRescue = troubleRescue;
	}
}

/*
 * Request carrying a list of TpleRun records on top of the base request fields.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.service.api.ApiBaseRequest;

import java.util.List;

public class AddRunRequest extends ApiBaseRequest {

	private static final long serialVersionUID = -3967693314262563652L;
	/**
	 * The getter and setter hand over the same list reference, so later changes by either side
	 * show through.
	 */
	public List<TpleRun> runDateList;

	public List<TpleRun> getRunDateList() {
		return runDateList;
	}

	public void setRunDateList(List<TpleRun> runDateList) {
		this.runDateList = runDateList;
	}

}

/*
 * Response returning a list of TpleRun records in monthRunDate.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

import java.util.List;

public class AddRunResponse extends ApiBaseResponse {

	/**
	 * Same value as in AddRunRequest. Each class's serialization version is checked on its own, so
	 * the match has no effect.
	 */
	private static final long serialVersionUID = -3967693314262563652L;

	private java.util.List<TpleRun> monthRunDate;

	public List<TpleRun> getMonthRunDate() {
		return monthRunDate;
	}

	public void setMonthRunDate(List<TpleRun> monthRunDate) {
		this.monthRunDate = monthRunDate;
	}
}

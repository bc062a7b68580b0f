/*
 * Paging request carrying a whole TpleRun record and an int orgType.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.service.api.PageRequest;

public class GetDayRankingRequest extends PageRequest {

	private static final long serialVersionUID = -3232959585640904374L;

	private TpleRun tpleRun;// 查询条件

	/**
	 * Primitive int, so an unset type reads as 0.
	 */
	private int orgType;// 机构类型

	public TpleRun getTpleRun() {
		return tpleRun;
	}

	public void setTpleRun(TpleRun tpleRun) {
		this.tpleRun = tpleRun;
	}

	public int getOrgType() {
		return orgType;
	}

	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}

}

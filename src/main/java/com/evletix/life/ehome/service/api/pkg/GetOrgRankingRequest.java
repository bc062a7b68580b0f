/*
 * Request naming a ranking period and an organisation level as two ints, computingCycles and
 * orgType, using the codes listed in the field comments.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

public class GetOrgRankingRequest extends ApiBaseRequest {
	
	
	private static final long serialVersionUID = -3232959585640904374L;
	
	/**
	 * 排行计算周期:
	 * 	6：季排行；5：月排行； 4：周排行
	 */
	private int computingCycles;
	
	/**
	 * 1：分公司；2：中支；3：营服；4：县支
	 */
	private int orgType;

	public int getComputingCycles() {
		return computingCycles;
	}

	public void setComputingCycles(int computingCycles) {
		this.computingCycles = computingCycles;
	}

	/**
	 * The orgType codes start at 1, so an unset value of 0 matches none of them.
	 */
	public int getOrgType() {
		return orgType;
	}

	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}
	
	
	

}

/*
 * Paged ranking request that carries period and organisation-level codes as ints, plus a TpleRun
 * record.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.service.api.PageRequest;

public class GetRankingListRequest extends PageRequest {
	
	private static final long serialVersionUID = -4916388552796988L;

	/**
	 * 排行计算周期:
	 * 	6：季排行；5：月排行； 4：周排行
	 */
	private int computingCycles;
	/**
	 * 1：分公司；2：中支；3：营服；4：县支
	 */
	private int orgType;
	
	/**
	 * 行走记录
	 */
	private TpleRun tpleRun;

	public int getComputingCycles() {
		return computingCycles;
	}

	public void setComputingCycles(int computingCycles) {
		this.computingCycles = computingCycles;
	}

	/**
	 * Unset ints stay 0, which matches none of the codes listed for computingCycles or orgType.
	 */
	public int getOrgType() {
		return orgType;
	}

	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}

	/**
	 * tpleRun is stored by reference and is null until set.
	 */
	public TpleRun getTpleRun() {
		return tpleRun;
	}

	public void setTpleRun(TpleRun tpleRun) {
		this.tpleRun = tpleRun;
	}


}

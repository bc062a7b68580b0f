/*
 * Request holding a single int, computingCycles. The field comment lists codes 4, 5 and 6; an
 * unset value stays 0, which matches none of them.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

public class GetMyRankingRequest extends ApiBaseRequest {
	
	
	private static final long serialVersionUID = -3712292422892351449L;

	/**
	 * 排行计算周期:
	 * 	6：季排行；5：月排行； 4：周排行
	 */
	private int computingCycles;

	public int getComputingCycles() {
		return computingCycles;
	}

	public void setComputingCycles(int computingCycles) {
		this.computingCycles = computingCycles;
	}


}

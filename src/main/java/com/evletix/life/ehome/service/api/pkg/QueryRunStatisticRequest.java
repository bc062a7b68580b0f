/*
 * Request that asks for run statistics of one period, chosen by a single int on top of
 * ApiBaseRequest.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 跑步统计Request
 *
 */
public class QueryRunStatisticRequest extends ApiBaseRequest {

	private static final long serialVersionUID = -3996400440205826720L;
	/**
	 * 计算周期  0 当前周期，1 历史周期
	 */
	private int computingCycles;

	/**
	 * Returns 0, the current period, when never set.
	 */
	public int getComputingCycles() {
		return computingCycles;
	}

	public void setComputingCycles(int computingCycles) {
		this.computingCycles = computingCycles;
	}
	
	
}

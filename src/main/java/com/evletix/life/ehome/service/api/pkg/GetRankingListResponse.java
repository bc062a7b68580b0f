/*
 * Step ranking page in which the inherited data list holds TpleEmployeeNormalStep rows, and two
 * extra fields describe the caller's own standing.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleEmployeeNormalStep;
import com.evletix.life.ehome.service.api.PageResponse;

/**
 * 步数排行（分页）：data 为排行，rank 为本人名次，dayEmployee 为本人的行
 */
public class GetRankingListResponse extends PageResponse<TpleEmployeeNormalStep> {

	private static final long serialVersionUID = 3808831908237669552L;

	/**
	 * A primitive int, so a rank that is never set reads as 0.
	 */
	private int rank;
	private TpleEmployeeNormalStep dayEmployee;

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public TpleEmployeeNormalStep getDayEmployee() {
		return dayEmployee;
	}

	public void setDayEmployee(TpleEmployeeNormalStep dayEmployee) {
		this.dayEmployee = dayEmployee;
	}
}

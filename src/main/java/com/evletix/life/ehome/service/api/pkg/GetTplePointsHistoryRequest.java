/*
 * Paged points history request bounded by startDate and endDate, both java.util.Date values that
 * stay null when not set.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

import java.util.Date;

/**
 * 积分明细（分页），按时间段
 */
public class GetTplePointsHistoryRequest extends PageRequest {

	private static final long serialVersionUID = 1572452698471417105L;

	private Date startDate;
	private Date endDate;

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}

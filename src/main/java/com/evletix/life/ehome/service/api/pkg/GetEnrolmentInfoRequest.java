/*
 * Paged enrolment list request that adds an int status, which is 0 when not set, to offset and
 * pageSize.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 活动报名列表（分页）
 */
public class GetEnrolmentInfoRequest extends PageRequest {

	private static final long serialVersionUID = 1851716493662874275L;

	private int status;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}

/*
 * Response carrying a list of TpleEmployee records. The list is null until set, and the getter
 * returns the stored reference itself.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

import java.util.List;

/**
 * pk详情Response
 */
public class GetRunPkDetailResponse extends ApiBaseResponse {
	
	private static final long serialVersionUID = -3342826911147374160L;
	
	// 我的好友列表
	private List<TpleEmployee> employees;

	public List<TpleEmployee> getEmployees() {
		return employees;
	}

	public void setEmployees(List<TpleEmployee> employees) {
		this.employees = employees;
	}
	
}

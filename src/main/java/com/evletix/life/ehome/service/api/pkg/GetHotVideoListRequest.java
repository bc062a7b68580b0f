/*
 * Paged request that adds a single empWorldId string to PageRequest; the value is stored and
 * returned unchanged.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 热点视频列表请求
 */
public class GetHotVideoListRequest extends PageRequest {

	private static final long serialVersionUID = 2726444599685638401L;
	
	
	private String empWorldId;

	public String getEmpWorldId() {
		return empWorldId;
	}

	public void setEmpWorldId(String empWorldId) {
		this.empWorldId = empWorldId;
	}
}

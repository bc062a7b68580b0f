/*
 * Paged list request that adds a string bpCode, which is null when unset, to the inherited offset
 * and pageSize.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 投票/问卷/测验列表（分页）
 */
public class GetVoteListRequest extends PageRequest {

	private static final long serialVersionUID = 886792582775481720L;

	private String bpCode;

	public String getBpCode() {
		return bpCode;
	}

	public void setBpCode(String bpCode) {
		this.bpCode = bpCode;
	}
}

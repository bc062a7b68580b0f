/*
 * Paged knowledge list request that adds an int titleId, which is 0 when unset, to the inherited
 * offset and pageSize.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 知识列表（分页）
 */
public class GetKnowledgeListRequest extends PageRequest {

	private static final long serialVersionUID = 557807755184374838L;

	private int titleId;

	public int getTitleId() {
		return titleId;
	}

	public void setTitleId(int titleId) {
		this.titleId = titleId;
	}
}

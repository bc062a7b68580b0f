/*
 * Paged request that adds a string titleId, which is null when unset, to the inherited offset and
 * pageSize.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 按分类查达人/知识（分页）
 */
public class GetTpMasterRequest extends PageRequest {

	private static final long serialVersionUID = 1454686012116634149L;

	private String titleId;

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}
}

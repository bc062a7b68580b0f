/*
 * Paged article list request that adds a single int type filter, which is 0 when unset, to the
 * inherited offset and pageSize.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 文章列表（分页）；type 1 新闻公告，2 规章制度
 */
public class GetArticleListRequest extends PageRequest {

	private static final long serialVersionUID = 4377704407968955680L;

	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

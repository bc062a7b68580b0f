package com.evletix.life.ehome.service.api;

/**
 * 分页请求：从 offset 条开始取 pageSize 条。
 * 继承 ApiBaseRequest，以便带上登录 token。
 */
public class PageRequest extends ApiBaseRequest {

	private static final long serialVersionUID = -1470214733265410187L;

	/**
	 * 起始位置（从 0 开始）
	 */
	private int offset;

	/**
	 * 每页条数
	 */
	private int pageSize;

	public int getOffset() {
		return offset;
	}

	/**
	 * No range check here; a negative offset or zero page size is stored and sent as given.
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}

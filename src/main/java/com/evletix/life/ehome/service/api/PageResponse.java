/*
 * Generic page result that adds a list of page items, typed by T, to the fields of the base
 * response.
 */
package com.evletix.life.ehome.service.api;

import java.util.List;

/**
 * 分页应答：data 为本页数据。客户端把少于 pageSize 条的一页当作最后一页。
 */
public class PageResponse<T> extends ApiBaseResponse {

	private static final long serialVersionUID = 2316470813529781702L;

	/**
	 * 本页数据
	 */
	private List<T> data;

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}

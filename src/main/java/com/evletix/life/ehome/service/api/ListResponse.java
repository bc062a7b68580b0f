/*
 * Response subclass that adds a typed data list to the base code, message and result fields.
 */
package com.evletix.life.ehome.service.api;

import java.util.List;

/**
 * 不分页的列表应答：data 为全部数据。
 */
public class ListResponse<T> extends ApiBaseResponse {

	private static final long serialVersionUID = -5326618723950168563L;

	private List<T> data;

	public List<T> getData() {
		return data;
	}

	public void setData(List<T> data) {
		this.data = data;
	}
}

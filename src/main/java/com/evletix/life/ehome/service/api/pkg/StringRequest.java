/*
 * Generic request whose single param string is sent exactly as given and stays null when it is
 * never set.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 只带一个字符串参数（多为业务 ID）的请求
 */
public class StringRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 2081746724805360L;

	private String param;

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
}

/*
 * Generic response that holds one string in param and matches StringRequest on the reply side;
 * param stays null until it is set.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseResponse;

/**
 * 只带一个字符串结果的应答
 */
public class StringResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 893244390629710056L;

	private String param;

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}
}

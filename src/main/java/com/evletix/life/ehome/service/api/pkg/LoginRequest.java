/*
 * Login payload of three fields, username, drowssap and refresh. The two strings arrive already
 * encoded, and this class neither encodes nor decodes them.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 登录请求；用户名、密码均为客户端 Base64 后的值
 */
public class LoginRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 1373194295233105078L;

	/** Base64(用户名) */
	private String username;
	/** Base64(密码 + "#yuangongEjia#" + 用户名) */
	private String drowssap;
	/** 0：手动登录；1：用保存的账号静默重新登录 */
	private int refresh;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returns the stored value exactly as it was set, so callers must not expect plain text here.
	 */
	public String getDrowssap() {
		return drowssap;
	}

	public void setDrowssap(String drowssap) {
		this.drowssap = drowssap;
	}

	public int getRefresh() {
		return refresh;
	}

	public void setRefresh(int refresh) {
		this.refresh = refresh;
	}
}

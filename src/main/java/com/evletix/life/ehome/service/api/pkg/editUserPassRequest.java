/*
 * Request payload for changing a password. It holds a user name, the old password and the new
 * password as strings, each with a plain getter and setter, on top of ApiBaseRequest; the new
 * password's accessors are named getnPass and setnPass.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 修改密码请求，字段都是 Base64 后的值
 */
public class editUserPassRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 520728631851524522L;

	private String name;
	private String oldPass;
	private String nPass;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOldPass() {
		return oldPass;
	}

	public void setOldPass(String oldPass) {
		this.oldPass = oldPass;
	}

	public String getnPass() {
		return nPass;
	}

	public void setnPass(String nPass) {
		this.nPass = nPass;
	}
}

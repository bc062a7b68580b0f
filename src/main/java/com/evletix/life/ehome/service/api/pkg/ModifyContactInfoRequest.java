/*
 * Contact update request holding mobile, qqCode and wechat strings; any field left unset is
 * carried as null.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 修改联系方式
 */
public class ModifyContactInfoRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 1394588376235256721L;

	/**
	 * All three are plain strings, and this class checks none of their formats.
	 */
	private String mobile;
	private String qqCode;
	private String wechat;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getQqCode() {
		return qqCode;
	}

	public void setQqCode(String qqCode) {
		this.qqCode = qqCode;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
}

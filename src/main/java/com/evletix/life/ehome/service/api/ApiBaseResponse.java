/*
 * Base response shape for the API: a numeric code, a message and an untyped result list, with
 * subclasses adding their own payload fields.
 */
package com.evletix.life.ehome.service.api;

import java.io.Serializable;
import java.util.List;

/**
 * 所有接口应答的基类。
 * rspCode 见 net/ProtocolCode：200 成功，400 失败，403 登录过期；客户端自己生成的失败应答用 -1。
 * result 为部分接口附带的通用结果（一组 Map，如签到返回的 configjfvalue / canusejfvalue）。
 */
public class ApiBaseResponse implements Serializable {

	private static final long serialVersionUID = 4571963785123496711L;

	/**
	 * 应答码
	 */
	private int rspCode;

	/**
	 * 应答信息，失败时给用户看的提示
	 */
	private String rspMessage;

	/**
	 * 通用结果列表
	 */
	private List result;

	public ApiBaseResponse() {
	}

	/**
	 * Sets code and message only and leaves result null; the no-argument constructor leaves
	 * rspCode at 0, which matches none of the documented codes.
	 */
	public ApiBaseResponse(int rspCode, String rspMessage) {
		this.rspCode = rspCode;
		this.rspMessage = rspMessage;
	}

	public int getRspCode() {
		return rspCode;
	}

	public void setRspCode(int rspCode) {
		this.rspCode = rspCode;
	}

	public String getRspMessage() {
		return rspMessage;
	}

	public void setRspMessage(String rspMessage) {
		this.rspMessage = rspMessage;
	}

	public List getResult() {
		return result;
	}

	public void setResult(List result) {
		this.result = result;
	}
}

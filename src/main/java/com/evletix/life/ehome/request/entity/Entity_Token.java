/*
 * Serializable token response holding an access token, a refresh token and a result message; the
 * fields use underscores, so mapping by field name matches keys spelled exactly access_token and
 * refresh_token.
 */
package com.evletix.life.ehome.request.entity;

import java.io.Serializable;

/**
 * 积分商城 oauth/token 的应答
 */
public class Entity_Token implements Serializable {

	private static final long serialVersionUID = 1572583365726188091L;

	private String access_token;
	private String refresh_token;
	private String resultMessage;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public void setRefresh_token(String refresh_token) {
		this.refresh_token = refresh_token;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}

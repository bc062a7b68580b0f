/*
 * Serializable bean holding only a contribution id, stored and returned unchanged by a plain
 * getter and setter.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 捐赠记录（接口未被调用）
 */
public class TpleContribute implements Serializable {

	private static final long serialVersionUID = 3623990024673842606L;

	private String contributeId;

	public String getContributeId() {
		return contributeId;
	}

	public void setContributeId(String contributeId) {
		this.contributeId = contributeId;
	}
}

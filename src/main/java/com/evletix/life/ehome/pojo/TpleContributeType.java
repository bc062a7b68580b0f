/*
 * Serializable bean holding only a contribution type id, stored and returned unchanged by a plain
 * getter and setter without checks.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 捐赠类型（接口未被调用）
 */
public class TpleContributeType implements Serializable {

	private static final long serialVersionUID = 4113207982328324178L;

	private String contributeTypeId;

	public String getContributeTypeId() {
		return contributeTypeId;
	}

	public void setContributeTypeId(String contributeTypeId) {
		this.contributeTypeId = contributeTypeId;
	}
}

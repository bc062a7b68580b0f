/*
 * Paged contact request with id and name strings; GetTsOrganListRequest sends the same pair
 * without paging.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 通讯录人员（分页）
 */
public class GetTsMailListRequest extends PageRequest {

	private static final long serialVersionUID = 464734389998953837L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * Organisation lookup for the contact directory that sends id, name and organizationType strings
 * in one unpaged request; GetTsMailListRequest carries the same id and name with paging added.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 通讯录机构
 */
public class GetTsOrganListRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 2263667916629783960L;

	private String id;
	private String name;
	private String organizationType;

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

	public String getOrganizationType() {
		return organizationType;
	}

	public void setOrganizationType(String organizationType) {
		this.organizationType = organizationType;
	}
}

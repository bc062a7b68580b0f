/*
 * Paged list request that adds titleId and titleName strings to the inherited offset and pageSize;
 * both stay null when unset.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 员工天地列表（分页）
 */
public class GetEmpWorldListRequest extends PageRequest {

	private static final long serialVersionUID = 4264669367498892947L;

	/**
	 * A string here, while GetKnowledgeListRequest keeps its titleId as an int.
	 */
	private String titleId;
	private String titleName;

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
}

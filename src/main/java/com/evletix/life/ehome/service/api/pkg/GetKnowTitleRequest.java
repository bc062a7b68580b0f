/*
 * Request carrying an int array of title IDs. The setter stores the caller's array itself, so
 * later changes to that array show through.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

public class GetKnowTitleRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 4527639157383396082L;
	
	// 关注的标签ID集合
	private int[] titleIds;

	public int[] getTitleIds() {
		return titleIds;
	}

	public void setTitleIds(int[] titleIds) {
		this.titleIds = titleIds;
	}

	
}

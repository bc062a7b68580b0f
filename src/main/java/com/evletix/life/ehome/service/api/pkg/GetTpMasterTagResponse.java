/*
 * Response that wraps a single TpleTag in the ApiBaseResponse shape; the tag reference is stored
 * and returned exactly as the setter received it.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleTag;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

public class GetTpMasterTagResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 7981580035285664051L;

	/**
	 * 标签
	 */
	private TpleTag tpleTag;

	public TpleTag getTpleTag() {
		return tpleTag;
	}

	public void setTpleTag(TpleTag tpleTag) {
		this.tpleTag = tpleTag;
	}

}

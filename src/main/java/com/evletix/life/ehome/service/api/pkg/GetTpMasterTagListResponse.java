/*
 * Response that binds PageResponse to TpleTag as its element type and adds one ad-consent flag
 * kept as text.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleTag;
import com.evletix.life.ehome.service.api.PageResponse;

public class GetTpMasterTagListResponse extends PageResponse<TpleTag> {

	private static final long serialVersionUID = 7231014002667861907L;
	
	/*
	 * 是否同意广告 1：同意，0：不同意
	 */
	private String isAdAllow;

	public String getIsAdAllow() {
		return isAdAllow;
	}

	public void setIsAdAllow(String isAdAllow) {
		this.isAdAllow = isAdAllow;
	}
	
	
}

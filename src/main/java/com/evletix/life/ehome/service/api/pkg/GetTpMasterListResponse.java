/*
 * Response that binds PageResponse to TpleTpMaster as its element type and adds one
 * message-consent flag.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleTpMaster;
import com.evletix.life.ehome.service.api.PageResponse;

public class GetTpMasterListResponse extends PageResponse<TpleTpMaster>{
	
	private static final long serialVersionUID = 1845324434858530120L;
	
	/*
	 * 是否同意信息
	 */
	private String isMsgAllow;

	/**
	 * The flag is text, so callers compare it as a string.
	 */
	public String getIsMsgAllow() {
		return isMsgAllow;
	}

	public void setIsMsgAllow(String isMsgAllow) {
		this.isMsgAllow = isMsgAllow;
	}
	
	

}

/*
 * Response that returns one TpleTSMailList record alongside the ApiBaseResponse fields; the
 * list-valued counterpart is GetTsMailListSearchResponse.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleTSMailList;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

/**
 * 员工查询Response
 * 
 */
public class GetTsMailListResponse extends ApiBaseResponse {
	
	private static final long serialVersionUID = -6798149225791163738L;
	
	private TpleTSMailList tpleTSMailList;

	public TpleTSMailList getTpleTSMailList() {
		return tpleTSMailList;
	}

	public void setTpleTSMailList(TpleTSMailList tpleTSMailList) {
		this.tpleTSMailList = tpleTSMailList;
	}
		

}

/*
 * Request that adds only the id of one tpmaster; everything else it carries is inherited from
 * PageRequest.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 留言分页请求
 *
 */
public class GetTpMasterMsgRequest extends PageRequest{
	private static final long serialVersionUID = 832732728728298484L;
	/**
	 * 团队管家id
	 */
	private String tpmasterId;

	public String getTpmasterId() {
		return tpmasterId;
	}

	public void setTpmasterId(String tpmasterId) {
		this.tpmasterId = tpmasterId;
	}

}

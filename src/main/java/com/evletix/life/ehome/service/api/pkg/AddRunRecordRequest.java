/*
 * Adds a single run type to the base request.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

public class AddRunRecordRequest extends ApiBaseRequest {

	private static final long serialVersionUID = -5545459422559113600L;

	/**
	 * Boxed Byte, so it stays null when the client omits it.
	 */
	private Byte runType;

	public Byte getRunType() {
		return runType;
	}

	public void setRunType(Byte runType) {
		this.runType = runType;
	}

	
}

/*
 * Base response extended with the id of a run record, held as a string.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseResponse;

public class AddRunRecordResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 6999153257811791395L;
	
	
	/**
	 * Null until the service sets it.
	 */
	private String runRecordId;

	
	public String getRunRecordId() {
		return runRecordId;
	}

	public void setRunRecordId(String runRecordId) {
		this.runRecordId = runRecordId;
	}

	
	
}

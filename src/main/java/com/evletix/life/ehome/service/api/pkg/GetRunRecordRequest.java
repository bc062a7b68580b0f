/*
 * Paged request that adds one TpleRun record to PageRequest. The record is null until set and is
 * returned as stored.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.service.api.PageRequest;

public class GetRunRecordRequest extends PageRequest {
	
	private static final long serialVersionUID = -3312872213709006275L;
	
	private TpleRun tpleRun;

	public TpleRun getTpleRun() {
		return tpleRun;
	}

	public void setTpleRun(TpleRun tpleRun) {
		this.tpleRun = tpleRun;
	}
	
}

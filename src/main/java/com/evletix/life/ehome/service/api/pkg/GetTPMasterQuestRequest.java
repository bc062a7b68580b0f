/*
 * Paged request that selects by two String ids, tpmasterId and classId. Both stay null until set
 * and are passed through without checks.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

public class GetTPMasterQuestRequest extends PageRequest {
	
	private static final long serialVersionUID = -4620158957851960108L;

	private String tpmasterId;
	
	private String classId;

	public String getTpmasterId() {
		return tpmasterId;
	}

	public void setTpmasterId(String tpmasterId) {
		this.tpmasterId = tpmasterId;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}
	
}

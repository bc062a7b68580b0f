/*
 * Response wrapping one TpleKnowledge record. The record is exposed through a plain getter and
 * setter and stays null until set.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleKnowledge;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

public class GetKnowledgeResponse extends ApiBaseResponse {
	
	private static final long serialVersionUID = -6326442494234039052L;
	
	// 知识信息
	private TpleKnowledge tpleKnowledge;

	public TpleKnowledge getTpleKnowledge() {
		return tpleKnowledge;
	}

	public void setTpleKnowledge(TpleKnowledge tpleKnowledge) {
		this.tpleKnowledge = tpleKnowledge;
	}

}

/*
 * Idea detail response that wraps a single TpleIdea object; the field is null when no idea has
 * been set.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleIdea;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

/**
 * 金点子详情
 */
public class GetIdeaResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 1766693623357459080L;

	private TpleIdea tpleIdea;

	public TpleIdea getTpleIdea() {
		return tpleIdea;
	}

	public void setTpleIdea(TpleIdea tpleIdea) {
		this.tpleIdea = tpleIdea;
	}
}

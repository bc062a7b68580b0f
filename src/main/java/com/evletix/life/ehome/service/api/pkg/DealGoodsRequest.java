/*
 * Request naming a bpCode, a busiId and a buyer_id, marked with the NewApi annotation.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.NewApi;

@NewApi
public class DealGoodsRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 3843881651624602652L;

	private String bpCode;
	private String busiId;
	/**
	 * The underscored name is kept in the accessors too, so the bean property is buyer_id, not
	 * buyerId.
	 */
	private String buyer_id;

	public String getBpCode() {
		return bpCode;
	}

	public void setBpCode(String bpCode) {
		this.bpCode = bpCode;
	}

	public String getBusiId() {
		return busiId;
	}

	public void setBusiId(String busiId) {
		this.busiId = busiId;
	}

	public String getBuyer_id() {
		return buyer_id;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

}

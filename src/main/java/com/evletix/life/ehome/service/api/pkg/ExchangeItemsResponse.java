/*
 * Response wrapping one TpleVirtualItemsDetail.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleVirtualItemsDetail;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

public class ExchangeItemsResponse extends ApiBaseResponse {

	private static final long serialVersionUID = 5385757302534212645L;

	private TpleVirtualItemsDetail virtualItemsDetail;

	public TpleVirtualItemsDetail getVirtualItemsDetail() {
		return virtualItemsDetail;
	}

	public void setVirtualItemsDetail(TpleVirtualItemsDetail virtualItemsDetail) {
		this.virtualItemsDetail = virtualItemsDetail;
	}

	/**
	 * Prints only virtualItemsDetail, via its own toString, so inherited response fields are left
	 * out. An unset detail appears as the text null.
	 */
	@Override
	public String toString() {
		return "ExchangeItemsResponse [virtualItemsDetail=" + virtualItemsDetail + "]";
	}

}

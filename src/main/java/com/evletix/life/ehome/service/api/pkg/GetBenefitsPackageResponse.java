/*
 * Response pairing one TpleBenefitsPackage with a list of TpleItems.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleBenefitsPackage;
import com.evletix.life.ehome.pojo.TpleItems;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

import java.util.List;

public class GetBenefitsPackageResponse extends ApiBaseResponse {

	private static final long serialVersionUID = -5123564205591456057L;

	/**
	 * bp and items are set independently, so either may be null while the other is filled.
	 */
	private TpleBenefitsPackage bp;
	private List<TpleItems> items;

	public TpleBenefitsPackage getBp() {
		return bp;
	}

	public void setBp(TpleBenefitsPackage bp) {
		this.bp = bp;
	}

	public List<TpleItems> getItems() {
		return items;
	}

	public void setItems(List<TpleItems> items) {
		this.items = items;
	}

}

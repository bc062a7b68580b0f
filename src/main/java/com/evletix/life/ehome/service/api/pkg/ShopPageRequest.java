/*
 * Paged form of ShopBaseRequest, with the same int bpCode and string busiId plus the inherited
 * offset and pageSize; an unset bpCode is 0.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 绿色生活分页请求
 */
public class ShopPageRequest extends PageRequest {

	private static final long serialVersionUID = 2411386382802325547L;

	private int bpCode;
	private String busiId;

	public int getBpCode() {
		return bpCode;
	}

	public void setBpCode(int bpCode) {
		this.bpCode = bpCode;
	}

	public String getBusiId() {
		return busiId;
	}

	public void setBusiId(String busiId) {
		this.busiId = busiId;
	}
}

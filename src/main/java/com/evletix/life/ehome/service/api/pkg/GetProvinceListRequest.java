/*
 * Province list request that carries bpCode and busiId as strings, the same pair that
 * BookGoodsRequest, LikeGoodsRequest and SaveGoodsBrowseRequest carry.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 省份列表请求（带业务编号）
 */
public class GetProvinceListRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 1474190872449356174L;

	private String bpCode;
	private String busiId;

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
}

/*
 * Records a view of a goods item by sending bpCode and busiId strings, the same pair used by
 * BookGoodsRequest and LikeGoodsRequest.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 记录商品浏览
 */
public class SaveGoodsBrowseRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 3220739114645722819L;

	private String bpCode;
	/** 商品 ID */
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

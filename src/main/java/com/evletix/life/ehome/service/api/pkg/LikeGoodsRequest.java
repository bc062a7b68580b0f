/*
 * Like request that names the goods item with a string bpCode and a string busiId, the same shape
 * as BookGoodsRequest and SaveGoodsBrowseRequest.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 点赞/取消点赞商品
 */
public class LikeGoodsRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 2510760892552246697L;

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

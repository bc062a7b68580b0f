/*
 * Shop request in which bpCode is an int, unlike the string bpCode of BookGoodsRequest and
 * LikeGoodsRequest, so an unset code reads as 0.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 绿色生活（二手市场）通用请求
 */
public class ShopBaseRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 2247587270465444652L;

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

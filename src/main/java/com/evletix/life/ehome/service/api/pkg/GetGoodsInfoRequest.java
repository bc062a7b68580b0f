/*
 * Request for one goods item, looked up by goodsId, with an isNeedDetail string and an int bpCode.
 * Callers set the values, and the getters return them unchanged.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

public class GetGoodsInfoRequest extends ApiBaseRequest{
	
	

	private static final long serialVersionUID = -3232959585640904374L;
	
	
	
	// 商品id
	private Long goodsId;
	// 是否需要评论或留言
	private String isNeedDetail;
	
	//当前页码
	private int bpCode;

	public int getBpCode() {
		return bpCode;
	}

	public void setBpCode(int bpCode) {
		this.bpCode = bpCode;
	}

	public Long getGoodsId() {
		return goodsId;
	}

	/**
	 * goodsId is a boxed Long, so it is null if never set. bpCode is an int and defaults to 0
	 * instead.
	 */
	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public String getIsNeedDetail() {
		return isNeedDetail;
	}

	public void setIsNeedDetail(String isNeedDetail) {
		this.isNeedDetail = isNeedDetail;
	}

	/**
	 * Static accessor that only exposes the serialization constant; no instance field is involved.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}

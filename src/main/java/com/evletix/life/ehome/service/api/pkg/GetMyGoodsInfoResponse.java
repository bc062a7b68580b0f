/*
 * Response carrying a head portrait value, a name and four String counts: wantNum, buyNum,
 * publishNum and sellNum. Each field is set and read independently.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseResponse;

public class GetMyGoodsInfoResponse extends ApiBaseResponse {

	private static final long serialVersionUID = -3232959585640904374L;

	private String headPortrait;
	private String name;
	/**
	 * The counts are Strings, not numbers. Callers must parse them before any arithmetic and
	 * handle null when a field was never set.
	 */
	private String wantNum;
	private String buyNum;
	private String publishNum;
	private String sellNum;

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWantNum() {
		return wantNum;
	}

	public void setWantNum(String wantNum) {
		this.wantNum = wantNum;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public String getPublishNum() {
		return publishNum;
	}

	public void setPublishNum(String publishNum) {
		this.publishNum = publishNum;
	}

	public String getSellNum() {
		return sellNum;
	}

	public void setSellNum(String sellNum) {
		this.sellNum = sellNum;
	}

	/**
	 * Static accessor for the serialization constant only.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

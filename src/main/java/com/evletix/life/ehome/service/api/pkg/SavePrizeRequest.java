/*
 * Request that sends a draw id and an int isPrize value on top of ApiBaseRequest.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

public class SavePrizeRequest extends ApiBaseRequest{
	private static final long serialVersionUID = 661053488504793949L;
	/*
	 * 活动ID
	 */
	private String prizeDrawId;
	/**
	 * isPrize is a primitive int, so an omitted value reads as 0.
	 */
	private int isPrize;
	
	
	
	public String getPrizeDrawId() {
		return prizeDrawId;
	}
	public void setPrizeDrawId(String prizeDrawId) {
		this.prizeDrawId = prizeDrawId;
	}
	public int getIsPrize() {
		return isPrize;
	}
	public void setIsPrize(int isPrize) {
		this.isPrize = isPrize;
	}
	


}

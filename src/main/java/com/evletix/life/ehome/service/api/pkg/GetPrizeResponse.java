package com.evletix.life.ehome.service.api.pkg;

import android.text.TextUtils;

import com.evletix.life.ehome.service.api.ApiBaseResponse;

/**
 * Prize draw result; the getters below derive display text from the stored fields.
 */
public class GetPrizeResponse extends ApiBaseResponse {
    
	private static final long serialVersionUID = 4329402422564652357L;
	// 是否中奖
	private int isPrize;
	
	private int statusCode;

	public int getIsPrize() {
		return isPrize;
	}

	public void setIsPrize(int isPrize) {
		this.isPrize = isPrize;
	}
	
	// 奖品ID
	private String prizeId;
	
	// 说明
	private String explain;
	
	private String prizeName;
	
	private String prizeDrawId;// 中奖记录

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getPrizeId() {
		return prizeId;
	}

	public void setPrizeId(String prizeId) {
		this.prizeId = prizeId;
	}

	public String getExplain() {
		// Removes every "<br />" and writes the result back to the field, so the original text is
		// lost after the first call.
		if (explain != null) {
			explain = explain.replace("<br />", "");
		}
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

	public String getPrizeDrawId() {
		return prizeDrawId;
	}

	public void setPrizeDrawId(String prizeDrawId) {
		this.prizeDrawId = prizeDrawId;
	}
	
	/**
	 * Takes the part before the first "x". If the name is "Cup x2" it returns "Cup ". A name with
	 * no "x" is returned whole, and null or empty input is returned as it is.
	 */
	public String getLeftPrizeName(){
		String data = prizeName;
		if(!TextUtils.isEmpty(prizeName) && prizeName.contains("x")){
			data = prizeName.split("x")[0];
		}
		return data;
	}
	
	/**
	 * Returns "x" plus the text between the first and second "x", so "Cup x2" gives "x2". If the
	 * name's only "x" is its last character, as in "x" or "Cup x", the result is "x" alone.
	 */
	public String getRightPrizeName(){
		String data = "";
		if(!TextUtils.isEmpty(prizeName) && prizeName.contains("x")){
			data = "x"+prizeName.split("x", -1)[1];
		}
		return data;
	}
}

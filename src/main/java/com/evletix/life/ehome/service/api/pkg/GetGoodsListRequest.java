/*
 * Paged request for a goods list. It extends PageRequest with an organisation id and address, an
 * int orderDate, an int bpCode, search text and a class id. The fields are plain values moved
 * through getters and setters with no checks, so null or empty strings pass through as given.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

public class GetGoodsListRequest extends PageRequest {
	
	private static final long serialVersionUID = -3232959585640904374L;

	private String organId;
	
	private String organAddr;
	
	/**
	 * orderDate and bpCode are ints and default to 0 when never set. The String fields default to
	 * null instead.
	 */
	private int orderDate;
	
	private int bpCode;
	
	private String searchcontent;

	private String classId;

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getOrganAddr() {
		return organAddr;
	}

	public void setOrganAddr(String organAddr) {
		this.organAddr = organAddr;
	}

	public int getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(int orderDate) {
		this.orderDate = orderDate;
	}

	public int getBpCode() {
		return bpCode;
	}

	public void setBpCode(int bpCode) {
		this.bpCode = bpCode;
	}

	public String getSearchcontent() {
		return searchcontent;
	}

	public void setSearchcontent(String searchcontent) {
		this.searchcontent = searchcontent;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	/**
	 * Static accessor for the serialization constant only.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}

/*
 * Points exchange order that names the item, the quantity, a delivery address and when it should
 * be received.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 积分兑换物品
 */
public class ExchangeItemsRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 32504893111325500L;

	private String itemsId;
	/**
	 * A primitive int, so an unset count is 0 and never null.
	 */
	private int count;
	private String address;
	/**
	 * Receipt date and receipt time travel as two separate strings, and nothing in this class
	 * parses them or checks their format.
	 */
	private String receiptDate;
	private String receiptTime;

	public String getItemsId() {
		return itemsId;
	}

	public void setItemsId(String itemsId) {
		this.itemsId = itemsId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReceiptDate() {
		return receiptDate;
	}

	public void setReceiptDate(String receiptDate) {
		this.receiptDate = receiptDate;
	}

	public String getReceiptTime() {
		return receiptTime;
	}

	public void setReceiptTime(String receiptTime) {
		this.receiptTime = receiptTime;
	}
}

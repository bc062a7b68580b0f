/*
 * Claims one item from a benefits package together with its delivery details. benefitsPackageId
 * and itemsId pick what is claimed, and options holds extra form fields as string maps. The
 * remaining strings give the recipient, the address split into province, city and region, and a
 * delivery window. Every field is a reference type, so anything unset stays null.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

import java.util.List;
import java.util.Map;

/**
 * 领取福利包
 */
public class PickBenefitsPackageRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 1595823513724494011L;

	/**
	 * Both ids are strings sent as given, and this class does not check that the item belongs to
	 * the package.
	 */
	private String benefitsPackageId;
	private String itemsId;
	/** 需填写的选项（fieldName / fieldValue / isMust） */
	private List<Map<String, String>> options;
	private String address;
	private String province;
	private String city;
	private String region;
	private String receiptName;
	private String receiptPhone;
	private String postcode;
	/** 配送时间段起 */
	private String delTimeStart;
	/** 配送时间段止 */
	private String delTimeEnd;

	public String getBenefitsPackageId() {
		return benefitsPackageId;
	}

	public void setBenefitsPackageId(String benefitsPackageId) {
		this.benefitsPackageId = benefitsPackageId;
	}

	public String getItemsId() {
		return itemsId;
	}

	public void setItemsId(String itemsId) {
		this.itemsId = itemsId;
	}

	/**
	 * Returns the list that is stored, not a copy, so changes made through it show up in this
	 * request.
	 */
	public List<Map<String, String>> getOptions() {
		return options;
	}

	public void setOptions(List<Map<String, String>> options) {
		this.options = options;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getReceiptName() {
		return receiptName;
	}

	public void setReceiptName(String receiptName) {
		this.receiptName = receiptName;
	}

	public String getReceiptPhone() {
		return receiptPhone;
	}

	public void setReceiptPhone(String receiptPhone) {
		this.receiptPhone = receiptPhone;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	/**
	 * The start and the end of the delivery window are separate strings, and this class does not
	 * check their order.
	 */
	public String getDelTimeStart() {
		return delTimeStart;
	}

	public void setDelTimeStart(String delTimeStart) {
		this.delTimeStart = delTimeStart;
	}

	public String getDelTimeEnd() {
		return delTimeEnd;
	}

	public void setDelTimeEnd(String delTimeEnd) {
		this.delTimeEnd = delTimeEnd;
	}
}

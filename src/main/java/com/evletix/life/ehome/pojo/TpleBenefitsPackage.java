/*
 * Serializable bean describing one benefits package: its identity and text, a claim status, claim
 * and delivery time windows, extra option fields, and the recipient's delivery address. Accessors
 * only store and return values, so window order, status range and address completeness are not
 * checked here. Dates and the options list come back as the same mutable references the setters
 * received.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 福利包
 */
public class TpleBenefitsPackage implements Serializable {

	private static final long serialVersionUID = 1508792599757613382L;

	private String benefitsPackageId;
	private String packageName;
	private String packageDescription;
	/** 1-4 领取状态 */
	private int staus;
	/**
	 * isNeed is an int flag with no values defined in this class, and it reads 0 when absent.
	 */
	private int isNeed;
	/**
	 * isNeedDelTime is a String, unlike the int isNeed, so its values are compared as text.
	 */
	private String isNeedDelTime;
	/**
	 * getTime and getDeadlineTime are separate from the receiving window below, and nothing here
	 * ties them together.
	 */
	private Date getTime;
	private Date getDeadlineTime;
	/** 可领取时间段起 */
	private Date receivingStartTime;
	/** 可领取时间段止 */
	private Date receivingEndTime;
	/** 配送时间段起 */
	private Date delTimeStart;
	/** 配送时间段止 */
	private Date delTimeEnd;
	private String itemsId;
	/** fieldName / fieldValue / isMust */
	private List<Map<String, String>> options;
	/**
	 * The recipient and address fields from here down are free text, and none is checked for
	 * format or presence.
	 */
	private String receiptName;
	private String receiptPhone;
	private String postcode;
	private String province;
	private String city;
	private String region;
	private String address;

	public String getBenefitsPackageId() {
		return benefitsPackageId;
	}

	public void setBenefitsPackageId(String benefitsPackageId) {
		this.benefitsPackageId = benefitsPackageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageDescription() {
		return packageDescription;
	}

	public void setPackageDescription(String packageDescription) {
		this.packageDescription = packageDescription;
	}

	/**
	 * The property name follows the field spelling staus, and name-based mappings use that exact
	 * key.
	 */
	public int getStaus() {
		return staus;
	}

	/**
	 * Any int is accepted, including values outside the documented 1-4 range.
	 */
	public void setStaus(int staus) {
		this.staus = staus;
	}

	/**
	 * Returns 0 when isNeed was never set.
	 */
	public int getIsNeed() {
		return isNeed;
	}

	public void setIsNeed(int isNeed) {
		this.isNeed = isNeed;
	}

	public String getIsNeedDelTime() {
		return isNeedDelTime;
	}

	public void setIsNeedDelTime(String isNeedDelTime) {
		this.isNeedDelTime = isNeedDelTime;
	}

	public Date getGetTime() {
		return getTime;
	}

	public void setGetTime(Date getTime) {
		this.getTime = getTime;
	}

	public Date getGetDeadlineTime() {
		return getDeadlineTime;
	}

	public void setGetDeadlineTime(Date getDeadlineTime) {
		this.getDeadlineTime = getDeadlineTime;
	}

	public Date getReceivingStartTime() {
		return receivingStartTime;
	}

	public void setReceivingStartTime(Date receivingStartTime) {
		this.receivingStartTime = receivingStartTime;
	}

	public Date getReceivingEndTime() {
		return receivingEndTime;
	}

	public void setReceivingEndTime(Date receivingEndTime) {
		this.receivingEndTime = receivingEndTime;
	}

	public Date getDelTimeStart() {
		return delTimeStart;
	}

	public void setDelTimeStart(Date delTimeStart) {
		this.delTimeStart = delTimeStart;
	}

	public Date getDelTimeEnd() {
		return delTimeEnd;
	}

	public void setDelTimeEnd(Date delTimeEnd) {
		this.delTimeEnd = delTimeEnd;
	}

	public String getItemsId() {
		return itemsId;
	}

	public void setItemsId(String itemsId) {
		this.itemsId = itemsId;
	}

	/**
	 * Returns the list reference itself, so changes the caller makes alter this package's options.
	 */
	public List<Map<String, String>> getOptions() {
		return options;
	}

	public void setOptions(List<Map<String, String>> options) {
		this.options = options;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}

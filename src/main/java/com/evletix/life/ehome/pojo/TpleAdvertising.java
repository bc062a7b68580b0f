/*
 * Serializable bean for one advertisement entry; every field is a String, stored and returned
 * unchanged by plain accessors with no validation or defaults.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 首页广告（banner）
 */
public class TpleAdvertising implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1984048828206891877L;

	private String adType;
	private String title;
	private String imgUrl;
	/**
	 * contentPath and imgUrl are opaque strings here; nothing checks that they are well-formed.
	 */
	private String contentPath;
	private String busiId;
	/**
	 * isNew, applyStatus and applyStartTime are kept as raw text, so callers compare strings
	 * rather than numbers or dates.
	 */
	private String isNew;
	private String applyStatus;
	private String applyStartTime;

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getContentPath() {
		return contentPath;
	}

	public void setContentPath(String contentPath) {
		this.contentPath = contentPath;
	}

	public String getBusiId() {
		return busiId;
	}

	public void setBusiId(String busiId) {
		this.busiId = busiId;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getApplyStartTime() {
		return applyStartTime;
	}

	public void setApplyStartTime(String applyStartTime) {
		this.applyStartTime = applyStartTime;
	}
}

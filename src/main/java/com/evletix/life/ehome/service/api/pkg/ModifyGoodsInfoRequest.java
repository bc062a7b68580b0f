/*
 * Edits an existing goods listing identified by goodsId. It carries the same descriptive fields as
 * SaveGoodsInfoRequest except organAddr. The prices are Double wrappers, so an unset price stays
 * null rather than 0.0. The three list fields hold string tags, range values and image ids.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

import java.util.List;

/**
 * 修改商品
 */
public class ModifyGoodsInfoRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 130855226155335042L;

	/**
	 * A Long wrapper and the only field that names which listing to change; it stays null if it is
	 * never set.
	 */
	private Long goodsId;
	private String subject;
	private String introduce;
	private String goodsClass;
	/**
	 * A string and not a boolean, so this class enforces no range of values.
	 */
	private String isNewOld;
	private Double goodsPrice;
	private Double originalPrice;
	private List<String> tag;
	private List<String> goodsRange;
	/**
	 * Image ids from earlier uploads, as in GetIdeaRequest and SaveGoodsInfoRequest.
	 */
	private List<String> dataId;

	public Long getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Long goodsId) {
		this.goodsId = goodsId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getGoodsClass() {
		return goodsClass;
	}

	public void setGoodsClass(String goodsClass) {
		this.goodsClass = goodsClass;
	}

	public String getIsNewOld() {
		return isNewOld;
	}

	public void setIsNewOld(String isNewOld) {
		this.isNewOld = isNewOld;
	}

	public Double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(Double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public Double getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(Double originalPrice) {
		this.originalPrice = originalPrice;
	}

	public List<String> getTag() {
		return tag;
	}

	public void setTag(List<String> tag) {
		this.tag = tag;
	}

	public List<String> getGoodsRange() {
		return goodsRange;
	}

	public void setGoodsRange(List<String> goodsRange) {
		this.goodsRange = goodsRange;
	}

	public List<String> getDataId() {
		return dataId;
	}

	public void setDataId(List<String> dataId) {
		this.dataId = dataId;
	}
}

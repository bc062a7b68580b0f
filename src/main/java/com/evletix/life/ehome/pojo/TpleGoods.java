/*
 * Serializable bean for one green-life goods listing, with prices, counters, tag and picture
 * lists, and the publishing employee. Plain accessors store values unchanged. isLiked and doLike
 * add a small local like state on top of the isLike string, where "1" means liked.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 绿色生活商品
 */
public class TpleGoods implements Serializable {

	private static final long serialVersionUID = 2789722493163753646L;

	/**
	 * goodsId, the prices and the like and browse counts are boxed and may be null, while msgNum
	 * is a primitive long that reads 0.
	 */
	private Long goodsId;
	private String subject;
	private String introduce;
	private String goodsClass;
	private String isNewOld;
	private String organAddr;
	private String rangeId;
	/** 0-3 */
	private String status;
	/**
	 * releaseTime is text while dealDate is a Date; neither is converted into the other here.
	 */
	private String releaseTime;
	private Date dealDate;
	/** "Y" 允许留言 */
	private String msgAllow;
	/** "1" 已点赞 */
	private String isLike;
	/**
	 * The list fields are shared references, so a caller that edits a returned list edits this
	 * listing.
	 */
	private List<String> range;
	private List<String> picUrl;
	private List<String> tag;
	/**
	 * Prices are Doubles, so arithmetic on them can show binary rounding; for example, 0.1 + 0.2
	 * is not exactly 0.3.
	 */
	private Double goodsPrice;
	private Double originalPrice;
	private Long likeNum;
	private Long browseNum;
	private long msgNum;
	/** 发布人 */
	private TpleEmployee employee;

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

	public String getOrganAddr() {
		return organAddr;
	}

	public void setOrganAddr(String organAddr) {
		this.organAddr = organAddr;
	}

	public String getRangeId() {
		return rangeId;
	}

	public void setRangeId(String rangeId) {
		this.rangeId = rangeId;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Any string is accepted, including values outside the documented 0-3 range.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getReleaseTime() {
		return releaseTime;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public Date getDealDate() {
		return dealDate;
	}

	public void setDealDate(Date dealDate) {
		this.dealDate = dealDate;
	}

	public String getMsgAllow() {
		return msgAllow;
	}

	public void setMsgAllow(String msgAllow) {
		this.msgAllow = msgAllow;
	}

	public String getIsLike() {
		return isLike;
	}

	public void setIsLike(String isLike) {
		this.isLike = isLike;
	}

	public List<String> getRange() {
		return range;
	}

	public void setRange(List<String> range) {
		this.range = range;
	}

	public List<String> getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(List<String> picUrl) {
		this.picUrl = picUrl;
	}

	public List<String> getTag() {
		return tag;
	}

	public void setTag(List<String> tag) {
		this.tag = tag;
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

	public Long getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(Long likeNum) {
		this.likeNum = likeNum;
	}

	public Long getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(Long browseNum) {
		this.browseNum = browseNum;
	}

	public long getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(long msgNum) {
		this.msgNum = msgNum;
	}

	public TpleEmployee getEmployee() {
		return employee;
	}

	public void setEmployee(TpleEmployee employee) {
		this.employee = employee;
	}

	/**
	 * 当前用户是否已点赞（isLike 为 "1"）
	 */
	public boolean isLiked() {
		// Calling equals on the literal makes a null isLike read as not liked instead of throwing.
		return "1".equals(isLike);
	}

	/**
	 * 点赞成功后在本地标记为已点赞；点赞数由调用方自己加一
	 */
	public void doLike() {
		// Repeated calls leave the same "1" value, so marking twice has no extra effect.
		isLike = "1";
	}
}

/*
 * Plain serializable bean linking a won prize to the draw round it came from, holding the prize
 * id, the round id (prizeDrawId, the same property name that TplePrize carries) and display texts.
 * Every field is a String with no checks, so values such as the validity date are stored and
 * returned exactly as given.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

public class TplePrizeDetail implements Serializable {
	private static final long serialVersionUID = 1737056685316559821L;
	/**
	 * 奖品获，奖关系Id
	 */
	private String prizeDetailId;
	/**
	 * 奖品Id
	 */
	private String prizeId;
	
	/**
	 * 奖品获取的是第几轮抽奖中奖信息
	 */
	private String prizeDrawId;
	/**
	 * 奖名称
	 */
	private String prizeDetailName;
	/**
	 * 奖内容
	 */
	private String prizeContent;
	/**
	 * 奖解释
	 */
	private String explain;
	/**
	 * 有效期
	 */
	private String vaildDate;
	/**
	 * Same property name and type as TplePrize.prizeDrawId, so the two beans expose the round id
	 * under one key when bound or serialized.
	 */
	public String getPrizeDrawId() {
		return prizeDrawId;
	}
	public void setPrizeDrawId(String prizeDrawId) {
		this.prizeDrawId = prizeDrawId;
	}
	public String getPrizeId() {
		return prizeId;
	}
	public void setPrizeId(String prizeId) {
		this.prizeId = prizeId;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	public String getPrizeDetailId() {
		return prizeDetailId;
	}
	public void setPrizeDetailId(String prizeDetailId) {
		this.prizeDetailId = prizeDetailId;
	}
	public String getPrizeDetailName() {
		return prizeDetailName;
	}
	public void setPrizeDetailName(String prizeDetailName) {
		this.prizeDetailName = prizeDetailName;
	}
	public String getPrizeContent() {
		return prizeContent;
	}
	public void setPrizeContent(String prizeContent) {
		this.prizeContent = prizeContent;
	}
	/**
	 * The property is spelled vaildDate in both accessors, so bean binding and property lookups
	 * must use that exact spelling; the value is free text and is never parsed as a date.
	 */
	public String getVaildDate() {
		return vaildDate;
	}
	public void setVaildDate(String vaildDate) {
		this.vaildDate = vaildDate;
	}

}

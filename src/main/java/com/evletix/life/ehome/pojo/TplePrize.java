/*
 * Plain serializable bean, not a mapped entity, describing one prize option in a draw: whether it
 * can still be won, its draw id, its win chance, how many times it can be won, an image name and a
 * display name.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

public class TplePrize implements Serializable{
	private static final long serialVersionUID = -1403742950531693318L;
	/**
	 * 是否可以获奖
	 */
	private int isPrizeTime;
	/**
	 * 奖品id
	 */
	private String prizeDrawId;
	/**
	 * 中奖概率
	 */
	private double chance;
	/**
	 * 可以获奖次数
	 */
	private int prizeTime;
	/**
	 * 中奖图片名称
	 */
	private String explain;
	
	/**
	 * 中奖名称
	 */
	private String prizeName;
	
	
	/**
	 * The int and double fields are primitives, so an unset bean reports 0 and 0.0 rather than
	 * null; a reader cannot tell "not set" apart from zero.
	 */
	public int getIsPrizeTime() {
		return isPrizeTime;
	}
	public void setIsPrizeTime(int isPrizeTime) {
		this.isPrizeTime = isPrizeTime;
	}
	public String getPrizeDrawId() {
		return prizeDrawId;
	}
	public void setPrizeDrawId(String prizeDrawId) {
		this.prizeDrawId = prizeDrawId;
	}
	/**
	 * No range is enforced here, so any double, including values outside 0 to 1, is accepted and
	 * returned as is.
	 */
	public double getChance() {
		return chance;
	}
	public void setChance(double chance) {
		this.chance = chance;
	}
	public int getPrizeTime() {
		return prizeTime;
	}
	public void setPrizeTime(int prizeTime) {
		this.prizeTime = prizeTime;
	}
	public String getExplain() {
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
	
}

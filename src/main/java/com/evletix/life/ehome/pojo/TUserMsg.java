/*
 * Serializable message record that ties content, a status and two dates to a TpleEmployee
 * recipient. It also carries a business code, a business id, a user type and a text date, all
 * exposed through plain getters and setters.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 角色对象派发消息
 */
public class TUserMsg implements Serializable{
	/**
	 * msgId is set by neither constructor and stays null until setMsgId runs.
	 */
	private Long msgId;
	private TpleEmployee employee;
	/**
	 * msgStatus, bpCode and userType are boxed Short values and may be null. Unboxing a null one
	 * to short throws NullPointerException.
	 */
	private Short msgStatus;
	private String msgContent;
	private Date fcd;
	private Date lcd;
	/**
	 * isEffect is held as a String, not a boolean, so callers compare text values.
	 */
	private String isEffect;
	
	private Short bpCode;
	private Long busiId;
	private Short userType;
	/**
	 * msgDate is plain text kept apart from the Date fields fcd and lcd. Nothing here derives one
	 * from the other, and neither constructor sets it.
	 */
	private String msgDate;

	public TUserMsg() {
	}

	/**
	 * Sets every field except msgId and msgDate.
	 */
	public TUserMsg(TpleEmployee employee, Short msgStatus,
			String msgContent, Date fcd, Date lcd, String isEffect,
			Short bpCode, Long busiId,  Short userType) {
		this.employee = employee;
		this.msgStatus = msgStatus;
		this.msgContent = msgContent;
		this.fcd = fcd;
		this.lcd = lcd;
		this.isEffect = isEffect;
		this.bpCode = bpCode;
		this.busiId = busiId;
		this.userType = userType;
	}

	public Long getMsgId() {
		return msgId;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public TpleEmployee getEmployee() {
		return employee;
	}

	public void setEmployee(TpleEmployee employee) {
		this.employee = employee;
	}

	public Short getMsgStatus() {
		return msgStatus;
	}

	public void setMsgStatus(Short msgStatus) {
		this.msgStatus = msgStatus;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public Date getFcd() {
		return fcd;
	}

	public void setFcd(Date fcd) {
		this.fcd = fcd;
	}

	public Date getLcd() {
		return lcd;
	}

	public void setLcd(Date lcd) {
		this.lcd = lcd;
	}

	public String getIsEffect() {
		return isEffect;
	}

	public void setIsEffect(String isEffect) {
		this.isEffect = isEffect;
	}

	public Short getBpCode() {
		return bpCode;
	}

	public void setBpCode(Short bpCode) {
		this.bpCode = bpCode;
	}

	public Long getBusiId() {
		return busiId;
	}

	public void setBusiId(Long busiId) {
		this.busiId = busiId;
	}

	public Short getUserType() {
		return userType;
	}

	public void setUserType(Short userType) {
		this.userType = userType;
	}

	public String getMsgDate() {
		return msgDate;
	}

	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}

}

/*
 * Pairs a Long id with a string allow flag. Since no serialVersionUID is declared, Java computes
 * one from the class's shape.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

public class TpleMsgAllow implements Serializable {
	private Long msgAllowId;
	private String isAllow;
	public Long getMsgAllowId() {
		return msgAllowId;
	}
	public void setMsgAllowId(Long msgAllowId) {
		this.msgAllowId = msgAllowId;
	}
	public String getIsAllow() {
		return isAllow;
	}
	public void setIsAllow(String isAllow) {
		this.isAllow = isAllow;
	}
	
	
}

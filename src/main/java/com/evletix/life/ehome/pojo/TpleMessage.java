/*
 * Serializable record for one message, carrying a numeric type with its type-specific params, the
 * content text, a creation time and a new-message flag, all as independent get/set properties.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 消息
 */
public class TpleMessage implements Serializable {

	private static final long serialVersionUID = 1954431207173408665L;

	private String messageId;
	/** 消息类型，决定点击后打开的页面 */
	private Integer type;
	/** 类型相关参数（业务 ID 或 URL） */
	private String params;
	private String content;
	/**
	 * The Date reference is stored and returned as given, not copied, so mutating the returned
	 * object changes this record too.
	 */
	private Date createTime;
	private String isNew;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}
}

/*
 * Paged message list request that adds a messageType string, which is null when unset, to the
 * inherited offset and pageSize.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

/**
 * 消息列表（分页）
 */
public class GetMessageListRequest extends PageRequest {

	private static final long serialVersionUID = 2619730685719454430L;

	private String messageType;

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
}

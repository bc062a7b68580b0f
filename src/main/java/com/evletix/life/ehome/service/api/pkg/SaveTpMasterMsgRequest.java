/*
 * Request that posts one message to a tpmaster, carrying its id and the message text on top of
 * ApiBaseRequest.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

public class SaveTpMasterMsgRequest extends ApiBaseRequest{

	private static final long serialVersionUID = -8935893554275430334L;
	
	/**
	 * The id is text and is passed through with no check on format or presence.
	 */
	private String tpmasterId;
	
	/* 留言内容*/
	private String msgContent;

	public String getTpmasterId() {
		return tpmasterId;
	}

	public void setTpmasterId(String tpmasterId) {
		this.tpmasterId = tpmasterId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}
	
	
}

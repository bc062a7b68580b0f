/*
 * Request marked @NewApi that posts one message tied to a bpCode and a busiId, on top of
 * ApiBaseRequest.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.NewApi;

/**
 * 商品留言接口
 */
@NewApi
public class SaveGoodsMsgRequest extends ApiBaseRequest{

	private static final long serialVersionUID = 3843881651624602652L;
	private String bpCode;
	private String busiId;

	public String getBpCode() {
		return bpCode;
	}

	public void setBpCode(String bpCode) {
		this.bpCode = bpCode;
	}

	public String getBusiId() {
		return busiId;
	}

	public void setBusiId(String busiId) {
		this.busiId = busiId;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	/**
	 * Declared after its accessors; Java lets methods use a field regardless of where it appears
	 * in the class body.
	 */
	private String msgContent;

}

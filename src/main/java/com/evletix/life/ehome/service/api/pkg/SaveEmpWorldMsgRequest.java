/*
 * Request that posts one message, carrying the text and the id of the emp world entry it belongs
 * to, on top of ApiBaseRequest.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 伙伴世界--我关注的留言接口
 */
public class SaveEmpWorldMsgRequest extends ApiBaseRequest{

	private static final long serialVersionUID = 4818974850990159705L;
	private String empWorldId;
	private String msgContent;
	public String getEmpWorldId() {
		return empWorldId;
	}
	public void setEmpWorldId(String empWorldId) {
		this.empWorldId = empWorldId;
	}
	public String getMsgContent() {
		return msgContent;
	}
	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

}

/*
 * Response that returns one TpleTpMaster with its message-consent flag and a pairing status, on
 * top of the ApiBaseResponse fields.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleTpMaster;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

/**
 * 获取TpMaster接口返回
 * 
 */
public class GetTpMasterResponse  extends ApiBaseResponse{

	private static final long serialVersionUID = -5477347684092135463L;
	
	/*
	 * 是否同意 1：同意，0：反对
	 */
	private String isMsgAllow;
	
	/*
	 * 伙伴管家信息
	 */
	private TpleTpMaster tpleTpMaster;
	
	//配对状态（即时同步）：0待配对，1配对中，2已配对，3过期
	private int pairseStatus;

	public String getIsMsgAllow() {
		return isMsgAllow;
	}

	public void setIsMsgAllow(String isMsgAllow) {
		this.isMsgAllow = isMsgAllow;
	}

	public TpleTpMaster getTpleTpMaster() {
		return tpleTpMaster;
	}

	public void setTpleTpMaster(TpleTpMaster tpleTpMaster) {
		this.tpleTpMaster = tpleTpMaster;
	}

	/**
	 * Returns 0 when never set, which reads the same as the waiting-to-pair state, because the
	 * field is a primitive int.
	 */
	public int getPairseStatus() {
		return pairseStatus;
	}

	public void setPairseStatus(int pairseStatus) {
		this.pairseStatus = pairseStatus;
	}

}

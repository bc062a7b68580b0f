/*
 * Request carrying an empWorldId string and an int isPlay value on top of ApiBaseRequest fields.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 保存游戏结果
 */
public class saveEmpWorldCountRequest extends ApiBaseRequest {


	private static final long serialVersionUID = -7876236341907861202L;
	
	private String empWorldId;
	/**
	 * A primitive int, so it reads 0 when never set.
	 */
	private int isPlay;
	
	public String getEmpWorldId() {
		return empWorldId;
	}
	public void setEmpWorldId(String empWorldId) {
		this.empWorldId = empWorldId;
	}
	public int getIsPlay() {
		return isPlay;
	}
	public void setIsPlay(int isPlay) {
		this.isPlay = isPlay;
	}
	
	
	
}

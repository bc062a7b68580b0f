/*
 * Response wrapping one TpleEmpWorld with an isAllowMsg string, a play time and a praise status.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

public class GetEmpWorldResponse extends ApiBaseResponse {

	private static final long serialVersionUID = -2323770909050693719L;
	
	private String isAllowMsg;
	/**
	 * playTime and praiseStatus are primitive ints. Both read 0 when the service does not set
	 * them, which cannot be told apart from a real zero.
	 */
	private int playTime;
	private int praiseStatus;
	private TpleEmpWorld tpleEmpWorld;

	public int getPlayTime() {
		return playTime;
	}

	public void setPlayTime(int playTime) {
		this.playTime = playTime;
	}

	public String getIsAllowMsg() {
		return isAllowMsg;
	}

	public void setIsAllowMsg(String isAllowMsg) {
		this.isAllowMsg = isAllowMsg;
	}

	public int getPraiseStatus() {
		return praiseStatus;
	}

	public void setPraiseStatus(int praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	public TpleEmpWorld getTpleEmpWorld() {
		return tpleEmpWorld;
	}

	public void setTpleEmpWorld(TpleEmpWorld tpleEmpWorld) {
		this.tpleEmpWorld = tpleEmpWorld;
	}

}

/*
 * Response that carries one int code on top of ApiBaseResponse.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseResponse;

/**
 * 判断未领取福利包
 */
public class GetUnPickBenPackageResponse extends ApiBaseResponse{

	private static final long serialVersionUID = 6661204022702239301L;
	/*
     * 判断未领取福利包，0没有未领取，1有未领取的则弹屏
     */
    private int unPickBPCode;


	/**
	 * Yields 0 when never set, which reads as nothing unclaimed, since the field is a primitive
	 * int.
	 */
	public int getUnPickBPCode() {
		return unPickBPCode;
	}

	public void setUnPickBPCode(int unPickBPCode) {
		this.unPickBPCode = unPickBPCode;
	}
}

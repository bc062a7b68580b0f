/*
 * Request that carries profile edits (height, weight, xz, a green-walking switch, head portrait,
 * nickname and another contact) on top of ApiBaseRequest.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

/**
 * 修改个人信息Request
 *
 */
public class ModifyUserInfoRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 7877591299102532842L;

	/*
	 * 身高
	 */
	private Float height;
	/*
	 * 星座
	 */
	private String xz;
	/*
	 * 是否启用绿色行走
	 */
	private String isGreen;
	
	private String headPortrait;
	
	private String nickname;
	
	private String otherContact;
	/*
	 * 体重
	 */
	private Float weight;

	
	public String getOtherContact() {
		return otherContact;
	}

	public void setOtherContact(String otherContact) {
		this.otherContact = otherContact;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * Height and weight are boxed Float, so null stands for not sent and can be told apart from 0.
	 */
	public Float getWeight() {
		return weight;
	}

	public void setWeight(Float weight) {
		this.weight = weight;
	}

	public Float getHeight() {
		return height;
	}

	public void setHeight(Float height) {
		this.height = height;
	}

	public String getXz() {
		return xz;
	}

	public void setXz(String xz) {
		this.xz = xz;
	}

	/**
	 * The switch is a String, so the value set by the client is returned as is, with no conversion
	 * to boolean.
	 */
	public String getIsGreen() {
		return isGreen;
	}

	public void setIsGreen(String isGreen) {
		this.isGreen = isGreen;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
	
}

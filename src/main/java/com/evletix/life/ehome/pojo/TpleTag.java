/*
 * Serializable tag record combining the tag's id, name and description with a person's name, photo
 * and organization, a sign flag and five fixed image slots.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 太平达人标签
 */
public class TpleTag implements Serializable {

	private static final long serialVersionUID = 4266355549865854911L;

	private String tagId;
	private String tagName;
	private String tagDescribe;
	private String userName;
	/**
	 * Held as a String path or reference; nothing here loads or checks it.
	 */
	private String headPortrait;
	private String organName;
	/**
	 * A String flag; any value is accepted, and this class gives it no meaning.
	 */
	private String isSign;
	/**
	 * The images use five separate fields rather than a list, so an unused slot is simply null,
	 * and adding a sixth means a new field with its own getter and setter.
	 */
	private String imgPath1;
	private String imgPath2;
	private String imgPath3;
	private String imgPath4;
	private String imgPath5;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagDescribe() {
		return tagDescribe;
	}

	public void setTagDescribe(String tagDescribe) {
		this.tagDescribe = tagDescribe;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public String getIsSign() {
		return isSign;
	}

	public void setIsSign(String isSign) {
		this.isSign = isSign;
	}

	public String getImgPath1() {
		return imgPath1;
	}

	public void setImgPath1(String imgPath1) {
		this.imgPath1 = imgPath1;
	}

	public String getImgPath2() {
		return imgPath2;
	}

	public void setImgPath2(String imgPath2) {
		this.imgPath2 = imgPath2;
	}

	public String getImgPath3() {
		return imgPath3;
	}

	public void setImgPath3(String imgPath3) {
		this.imgPath3 = imgPath3;
	}

	public String getImgPath4() {
		return imgPath4;
	}

	public void setImgPath4(String imgPath4) {
		this.imgPath4 = imgPath4;
	}

	public String getImgPath5() {
		return imgPath5;
	}

	public void setImgPath5(String imgPath5) {
		this.imgPath5 = imgPath5;
	}
}

/*
 * Serializable bean for one employee profile: identity ids, names, organisation, contact channels,
 * birthday, a badge key, a consent flag, points and body measurements. Every field is stored and
 * returned as given. Most fields are Strings, while points, height and weight are boxed, so an
 * absent value stays null instead of becoming zero.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 员工（登录用户、点赞人、买家、PK 参与人等）
 */
public class TpleEmployee implements Serializable {

	private static final long serialVersionUID = 2933711989568561694L;

	private String employeeId;
	/**
	 * employeeId and userId are separate ids, and this class does not link or compare them.
	 */
	private String userId;
	private String userType;
	private String name;
	private String nickname;
	/** "男" / "女" */
	private String gender;
	/** 头像 URL */
	private String headPortrait;
	private String organName;
	private String deptName;
	private String email;
	/**
	 * The contact fields are plain strings, with no format check on mobile, email or any other
	 * channel.
	 */
	private String mobile;
	private String qqCode;
	private String wechat;
	private String otherContact;
	/**
	 * birthday is free text, not a Date, so no format is enforced.
	 */
	private String birthday;
	/** 司龄徽章：working_years_3 / working_years_5 ... */
	private String joiningDate;
	/** 是否已同意绿色生活协议 */
	private String isGreen;
	/** 可用积分 */
	private Integer points;
	private Float height;
	private Float weight;

	public String getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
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

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getQqCode() {
		return qqCode;
	}

	public void setQqCode(String qqCode) {
		this.qqCode = qqCode;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getOtherContact() {
		return otherContact;
	}

	public void setOtherContact(String otherContact) {
		this.otherContact = otherContact;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getJoiningDate() {
		return joiningDate;
	}

	public void setJoiningDate(String joiningDate) {
		this.joiningDate = joiningDate;
	}

	/**
	 * isGreen is text, so the agreed state is matched by string comparison, and null means no
	 * value was given.
	 */
	public String getIsGreen() {
		return isGreen;
	}

	public void setIsGreen(String isGreen) {
		this.isGreen = isGreen;
	}

	/**
	 * Returns null when points were never set; unboxing that null into an int throws
	 * NullPointerException.
	 */
	public Integer getPoints() {
		return points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	/**
	 * The same null rule applies to height and weight, and this class does not fix their units.
	 */
	public Float getHeight() {
		return height;
	}

	public void setHeight(Float height) {
		this.height = height;
	}

	public Float getWeight() {
		return weight;
	}

	/**
	 * The setter accepts null, which clears the weight.
	 */
	public void setWeight(Float weight) {
		this.weight = weight;
	}
}

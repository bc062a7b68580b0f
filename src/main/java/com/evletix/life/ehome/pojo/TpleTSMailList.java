/*
 * Serializable directory entry for one person: identity, photo, company and two department names,
 * job fields, email and several phone numbers, all as independent String properties with no
 * validation.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 通讯录人员
 */
public class TpleTSMailList implements Serializable {

	private static final long serialVersionUID = 1707466612866157105L;

	private String id;
	private String psnName;
	private String sex;
	private String headPortrait;
	private String compName;
	/**
	 * deptName and departName are two separate fields; this class keeps them independent and does
	 * not copy one into the other.
	 */
	private String deptName;
	private String departName;
	private String jobDuty;
	private String jobTitle;
	private String email;
	/**
	 * Phone numbers are Strings, so leading zeros, plus signs and separators are kept, which a
	 * numeric type would lose.
	 */
	private String mobile;
	/**
	 * Unlike the other fields, this name starts with capital letters; serializers that map by
	 * field name expect the key exactly as written, so renaming it changes the mapped key.
	 */
	private String IPPhone;
	private String officePhone;
	/**
	 * The extension is kept apart from officePhone; joining the two for dialing is left to the
	 * caller.
	 */
	private String officePhoneExt;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPsnName() {
		return psnName;
	}

	public void setPsnName(String psnName) {
		this.psnName = psnName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public String getCompName() {
		return compName;
	}

	public void setCompName(String compName) {
		this.compName = compName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getDepartName() {
		return departName;
	}

	public void setDepartName(String departName) {
		this.departName = departName;
	}

	public String getJobDuty() {
		return jobDuty;
	}

	public void setJobDuty(String jobDuty) {
		this.jobDuty = jobDuty;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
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

	public String getIPPhone() {
		return IPPhone;
	}

	public void setIPPhone(String IPPhone) {
		this.IPPhone = IPPhone;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getOfficePhoneExt() {
		return officePhoneExt;
	}

	public void setOfficePhoneExt(String officePhoneExt) {
		this.officePhoneExt = officePhoneExt;
	}
}

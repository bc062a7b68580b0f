/*
 * Holds one organization's details as a plain serializable bean. It carries no persistence
 * annotations, so other code fills and reads it only through its accessors.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * Organization entity.
 */
public class TpleTSOrgan implements Serializable {

	// Fields
	private static final long serialVersionUID = 2153867676533233760L;
	
	/**
	 * The id is an ordinary string with no generator, so whatever creates the object must assign
	 * it.
	 */
	private String id;
	//机构编码
    private String organizationCode;
    //机构名称
    private String organizationName;
    //显示顺序
    private int orderNum;
    //机构类型
    private String organizationType;
    //顶层机构ID
    private String topOrganizationId;
  //机构简称
    private String organizationShortName;
    //是否班组长
    private String isLeader;
    //机构状态
    private String state;
    //是否有下级
    private int  isLower;
	
	

	/**
	 * isLower and orderNum are primitive ints, so an object whose values were never set reports 0
	 * for both rather than null. That default cannot be told apart from a value that was actually
	 * set to 0.
	 */
	public int getIsLower() {
		return isLower;
	}

	public void setIsLower(int isLower) {
		this.isLower = isLower;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrganizationType() {
		return organizationType;
	}

	public void setOrganizationType(String organizationType) {
		this.organizationType = organizationType;
	}

	public String getTopOrganizationId() {
		return topOrganizationId;
	}

	public void setTopOrganizationId(String topOrganizationId) {
		this.topOrganizationId = topOrganizationId;
	}

	public String getOrganizationShortName() {
		return organizationShortName;
	}

	public void setOrganizationShortName(String organizationShortName) {
		this.organizationShortName = organizationShortName;
	}

	/**
	 * isLeader is kept as a String, not a boolean, so its getter returns whatever text was set,
	 * including null.
	 */
	public String getIsLeader() {
		return isLeader;
	}

	public void setIsLeader(String isLeader) {
		this.isLeader = isLeader;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}

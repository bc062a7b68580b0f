/*
 * Serializable system-code entry grouped under a SysCodeType. It holds a name, a value, a
 * description and a display order behind plain getters and setters.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

import javax.persistence.Transient;

/**
 * 系统代码类
 */
public class SysCode implements Serializable {
	private static final long serialVersionUID = 1296213677034771884L;
	/**
	 * codeId starts as an empty string, not null. No constructor sets it, so it stays empty until
	 * setCodeId runs.
	 */
	private String codeId = "";
	private SysCodeType sysCodeType;
	private String codeName;
	private String codeValue;
	private String codeDesc;
	/**
	 * showOrder is a boxed Integer and is null unless set, so unboxing it for sorting can throw
	 * NullPointerException.
	 */
	private Integer showOrder;
	@Transient
	public boolean modify;// 是否修改过

	public SysCode() {
	}

	/**
	 * This form leaves codeValue, codeDesc and showOrder null.
	 */
	public SysCode(SysCodeType sysCodeType, String codeName) {
		super();
		this.sysCodeType = sysCodeType;
		this.codeName = codeName;
	}

	public SysCode(SysCodeType sysCodeType, String codeName, String codeValue, String codeDesc, Integer showOrder) {
		super();
		this.sysCodeType = sysCodeType;
		this.codeName = codeName;
		this.codeValue = codeValue;
		this.codeDesc = codeDesc;
		this.showOrder = showOrder;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public SysCodeType getSysCodeType() {
		return this.sysCodeType;
	}

	public void setSysCodeType(SysCodeType sysCodeType) {
		this.sysCodeType = sysCodeType;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}

	public String getCodeValue() {
		return codeValue;
	}

	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}

	public String getCodeDesc() {
		return codeDesc;
	}

	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}

	public Integer getShowOrder() {
		return showOrder;
	}

	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}
}

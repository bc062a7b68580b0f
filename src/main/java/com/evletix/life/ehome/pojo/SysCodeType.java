/*
 * Serializable bean pairing a code type id with its name and description, exposed through plain
 * getters and setters with no checks.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 系统代码类型（SysCode 的分类）
 */
public class SysCodeType implements Serializable {

	/**
	 * A fixed version id keeps serialized instances readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 4128291792134351002L;

	private String codeTypeId;
	private String typeName;
	private String typeDesc;

	public String getCodeTypeId() {
		return codeTypeId;
	}

	public void setCodeTypeId(String codeTypeId) {
		this.codeTypeId = codeTypeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}
}

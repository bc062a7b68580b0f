/*
 * Serializable description of one attribute belonging to an enrolment. It holds the parent
 * enrolmentId, attributeName, an Integer attributeCanEmpty flag and attributeIndex, all behind
 * plain getters and setters.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 报名信息管理对象
 *
 */

public class TpleEnrolmentAttribute implements Serializable {
	private static final long serialVersionUID = 166591271863006559L;
	/**
	 * attributeId is the only field the four-argument constructor leaves unset, so it stays null
	 * until setAttributeId runs.
	 */
	private Integer attributeId;
	private Integer enrolmentId;
	private String attributeName;
	/**
	 * attributeCanEmpty and attributeIndex are boxed Integers and may be null. Unboxing a null
	 * one, for example when sorting by index, throws NullPointerException.
	 */
	private Integer attributeCanEmpty;
	private Integer attributeIndex;

	public TpleEnrolmentAttribute() {

	}

	/**
	 * Copies the four arguments as given, with no checks, so null arguments are stored as null.
	 */
	public TpleEnrolmentAttribute(Integer enrolmentId, String attributeName,
			Integer attributeCanEmpty, Integer attributeIndex) {
		super();
		this.enrolmentId = enrolmentId;
		this.attributeName = attributeName;
		this.attributeCanEmpty = attributeCanEmpty;
		this.attributeIndex = attributeIndex;
	}

	public Integer getAttributeId() {
		return attributeId;
	}

	public void setAttributeId(Integer attributeId) {
		this.attributeId = attributeId;
	}

	public Integer getEnrolmentId() {
		return enrolmentId;
	}

	public void setEnrolmentId(Integer enrolmentId) {
		this.enrolmentId = enrolmentId;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public Integer getAttributeCanEmpty() {
		return attributeCanEmpty;
	}

	public void setAttributeCanEmpty(Integer attributeCanEmpty) {
		this.attributeCanEmpty = attributeCanEmpty;
	}

	public Integer getAttributeIndex() {
		return attributeIndex;
	}

	public void setAttributeIndex(Integer attributeIndex) {
		this.attributeIndex = attributeIndex;
	}

}

/*
 * Hibernate entity mapped to TPLE_EMPLOYEE_ATTRIBUTE, storing one key/value attribute for an
 * employee. The mapping annotations sit on the getters, so Hibernate uses property access and
 * reads and writes each column through the getter and setter pair.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "TPLE_EMPLOYEE_ATTRIBUTE")
public class TpleEmployeeAttribute implements Serializable {
	private static final long serialVersionUID = 7711155625822418033L;
	private String empAttributeId;
	private TpleEmployee employee;
	private String attributeKey;
	private String attributeValue;

	public TpleEmployeeAttribute() {

	}

	public TpleEmployeeAttribute(String attributeKey, String attributeValue) {
		super();
		this.attributeKey = attributeKey;
		this.attributeValue = attributeValue;
	}

	/**
	 * Hibernate's uuid.hex generator fills this 32-character id on save, matching the column
	 * length. Neither constructor sets it.
	 */
	@Column(length = 32, name = "EMP_ATTRIBUTE_ID", nullable = false, unique = true)
	@GeneratedValue(generator = "generator")
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	public String getEmpAttributeId() {
		return empAttributeId;
	}

	public void setEmpAttributeId(String empAttributeId) {
		this.empAttributeId = empAttributeId;
	}

	/**
	 * With NotFoundAction.IGNORE, an EMPLOYEE_ID that points to no row loads as a null employee
	 * instead of raising an exception.
	 */
	@JoinColumn(name = "EMPLOYEE_ID")
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	public TpleEmployee getEmployee() {
		return employee;
	}

	public void setEmployee(TpleEmployee employee) {
		this.employee = employee;
	}

	/**
	 * The generated schema caps the key at 64 characters and the value below at 1024.
	 */
	@Column(length = 64, name = "ATTRIBUTE_KEY")
	public String getAttributeKey() {
		return attributeKey;
	}

	public void setAttributeKey(String attributeKey) {
		this.attributeKey = attributeKey;
	}

	@Column(length = 1024, name = "ATTRIBUTE_VALUE")
	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

}

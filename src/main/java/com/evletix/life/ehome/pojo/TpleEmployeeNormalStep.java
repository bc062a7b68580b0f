/*
 * Hibernate entity mapped to TPLE_EMPLOYEE_NORMAL_STEP that records a step count for an employee
 * and an organization over a computing cycle. The mapping annotations are on the getters, so
 * property access applies. The id comes from the uuid.hex generator when the row is saved.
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

/**
 * 常规计步对象
 *
 */
@Entity
@Table(name = "TPLE_EMPLOYEE_NORMAL_STEP")
public class TpleEmployeeNormalStep implements Serializable {
	private static final long serialVersionUID = -6273806831925766199L;
	private TpleEmployee employee;
	private String normalStepId;
	private TpleOrganization org;
	private Integer computingCycles;
	private Integer stepNumber;

	public TpleEmployeeNormalStep() {

	}

	/**
	 * Only computingCycles and stepNumber are assigned here. employee, org and normalStepId stay
	 * null until their setters run or Hibernate fills them.
	 */
	public TpleEmployeeNormalStep(String employeeId,
			Integer computingCycles, Integer stepNumber) {
		super();
		this.computingCycles = computingCycles;
		this.stepNumber = stepNumber;
	}

	/**
	 * A 32-character uuid.hex value is generated on save, so new objects carry a null id until
	 * they are persisted.
	 */
	@Column(length = 32, name = "NORMAL_STEP_ID", nullable = false, unique = true)
	@GeneratedValue(generator = "generator")
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	public String getNormalStepId() {
		return normalStepId;
	}

	public void setNormalStepId(String normalStepId) {
		this.normalStepId = normalStepId;
	}

	/**
	 * NotFoundAction.IGNORE turns an EMPLOYEE_ID with no matching row into a null employee instead
	 * of an exception.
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
	 * precision 1 with scale 0 gives a one-digit numeric column in the generated schema, so only
	 * single-digit cycle values fit.
	 */
	@Column(name = "COMPUTING_CYCLES", precision = 1, scale = 0)
	public Integer getComputingCycles() {
		return computingCycles;
	}

	public void setComputingCycles(Integer computingCycles) {
		this.computingCycles = computingCycles;
	}

	@Column(name = "STEP_NUMBER")
	public Integer getStepNumber() {
		return stepNumber;
	}

	public void setStepNumber(Integer stepNumber) {
		this.stepNumber = stepNumber;
	}

	/**
	 * As with employee, an ORG_ID with no matching organization loads as null.
	 */
	@JoinColumn(name = "ORG_ID")
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	public TpleOrganization getOrg() {
		return org;
	}

	public void setOrg(TpleOrganization org) {
		this.org = org;
	}
	
	

}

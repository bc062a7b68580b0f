/*
 * JPA entity for the TPLE_RUN_PK table, one row per run challenge with subject, date, address,
 * distance, participant limits and the points needed to enter (inPoints). It has a single
 * many-to-one link to an employee through EMPLOYEE_ID. Persistence works through the annotated
 * getters, and the 32-character hex id is generated when the row is first saved.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * 乐跑pk pojo
 */
@Entity
@Table(name = "TPLE_RUN_PK")
public class TpleRunPk implements Serializable {

	/**
	 * Fixed so serialized instances stay compatible across edits; changing it breaks deserializing
	 * older copies.
	 */
	private static final long serialVersionUID = 1944764875483659281L;
	private TpleEmployee employee;
	private String runPkId;
	private String subject;
	private Date time;
	private String address;
	private Double distance;
	private Short maxEmpCount;
	private Short currEmpCount;
	/**
	 * Like the two count fields, this is a Short persisted into a precision-4 column, so 9999 is
	 * the largest value the column accepts.
	 */
	private Short inPoints;

	public TpleRunPk() {}

	/**
	 * Leaves runPkId null for the generator and employee null until setEmployee is called.
	 */
	public TpleRunPk(String subject, Date time, String address,
			Double distance, Short maxEmpCount, Short currEmpCount,
			Short inPoints) {
		this.subject = subject;
		this.time = time;
		this.address = address;
		this.distance = distance;
		this.maxEmpCount = maxEmpCount;
		this.currEmpCount = currEmpCount;
		this.inPoints = inPoints;
	}

	/**
	 * "uuid.hex" yields a 32-character hex string that fits the declared length; it is assigned on
	 * first persist.
	 */
	@Column(name = "RUN_PK_ID", unique = true, nullable = false, length = 32)
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	public String getRunPkId() {
		return this.runPkId;
	}

	public void setRunPkId(String runPkId) {
		this.runPkId = runPkId;
	}

	@Column(name = "SUBJECT", length = 64)
	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * TemporalType.DATE drops the time of day, so a challenge set for 19:00 reads back at midnight
	 * on its date.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "TIME", length = 7)
	public Date getTime() {
		return this.time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	@Column(name = "ADDRESS", length = 128)
	public String getAddress() {
		return this.address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	@Column(name = "DISTANCE", precision = 6, scale = 0)
	public Double getDistance() {
		return this.distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	@Column(name = "MAX_EMP_COUNT", precision = 4, scale = 0)
	public Short getMaxEmpCount() {
		return this.maxEmpCount;
	}

	public void setMaxEmpCount(Short maxEmpCount) {
		this.maxEmpCount = maxEmpCount;
	}

	/**
	 * Stored independently of maxEmpCount; nothing in this entity stops the current count from
	 * exceeding the maximum.
	 */
	@Column(name = "CURR_EMP_COUNT", precision = 4, scale = 0)
	public Short getCurrEmpCount() {
		return this.currEmpCount;
	}

	public void setCurrEmpCount(Short currEmpCount) {
		this.currEmpCount = currEmpCount;
	}

	@Column(name = "IN_POINTS", precision = 4, scale = 0)
	public Short getInPoints() {
		return this.inPoints;
	}

	public void setInPoints(Short inPoints) {
		this.inPoints = inPoints;
	}

	/**
	 * With NotFoundAction.IGNORE, an EMPLOYEE_ID that matches no employee loads as a null employee
	 * rather than failing the query.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(name = "EMPLOYEE_ID")
	public TpleEmployee getEmployee() {
		return employee;
	}

	public void setEmployee(TpleEmployee employee) {
		this.employee = employee;
	}

}

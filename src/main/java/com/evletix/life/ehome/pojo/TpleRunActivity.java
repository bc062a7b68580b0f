/*
 * JPA entity for the TPLE_RUN_ACTIVITY table, one row per run event with its subject, date, place,
 * distance, participant limits, bonus points and description. It is linked many-to-one to the
 * employee and the organization through EMPLOYEE_ID and ORG_ID. As in the other mapped classes
 * here, the @Id on a getter makes persistence go through the accessors, and the 32-character hex
 * id is generated on first save. The entity stores maxEmpCount and currEmpCount side by side
 * without comparing them.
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
 * 乐跑pojo
 *
 */
@Entity
@Table(name = "TPLE_RUN_ACTIVITY")
public class TpleRunActivity implements Serializable {

	/**
	 * Fixed so serialized instances stay compatible; changing it breaks deserializing copies
	 * written with the old value.
	 */
	private static final long serialVersionUID = 232728106557365874L;
	private TpleEmployee employee;
	private String runActivityId;
	private String subject;
	private Date time;
	private String address;
	private Double distance;
	private Short maxEmpCount;
	private Short currEmpCount;
	private Short bonusPoints;
	private String activityDescription;
	/**
	 * Persisted only through getOrg/setOrg, since the mapping annotations are on the getter.
	 */
	private TpleOrganization org;

	public TpleRunActivity() {}

	/**
	 * Sets the descriptive and count values only; runActivityId is left null for the generator,
	 * and employee and org stay null until their setters run.
	 */
	public TpleRunActivity(String subject, Date time, String address,
			Double distance, Short maxEmpCount, Short currEmpCount,
			Short bonusPoints, String activityDescription) {
		this.subject = subject;
		this.time = time;
		this.address = address;
		this.distance = distance;
		this.maxEmpCount = maxEmpCount;
		this.currEmpCount = currEmpCount;
		this.bonusPoints = bonusPoints;
		this.activityDescription = activityDescription;
	}

	/**
	 * "uuid.hex" produces a 32-character hex string, matching the declared column length; the
	 * value is assigned when the entity is first persisted.
	 */
	@Column(name = "RUN_ACTIVITY_ID", unique = true, nullable = false, length = 32)
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	public String getRunActivityId() {
		return this.runActivityId;
	}

	public void setRunActivityId(String runActivityId) {
		this.runActivityId = runActivityId;
	}

	@Column(name = "SUBJECT", length = 64)
	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Despite the column name TIME, TemporalType.DATE keeps only the date, so a run set for 07:30
	 * reads back at midnight of that day; a start time must be stored elsewhere.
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

	/**
	 * Precision 4 allows at most 9999 in the column, far below Short's limit of 32767, so the
	 * column rather than the Java type bounds these counts.
	 */
	@Column(name = "MAX_EMP_COUNT", precision = 4, scale = 0)
	public Short getMaxEmpCount() {
		return this.maxEmpCount;
	}

	public void setMaxEmpCount(Short maxEmpCount) {
		this.maxEmpCount = maxEmpCount;
	}

	@Column(name = "CURR_EMP_COUNT", precision = 4, scale = 0)
	public Short getCurrEmpCount() {
		return this.currEmpCount;
	}

	public void setCurrEmpCount(Short currEmpCount) {
		this.currEmpCount = currEmpCount;
	}

	/**
	 * Declared with precision 4, so bonus points above 9999 do not fit the column even though a
	 * Short can hold them.
	 */
	@Column(name = "BONUS_POINTS", precision = 4, scale = 0)
	public Short getBonusPoints() {
		return this.bonusPoints;
	}

	public void setBonusPoints(Short bonusPoints) {
		this.bonusPoints = bonusPoints;
	}

	@Column(name = "ACTIVITY_DESCRIPTION", length = 2000)
	public String getActivityDescription() {
		return this.activityDescription;
	}

	public void setActivityDescription(String activityDescription) {
		this.activityDescription = activityDescription;
	}

	/**
	 * NotFoundAction.IGNORE turns an EMPLOYEE_ID that matches no employee into a null employee on
	 * load instead of an error.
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

	/**
	 * Same handling as employee: an ORG_ID with no matching organization loads as null, so callers
	 * must check before use.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(name = "ORG_ID")
	public TpleOrganization getOrg() {
		return org;
	}

	public void setOrg(TpleOrganization org) {
		this.org = org;
	}

}

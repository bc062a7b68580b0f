/*
 * Maps one row of TPLE_RUN_RECORDS to a serializable JPA entity that holds a single run's
 * measurements and points. The row can also link to an employee, a run activity, a run convention
 * and a run PK record. The mapping annotations sit on the getters, so Hibernate uses property
 * access and reads and writes every value through the getter and setter pairs, not through the
 * fields. Both constructors leave the identifier null, and Hibernate's uuid.hex generator fills it
 * when the row is first saved.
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
 * TpleRunRecords entity.
 */
@Entity
@Table(name = "TPLE_RUN_RECORDS")

public class TpleRunRecords implements Serializable {

	// Fields

	private static final long serialVersionUID = -2087743697359866830L;
	
	/**
	 * The four association fields are set only through their setters, and the full constructor
	 * leaves them null. A record built that way is saved with empty foreign-key columns unless
	 * they are assigned first.
	 */
	private TpleEmployee employee;
	private TpleRunActivity runActivity;
	private TpleRunConvention runConvention;
	private TpleRunPk runPk;
	private String runRecordsId;
	private Date sdate;
	private Integer runType;
	private Integer runState;
	private Date runTime;
	private Integer stepNumber;
	private Double distance;
	private Integer runDuration;
	private Double maxSpeed;
	private Double calorie;
	private Integer normalPoints;
	private Integer bonusPoints;

	// Constructors

	/** default constructor */
	public TpleRunRecords() {
	}

	/** full constructor */
	public TpleRunRecords(Integer runType, Integer runState, Date runTime,
			Integer stepNumber, Double distance, Integer runDuration,
			Double maxSpeed, Double calorie, Integer normalPoints,
			Integer bonusPoints) {
		this.runType = runType;
		this.runState = runState;
		this.runTime = runTime;
		this.stepNumber = stepNumber;
		this.distance = distance;
		this.runDuration = runDuration;
		this.maxSpeed = maxSpeed;
		this.calorie = calorie;
		this.normalPoints = normalPoints;
		this.bonusPoints = bonusPoints;
	}

	// Property accessors
	 @Id
	 @GeneratedValue(generator = "generator")
	 @GenericGenerator(name = "generator", strategy = "uuid.hex")
	 
	@Column(name = "RUN_RECORDS_ID", unique = true, nullable = false, length = 32)
	public String getRunRecordsId() {
		// The 32-character column length fits the uuid.hex generator's output, which is a 32-digit
		// hex string.
		return this.runRecordsId;
	}

	public void setRunRecordsId(String runRecordsId) {
		this.runRecordsId = runRecordsId;
	}
	/**
	 * The precision and scale on these numeric columns only shape the DDL when Hibernate creates
	 * the schema. They do not round or check the values held in this object.
	 */
	@Column(name = "RUN_TYPE", precision = 2, scale = 0)
	public Integer getRunType() {
		return this.runType;
	}

	public void setRunType(Integer runType) {
		this.runType = runType;
	}
	@Column(name = "RUN_STATE", precision = 1, scale = 0)
	public Integer getRunState() {
		return this.runState;
	}

	public void setRunState(Integer runState) {
		this.runState = runState;
	}
	/**
	 * TemporalType.DATE keeps only the calendar date, so the time of day in runTime is dropped on
	 * save. A run recorded at 18:45 on a given day reads back with its time part zeroed on that
	 * same day.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "RUN_TIME", length = 7)
	public Date getRunTime() {
		return this.runTime;
	}

	public void setRunTime(Date runTime) {
		this.runTime = runTime;
	}
	@Column(name = "STEP_NUMBER", precision = 8, scale = 0)
	public Integer getStepNumber() {
		return this.stepNumber;
	}

	public void setStepNumber(Integer stepNumber) {
		this.stepNumber = stepNumber;
	}
	@Column(name = "DISTANCE", precision = 6, scale = 0)
	public Double getDistance() {
		return this.distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}
	@Column(name = "RUN_DURATION", precision = 6, scale = 0)
	public Integer getRunDuration() {
		return this.runDuration;
	}

	public void setRunDuration(Integer runDuration) {
		this.runDuration = runDuration;
	}
	@Column(name = "MAX_SPEED", precision = 6, scale = 0)
	public Double getMaxSpeed() {
		return this.maxSpeed;
	}

	public void setMaxSpeed(Double maxSpeed) {
		this.maxSpeed = maxSpeed;
	}
	@Column(name = "CALORIE", precision = 6, scale = 0)
	public Double getCalorie() {
		return this.calorie;
	}

	public void setCalorie(Double calorie) {
		this.calorie = calorie;
	}
	@Column(name = "NORMAL_POINTS", precision = 4, scale = 0)
	public Integer getNormalPoints() {
		return this.normalPoints;
	}

	public void setNormalPoints(Integer normalPoints) {
		this.normalPoints = normalPoints;
	}
	@Column(name = "BONUS_POINTS", precision = 4, scale = 0)
	public Integer getBonusPoints() {
		return this.bonusPoints;
	}

	public void setBonusPoints(Integer bonusPoints) {
		this.bonusPoints = bonusPoints;
	}
	
	/**
	 * With NotFoundAction.IGNORE, an EMPLOYEE_ID that points to no existing row loads as a null
	 * employee instead of raising an exception. The same holds for the three links below.
	 */
	@ManyToOne
	@JoinColumn(name = "EMPLOYEE_ID")
	@NotFound(action=NotFoundAction.IGNORE)
	public TpleEmployee getEmployee() {
		return this.employee;
	}
	@ManyToOne
	@JoinColumn(name = "RUN_PK_ID")
	@NotFound(action=NotFoundAction.IGNORE)
	public TpleRunPk getRunPk() {
		return this.runPk;
	}
	@ManyToOne
	@JoinColumn(name = "RUN_ACTIVITY_ID")
	@NotFound(action=NotFoundAction.IGNORE)
	public TpleRunActivity getRunActivity() {
		return this.runActivity;
	}
	@ManyToOne
	@JoinColumn(name = "RUN_CONVENTION_ID")
	@NotFound(action=NotFoundAction.IGNORE)
	public TpleRunConvention getRunConvention() {
		return this.runConvention;
	}
	 
	public void setEmployee(TpleEmployee employee) {
		this.employee = employee;
	}

	public void setRunPk(TpleRunPk runPk) {
		this.runPk = runPk;
	}

	public void setRunActivity(TpleRunActivity runActivity) {
		this.runActivity = runActivity;
	}

	public void setRunConvention(TpleRunConvention runConvention) {
		this.runConvention = runConvention;
	}

	public Date getSdate() {
		return sdate;
	}

	public void setSdate(Date sdate) {
		this.sdate = sdate;
	}
	
	

}

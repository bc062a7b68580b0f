/*
 * JPA entity for the TPLE_POINTS_HISTORY table that records one points trade per row: the points
 * amount, trade type, balance after the trade, description and date, linked to an employee. The
 * @Id sits on a getter, so the persistence provider reads and writes every column through the
 * getter/setter pairs rather than the fields. This means renaming a getter changes the column
 * mapping. The primary key is filled by Hibernate's "uuid.hex" generator when the row is first
 * saved, so new instances should leave pointsId null.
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
 * 积分兑换流水 pojo
 */
@Entity
@Table(name = "TPLE_POINTS_HISTORY")
public class TplePointsHistory implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after edits to the class; changing it makes
	 * previously serialized copies fail to deserialize.
	 */
	private static final long serialVersionUID = 1850439561220044088L;
	/**
	 * Only the getter carries the mapping annotations, so this field is persisted purely through
	 * getEmployee/setEmployee.
	 */
	private TpleEmployee employee;
	private String pointsId;
	private Integer points;
	private Integer tradeType;
	private Integer pointsAfterTrade;
	private String tradeDescription;
	private Date tradeTime;

	public TplePointsHistory() {}

	/**
	 * Sets the five trade values only; pointsId stays null for the generator, and employee stays
	 * null until setEmployee is called, which leaves EMPLOYEE_ID empty if saved as is.
	 */
	public TplePointsHistory(Integer points, Integer tradeType,
			Integer pointsAfterTrade, String tradeDescription, Date tradeTime) {
		this.points = points;
		this.tradeType = tradeType;
		this.pointsAfterTrade = pointsAfterTrade;
		this.tradeDescription = tradeDescription;
		this.tradeTime = tradeTime;
	}

	/**
	 * The "uuid.hex" strategy yields a 32-character hexadecimal string, which is why the column
	 * length is 32; a manually set id must fit the same length and be unique.
	 */
	@Column(name = "POINTS_ID", unique = true, nullable = false, length = 32)
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	public String getPointsId() {
		return this.pointsId;
	}

	public void setPointsId(String pointsId) {
		this.pointsId = pointsId;
	}

	@Column(name = "POINTS", precision = 8, scale = 0)
	public Integer getPoints() {
		return this.points;
	}

	public void setPoints(Integer points) {
		this.points = points;
	}

	@Column(name = "TRADE_TYPE")
	public Integer getTradeType() {
		return this.tradeType;
	}

	public void setTradeType(Integer tradeType) {
		this.tradeType = tradeType;
	}

	@Column(name = "POINTS_AFTER_TRADE", precision = 8, scale = 0)
	public Integer getPointsAfterTrade() {
		return this.pointsAfterTrade;
	}

	public void setPointsAfterTrade(Integer pointsAfterTrade) {
		this.pointsAfterTrade = pointsAfterTrade;
	}

	@Column(name = "TRADE_DESCRIPTION", length = 1024)
	public String getTradeDescription() {
		return this.tradeDescription;
	}

	public void setTradeDescription(String tradeDescription) {
		this.tradeDescription = tradeDescription;
	}

	/**
	 * TemporalType.DATE keeps only the calendar date, so a trade made at 14:25 is read back with
	 * its time of day at midnight; ordering trades within one day cannot rely on this value.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "TRADE_TIME", length = 7)
	public Date getTradeTime() {
		return this.tradeTime;
	}

	public void setTradeTime(Date tradeTime) {
		this.tradeTime = tradeTime;
	}

	/**
	 * With NotFoundAction.IGNORE, a row whose EMPLOYEE_ID points at no existing employee loads
	 * with employee set to null instead of raising an error, so callers must null-check the
	 * result.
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
	 * The employee is appended through its own toString, so the text depends on TpleEmployee and
	 * is "null" when the link is absent.
	 */
	@Override
	public String toString() {
		return "TplePointsHistory [pointsId=" + pointsId + ", points="
				+ points + ", tradeType=" + tradeType + ", pointsAfterTrade="
				+ pointsAfterTrade + ", tradeDescription=" + tradeDescription
				+ ", tradeTime=" + tradeTime + ", employee=" + employee + "]";
	}

}

/*
 * Maps one row of TPLE_EXCHANGE_RECORD through JPA with Hibernate extensions: an item count, a
 * points value, a date, an address, receipt date and time strings, and links to an item, a virtual
 * item detail and an employee. The mapping annotations sit on the getters, so Hibernate reads and
 * writes state through these accessors rather than through the fields. The id is a 32-character
 * hex UUID that Hibernate generates when the record is saved. Each many-to-one link ignores
 * missing target rows, so a dangling foreign key loads as null instead of raising an error.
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
 * TpleExchangeRecord entity.
 */
@Entity
@Table(name = "TPLE_EXCHANGE_RECORD")
public class TpleExchangeRecord implements Serializable {
	
	private static final long serialVersionUID = -3137233757837199143L;
	private String exchangeId;
	private Short itemsCount;
	private Integer itemsPoints;
	private Date exchangDate;
	private String address;
	private String receiptDate;
	private String receiptTime;
	private TpleItems items;
	private TpleVirtualItemsDetail itemsDetail;
	private TpleEmployee employee;
	// Constructors

	/** default constructor */
	public TpleExchangeRecord() {
	}

	/**
	 * Sets every property including the id; for a new record the id can be left null so the
	 * generator supplies it on save.
	 */
	public TpleExchangeRecord(String exchangeId, Short itemsCount, Integer itemsPoints,
			Date exchangDate, String address, String receiptDate, String receiptTime,
			TpleItems items, TpleVirtualItemsDetail itemsDetail,
			TpleEmployee employee) {
		this.exchangeId = exchangeId;
		this.itemsCount = itemsCount;
		this.itemsPoints = itemsPoints;
		this.exchangDate = exchangDate;
		this.address = address;
		this.receiptDate = receiptDate;
		this.receiptTime = receiptTime;
		this.items = items;
		this.itemsDetail = itemsDetail;
		this.employee = employee;
	}
	
	// Property accessors
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Id
	@Column(name = "EXCHANGE_ID", unique = true, nullable = false, length = 32)
	public String getExchangeId() {
		return this.exchangeId;
	}

	public void setExchangeId(String exchangeId) {
		this.exchangeId = exchangeId;
	}
	
	/**
	 * A row whose ITEMS_ID points at no existing item loads with items set to null, so callers
	 * must null-check getItems().
	 */
	@ManyToOne
	@JoinColumn(name = "ITEMS_ID")
	@NotFound(action = NotFoundAction.IGNORE)
	public TpleItems getItems() {
		return this.items;
	}

	public void setItems(TpleItems items) {
		this.items = items;
	}

	/**
	 * Precision 4 bounds the column to four digits when Hibernate generates the schema, while a
	 * Short itself holds up to 32767.
	 */
	@Column(name = "ITEMS_COUNT", precision = 4, scale = 0)
	public Short getItemsCount() {
		return this.itemsCount;
	}

	public void setItemsCount(Short itemsCount) {
		this.itemsCount = itemsCount;
	}

	/**
	 * Precision 8 allows up to 99999999 in a generated column, below the Integer range.
	 */
	@Column(name = "ITEMS_POINTS", precision = 8, scale = 0)
	public Integer getItemsPoints() {
		return this.itemsPoints;
	}

	public void setItemsPoints(Integer itemsPoints) {
		this.itemsPoints = itemsPoints;
	}

	/**
	 * TemporalType.DATE stores only the calendar date, so any time of day on exchangDate is
	 * dropped on write.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "EXCHANG_DATE", length = 7)
	public Date getExchangDate() {
		return this.exchangDate;
	}

	public void setExchangDate(Date exchangDate) {
		this.exchangDate = exchangDate;
	}

	/**
	 * Missing employee rows load as null because of NotFoundAction.IGNORE.
	 */
	@ManyToOne
	@JoinColumn(name = "EMPLOYEE_ID")
	@NotFound(action = NotFoundAction.IGNORE)
	public TpleEmployee getEmployee() {
		return this.employee;
	}

	public void setEmployee(TpleEmployee employee) {
		this.employee = employee;
	}

	/**
	 * The detail link is optional in effect: a null column or a missing detail row both leave
	 * itemsDetail null.
	 */
	@ManyToOne
	@JoinColumn(name = "ITEMS_DETAIL_ID")
	@NotFound(action = NotFoundAction.IGNORE)
	public TpleVirtualItemsDetail getItemsDetail() {
		return itemsDetail;
	}

	public void setItemsDetail(TpleVirtualItemsDetail itemsDetail) {
		this.itemsDetail = itemsDetail;
	}

	@Column(name = "ADDRESS", length = 512)
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * With no length given, the default length of 255 applies to this string column when the
	 * schema is generated, and the same holds for receipt_Time.
	 */
	@Column(name = "receipt_Date" )
	public String getReceiptDate() {
		return receiptDate;
	}

	public void setReceiptDate(String receiptDate) {
		this.receiptDate = receiptDate;
	}
	@Column(name = "receipt_Time" )
	public String getReceiptTime() {
		return receiptTime;
	}

	public void setReceiptTime(String receiptTime) {
		this.receiptTime = receiptTime;
	}

	/**
	 * Embeds the toString output of the linked item, detail and employee, so its content depends
	 * on those classes; unset links print as null.
	 */
	@Override
	public String toString() {
		return "TpleExchangeRecord [exchangeId=" + exchangeId + ", itemsCount="
				+ itemsCount + ", itemsPoints=" + itemsPoints
				+ ", exchangDate=" + exchangDate + ", address=" + address +", receiptDate=" + receiptDate+", receiptTime=" + receiptTime
				+ ", items=" + items + ", itemsDetail=" + itemsDetail
				+ ", employee=" + employee + "]";
	}
}

/*
 * Maps TPLE_VIRTUAL_ITEMS_DETAIL rows to a serializable JPA entity for one virtual card of an
 * item. It holds the card's number, secret, exchange flag and validity date, and links to its
 * TpleItems row through ITEMS_ID. Annotations on the getters give property access, and the id is a
 * uuid.hex string generated on first save.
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
 * TpleVirtualItemsDetail entity.
 */
@Entity
@Table(name = "TPLE_VIRTUAL_ITEMS_DETAIL")

public class TpleVirtualItemsDetail implements Serializable {

	// Fields

	private static final long serialVersionUID = -8228998308614985997L;
	
	private TpleItems items;
	private String itemsDetailId;
	private String cardNumber;
	private String cardSecret;
	/**
	 * exchangeFlag is a Boolean object, so it stays null when neither the constructor nor the
	 * setter supplied a value.
	 */
	private Boolean exchangeFlag;
	private Date validDate;

	// Constructors

	/** default constructor */
	public TpleVirtualItemsDetail() {
	}

	/** full constructor */
	public TpleVirtualItemsDetail(String cardNumber, String cardSecret,
			Boolean exchangeFlag, Date validDate) {
		this.cardNumber = cardNumber;
		this.cardSecret = cardSecret;
		this.exchangeFlag = exchangeFlag;
		this.validDate = validDate;
	}

	// Property accessors
	 @Id
	 @GeneratedValue(generator = "generator")
	 @GenericGenerator(name = "generator", strategy = "uuid.hex")
	 
	@Column(name = "ITEMS_DETAIL_ID", unique = true, nullable = false, length = 32)
	public String getItemsDetailId() {
		return this.itemsDetailId;
	}

	public void setItemsDetailId(String itemsDetailId) {
		this.itemsDetailId = itemsDetailId;
	}
	@Column(name = "CARD_NUMBER", length = 128)
	public String getCardNumber() {
		return this.cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	/**
	 * The 128-character limits on cardNumber and cardSecret apply only to generated DDL, and this
	 * class does not check string length.
	 */
	@Column(name = "CARD_SECRET", length = 128)
	public String getCardSecret() {
		return this.cardSecret;
	}

	public void setCardSecret(String cardSecret) {
		this.cardSecret = cardSecret;
	}
	@Column(name = "EXCHANGE_FLAG", precision = 1, scale = 0)
	public Boolean getExchangeFlag() {
		return this.exchangeFlag;
	}

	public void setExchangeFlag(Boolean exchangeFlag) {
		this.exchangeFlag = exchangeFlag;
	}
	/**
	 * Only the calendar date of validDate is kept, because TemporalType.DATE drops the time of day
	 * on save.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "VALID_DATE", length = 7)
	public Date getValidDate() {
		return this.validDate;
	}

	public void setValidDate(Date validDate) {
		this.validDate = validDate;
	}
	
	/**
	 * If ITEMS_ID names no existing row, NotFoundAction.IGNORE makes items load as null, so
	 * callers cannot count on a non-null item here.
	 */
	@ManyToOne
	@JoinColumn(name = "ITEMS_ID")
	@NotFound(action=NotFoundAction.IGNORE)
	public TpleItems getItems() {
		return this.items;
	}

	public void setItems(TpleItems items) {
		this.items = items;
	}
   
}

/*
 * Maps one row of TPLE_ITEMS: a name, a type, two image paths, an exchange points value, validity
 * and top flags, a count, a description, valid and update dates, and an owning organization. The
 * annotations on the getters make Hibernate use property access, so every getter and setter pair
 * takes part in the mapping. The isAllShow and isJump properties carry no mapping annotation, so
 * they fall under JPA's default mapping for a property. The id is a 32-character hex UUID
 * generated on save, and a missing organization row loads as null.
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
 * TpleItems entity.
 */
@Entity
@Table(name = "TPLE_ITEMS")
public class TpleItems implements Serializable {
	
	
	private static final long serialVersionUID = -8028796889150789791L;
	private String isAllShow;
	private String isJump;
	private TpleOrganization itemOrg;
	private String itemsId;
	private String itemsName;
	private Integer itemsType;
	private String itemsSmallImgPath;
	private String itemsImgPath;
	private Long itemsExchangPoints;
	private Boolean itemsIsValid;
	private Integer itemsCount;
	private String itemsDescription;
	private Date itemsValidDate;
	private Date itemsUpdateDate;
	private Boolean itemsIsTop;

	// Constructors

	/** default constructor */
	public TpleItems() {
	}


	/**
	 * Fills every scalar except the id, isAllShow and isJump, and leaves itemOrg unset; the id is
	 * generated on save.
	 */
	public TpleItems(String itemsName, Integer itemsType,
			String itemsSmallImgPath, String itemsImgPath, Long itemsExchangPoints,
			Boolean itemsIsValid, Integer itemsCount, String itemsDescription,
			Date itemsValidDate, Date itemsUpdateDate, Boolean itemsIsTop) {
		this.itemsName = itemsName;
		this.itemsType = itemsType;
		this.itemsSmallImgPath = itemsSmallImgPath;
		this.itemsImgPath = itemsImgPath;
		this.itemsExchangPoints = itemsExchangPoints;
		this.itemsIsValid = itemsIsValid;
		this.itemsCount = itemsCount;
		this.itemsDescription = itemsDescription;
		this.itemsValidDate = itemsValidDate;
		this.itemsUpdateDate = itemsUpdateDate;
		this.itemsIsTop = itemsIsTop;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Id
	@Column(name = "ITEMS_ID", unique = true, nullable = false, length = 32)
	public String getItemsId() {
		return this.itemsId;
	}

	public void setItemsId(String itemsId) {
		this.itemsId = itemsId;
	}

	@Column(name = "ITEMS_NAME", length = 128)
	public String getItemsName() {
		return this.itemsName;
	}

	public void setItemsName(String itemsName) {
		this.itemsName = itemsName;
	}

	@Column(name = "ITEMS_TYPE")
	public Integer getItemsType() {
		return this.itemsType;
	}

	public void setItemsType(Integer itemsType) {
		this.itemsType = itemsType;
	}

	@Column(name = "ITEMS_SMALL_IMG_PATH", length = 512)
	public String getItemsSmallImgPath() {
		return this.itemsSmallImgPath;
	}

	public void setItemsSmallImgPath(String itemsSmallImgPath) {
		this.itemsSmallImgPath = itemsSmallImgPath;
	}

	@Column(name = "ITEMS_IMG_PATH", length = 512)
	public String getItemsImgPath() {
		return this.itemsImgPath;
	}

	public void setItemsImgPath(String itemsImgPath) {
		this.itemsImgPath = itemsImgPath;
	}

	/**
	 * Uses a Long, though precision 10 limits a generated column to ten digits, below the Long
	 * range.
	 */
	@Column(name = "ITEMS_EXCHANG_POINTS", precision = 10, scale = 0)
	public Long getItemsExchangPoints() {
		return this.itemsExchangPoints;
	}

	public void setItemsExchangPoints(Long itemsExchangPoints) {
		this.itemsExchangPoints = itemsExchangPoints;
	}

	/**
	 * A Boolean is used so that null stays distinct from false; precision 1 sizes a generated
	 * column to one digit.
	 */
	@Column(name = "ITEMS_IS_VALID", precision = 1, scale = 0)
	public Boolean getItemsIsValid() {
		return itemsIsValid;
	}

	public void setItemsIsValid(Boolean itemsIsValid) {
		this.itemsIsValid = itemsIsValid;
	}

	/**
	 * Precision 8 caps a generated column at 99999999, which an Integer value can exceed.
	 */
	@Column(name = "ITEMS_COUNT", precision = 8, scale = 0)
	public Integer getItemsCount() {
		return this.itemsCount;
	}

	public void setItemsCount(Integer itemsCount) {
		this.itemsCount = itemsCount;
	}

	/**
	 * Length 2000 sizes the generated column; the setter does not enforce it.
	 */
	@Column(name = "ITEMS_DESCRIPTION", length = 2000)
	public String getItemsDescription() {
		return this.itemsDescription;
	}

	public void setItemsDescription(String itemsDescription) {
		this.itemsDescription = itemsDescription;
	}
	/**
	 * Links to the organization through ITEM_ORG_ID; a missing organization row gives null here.
	 */
	@ManyToOne
	@JoinColumn(name = "ITEM_ORG_ID")
	@NotFound(action = NotFoundAction.IGNORE)
	public TpleOrganization getItemOrg() {
		return itemOrg;
	}

	public void setItemOrg(TpleOrganization itemOrg) {
		this.itemOrg = itemOrg;
	}

	/**
	 * Both date properties keep only the calendar date, so any time of day is dropped when saved.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "ITEMS_VALID_DATE", length = 7)
	public Date getItemsValidDate() {
		return this.itemsValidDate;
	}

	public void setItemsValidDate(Date itemsValidDate) {
		this.itemsValidDate = itemsValidDate;
	}

	@Temporal(TemporalType.DATE)
	@Column(name = "ITEMS_UPDATE_DATE", length = 7)
	public Date getItemsUpdateDate() {
		return this.itemsUpdateDate;
	}

	public void setItemsUpdateDate(Date itemsUpdateDate) {
		this.itemsUpdateDate = itemsUpdateDate;
	}
	
	/**
	 * A null value here is distinct from false, just as with itemsIsValid.
	 */
	@Column(name = "ITEMS_IS_TOP", precision = 1, scale = 0)
	public Boolean getItemsIsTop() {
		return itemsIsTop;
	}

	public void setItemsIsTop(Boolean itemsIsTop) {
		this.itemsIsTop = itemsIsTop;
	}

	public String getIsAllShow() {
		return isAllShow;
	}

	public void setIsAllShow(String isAllShow) {
		this.isAllShow = isAllShow;
	}

	/**
	 * Lists the mapped scalar values but leaves out itemOrg, isAllShow and isJump, so printing an
	 * item never walks into the organization chain.
	 */
	@Override
	public String toString() {
		return "TpleItems [itemsId=" + itemsId + ", itemsName=" + itemsName
				+ ", itemsType=" + itemsType + ", itemsSmallImgPath="
				+ itemsSmallImgPath + ", itemsImgPath=" + itemsImgPath
				+ ", itemsExchangPoints=" + itemsExchangPoints
				+ ", itemsIsValid=" + itemsIsValid + ", itemsCount="
				+ itemsCount + ", itemsDescription=" + itemsDescription
				+ ", itemsValidDate=" + itemsValidDate + ", itemsUpdateDate="
				+ itemsUpdateDate + ", itemsIsTop=" + itemsIsTop + "]";
	}


	/**
	 * @return the isJump
	 */
	public String getIsJump() {
		return isJump;
	}


	/**
	 * @param isJump the isJump to set
	 */
	public void setIsJump(String isJump) {
		this.isJump = isJump;
	}

}

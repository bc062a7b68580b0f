/*
 * Maps TPLE_SYS_MENU rows to a serializable JPA entity for menu entries that form a tree, each
 * entry pointing to its parent entry through MENU_PARENT_ID. Annotations on the getters give
 * property access. The id is generated as a 32-character uuid.hex string on first save, and the
 * full constructor leaves both the id and the parent unset.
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
 * TpleSysMenu entity.
 */
@Entity
@Table(name = "TPLE_SYS_MENU")

public class TpleSysMenu implements Serializable {

	// Fields

	private static final long serialVersionUID = 2102241571647550013L;
	
	private String menuId;
	/**
	 * This is a parent link only. The class keeps no collection of children, so finding an entry's
	 * children needs a query on MENU_PARENT_ID.
	 */
	private TpleSysMenu sysMenu;
	private String menuName;
	private String menuDescription;
	private String menuLocation;
	private String menuTarget;
	private Integer menuSort;

	// Constructors

	/** default constructor */
	public TpleSysMenu() {
	}

	/** full constructor */
	public TpleSysMenu(String menuName, String menuDescription,
			String menuLocation, String menuTarget, Integer menuSort) {
		this.menuName = menuName;
		this.menuDescription = menuDescription;
		this.menuLocation = menuLocation;
		this.menuTarget = menuTarget;
		this.menuSort = menuSort;
	}

	// Property accessors
	 @Id
	 @GeneratedValue(generator = "generator")
	 @GenericGenerator(name = "generator", strategy = "uuid.hex")
	 
	@Column(name = "MENU_ID", unique = true, nullable = false, length = 32)
	public String getMenuId() {
		return this.menuId;
	}

	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
	@Column(name = "MENU_NAME", length = 64)
	public String getMenuName() {
		return this.menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}
	@Column(name = "MENU_DESCRIPTION", length = 128)
	public String getMenuDescription() {
		return this.menuDescription;
	}

	public void setMenuDescription(String menuDescription) {
		this.menuDescription = menuDescription;
	}
	@Column(name = "MENU_LOCATION", length = 1024)
	public String getMenuLocation() {
		return this.menuLocation;
	}

	public void setMenuLocation(String menuLocation) {
		this.menuLocation = menuLocation;
	}
	@Column(name = "MENU_TARGET", length = 32)
	public String getMenuTarget() {
		return this.menuTarget;
	}

	public void setMenuTarget(String menuTarget) {
		this.menuTarget = menuTarget;
	}
	/**
	 * menuSort is a nullable Integer, so an entry saved without it keeps a null sort key rather
	 * than zero.
	 */
	@Column(name = "MENU_SORT", precision = 8, scale = 0)
	public Integer getMenuSort() {
		return this.menuSort;
	}

	public void setMenuSort(Integer menuSort) {
		this.menuSort = menuSort;
	}
	/**
	 * A top-level entry has no parent. With NotFoundAction.IGNORE, a MENU_PARENT_ID naming a
	 * missing row also loads as null, so a null here does not prove the column is empty.
	 */
	@ManyToOne
	@JoinColumn(name = "MENU_PARENT_ID")
	@NotFound(action=NotFoundAction.IGNORE)
	public TpleSysMenu getSysMenu() {
		return this.sysMenu;
	}

	public void setSysMenu(TpleSysMenu sysMenu) {
		this.sysMenu = sysMenu;
	}
	
	
	

}

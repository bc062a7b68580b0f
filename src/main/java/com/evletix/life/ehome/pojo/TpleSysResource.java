/*
 * Maps TPLE_SYS_RESOURCE rows to a serializable JPA entity for resources arranged in a tree
 * through the RESOURCE_PARENT_ID column. Each resource exposes that link from both sides: its
 * parent through a many-to-one and its direct children through a one-to-many. Annotations on the
 * getters give property access, and a uuid.hex id is generated on first save.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * TpleSysResource entity.
 */
@Entity
@Table(name = "TPLE_SYS_RESOURCE")

public class TpleSysResource implements Serializable {

	// Fields

	private static final long serialVersionUID = 3985561004148821674L;
	
	private String resourceId;
	private TpleSysResource sysResource;
	/**
	 * This set holds only direct children, so reaching deeper levels means walking each child's
	 * own set in turn.
	 */
	private Set<TpleSysResource> sysResources;
	private Short resourceType;
	private String resourceString;
	private String resourceDescription;

	// Constructors

	/** default constructor */
	public TpleSysResource() {
	}

	/** full constructor */
	public TpleSysResource(Short resourceType, String resourceString,
			String resourceDescription) {
		this.resourceType = resourceType;
		this.resourceString = resourceString;
		this.resourceDescription = resourceDescription;
	}

	// Property accessors
	 @Id
	 @GeneratedValue(generator = "generator")
	 @GenericGenerator(name = "generator", strategy = "uuid.hex")
	 
	@Column(name = "RESOURCE_ID", unique = true, nullable = false, length = 32)
	public String getResourceId() {
		return this.resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	@Column(name = "RESOURCE_TYPE", precision = 4, scale = 0)
	public Short getResourceType() {
		return this.resourceType;
	}

	public void setResourceType(Short resourceType) {
		this.resourceType = resourceType;
	}
	@Column(name = "RESOURCE_STRING", length = 100)
	public String getResourceString() {
		return this.resourceString;
	}

	public void setResourceString(String resourceString) {
		this.resourceString = resourceString;
	}
	@Column(name = "RESOURCE_DESCRIPTION", length = 200)
	public String getResourceDescription() {
		return this.resourceDescription;
	}

	public void setResourceDescription(String resourceDescription) {
		this.resourceDescription = resourceDescription;
	}
	/**
	 * A missing parent row loads as null instead of failing, which is the same value a root
	 * resource with no parent shows.
	 */
	@ManyToOne
	@JoinColumn(name = "RESOURCE_PARENT_ID")
	@NotFound(action=NotFoundAction.IGNORE)
	public TpleSysResource getSysResource() {
		return this.sysResource;
	}

	public void setSysResource(TpleSysResource sysResource) {
		this.sysResource = sysResource;
	}
	/**
	 * This set and getSysResource both use RESOURCE_PARENT_ID, so resource B appearing in A's set
	 * is the same link as B's parent being A. Under JPA defaults this set loads lazily while the
	 * parent loads eagerly.
	 */
	@OneToMany
	@JoinColumn(name = "RESOURCE_PARENT_ID")
	public Set<TpleSysResource> getSysResources() {
		return sysResources;
	}
	
	public void setSysResources(Set<TpleSysResource> sysResources) {
		this.sysResources = sysResources;
	}
    
}

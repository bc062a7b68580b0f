/*
 * Maps TPLE_ORGANIZATION rows, each holding a generated 32-character hex id, a name and an
 * optional parent of the same type linked through PARENT_ORG_ID. Following getOrganization()
 * repeatedly walks the chain from an organization up toward its root.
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

@Entity
@Table(name = "TPLE_ORGANIZATION")
public class TpleOrganization implements Serializable {


	private String orgId;

	private String name;

	private TpleOrganization organization;

	/**
	 * The id is generated on save, so it stays null on new objects until they are persisted.
	 */
	@Column(name = "ORG_ID", length = 32, insertable = true, updatable = true, unique = true, nullable = false)
	@Id
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	public String getOrgId() {
		return orgId;
	}


	@Column(name = "NAME", length = 128, insertable = true, updatable = true, nullable = true)
	public String getName() {
		return name;
	}

	/**
	 * A missing parent row loads as null, which also ends a walk up the chain; the default eager
	 * many-to-one fetch can load ancestors together with the row.
	 */
	@ManyToOne
	@JoinColumn(name = "PARENT_ORG_ID")
	@NotFound(action = NotFoundAction.IGNORE)
	public TpleOrganization getOrganization() {
		return organization;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}



	public void setName(String name) {
		this.name = name;
	}

	public void setOrganization(TpleOrganization organization) {
		this.organization = organization;

	}

}

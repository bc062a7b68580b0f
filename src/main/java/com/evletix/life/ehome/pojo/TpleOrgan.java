/*
 * Serializable node of an organization hierarchy that links to its parent through parentId and
 * carries an abbreviated name; ids and level are primitive ints, so unset values read as 0.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 绿色生活的机构
 */
public class TpleOrgan implements Serializable {

	private static final long serialVersionUID = 3795063512036313561L;

	private int organId;
	private int parentId;
	/** 1 为顶级 */
	private int level;
	private String abbrName;

	public int getOrganId() {
		return organId;
	}

	public void setOrganId(int organId) {
		this.organId = organId;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getAbbrName() {
		return abbrName;
	}

	public void setAbbrName(String abbrName) {
		this.abbrName = abbrName;
	}
}

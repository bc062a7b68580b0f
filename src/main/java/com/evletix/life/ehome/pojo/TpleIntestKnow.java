/*
 * Serializable holder of two string properties, an id and a name, whose getters and setters store
 * and return values unchanged, nulls included, with no validation.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 太平知识分类
 */
public class TpleIntestKnow implements Serializable {

	private static final long serialVersionUID = 3587712939276548028L;

	private String titleId;
	private String titleName;

	public String getTitleId() {
		return titleId;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
}

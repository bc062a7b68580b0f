/*
 * Holds a knowledge title's id, name, sort value and two string fields, FCD and LCD, as mutable
 * properties without persistence mapping. The id and sort are primitive ints, so unset values read
 * as 0, not null.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

public class TpleKnowTitle implements Serializable {
	private static final long serialVersionUID = -7272191194605833413L;
	private int knowledgeTitleId;
	private String titleName;
	private String FCD;
	private String LCD;
	private int sort;
	public int getKnowledgeTitleId() {
		return knowledgeTitleId;
	}
	public void setKnowledgeTitleId(int knowledgeTitleId) {
		this.knowledgeTitleId = knowledgeTitleId;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}
	public String getFCD() {
		return FCD;
	}
	public void setFCD(String fCD) {
		FCD = fCD;
	}
	public String getLCD() {
		return LCD;
	}
	public void setLCD(String lCD) {
		LCD = lCD;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
}

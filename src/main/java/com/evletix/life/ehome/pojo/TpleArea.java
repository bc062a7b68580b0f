/*
 * Serializable bean grouping a province name with its city names; the list is stored and returned
 * as the same reference, not copied.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 省及其下的城市
 */
public class TpleArea implements Serializable {

	private static final long serialVersionUID = 1019928388309626824L;

	private String proName;
	private List<String> cityNames;

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public List<String> getCityNames() {
		return cityNames;
	}

	public void setCityNames(List<String> cityNames) {
		this.cityNames = cityNames;
	}
}

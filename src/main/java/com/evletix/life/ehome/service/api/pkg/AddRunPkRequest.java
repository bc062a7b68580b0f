/*
 * Starts a running PK with a subject, a start time, an address, a distance and two small counts.
 * Every field is a wrapper or reference type, so a value that is never set stays null rather than
 * zero.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.ApiBaseRequest;

import java.util.Date;

/**
 * 发起跑步 PK
 */
public class AddRunPkRequest extends ApiBaseRequest {

	private static final long serialVersionUID = 778476348343624077L;

	private String subject;
	private Date time;
	private String address;
	/**
	 * A boxed Double, so a missing distance can be told apart from a distance of 0.0.
	 */
	private Double distance;
	/**
	 * Short caps both counts at 32767, so larger values cannot be held here.
	 */
	private Short maxEmpCount;
	private Short inPoints;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Short getMaxEmpCount() {
		return maxEmpCount;
	}

	public void setMaxEmpCount(Short maxEmpCount) {
		this.maxEmpCount = maxEmpCount;
	}

	public Short getInPoints() {
		return inPoints;
	}

	public void setInPoints(Short inPoints) {
		this.inPoints = inPoints;
	}
}

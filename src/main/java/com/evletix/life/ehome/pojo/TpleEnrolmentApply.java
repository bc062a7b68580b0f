/*
 * Serializable bean for one sign-up to an enrolment. It holds ids and status, the enrolment
 * details and the applying employee as nested beans, the time of applying, and ten generic text
 * slots, field1 to field10. Accessors store and return references unchanged, so the nested beans
 * and the Date are shared with callers.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动报名记录
 */
public class TpleEnrolmentApply implements Serializable {

	private static final long serialVersionUID = 1772444832709107881L;

	/**
	 * applyId and applyStatus are boxed and may be null, while enrolmentId is a primitive that
	 * reads 0 when absent.
	 */
	private Integer applyId;
	/**
	 * enrolmentId is kept apart from the nested enrolment object, and nothing here keeps the two
	 * consistent.
	 */
	private int enrolmentId;
	private Integer applyStatus;
	private TpleEnrolmentInfo enrolment;
	private TpleEmployee applyEmp;
	private Date applyTime;
	/**
	 * The numbered slots have no meaning fixed in this class; each is an independent, nullable
	 * String.
	 */
	private String field1;
	private String field2;
	private String field3;
	private String field4;
	private String field5;
	private String field6;
	private String field7;
	private String field8;
	private String field9;
	private String field10;

	public Integer getApplyId() {
		return applyId;
	}

	public void setApplyId(Integer applyId) {
		this.applyId = applyId;
	}

	public int getEnrolmentId() {
		return enrolmentId;
	}

	public void setEnrolmentId(int enrolmentId) {
		this.enrolmentId = enrolmentId;
	}

	/**
	 * Returns null when no status was set; unboxing that null into an int throws.
	 */
	public Integer getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(Integer applyStatus) {
		this.applyStatus = applyStatus;
	}

	public TpleEnrolmentInfo getEnrolment() {
		return enrolment;
	}

	public void setEnrolment(TpleEnrolmentInfo enrolment) {
		this.enrolment = enrolment;
	}

	public TpleEmployee getApplyEmp() {
		return applyEmp;
	}

	public void setApplyEmp(TpleEmployee applyEmp) {
		this.applyEmp = applyEmp;
	}

	public Date getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(Date applyTime) {
		this.applyTime = applyTime;
	}

	public String getField1() {
		return field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	public String getField2() {
		return field2;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}

	public String getField3() {
		return field3;
	}

	public void setField3(String field3) {
		this.field3 = field3;
	}

	public String getField4() {
		return field4;
	}

	public void setField4(String field4) {
		this.field4 = field4;
	}

	public String getField5() {
		return field5;
	}

	public void setField5(String field5) {
		this.field5 = field5;
	}

	public String getField6() {
		return field6;
	}

	public void setField6(String field6) {
		this.field6 = field6;
	}

	public String getField7() {
		return field7;
	}

	public void setField7(String field7) {
		this.field7 = field7;
	}

	public String getField8() {
		return field8;
	}

	public void setField8(String field8) {
		this.field8 = field8;
	}

	public String getField9() {
		return field9;
	}

	public void setField9(String field9) {
		this.field9 = field9;
	}

	public String getField10() {
		return field10;
	}

	public void setField10(String field10) {
		this.field10 = field10;
	}
}

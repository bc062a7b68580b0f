/*
 * Serializable application record for hardship assistance, grouping the applicant's contact
 * details, a family member's identity and relation, the patient's identity and insurance numbers,
 * the illness, hospital and treatment period, and the money figures. Amounts are primitive doubles
 * that read 0.0 when unset, while every date and identifier is a String. Setters store values as
 * given, so no rule across fields, such as payments adding up to the total, is enforced here.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 困难救助申请
 */
public class TpleTroubleRescue implements Serializable {

	private static final long serialVersionUID = 364374996985321574L;

	/**
	 * The identifier is a String, so its format is not constrained here.
	 */
	private String troubleRescueId;
	/** 0 审核中，1 通过，2 未通过 */
	private String status;
	/**
	 * An opaque String; no date parsing is done here, unlike the Date fields used in other
	 * records.
	 */
	private String fcd;
	private String organName;
	private String userName;
	/**
	 * Phone and email are free-form Strings with no format checks in this class.
	 */
	private String userPhone;
	private String userEmail;
	private String memberName;
	/**
	 * ID card numbers stay Strings so leading zeros and any letters survive, which a numeric type
	 * would lose.
	 */
	private String memberIdcardNum;
	private String memberPost;
	private String memberPhone;
	private String memberEmail;
	private String memberRelation;
	private String patientName;
	private String patientSex;
	/**
	 * The birthday is text; no fixed format is enforced here.
	 */
	private String patientBirthday;
	private String patientIdcardNum;
	private String socialSecurity;
	private String medicalInsuranceNum;
	private String diseaseName;
	private String hospital;
	/**
	 * Start and end of treatment are independent Strings; nothing checks that the end falls after
	 * the start.
	 */
	private String treatStartTime;
	private String treatEndTime;
	private String situationExplain;
	/**
	 * Amounts are doubles, which cannot hold every decimal exactly: 0.1 + 0.2 gives
	 * 0.30000000000000004, so totals built from these fields should be rounded before display or
	 * comparison.
	 */
	private double costTotal;
	private double medicalInsurancePay;
	/**
	 * Nothing here ties medicalInsurancePay and ownExpensePay to costTotal: a total of 1000.0 with
	 * 600.0 and 300.0 is stored without complaint.
	 */
	private double ownExpensePay;
	private double applyMoney;
	/**
	 * applyMoney and alreadyApplyMoney are separate figures; this class neither subtracts nor
	 * compares them.
	 */
	private double alreadyApplyMoney;
	/**
	 * A primitive int, so an unset invoice count reads as 0, the same as a real zero.
	 */
	private int invoiceNum;

	public String getTroubleRescueId() {
		return troubleRescueId;
	}

	public void setTroubleRescueId(String troubleRescueId) {
		this.troubleRescueId = troubleRescueId;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * Accepts any String; values outside the three documented codes are stored unchanged.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getFcd() {
		return fcd;
	}

	public void setFcd(String fcd) {
		this.fcd = fcd;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberIdcardNum() {
		return memberIdcardNum;
	}

	public void setMemberIdcardNum(String memberIdcardNum) {
		this.memberIdcardNum = memberIdcardNum;
	}

	public String getMemberPost() {
		return memberPost;
	}

	public void setMemberPost(String memberPost) {
		this.memberPost = memberPost;
	}

	public String getMemberPhone() {
		return memberPhone;
	}

	public void setMemberPhone(String memberPhone) {
		this.memberPhone = memberPhone;
	}

	public String getMemberEmail() {
		return memberEmail;
	}

	public void setMemberEmail(String memberEmail) {
		this.memberEmail = memberEmail;
	}

	public String getMemberRelation() {
		return memberRelation;
	}

	public void setMemberRelation(String memberRelation) {
		this.memberRelation = memberRelation;
	}

	public String getPatientName() {
		return patientName;
	}

	public void setPatientName(String patientName) {
		this.patientName = patientName;
	}

	public String getPatientSex() {
		return patientSex;
	}

	public void setPatientSex(String patientSex) {
		this.patientSex = patientSex;
	}

	public String getPatientBirthday() {
		return patientBirthday;
	}

	public void setPatientBirthday(String patientBirthday) {
		this.patientBirthday = patientBirthday;
	}

	public String getPatientIdcardNum() {
		return patientIdcardNum;
	}

	public void setPatientIdcardNum(String patientIdcardNum) {
		this.patientIdcardNum = patientIdcardNum;
	}

	public String getSocialSecurity() {
		return socialSecurity;
	}

	public void setSocialSecurity(String socialSecurity) {
		this.socialSecurity = socialSecurity;
	}

	public String getMedicalInsuranceNum() {
		return medicalInsuranceNum;
	}

	public void setMedicalInsuranceNum(String medicalInsuranceNum) {
		this.medicalInsuranceNum = medicalInsuranceNum;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getTreatStartTime() {
		return treatStartTime;
	}

	public void setTreatStartTime(String treatStartTime) {
		this.treatStartTime = treatStartTime;
	}

	public String getTreatEndTime() {
		return treatEndTime;
	}

	public void setTreatEndTime(String treatEndTime) {
		this.treatEndTime = treatEndTime;
	}

	public String getSituationExplain() {
		return situationExplain;
	}

	public void setSituationExplain(String situationExplain) {
		this.situationExplain = situationExplain;
	}

	public double getCostTotal() {
		return costTotal;
	}

	public void setCostTotal(double costTotal) {
		this.costTotal = costTotal;
	}

	public double getMedicalInsurancePay() {
		return medicalInsurancePay;
	}

	public void setMedicalInsurancePay(double medicalInsurancePay) {
		this.medicalInsurancePay = medicalInsurancePay;
	}

	public double getOwnExpensePay() {
		return ownExpensePay;
	}

	public void setOwnExpensePay(double ownExpensePay) {
		this.ownExpensePay = ownExpensePay;
	}

	public double getApplyMoney() {
		return applyMoney;
	}

	public void setApplyMoney(double applyMoney) {
		this.applyMoney = applyMoney;
	}

	public double getAlreadyApplyMoney() {
		return alreadyApplyMoney;
	}

	public void setAlreadyApplyMoney(double alreadyApplyMoney) {
		this.alreadyApplyMoney = alreadyApplyMoney;
	}

	public int getInvoiceNum() {
		return invoiceNum;
	}

	public void setInvoiceNum(int invoiceNum) {
		this.invoiceNum = invoiceNum;
	}
}

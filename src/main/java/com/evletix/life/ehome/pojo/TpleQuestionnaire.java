/*
 * Serializable bean for an online questionnaire: its definition (subject, introduction, points,
 * end time, status, question list) plus result-display values such as submitter count and submit
 * time. Every scalar is kept as a String, so numbers and dates are neither parsed nor checked
 * here. @SuppressWarnings("serial") hides the missing serialVersionUID, so the JVM derives one
 * from the class shape, and adding or removing a field changes it.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 网上问卷
 */
@SuppressWarnings("serial")
public class TpleQuestionnaire implements Serializable{
	private String questId;		/*问卷ID*/
	private String subject; 	/*问卷/测验主题*/
	private String introduce;	/*问卷/测验介绍*/
	/**
	 * Held as text, so callers that add or compare points must parse it themselves, and a
	 * non-numeric value is accepted.
	 */
	private String points;  	/*积分*/
	private String endTime;		/*结束时间*/
	private String status;		/*状态*/
	/**
	 * Null until setTpleQuestSubjectList is called; the getter hands back the stored list itself,
	 * so changes made through it alter this object's list.
	 */
	private List<TpleQuestSubject> tpleQuestSubjectList; /*题目表*/	
	//结果展示部分
	private String subNum; /*提交人数*/
	private String questTime; /*发起时间*/
	private String organName; /*机构名称*/
	private String submitTime; /*提交时间*/
	private String doneNum; /*完成次数*/

	
	
	public TpleQuestionnaire() {

	}

	/**
	 * Stores only subject, introduce, points, endTime and status; questId, the subject list and
	 * all result-display fields stay null until their setters are called.
	 */
	public TpleQuestionnaire(String subject, String introduce, String radioNum, String checkNum,
			String questionNum, String isAtOnceStart, String isAnonymous, String points, String startTime,
			String endTime, String author, String organId, String status, String fcd) {
		this.subject = subject;
		this.introduce = introduce;
		this.points = points;
		this.endTime = endTime;
		this.status = status;
	}


	
	public String getQuestId() {
		return questId;
	}
	public void setQuestId(String questId) {
		this.questId = questId;
	}

	public String getSubject() {
		return subject;
	}


	public void setSubject(String subject) {
		this.subject = subject;
	}


	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}


	public String getPoints() {
		return points;
	}


	public void setPoints(String points) {
		this.points = points;
	}


	public String getEndTime() {
		return endTime;
	}


	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}


	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	public List<TpleQuestSubject> getTpleQuestSubjectList() {
		return tpleQuestSubjectList;
	}


	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * through getTpleQuestSubjectList.
	 */
	public void setTpleQuestSubjectList(
			List<TpleQuestSubject> tpleQuestSubjectList) {
		this.tpleQuestSubjectList = tpleQuestSubjectList;
	}


	public String getSubNum() {
		return subNum;
	}


	public void setSubNum(String subNum) {
		this.subNum = subNum;
	}


	public String getQuestTime() {
		return questTime;
	}


	public void setQuestTime(String questTime) {
		this.questTime = questTime;
	}


	public String getOrganName() {
		return organName;
	}


	public void setOrganName(String organName) {
		this.organName = organName;
	}


	public String getSubmitTime() {
		return submitTime;
	}


	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}


	public String getDoneNum() {
		return doneNum;
	}


	public void setDoneNum(String doneNum) {
		this.doneNum = doneNum;
	}

	
}

/*
 * Serializable vote record in two shapes: a list entry with id, subject, organization, start
 * status and end time, and a detail view that also fills the introduction, question count, view
 * flag and question list. Fields that are not set stay null.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 投票
 */
public class TpleVote implements Serializable {

	private static final long serialVersionUID = 1640225792308175108L;

	private String voteId;
	private String subject;
	private String organName;
	/**
	 * A String code; this class does not compare it with endTime.
	 */
	private String startStatus;
	/**
	 * The Date reference is stored and returned as given, so mutating the returned object changes
	 * this record.
	 */
	private Date endTime;
	/** 详情（getVoteDel）才有：投票说明 */
	private String introduce;
	/** 详情：题目总数 */
	private String subNum;
	/** 详情："Y" 投票人可看到各选项票数 */
	private String isView;
	/** 详情：本页题目（pageSize -1 时为全部题目） */
	private List<TpleVoteSubject> tpleVoteSubjectList;

	public String getVoteId() {
		return voteId;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	public String getStartStatus() {
		return startStatus;
	}

	public void setStartStatus(String startStatus) {
		this.startStatus = startStatus;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getSubNum() {
		return subNum;
	}

	public void setSubNum(String subNum) {
		this.subNum = subNum;
	}

	public String getIsView() {
		return isView;
	}

	public void setIsView(String isView) {
		this.isView = isView;
	}

	public List<TpleVoteSubject> getTpleVoteSubjectList() {
		return tpleVoteSubjectList;
	}

	/**
	 * Stores the caller's list reference directly; later edits to that list show up through the
	 * getter.
	 */
	public void setTpleVoteSubjectList(List<TpleVoteSubject> tpleVoteSubjectList) {
		this.tpleVoteSubjectList = tpleVoteSubjectList;
	}
}

/*
 * Serializable bean for a quiz, combining its definition (subject, introduction, points, start and
 * end time, questions, points rules) with result and ranking data (score, rank, attendance counts,
 * participant name). Every scalar is a String, so nothing is parsed or validated here. Ranking is
 * nested: rankList holds further TpleQuiz objects whose own rank, realName and score describe each
 * entry. Like the questionnaire bean, it has no serialVersionUID, so adding or removing a field
 * changes the JVM-derived one.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 测验pojo
 * 
 */
@SuppressWarnings("serial")
public class TpleQuiz implements Serializable {

	private String quizId; /* 测验ID */
	private String subject; /* 测验主题 */
	private String introduce; /* 测验介绍 */
	/**
	 * Text rather than a number, so any arithmetic on points requires the caller to parse it, and
	 * a non-numeric value is stored unchanged.
	 */
	private String points; /* 积分 */
	private String endTime; /* 结束时间 */
	private String status; /* 状态 */
	/**
	 * Null until set; the accessors store and return this exact list reference without copying.
	 */
	private List<TpleQuestSubject> tpleQuestSubjectList; /* 题目表 */

	/**
	 * 积分规则
	 */
	private List<TplePointsRule> tplePointsRules;
	private String rn;
	// 结果展示部分
	private String subNum; /* 总共的题数 */
	private String quizTime; /* 发起时间 */
	private String organName; /* 机构名称 */
	private String submitTime; /* 提交时间 */
	private String doneNum; /* 完成次数 */
	private String score; /* 分数 */
	private String questionNum; /* 题型个数 */

	/**
	 * 开始时间
	 */
	private String startTime;

	/**
	 * 重新抢答次数
	 */
	private String timeLimit;

	/**
	 * 积分规则
	 */
	private String pointsRule;

	/**
	 * Completed and attended counts are independent strings; nothing here keeps completedNum at or
	 * below attendNum.
	 */
	private String completedNum;
	private String attendNum;
	/**
	 * 排名
	 */
	private String rank;

	/**
	 * 排名list
	 */
	private List<TpleQuiz> rankList;

	private String realName;

	/**
	 * This list of rule objects and the pointsRule string are separate properties; setting one
	 * leaves the other untouched, so any code using both must keep them in step.
	 */
	public List<TplePointsRule> getTplePointsRules() {
		return tplePointsRules;
	}

	public void setTplePointsRules(List<TplePointsRule> tplePointsRules) {
		this.tplePointsRules = tplePointsRules;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	/**
	 * Each entry is another TpleQuiz, so a ranking row reads its position, name and score from
	 * that entry's rank, realName and score properties; the list is null until set.
	 */
	public List<TpleQuiz> getRankList() {
		return rankList;
	}

	public void setRankList(List<TpleQuiz> rankList) {
		this.rankList = rankList;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getAttendNum() {
		return attendNum;
	}

	public void setAttendNum(String attendNum) {
		this.attendNum = attendNum;
	}

	public String getCompletedNum() {
		return completedNum;
	}

	public void setCompletedNum(String completedNum) {
		this.completedNum = completedNum;
	}

	public String getPointsRule() {
		return pointsRule;
	}

	public void setPointsRule(String pointsRule) {
		this.pointsRule = pointsRule;
	}

	/**
	 * Held as text despite describing a count, so it must be parsed before comparing against
	 * attempts.
	 */
	public String getTimeLimit() {
		return timeLimit;
	}

	public void setTimeLimit(String timeLimit) {
		this.timeLimit = timeLimit;
	}

	public String getQuizId() {
		return quizId;
	}

	public void setQuizId(String quizId) {
		this.quizId = quizId;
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

	public String getQuizTime() {
		return quizTime;
	}

	public void setQuizTime(String quizTime) {
		this.quizTime = quizTime;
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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getQuestionNum() {
		return questionNum;
	}

	public void setQuestionNum(String questionNum) {
		this.questionNum = questionNum;
	}

	public TpleQuiz() {

	}

	/**
	 * Copies subject, introduce, points, endTime and status only; startTime, questionNum and the
	 * other ranking and result fields stay null even though values with matching names are passed
	 * in.
	 */
	public TpleQuiz(String subject, String introduce, String radioNum,
			String checkNum, String questionNum, String isAtOnceStart,
			String isAnonymous, String points, String startTime,
			String endTime, String author, String organId, String status,
			String fcd) {
		this.subject = subject;
		this.introduce = introduce;
		this.points = points;
		this.endTime = endTime;
		this.status = status;
	}

	public String getRn() {
		return rn;
	}

	public void setRn(String rn) {
		this.rn = rn;
	}
}

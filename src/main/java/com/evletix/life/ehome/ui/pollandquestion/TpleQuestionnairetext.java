/*
 * Serializable value holder for one questionnaire entry, made up of subject, status, point,
 * organisation name, end time and id, each kept as a String and exposed through getters and
 * setters.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import java.io.Serializable;

/**
 * Because it implements Serializable with only String fields, the whole object can be written with
 * Java serialization, for example into a Bundle or Intent extra.
 */
public class TpleQuestionnairetext implements Serializable {
	private String subject;
	/**
	 * Status is kept as text, not as a number, so any comparison with it has to use string values.
	 */
	private String quest_status;
	private String point;
	private String organ_name;
	private String end_time;
	private String quest_id;

	/**
	 * The no-argument constructor leaves every field null until its setter is called.
	 */
	public TpleQuestionnairetext() {
		super();
	}
	
	/**
	 * Sets all six fields in the order subject, status, point, organisation name, end time, id;
	 * the arguments are all Strings, so a wrong order is not caught at compile time.
	 */
	public TpleQuestionnairetext(String subject, String quest_status,
			String point, String organ_name, String end_time, String quest_id) {
		super();
		this.subject = subject;
		this.quest_status = quest_status;
		this.point = point;
		this.organ_name = organ_name;
		this.end_time = end_time;
		this.quest_id = quest_id;
	}
	
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getQuest_status() {
		return quest_status;
	}
	public void setQuest_status(String quest_status) {
		this.quest_status = quest_status;
	}
	public String getPoint() {
		return point;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	public String getOrgan_name() {
		return organ_name;
	}
	public void setOrgan_name(String organ_name) {
		this.organ_name = organ_name;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getQuest_id() {
		return quest_id;
	}
	public void setQuest_id(String quest_id) {
		this.quest_id = quest_id;
	}
	/**
	 * Prints every field, including nulls, for logging.
	 */
	@Override
	public String toString() {
		return "TpleQuestionnairetext [subject=" + subject + ", quest_status="
				+ quest_status + ", point=" + point + ", organ_name="
				+ organ_name + ", end_time=" + end_time + ", quest_id="
				+ quest_id + "]";
	}
	
}

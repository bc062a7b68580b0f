/*
 * Maps one row of TPLE_FEEDBACK, holding a subject, content text and a submit date linked to an
 * employee, with the JPA annotations on the getters. Its id is a 32-character hex UUID that
 * Hibernate assigns when the entity is saved.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * TpleFeedback entity.
 */
@Entity
@Table(name = "TPLE_FEEDBACK")
public class TpleFeedback implements Serializable {

	private static final long serialVersionUID = 8478302339853550206L;
	private TpleEmployee employee;
	private String feedbackId;
	private String subject;
	private String content;
	private Date submitDate;

	// Constructors

	/** default constructor */
	public TpleFeedback() {
	}

	/** minimal constructor */
	public TpleFeedback(String subject, String content, Date submitDate) {
		// This constructor leaves feedbackId and employee null; the id comes from the generator on
		// save, and the employee must be set separately.
		this.subject = subject;
		this.content = content;
		this.submitDate = submitDate;
	}

	// Property accessors
	@GenericGenerator(name = "generator", strategy = "uuid.hex")
	@GeneratedValue(generator = "generator")
	@Id
	@Column(name = "FEEDBACK_ID", unique = true, nullable = false, length = 32)
	public String getFeedbackId() {
		return this.feedbackId;
	}

	public void setFeedbackId(String feedbackId) {
		this.feedbackId = feedbackId;
	}

	@Column(name = "SUBJECT", length = 128)
	public String getSubject() {
		return this.subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Length 1000 sizes the generated column; nothing here shortens longer content before it is
	 * written.
	 */
	@Column(name = "CONTENT", length = 1000)
	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Only the date part of submitDate is stored, so any time of day is lost.
	 */
	@Temporal(TemporalType.DATE)
	@Column(name = "SUBMIT_DATE", length = 7)
	public Date getSubmitDate() {
		return this.submitDate;
	}

	public void setSubmitDate(Date submitDate) {
		this.submitDate = submitDate;
	}
	/**
	 * An EMPLOYEE_ID with no matching employee row loads as a null employee instead of raising an
	 * error.
	 */
	@ManyToOne
	@JoinColumn(name = "EMPLOYEE_ID")
	@NotFound(action = NotFoundAction.IGNORE)
	public TpleEmployee getEmployee() {
		return this.employee;
	}

	public void setEmployee(TpleEmployee employee) {
		this.employee = employee;
	}

}

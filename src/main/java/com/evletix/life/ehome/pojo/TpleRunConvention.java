/*
 * Serializable pair of an id and a subject string, exposed through getters and setters that store
 * and return values as given.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 跑步约定（跑步记录的关联对象）
 */
public class TpleRunConvention implements Serializable {

	private static final long serialVersionUID = 1600197447505322698L;

	private String runConventionId;
	private String subject;

	public String getRunConventionId() {
		return runConventionId;
	}

	public void setRunConventionId(String runConventionId) {
		this.runConventionId = runConventionId;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
}

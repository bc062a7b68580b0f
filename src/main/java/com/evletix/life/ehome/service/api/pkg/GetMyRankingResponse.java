/*
 * Response for walking rankings at three scopes: plain, organisation and group. For each scope it
 * holds an int rank (ravking, orgRavking, groupRavking) and a list of TpleEmployeeNormalStep rows.
 * It also holds one TpleEmployeeNormalStep for the current day. Each rank is paired with its list
 * by name only; nothing here checks that a rank matches a position in its list.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleEmployeeNormalStep;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

import java.util.List;

public class GetMyRankingResponse extends ApiBaseResponse {

	private static final long serialVersionUID = -8182527898044322063L;

	// 行走排行-排名
	private int ravking;

	// 组织内排行-排名
	private int orgRavking;

	// 集团内排行-排名
	private int groupRavking;

	// 行走排行列表
	private List<TpleEmployeeNormalStep> employees;

	// 组织内排行列表
	private List<TpleEmployeeNormalStep> orgEmployees;

	// 集团内排行列表
	private List<TpleEmployeeNormalStep> groupEmployees;

	// 本日步数
	private TpleEmployeeNormalStep dayEmployee;

	/**
	 * dayEmployee is a single record, not a list, and it stays null until set.
	 */
	public TpleEmployeeNormalStep getDayEmployee() {
		return dayEmployee;
	}

	public void setDayEmployee(TpleEmployeeNormalStep dayEmployee) {
		this.dayEmployee = dayEmployee;
	}

	/**
	 * The three int ranks default to 0 when unset. A 0 here can therefore mean either a rank that
	 * was never filled or a value the sender set.
	 */
	public int getOrgRavking() {
		return orgRavking;
	}

	public void setOrgRavking(int orgRavking) {
		this.orgRavking = orgRavking;
	}

	public int getRavking() {
		return ravking;
	}

	public void setRavking(int ravking) {
		this.ravking = ravking;
	}

	public List<TpleEmployeeNormalStep> getEmployees() {
		return employees;
	}

	public void setEmployees(List<TpleEmployeeNormalStep> employees) {
		this.employees = employees;
	}

	public List<TpleEmployeeNormalStep> getOrgEmployees() {
		return orgEmployees;
	}

	public void setOrgEmployees(List<TpleEmployeeNormalStep> orgEmployees) {
		this.orgEmployees = orgEmployees;
	}

	public int getGroupRavking() {
		return groupRavking;
	}

	public void setGroupRavking(int groupRavking) {
		this.groupRavking = groupRavking;
	}

	public List<TpleEmployeeNormalStep> getGroupEmployees() {
		return groupEmployees;
	}

	public void setGroupEmployees(List<TpleEmployeeNormalStep> groupEmployees) {
		this.groupEmployees = groupEmployees;
	}

}

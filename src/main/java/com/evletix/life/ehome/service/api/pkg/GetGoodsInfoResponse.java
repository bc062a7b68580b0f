/*
 * Response for a goods detail lookup. It bundles one TpleGoods record, lists of TUserMsg and
 * TpleEmployee entries, and one TpleMsgAllow object. Every field starts null and is filled only
 * through its setter. Each getter returns the stored reference itself, so changes made through a
 * returned list alter this response.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.evletix.life.ehome.pojo.TpleMsgAllow;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

import java.util.List;

public class GetGoodsInfoResponse extends ApiBaseResponse {

	/**
	 * serialVersionUID is checked per class, so reusing this value in other classes of this
	 * package does not tie them together.
	 */
	private static final long serialVersionUID = -3232959585640904374L;

	private TpleGoods tpleGoods;
	
	private List<TUserMsg> tUserMsg;

	private List<TpleEmployee> employeeList;

	private TpleMsgAllow tpleMsgAllow;

	public TpleGoods getTpleGoods() {
		return tpleGoods;
	}

	public void setTpleGoods(TpleGoods tpleGoods) {
		this.tpleGoods = tpleGoods;
	}

	/**
	 * The accessor names keep the field's spelling, tUserMsg, right after get and set.
	 */
	public List<TUserMsg> gettUserMsg() {
		return tUserMsg;
	}

	public void settUserMsg(List<TUserMsg> tUserMsg) {
		this.tUserMsg = tUserMsg;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<TpleEmployee> getEmployeeList() {
		return employeeList;
	}

	public void setEmployeeList(List<TpleEmployee> employeeList) {
		this.employeeList = employeeList;
	}

	public TpleMsgAllow getTpleMsgAllow() {
		return tpleMsgAllow;
	}

	public void setTpleMsgAllow(TpleMsgAllow tpleMsgAllow) {
		this.tpleMsgAllow = tpleMsgAllow;
	}
}

/*
 * Response returned after login that gathers many separate results into one object: a token, the
 * TpleEmployee record, app-upgrade details, a message list, a free-form attribute map, and a set
 * of on/off flags for the client. Most flags are String values holding 1 or 0, while importUser,
 * openHelp and isTPRS are primitive ints. Every field is filled and read only through its getter
 * and setter; nothing here computes or checks values.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleMessage;
import com.evletix.life.ehome.service.api.ApiBaseResponse;

import java.util.List;
import java.util.Map;

public class LoginResponse extends ApiBaseResponse{

	private static final long serialVersionUID = 636343784525532769L;
	

	private String isDonation;
	/*
	 * 申请ID
	 */
	private String applyId;
	/*
	 * 抽奖活动ID
	 */
	private String prizeDrawId;
	
	/**
	 * unreadCount is a String, so it must be parsed before any numeric comparison.
	 */
	private String unreadCount;
	/**
	 * 用户CCC账号是否被封 0：正常 1：被封
	 */
	private String isUserBomb;
	/**
	 * 用户是否允许弹屏  1：允许 0：不允许
	 */
	private String isBombScreen;
	
	/*用户中心小红点
	*1显示小红点，0不显示
	*/
	private String isUI;
	
	private String benefitsPackageMsg;
	/*
	 * 0不允许投放广告，1表示投放广告
	 */
	private String isAdAllow;
	/**
	 * 是否使用CDN地址 1：cdn 0：nocdn
	 */
	private String isCdn;
	
	//非登陆用户导入起保并且首次登陆手机客户端时
	private int importUser;
	
	/**
	 * openHelp, importUser and isTPRS are primitive ints and default to 0 when never set, so for
	 * isTPRS an unset field reads as not run.
	 */
	private int openHelp;
	
	//是否执行过车险救援接口 1 执行过 、0 未执行过
	private int isTPRS;
	
	/*
	 * 是否允许升级
	 */
	private String updateAllow;
	
	/*
	 * Token信息
	 */
	private String token;

	/*
	 * 用户信息
	 */
	private TpleEmployee employee;

	/**
	 * 版本号
	 */
	private String version;
	
	/**
	 * 更新注释
	 */
	private String updateNote;
	
	/**
	 * URL
	 */
	private String appDownLoadUrl;
	
	/**
	 * 消息
	 */
	private List<TpleMessage> messages;

	/**
	 * 其它参数
	 */
	private Map<String, String> attributes;

	//福利包 编号
	private String bpCode;

	/**
	 * busiId and bpCode match the fields of the same names in SaveGoodsMsgRequest, so values can
	 * pass between the two unchanged.
	 */
	private String busiId;



	public String getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(String unreadCount) {
		this.unreadCount = unreadCount;
	}

	public String getIsDonation() {
		return isDonation;
	}

	public void setIsDonation(String isDonation) {
		this.isDonation = isDonation;
	}

	public String getApplyId() {
		return applyId;
	}
	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getPrizeDrawId() {
		return prizeDrawId;
	}

	public void setPrizeDrawId(String prizeDrawId) {
		this.prizeDrawId = prizeDrawId;
	}

	public String getIsUserBomb() {
		return isUserBomb;
	}

	public void setIsUserBomb(String isUserBomb) {
		this.isUserBomb = isUserBomb;
	}

	public String getIsBombScreen() {
		return isBombScreen;
	}

	public void setIsBombScreen(String isBombScreen) {
		this.isBombScreen = isBombScreen;
	}

	public String getIsUI() {
		return isUI;
	}

	public void setIsUI(String isUI) {
		this.isUI = isUI;
	}

	public String getBenefitsPackageMsg() {
		return benefitsPackageMsg;
	}

	public void setBenefitsPackageMsg(String benefitsPackageMsg) {
		this.benefitsPackageMsg = benefitsPackageMsg;
	}

	public String getIsAdAllow() {
		return isAdAllow;
	}

	public void setIsAdAllow(String isAdAllow) {
		this.isAdAllow = isAdAllow;
	}

	public String getIsCdn() {
		return isCdn;
	}

	public void setIsCdn(String isCdn) {
		this.isCdn = isCdn;
	}

	/**
	 * Returns 0 both when the import condition was not met and when the field was never set.
	 */
	public int getImportUser() {
		return importUser;
	}

	public void setImportUser(int importUser) {
		this.importUser = importUser;
	} 
	public int getOpenHelp() {
		return openHelp;
	}
	public void setOpenHelp(int openHelp) {
		this.openHelp = openHelp;
	}

	public int getIsTPRS() {
		return isTPRS;
	}

	public void setIsTPRS(int isTPRS) {
		this.isTPRS = isTPRS;
	}

	public String getUpdateAllow() {
		return updateAllow;
	}

	public void setUpdateAllow(String updateAllow) {
		this.updateAllow = updateAllow;
	}

	/**
	 * The token is a plain String passed back unchanged; nothing in this class formats or checks
	 * it.
	 */
	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public TpleEmployee getEmployee() {
		return employee;
	}

	public void setEmployee(TpleEmployee employee) {
		this.employee = employee;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUpdateNote() {
		return updateNote;
	}

	public void setUpdateNote(String updateNote) {
		this.updateNote = updateNote;
	}

	public String getAppDownLoadUrl() {
		return appDownLoadUrl;
	}

	public void setAppDownLoadUrl(String appDownLoadUrl) {
		this.appDownLoadUrl = appDownLoadUrl;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller show up in this
	 * response.
	 */
	public List<TpleMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<TpleMessage> messages) {
		this.messages = messages;
	}

	/**
	 * Like messages, the map is returned as stored; it is null until setAttributes is called.
	 */
	public Map<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public String getBpCode() {
		return bpCode;
	}

	public void setBpCode(String bpCode) {
		this.bpCode = bpCode;
	}

	public String getBusiId() {
		return busiId;
	}

	public void setBusiId(String busiId) {
		this.busiId = busiId;
	}
}

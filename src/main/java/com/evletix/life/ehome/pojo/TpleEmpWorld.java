/*
 * Serializable bean for one employee-world post. It carries title and text, up to four image paths
 * plus a video path and cover, a publish time kept as text, and int counters for plays, praise,
 * shares, messages and unread items. Accessors store and return values unchanged, so counters may
 * be negative or stale and any image slot may be null.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;

/**
 * 员工天地条目（图文 / 视频）
 */
public class TpleEmpWorld implements Serializable {

	private static final long serialVersionUID = 265141137993438119L;

	private String empWorldId;
	private String titleName;
	private String subject;
	private String introduce;
	private String content;
	/**
	 * imgTextContent is separate from content; both are plain strings with no format enforced
	 * here.
	 */
	private String imgTextContent;
	private String organName;
	/** 发布时间 */
	private String fcd;
	/**
	 * The image slots are independent fields, not a list, so callers check each of imgPath to
	 * imgPath4 for null on its own.
	 */
	private String imgPath;
	private String imgPath2;
	private String imgPath3;
	private String imgPath4;
	private String videoPath;
	private String videoImg;
	/**
	 * The counters are primitive ints, so a missing value reads as 0 rather than null.
	 */
	private int playNum;
	private int praiseNum;
	private int shareNum;
	private int msgNum;
	private int unreadCount;

	public String getEmpWorldId() {
		return empWorldId;
	}

	public void setEmpWorldId(String empWorldId) {
		this.empWorldId = empWorldId;
	}

	public String getTitleName() {
		return titleName;
	}

	public void setTitleName(String titleName) {
		this.titleName = titleName;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImgTextContent() {
		return imgTextContent;
	}

	public void setImgTextContent(String imgTextContent) {
		this.imgTextContent = imgTextContent;
	}

	public String getOrganName() {
		return organName;
	}

	public void setOrganName(String organName) {
		this.organName = organName;
	}

	/**
	 * fcd is text, not a Date, so any date formatting or parsing happens outside this class.
	 */
	public String getFcd() {
		return fcd;
	}

	public void setFcd(String fcd) {
		this.fcd = fcd;
	}

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getImgPath2() {
		return imgPath2;
	}

	public void setImgPath2(String imgPath2) {
		this.imgPath2 = imgPath2;
	}

	public String getImgPath3() {
		return imgPath3;
	}

	public void setImgPath3(String imgPath3) {
		this.imgPath3 = imgPath3;
	}

	public String getImgPath4() {
		return imgPath4;
	}

	public void setImgPath4(String imgPath4) {
		this.imgPath4 = imgPath4;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public String getVideoImg() {
		return videoImg;
	}

	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}

	public int getPlayNum() {
		return playNum;
	}

	/**
	 * The setters accept any int; increments and bounds are left to callers.
	 */
	public void setPlayNum(int playNum) {
		this.playNum = playNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public int getShareNum() {
		return shareNum;
	}

	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}

	public int getMsgNum() {
		return msgNum;
	}

	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}

	/**
	 * unreadCount stays 0 unless it is set explicitly.
	 */
	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}

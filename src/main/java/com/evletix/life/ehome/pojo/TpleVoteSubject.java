/*
 * Serializable vote question carrying its id, title, type, selectMax value, video flag, picture
 * and video image, a list of count strings and its options. Both lists are stored as passed and
 * stay null until set.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 投票题目
 */
public class TpleVoteSubject implements Serializable {

	private static final long serialVersionUID = 117067152451313170L;

	private String subjectId;
	private String title;
	private String subType;
	private String selectMax;
	/**
	 * A String flag; setting it leaves videoImg and picUrl as independent fields, and neither is
	 * cleared.
	 */
	private String isVideo;
	private String picUrl;
	private String videoImg;
	/**
	 * The counts are Strings in a list separate from the options; nothing here ties entry i to
	 * option i, so the two lists can differ in length.
	 */
	private List<String> countList;
	private List<TpleVoteOption> tpleVoteOption;

	public String getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getSelectMax() {
		return selectMax;
	}

	public void setSelectMax(String selectMax) {
		this.selectMax = selectMax;
	}

	public String getIsVideo() {
		return isVideo;
	}

	public void setIsVideo(String isVideo) {
		this.isVideo = isVideo;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getVideoImg() {
		return videoImg;
	}

	public void setVideoImg(String videoImg) {
		this.videoImg = videoImg;
	}

	public List<String> getCountList() {
		return countList;
	}

	public void setCountList(List<String> countList) {
		this.countList = countList;
	}

	public List<TpleVoteOption> getTpleVoteOption() {
		return tpleVoteOption;
	}

	public void setTpleVoteOption(List<TpleVoteOption> tpleVoteOption) {
		this.tpleVoteOption = tpleVoteOption;
	}
}

/*
 * Serializable holder for the four share fields, so it can be put into an Intent or Bundle. Every
 * field starts as null and is read and written only through its getter and setter.
 */
package com.evletix.life.ehome.ui.popWin;

import java.io.Serializable;

/**
 * 一次分享的内容：标题、正文、图片地址和网页地址，交给 PopWindowForShare.setShareInfo。
 */
public class Entity_ShareInfo implements Serializable {
	/**
	 * These are plain strings with no checks, and any of them stays null if it is never set.
	 */
	private String share_title;
	private String share_content;
	private String share_image_url;
	private String share_url;

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_image_url() {
		return share_image_url;
	}

	public void setShare_image_url(String share_image_url) {
		this.share_image_url = share_image_url;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
}

/*
 * A number and a display name, set once in the constructor and only read afterwards.
 */
package com.evletix.life.ehome.widget;

/**
 * 一个带编号的文字条目（例如年份、日期），用于横向选择条和日期列表。
 */
public class TextBean {
	private int id;
	private String name;

	public TextBean(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

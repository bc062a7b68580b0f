/*
 * A plain holder with getters and setters and no parsing: color and size are kept as the raw
 * strings they were set to, and href defaults to false until it is set.
 */
package com.evletix.life.ehome.ui.taipingexpert;

/**
 * 富文本里的一段要特殊显示的文字：链接（href，subId 是链接指向的题目 id）或带颜色、字号的 span。
 */
public class SpanBean {
    /** 显示的文字 */
    private String text;
    /** 是否是链接 */
    private boolean href;
    /** 链接的题目 id（href 为 true 时） */
    private String subId;
    /** 颜色，如 "#ff0000" */
    private String color;
    /** 字号（sp，整数） */
    private String size;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isHref() {
        return href;
    }

    public void setHref(boolean href) {
        this.href = href;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Every field is printed, with the strings in quotes, so an unset value appears as 'null'.
        return "SpanBean{text='" + text + "', href=" + href + ", subId='" + subId + "', color='" + color
                + "', size='" + size + "'}";
    }
}

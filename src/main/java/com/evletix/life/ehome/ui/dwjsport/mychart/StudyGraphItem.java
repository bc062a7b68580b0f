/*
 * Plain holder for one chart entry: a date string, an integer value and a week label, all public
 * and mutable.
 */
package com.evletix.life.ehome.ui.dwjsport.mychart;

/**
 * 图形显示实体类
 *
 */

public class StudyGraphItem {
    /**
     * 日期
     */
    public String date;
    /**
     * 值
     */
    public int value;
    /**
     * 星期
     */
    public String week;

    public StudyGraphItem() {
    }

    public StudyGraphItem(String date, int value, String week) {
        this.date = date;
        this.value = value;
        this.week = week;
    }
}

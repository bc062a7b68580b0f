/*
 * Entity for one StepData row, written and read by StepService through DbUtils queries on the
 * today column. The step count is stored as text. StepService parses it with Integer.parseInt and
 * skips a row whose value is not a number.
 */
package com.evletix.life.ehome.ui.dwjsport.pojo;

/**
 * 计步数据库 basepedo 中 StepData 表的一行：某一天（today，yyyy-MM-dd）走的步数（step）。
 * 每天最多一行；表由 {@link com.evletix.life.ehome.ui.dwjsport.utils.DbUtils} 按字段建立。
 */
public class StepData {
    /** 自增主键 */
    private int id;
    /** 日期 yyyy-MM-dd */
    private String today;
    /** 当天步数（文本保存的整数） */
    private String step;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}

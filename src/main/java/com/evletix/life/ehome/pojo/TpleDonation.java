/*
 * Serializable charity-donation record holding a subject, deadlines, contribution counts, a price,
 * totals and pictures, most of them as Strings. Two getters derive display text. getEndTime cuts
 * applyEndTime down to its first ten characters, and getStrPrice renders price as text. All other
 * members simply store and return their values.
 */
package com.evletix.life.ehome.pojo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 慈善捐赠
 *
 */
public class TpleDonation implements Serializable {
    /**
     * The fixed serialVersionUID keeps older serialized forms readable as long as it stays
     * unchanged.
     */
    private static final long serialVersionUID = 5270921808587364632L;

    /**
     * 主题
     */
    private String subject;
    /**
     * 申请截止日期
     */
    private String applyEndTime;
    /**
     * 累计贡献人次上限
     */
    private String maxContributeNum;
    /**
     * 累计多少人次赠送
     */
    private String contributeNum;
    /**
     * 贡献截止日期
     */
    private String contributeEndDate;

    /**
     * status has no description here and defaults to 0 until setStatus runs.
     */
    private int status;
    /**
     * 单次价格
     */
    private double price;

    /**
     * 捐赠到压轴图
     */
    private String contributePic;

    /**
     * 结束日期捐款图片
     */
    private String finContributePic;
    /**
     * 我捐赠了几份
     */
    private int myContributeNum;

    public String getFinContributePic() {
        return finContributePic;
    }

    public void setFinContributePic(String finContributePic) {
        this.finContributePic = finContributePic;
    }



    /**
     * 捐赠一度总額
     */
    private double totalPrice;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public String getEndTime() {
        // TextUtils.isEmpty covers both null and "", and such values are returned unchanged, as is
        // any value of ten characters or fewer. A 19-character date-and-time string keeps only its
        // first ten characters.
        if(!TextUtils.isEmpty(applyEndTime) && applyEndTime.length() > 10) {
            return applyEndTime.substring(0, 10);
        }
        return applyEndTime;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    /**
     * The contribution counts are stored as Strings, so callers must parse them before comparing
     * or adding. myContributeNum is the only count held as an int.
     */
    public String getMaxContributeNum() {
        return maxContributeNum;
    }

    public void setMaxContributeNum(String maxContributeNum) {
        this.maxContributeNum = maxContributeNum;
    }

    public String getContributeNum() {
        return contributeNum;
    }

    public void setContributeNum(String contributeNum) {
        this.contributeNum = contributeNum;
    }

    public String getContributeEndDate() {
        return contributeEndDate;
    }

    public void setContributeEndDate(String contributeEndDate) {
        this.contributeEndDate = contributeEndDate;
    }

    public double getPrice() {
        return price;
    }

    public String getStrPrice() {
        // Concatenation uses Double.toString, so 12.5 gives "12.5" and 10 gives "10.0". Values of
        // 10^7 or more, or below 10^-3, switch to E notation.
        return price + "";
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getContributePic() {
        return contributePic;
    }

    public void setContributePic(String contributePic) {
        this.contributePic = contributePic;
    }

    public int getMyContributeNum() {
        return myContributeNum;
    }

    public void setMyContributeNum(int myContributeNum) {
        this.myContributeNum = myContributeNum;
    }

    /**
     * totalPrice is stored on its own. Nothing here recomputes it from price and the counts.
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

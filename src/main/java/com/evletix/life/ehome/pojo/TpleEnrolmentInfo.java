/*
 * Holds one enrolment record as plain mutable properties, with no persistence mapping, checks or
 * behaviour of its own. Each getter returns exactly what its setter last stored, so the code that
 * fills and reads the object owns every rule about formats and ranges. Times and several counts
 * are kept as strings, most counters as boxed Integer that start out null, and the price as a
 * primitive double that starts at 0.0. The object also links an employee and a list of child
 * attribute records, and it is Serializable, which requires those linked objects to be
 * serializable too whenever they are set.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.List;

public class TpleEnrolmentInfo implements Serializable {
    /**
     * A fixed serial version keeps streams written earlier readable after compatible field
     * changes; changing the value makes them fail to deserialize.
     */
    private static final long serialVersionUID = -1751041937635262771L;
    /**
     * Kept as text with no format enforced, so callers that need a date must parse it themselves.
     */
    private String contributeEndDate;
    /**
     * Being a primitive double, an unset price reads as 0.0 rather than null, so it cannot be told
     * apart from a real zero price.
     */
    private double price;
    /**
     * Both contribute counts are strings, unlike the Integer counters below, so any arithmetic on
     * them needs parsing, which fails on null or non-numeric text.
     */
    private String maxContributeNum;
    private String contributeNum;
    /**
     * Any string is accepted here, so the callers decide which values this flag may take.
     */
    private String isContribute;
    private String empRange;
    /**
     * Boxed ids and counters start as null, so code that unboxes them without a null check throws
     * NullPointerException.
     */
    private Integer enrolmentId;
    private String subject;
    private Integer employeeId;
    private String orgId;
    /**
     * Nothing here checks that endTime comes after startTime; the setters store either order.
     */
    private String startTime;
    private String endTime;
    private String enrolmentLocation;
    /**
     * Both coordinates share one string, and this class fixes neither their order nor the
     * separator.
     */
    private String latLong;
    private String enrolmentDes;
    private String imgagePath;
    private String applyStartTime;
    private String applyEndTime;
    /**
     * No check keeps empCurrCount at or below empMaxCount; for example, a current count of 12
     * against a maximum of 10 is stored as given.
     */
    private Integer empMaxCount;
    private Integer empCurrCount;
    private Integer showCount;
    private Integer showEmpList;
    private String lcd;
    private String fcd;
    private String afterApplyHtmlPath;
    private Integer status;
    private Integer canCancel; //是否可以取消报名

    //外键关联对应的pojo
    TpleEmployee author;

    //子表记录List<TpleEnrolmentAttribute>
    List<TpleEnrolmentAttribute> attributes;

    public String getContributeEndDate() {
        return contributeEndDate;
    }

    public void setContributeEndDate(String contributeEndDate) {
        this.contributeEndDate = contributeEndDate;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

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

    public String getIsContribute() {
        return isContribute;
    }

    public void setIsContribute(String isContribute) {
        this.isContribute = isContribute;
    }

    public String getEmpRange() {
        return empRange;
    }

    public void setEmpRange(String empRange) {
        this.empRange = empRange;
    }

    public Integer getEnrolmentId() {
        return enrolmentId;
    }

    public void setEnrolmentId(Integer enrolmentId) {
        this.enrolmentId = enrolmentId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEnrolmentLocation() {
        return enrolmentLocation;
    }

    public void setEnrolmentLocation(String enrolmentLocation) {
        this.enrolmentLocation = enrolmentLocation;
    }

    public String getLatLong() {
        return latLong;
    }

    public void setLatLong(String latLong) {
        this.latLong = latLong;
    }

    public String getEnrolmentDes() {
        return enrolmentDes;
    }

    public void setEnrolmentDes(String enrolmentDes) {
        this.enrolmentDes = enrolmentDes;
    }

    public String getImgagePath() {
        return imgagePath;
    }

    public void setImgagePath(String imgagePath) {
        this.imgagePath = imgagePath;
    }

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public void setApplyStartTime(String applyStartTime) {
        this.applyStartTime = applyStartTime;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    public Integer getEmpMaxCount() {
        return empMaxCount;
    }

    public void setEmpMaxCount(Integer empMaxCount) {
        this.empMaxCount = empMaxCount;
    }

    public Integer getEmpCurrCount() {
        return empCurrCount;
    }

    public void setEmpCurrCount(Integer empCurrCount) {
        this.empCurrCount = empCurrCount;
    }

    public String getAfterApplyHtmlPath() {
        return afterApplyHtmlPath;
    }

    public void setAfterApplyHtmlPath(String afterApplyHtmlPath) {
        this.afterApplyHtmlPath = afterApplyHtmlPath;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    public Integer getShowEmpList() {
        return showEmpList;
    }

    public void setShowEmpList(Integer showEmpList) {
        this.showEmpList = showEmpList;
    }

    public String getLcd() {
        return lcd;
    }

    public void setLcd(String lcd) {
        this.lcd = lcd;
    }

    public String getFcd() {
        return fcd;
    }

    public void setFcd(String fcd) {
        this.fcd = fcd;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getCanCancel() {
        return canCancel;
    }

    public void setCanCancel(Integer canCancel) {
        this.canCancel = canCancel;
    }

    public TpleEmployee getAuthor() {
        return author;
    }

    public void setAuthor(TpleEmployee author) {
        this.author = author;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show up in
     * this object.
     */
    public List<TpleEnrolmentAttribute> getAttributes() {
        return attributes;
    }

    /**
     * Keeps the caller's list by reference; later changes to that list are seen here.
     */
    public void setAttributes(List<TpleEnrolmentAttribute> attributes) {
        this.attributes = attributes;
    }
}

/*
 * Holds an empWorldId and an isAllowMsg value, both as strings, set by the constructor or the
 * setters and returned unchanged.
 */
package com.evletix.life.ehome.ui.employess;

public class EmpBean {

    private String empWorldId;
    private String mIsAllowMsg;

    public EmpBean(String empWorldId, String isAllowMsg) {
        this.empWorldId = empWorldId;
        mIsAllowMsg = isAllowMsg;
    }

    public String getEmpWorldId() {
        return empWorldId;
    }

    public void setEmpWorldId(String empWorldId) {
        this.empWorldId = empWorldId;
    }

    public String getIsAllowMsg() {
        return mIsAllowMsg;
    }

    public void setIsAllowMsg(String isAllowMsg) {
        mIsAllowMsg = isAllowMsg;
    }
}

/*
 * Paging request for one enrolment, taken by VoteService.getEnrolmentApplyEmpList.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

public class GetEnrolmentApplyEmpListRequest extends PageRequest {

    private static final long serialVersionUID = -2371100618920263864L;

    /**
     * An int, unlike the string ids in the other requests, and 0 when unset.
     */
    private int enrolmentId;

    public int getEnrolmentId() {
        return enrolmentId;
    }

    public void setEnrolmentId(int enrolmentId) {
        this.enrolmentId = enrolmentId;
    }
}

/*
 * Paging request that adds a classifyId; it is the argument of VoteService.getClubEnrolment.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

public class GetClubRequest extends PageRequest {
    private static final long serialVersionUID = 4795754727887574058L;
    /**
     * Null unless set; paging comes from PageRequest.
     */
    private String classifyId;

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }
}

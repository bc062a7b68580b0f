/*
 * Paging request narrowed to one empWorldId.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.service.api.PageRequest;

public class GetEmpWorldMsgListRequest extends PageRequest {

    private static final long serialVersionUID = 2278912964917992518L;

    /**
     * Null unless set; only this id is added to the inherited paging fields.
     */
    private String empWorldId;

    public String getEmpWorldId() {
        return empWorldId;
    }

    public void setEmpWorldId(String empWorldId) {
        this.empWorldId = empWorldId;
    }

}

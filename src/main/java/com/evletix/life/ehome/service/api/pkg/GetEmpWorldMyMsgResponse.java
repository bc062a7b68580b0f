/*
 * Page of TpleEmpWorld entries with an isAllowMsg string, like GetEmpWorldListResponse but without
 * an unread count.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.evletix.life.ehome.service.api.PageResponse;

public class GetEmpWorldMyMsgResponse extends PageResponse<TpleEmpWorld> {

    private static final long serialVersionUID = -2266213038431124280L;
    
    /**
     * Kept as a String, so its values are not constrained here.
     */
    private String isAllowMsg;

    public String getIsAllowMsg() {
        return isAllowMsg;
    }

    public void setIsAllowMsg(String isAllowMsg) {
        this.isAllowMsg = isAllowMsg;
    }

    
}

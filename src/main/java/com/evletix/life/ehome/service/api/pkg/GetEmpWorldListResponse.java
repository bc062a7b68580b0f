/*
 * Page of TpleEmpWorld entries extended with an isAllowMsg string and an unread count.
 */
package com.evletix.life.ehome.service.api.pkg;

import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.evletix.life.ehome.service.api.PageResponse;

public class GetEmpWorldListResponse extends PageResponse<TpleEmpWorld> {

    private static final long serialVersionUID = -8671145513820170894L;

    private String isAllowMsg;
    /**
     * Primitive int, so it reads 0 when never set and cannot tell unset from zero.
     */
    private int unreadCount;

    public String getIsAllowMsg() {
        return isAllowMsg;
    }

    public void setIsAllowMsg(String isAllowMsg) {
        this.isAllowMsg = isAllowMsg;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

}

/*
 * Refresh event identified by an int type, usually one of the three constants, with an optional
 * tag.
 */
package com.evletix.life.ehome.util.event;

/***
 *  刷新
 */
public class EventFlashList {

    public static final int FlashEmployess = 1;//员工数量变更

    public static final int FlashEmployessMsgCount = 2;//聊天列表未读消息数变更

    public static final int FlashLogin = 3;

    private int type;

    public int getType() {
        return type;
    }

    private Object tag;

    public EventFlashList(int type) {
        this.type = type;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Returns this so creation and tagging chain in one expression, such as new
     * EventFlashList(FlashLogin).setTag(x).
     */
    public EventFlashList setTag(Object tag) {
        this.tag = tag;
        return this;
    }
}

/*
 * Plain holder for one title tile: an id, which also fulfils the Tip contract, and the display
 * name that TipItemView renders; toString shows both fields for logging.
 */
package com.evletix.life.ehome.ui.element.easytagdragview.bean;

/**
 * 一个知识标题方块：id 是知识标题 id（knowledgeTitleId），tip 是标题名。
 */
public class SimpleTitleTip implements Tip {
    private int id;
    private String tip;

    public SimpleTitleTip() {
    }

    public SimpleTitleTip(int id, String tip) {
        this.id = id;
        this.tip = tip;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    @Override
    public String toString() {
        return "SimpleTitleTip{id=" + id + ", tip='" + tip + "'}";
    }
}

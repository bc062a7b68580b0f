/*
 * Declares an interface for objects that expose a settable integer id.
 */
package com.evletix.life.ehome.ui.element.easytagdragview.bean;

public interface Tip {
    public int getId();
    public void setId(int id);
}

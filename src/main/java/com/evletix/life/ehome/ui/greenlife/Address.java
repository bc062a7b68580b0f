/*
 * Plain data holder for one address entry: a code, a name and a selected flag.
 */
package com.evletix.life.ehome.ui.greenlife;

public class Address {

    public String code;
    public String name;
    public boolean isSelected;

}

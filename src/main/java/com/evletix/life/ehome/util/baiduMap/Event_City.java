/*
 * Event object that carries a changed city name, set once at construction and read through
 * getCity.
 */
package com.evletix.life.ehome.util.baiduMap;

/**
 * 城市信息变动
 */
public class Event_City {

    private String city;

    public Event_City(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}

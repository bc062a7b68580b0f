/*
 * Serializable member record with avatar, name and area as public fields. testData returns 20
 * entries that all carry the same sample values.
 */
package com.evletix.life.ehome.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecreationMember implements Serializable{
    private static final long serialVersionUID = 1L;

    /**
     * 头像
     */
    public String avatar;

    /**
     * 姓名
     */
    public String name;

    /**
     * 部门
     */
    public String area;

    public static List<RecreationMember> testData(){
        List<RecreationMember> rs = new ArrayList<RecreationMember>();
        for (int i = 0 ; i < 20 ; i++){
            // A new object is created on each pass, so the list holds 20 distinct objects with
            // equal values.
            RecreationMember r = new RecreationMember();
            r.avatar = "http://img5.imgtn.bdimg.com/it/u=405323864,2317822803&fm=21&gp=0.jpg";
            r.name = "阿斯达的撒";
            r.area = "乌鲁木齐";

            rs.add(r);
        }
        return rs;
    }

}

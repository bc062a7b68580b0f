/*
 * Each string is shown unchanged as the row text; the base class handles the highlight and keeps
 * unselected rows white.
 */
package com.evletix.life.ehome.adapter.home;

import android.content.Context;

import java.util.List;

/**
 * 绿色生活区域筛选的右列：所选省份的城市名，选中行蓝字。
 */
public class Adapter_GreenLifeRight_Destrict extends GreenLifeFilterAdapter<String> {

    public Adapter_GreenLifeRight_Destrict(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(String item) {
        return item;
    }
}

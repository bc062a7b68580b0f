/*
 * Binds organisation items to the shared filter rows through GreenLifeFilterAdapter and supplies
 * only the displayed name and a grey background for unselected rows.
 */
package com.evletix.life.ehome.adapter.home;

import android.content.Context;
import android.graphics.Color;

import com.evletix.life.ehome.pojo.TpleOrgan;

import java.util.List;

/**
 * 绿色生活机构筛选的第一、二级列表：显示机构简称（abbrName），灰底，选中行白底蓝字。
 */
public class Adapter_GreenLifeCate extends GreenLifeFilterAdapter<TpleOrgan> {

    public Adapter_GreenLifeCate(Context context, List<TpleOrgan> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(TpleOrgan item) {
        return item.getAbbrName();
    }

    @Override
    protected int normalBackground() {
        // Grey is used only for unselected rows; the base class still paints the selected row
        // white.
        return Color.parseColor("#f5f5f5");
    }
}

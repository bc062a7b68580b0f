/*
 * Binds organisation items to the shared filter rows and keeps the base class's white background
 * for unselected rows, unlike the grey upper-level columns.
 */
package com.evletix.life.ehome.adapter.home;

import android.content.Context;

import com.evletix.life.ehome.pojo.TpleOrgan;

import java.util.List;

/**
 * 绿色生活机构筛选的第三级（最右）列表：显示机构简称，选中行蓝字。
 */
public class Adapter_GreenLifeCateRight extends GreenLifeFilterAdapter<TpleOrgan> {

    public Adapter_GreenLifeCateRight(Context context, List<TpleOrgan> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(TpleOrgan item) {
        return item.getAbbrName();
    }
}

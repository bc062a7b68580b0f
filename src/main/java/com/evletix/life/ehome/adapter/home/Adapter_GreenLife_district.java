/*
 * Binds area items to the shared filter rows by province name and gives unselected rows a grey
 * background, so this column stands apart from the white city column.
 */
package com.evletix.life.ehome.adapter.home;

import android.content.Context;
import android.graphics.Color;

import com.evletix.life.ehome.pojo.TpleArea;

import java.util.List;

/**
 * 绿色生活区域筛选的左列：省份名（第 0 行是 DiscoverFragment 加的“全部”），灰底，选中行白底蓝字。
 */
public class Adapter_GreenLife_district extends GreenLifeFilterAdapter<TpleArea> {

    public Adapter_GreenLife_district(Context context, List<TpleArea> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(TpleArea item) {
        return item.getProName();
    }

    @Override
    protected int normalBackground() {
        // The same grey as the organisation column; the selected row still turns white in the base
        // class.
        return Color.parseColor("#f5f5f5");
    }
}

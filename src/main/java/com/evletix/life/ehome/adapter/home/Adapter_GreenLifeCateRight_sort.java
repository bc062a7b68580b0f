/*
 * Each string is the row text as given; selection and colouring come from GreenLifeFilterAdapter,
 * and unselected rows stay white.
 */
package com.evletix.life.ehome.adapter.home;

import android.content.Context;

import java.util.List;

/**
 * 绿色生活排序弹窗的列表（时间最近、价格从低到高、价格从高到低），选中行蓝字。
 */
public class Adapter_GreenLifeCateRight_sort extends GreenLifeFilterAdapter<String> {

    public Adapter_GreenLifeCateRight_sort(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected String nameOf(String item) {
        return item;
    }
}

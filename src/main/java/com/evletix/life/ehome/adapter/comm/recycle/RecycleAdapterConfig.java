/*
 * Builds the empty-list placeholder in code, so no layout resource is needed for it.
 */
package com.evletix.life.ehome.adapter.comm.recycle;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * BaseRecycleAdapter 的默认配置
 */
public class RecycleAdapterConfig {

    /** 默认空列表提示 */
    public static final String DEFAULT_EMPTY_TEXT = "暂无数据";

    /**
     * 默认的空列表视图：居中的灰色"暂无数据"
     */
    public static View getDefalutEmptyViwe(Context context, LayoutInflater lif) {
        TextView view = new TextView(context);
        view.setText(DEFAULT_EMPTY_TEXT);
        view.setTextColor(Color.GRAY);
        view.setGravity(Gravity.CENTER);
        // 40 dp is converted to pixels with the screen density; at density 3.0 this gives 120 px
        // above and below the text.
        int padding = (int) (40 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        // Full width, so the centred text sits in the middle of the list.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }
}

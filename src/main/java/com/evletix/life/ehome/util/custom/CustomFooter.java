/*
 * A centered LinearLayout that serves as a pull-up loading footer. It shows either a built-in
 * loading hint with vertical padding or the views of a given layout.
 */
package com.evletix.life.ehome.util.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * XRefreshView 的上拉加载尾：默认显示"正在加载..."提示，也可以用给定布局
 */
public class CustomFooter extends LinearLayout {

    public CustomFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 10 dp converted to pixels by truncation, for example 27 at density 2.75.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        TextView hint = new TextView(context);
        hint.setText("正在加载...");
        hint.setGravity(Gravity.CENTER);
        // The hint is wrap-content and centered by both gravities.
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param layoutId 尾部的布局
     */
    public CustomFooter(Context context, int layoutId) {
        super(context);
        setGravity(Gravity.CENTER);
        // attachToRoot true adds the layout's views as children of this footer. No padding is set
        // in this form, so any spacing comes from the layout.
        LayoutInflater.from(context).inflate(layoutId, this, true);
    }
}

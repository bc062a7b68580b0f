/*
 * Adapter between BaseActivity and simple pages. The four required hooks do nothing, and the page
 * itself becomes the click listener for any views passed to setViewOnClickListener. All those
 * clicks land in one onClick, which does nothing until a subclass overrides it.
 */
package com.evletix.life.ehome.ui;

import android.view.View;

/**
 * 简化的页面基类：BaseActivity 的模板方法都有空的默认实现，子类只重写需要的（通常是 initControl），
 * 控件可用 xUtils 的 @ViewInject 注入；{@link #setViewOnClickListener(int...)} 把一组控件的点击交给 {@link #onClick(View)}。
 */
public abstract class CommBaseActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initIntent() {
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initObserver() {
    }

    @Override
    public void backBtnFunction() {
    }

    /**
     * 给这些 id 的控件设置点击监听为本页面（找不到的跳过）
     */
    public void setViewOnClickListener(int... ids) {
        // Call this once the layout exists, from initControl on; before that every lookup returns
        // null and each id is silently skipped, as is an unknown id or a null array.
        if (ids == null) {
            return;
        }
        for (int id : ids) {
            View view = findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}

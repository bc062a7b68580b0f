/*
 * Gives pages a loading, empty, error or success area under their title-bar layout. initControl
 * lets the base set up the title bar, then creates a StateLayout, binds the subclass's success
 * view to it and attaches it. Reload requests from the StateLayout go to onReload, which forwards
 * them to the subclass's reLoad.
 */
package com.evletix.life.ehome.ui;

import android.view.View;
import android.view.ViewGroup;

import com.evletix.life.ehome.util.net.AppUtil;
import com.evletix.life.ehome.widget.StateLayout;

/**
 * 内容按加载状态切换的页面：布局（layoutResID，通常只含标题栏）下方放一个 {@link StateLayout}，
 * 先显示加载中；成功内容由 {@link #getsuccessView()} 提供，子类在数据就绪后调
 * stateLayout.showSuccessView()（或 showEmptyView / showErrorView）。加载失败视图被点击时调 {@link #reLoad()}。
 */
public abstract class BaseActivity2 extends BaseActivity implements StateLayout.OnReloadListener {

    protected StateLayout stateLayout;

    /**
     * 加载成功时显示的内容
     */
    public abstract View getsuccessView();

    /**
     * 重新加载（失败视图被点击）
     */
    protected abstract void reLoad();

    @Override
    public void initControl() {
        super.initControl();
        stateLayout = new StateLayout(this);
        stateLayout.setOnReloadListener(this);
        // getsuccessView is called during initControl, after the layout is set and views are
        // injected, so it can use injected views.
        stateLayout.bindSuccessView(getsuccessView());
        View root = AppUtil.getRootView(this);
        // The StateLayout is appended to the root that AppUtil returns only when a layout was set
        // and that root is a ViewGroup other than the content frame itself.
        if (layoutResID > 0 && root instanceof ViewGroup && root.getId() != android.R.id.content) {
            ((ViewGroup) root).addView(stateLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            // Otherwise the StateLayout becomes the whole content view, replacing any layout set
            // earlier, title bar included.
            setContentView(stateLayout);
        }
    }

    @Override
    public void onReload() {
        reLoad();
    }
}

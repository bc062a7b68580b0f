/*
 * Forwards visibility only when two signals agree: the view is ready (set in onActivityCreated,
 * cleared in onDestroyView) and the user visibility hint is set. Whichever of the two arrives
 * second triggers the dispatch. The first-visible flag is never reset, so after the view is
 * rebuilt, visibility changes are delivered again but the first-visible call is not repeated.
 */
package com.evletix.life.ehome.util.other;

import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evletix.life.ehome.ui.base.BaseFragment;

/**
 * 懒加载的 Fragment（用于 ViewPager）：页面第一次对用户可见且视图已建好时调用
 * {@link #onFragmentFirstVisible()}（只一次），之后每次可见性变化调用 {@link #onFragmentVisibleChange(boolean)}。
 * 不在 ViewPager 中时（getUserVisibleHint 默认为 true），视图建好即算第一次可见。
 */
public abstract class BaseLazyFragment extends BaseFragment<ViewDataBinding> {

    /** 视图已建好（onActivityCreated 中 findView/DataInit/onBind 已执行） */
    private boolean isViewReady = false;
    /** onFragmentFirstVisible 已调用过 */
    private boolean isFirstVisibleDone = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewReady = true;
        if (getUserVisibleHint()) {
            // Replays a hint that arrived before the view existed: setUserVisibleHint(true) was
            // not dispatched then, and the stored hint is read here.
            dispatchVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that comes before the view is ready is only stored by super; onActivityCreated
        // picks it up later.
        if (isViewReady) {
            dispatchVisible(isVisibleToUser);
        }
    }

    private void dispatchVisible(boolean visible) {
        // The first-visible hook runs before the change callback, so a subclass starts its first
        // load before its first onFragmentVisibleChange(true). A false visibility, such as a page
        // swiped away, is still forwarded.
        if (visible && !isFirstVisibleDone) {
            isFirstVisibleDone = true;
            onFragmentFirstVisible();
        }
        onFragmentVisibleChange(visible);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that hints arriving while there is no view are held back until
        // onActivityCreated runs again.
        isViewReady = false;
    }

    /**
     * 第一次对用户可见（做首次加载）
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * 可见性变化
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /**
     * 由所在页面通知刷新列表，参数含义由子类决定
     */
    public void flashList(Object object) {
    }

    @Override
    public boolean getAnnotationSate() {
        return false;
    }
}

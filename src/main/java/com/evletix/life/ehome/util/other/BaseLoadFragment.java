/*
 * Waits for two conditions, a bound view (onBind) and being on top (onTopStack), and runs the load
 * hooks when the second becomes true while the first holds. onQuitTopStack and onDestroyView each
 * clear their own flag, so a fragment that returns to the top or gets its view bound again loads
 * again through loadTopStackData. isLoadOnce is never reset, so the one-time hook runs once per
 * instance.
 */
package com.evletix.life.ehome.util.other;

import android.databinding.ViewDataBinding;

import com.evletix.life.ehome.ui.base.BaseFragment;

/**
 * 按"到达栈顶"加载数据的 Fragment：页面被显示（{@link #onTopStack()}，由 BaseFragmentActivity 的
 * Fragment 栈或 {@link Adpter_MyFragmentPager} 的当前页通知）且视图已绑定（{@link #onBind()}）时，
 * 第一次先调 {@link #loadOnceTopStackData()}，然后每次都调 {@link #loadTopStackData()}。
 * 子类重写 onBind 时在最后调用 super.onBind()。
 */
public abstract class BaseLoadFragment extends BaseFragment<ViewDataBinding> {

    private boolean isBind = false;
    private boolean isTopStack = false;
    private boolean isLoadOnce = false;

    @Override
    public void onBind() {
        super.onBind();
        isBind = true;
        if (isTopStack) {
            // onTopStack may have come before the view was bound; this replays it.
            dispatchTopStack();
        }
    }

    @Override
    public void onTopStack() {
        super.onTopStack();
        isTopStack = true;
        // Every onTopStack call while bound triggers a load, including repeated calls with no
        // onQuitTopStack in between.
        if (isBind) {
            dispatchTopStack();
        }
    }

    @Override
    public void onQuitTopStack() {
        super.onQuitTopStack();
        isTopStack = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isBind = false;
    }

    private void dispatchTopStack() {
        if (!isLoadOnce) {
            isLoadOnce = true;
            // The flag is set before the hook runs, so a dispatch started from inside the hook
            // does not run the one-time load twice.
            loadOnceTopStackData();
        }
        loadTopStackData();
    }

    /**
     * 第一次显示时加载（只调用一次）
     */
    public void loadOnceTopStackData() {
    }

    /**
     * 每次显示时调用（包括第一次）
     */
    public void loadTopStackData() {
    }
}

/*
 * A base fragment that wraps each subclass's content view in a StateLayout, which starts in the
 * loading state. It turns visibility hints into onFragmentVisibleChange calls. Because
 * setUserVisibleHint can arrive before the view exists, the hint is only recorded then, and
 * onCreateView replays the visible callback unless isFirst shows a load already finished. Reload
 * requests from the layout are forwarded to reLoad.
 */
package com.evletix.life.ehome.ui.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.evletix.life.ehome.widget.StateLayout;

public abstract class TestFragment extends Fragment implements StateLayout.OnReloadListener{
    /**
     * 该页面是否可见的标记
     */
    private boolean isFragmentVisible;

    /**
     * Subclasses set this once a request finishes; while it is true, onCreateView does not replay
     * the visible callback.
     */
    public boolean isFirst;


    protected abstract void initView();
    protected abstract void reLoad();


    private StateLayout mStateLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化StateLayout
        if (mStateLayout == null)
            mStateLayout = new StateLayout(getContext());
        // getSuccView runs after the layout exists, so subclasses may call getStateLayout from
        // inside it.
        mStateLayout.bindSuccessView(getSuccView());
        mStateLayout.showLoadingView();//默认显示loading
        mStateLayout.setOnReloadListener(this);//设置加载监听

        // Replays the visible callback for a hint that arrived before the view was created.
        if(isFragmentVisible && !isFirst) {
            onFragmentVisibleChange(true);
        }

        ButterKnife.bind(this, mStateLayout);
        // In the subclasses shown, getSuccView also calls initView, so initView runs twice per
        // view creation and must tolerate being repeated.
        initView();
        return mStateLayout;
    }


    public StateLayout getStateLayout(){
        return mStateLayout;
    }

    public abstract View getSuccView();

    @Override
    public void onReload() {
        reLoad();
    }

    /**
     * 当前Fragment是否处于可见状态标志，防止因ViewPager的缓存机制而导致回调函数的触发
     * 因为回调函数里面，一般会有针对某个控件的操作，而此时若View还没有初始化完全，会导致空指针异常
     *
     * @param isVisible true  不可见 -> 可见
     *                  false 可见  -> 不可见
     */
    protected void onFragmentVisibleChange(boolean isVisible) {

    }
    /**
     * 设置Fragment可见或者不可见
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The flag is recorded even without a view so onCreateView can act on it later.
            isFragmentVisible = true;
        }
        //防止懒加载导致空指针
        if (mStateLayout == null) {
            // No view yet: only the visibility flag is kept, and no callback fires.
            return;
        }
        if (isVisibleToUser) {
            onFragmentVisibleChange(true);
            return;
        }
        // The hidden callback fires only if the page was marked visible, and the flag is cleared
        // afterwards.
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }
}

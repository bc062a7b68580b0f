package com.evletix.life.ehome.adapter.comm.recycle;

import android.view.View;

import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;

/**
 * BaseRecycleAdapter 内容行的点击
 */
public interface OnRItemClick {
    /**
     * @param postion 数据在列表中的序号（不含头部）
     */
    void OnRItemClick(BaseRecycleAdapter<?> adapter, View view, int postion);
}

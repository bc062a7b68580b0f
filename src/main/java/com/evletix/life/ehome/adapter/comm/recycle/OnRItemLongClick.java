package com.evletix.life.ehome.adapter.comm.recycle;

import android.view.View;

import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;

/**
 * BaseRecycleAdapter 内容行的长按
 */
public interface OnRItemLongClick {
    /**
     * @return true 表示已处理
     */
    boolean OnRItemLongClick(BaseRecycleAdapter<?> adapter, View view, int postion);
}

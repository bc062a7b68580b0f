/*
 * GridView that measures itself to its full content height, so inside a scrolling page all image
 * cells show at once and the grid itself never scrolls.
 */
package com.evletix.life.ehome.ui.goldidea;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的 GridView：高度撑开到放下全部格子，放在可滚动的页面（金点子详情、达人主页）里整块显示图片。
 */
public class MyGrideView extends GridView {

    public MyGrideView(Context context) {
        super(context);
    }

    public MyGrideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGrideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不设上限（AT_MOST 最大值），GridView 就量出全部行的高度
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Shifted right by two because a MeasureSpec stores its mode in the top two bits, leaving
        // 30 bits for the size.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

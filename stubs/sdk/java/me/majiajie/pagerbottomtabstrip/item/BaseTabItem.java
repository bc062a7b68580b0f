// Stand-in for pager-bottom-tab-strip 1.x's BaseTabItem: the abstract tab view that app tab items
// (MyItemView) extend; the NavigationController drives it through these four methods.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    public BaseTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 选中/取消选中 */
    public abstract void setChecked(boolean checked);

    /** 消息数字, 0 或更小表示不显示 */
    public abstract void setMessageNumber(int number);

    /** 是否显示小圆点 */
    public abstract void setHasMessage(boolean hasMessage);

    /** 标题 */
    public abstract String getTitle();
}

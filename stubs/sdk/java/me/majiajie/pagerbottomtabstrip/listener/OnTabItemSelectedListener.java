// Stand-in for pager-bottom-tab-strip's OnTabItemSelectedListener: tab selection callbacks.
package me.majiajie.pagerbottomtabstrip.listener;

public interface OnTabItemSelectedListener {
    /** 选中了新的一项 */
    void onSelected(int index, int old);

    /** 重复点击已选中的一项 */
    void onRepeat(int index);
}

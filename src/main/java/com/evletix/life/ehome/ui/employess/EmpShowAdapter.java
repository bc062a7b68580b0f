package com.evletix.life.ehome.ui.employess;

/**
 * 员工天地两列展示的点击回调：一行左右两项，分别回调点击的是哪一行的左项或右项（EmployeesActivity 实现）。
 */
public class EmpShowAdapter {

    /**
     * Positions count rows, not items; each row holds a left item and a right item.
     */
    public interface MyListItemClickLisenner {
        /** 点击了 position 行的左项 */
        void onLeftClick(int position);

        /** 点击了 position 行的右项 */
        void onRightClick(int position);
    }
}

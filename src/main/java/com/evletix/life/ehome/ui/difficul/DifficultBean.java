/*
 * Mutable holder for one form row: a label, the value the user entered, and the hint text. A null
 * or empty value means the row is not filled yet, and the adapter then shows the hint.
 */
package com.evletix.life.ehome.ui.difficul;

/**
 * 申请表第二页的一行：左边的名称、右边已填的内容、未填写时的提示。
 */
public class DifficultBean {
    private String left;
    private String right;
    private String hint;

    public DifficultBean(String left, String right, String hint) {
        this.left = left;
        this.right = right;
        this.hint = hint;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getRight() {
        return right;
    }

    public void setRight(String right) {
        this.right = right;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}

package com.evletix.life.ehome.widget;

import android.widget.Button;
import android.widget.LinearLayout;

/**
 * MyScollView 每个按钮的外观由页面决定：每次选中项变化时，对每一项调用一次 setItemValues。
 */
public interface MyScollViewAdapter {
	/**
	 * @param isChecked        这一项是否为选中项
	 * @param data             这一项的数据
	 * @param view             这一项的按钮
	 * @param viewLayoutParams 按钮的布局参数，可修改宽高、边距
	 */
	void setItemValues(boolean isChecked, TextBean data, Button view, LinearLayout.LayoutParams viewLayoutParams);
}

/*
 * Lets a data object supply the text a picker shows for it.
 */
package com.evletix.life.ehome.view.picker;

public interface IPickerViewData {
	/**
	 * 开发者需要在自己的JavaBean中覆写一个返回值为String(字符串)的方法
	 * 
	 * @return
	 */
	String getPickerViewText();

}

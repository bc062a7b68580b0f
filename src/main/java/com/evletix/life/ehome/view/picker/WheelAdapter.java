package com.evletix.life.ehome.view.picker;

/**
 * Adapter interface for wheel
 */
public interface WheelAdapter<T> {
	/**
	 * 获取此适配器的元素数目。
	 * 
	 * @return The count of items.
	 */
	int getItemsCount();

	/**
	 * 获取适配器给定索引处的项。
	 * 
	 * @param index
	 *            - 项目的索引应该返回。
	 * @return The data via index.
	 */
	T getItem(int index);

	/**
	 * 获取包含指定标签的项目的索引。
	 * 
	 * @param o
	 *            - 项目标签检索索引。
	 * @return The index of the item with the specified label, or -1 for not found
	 */
	int indexOf(T o);

}

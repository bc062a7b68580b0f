/*
 * Shows a single wheel column under a title bar and reports the wheel's current index when the
 * confirm callback runs. setPicker turns each item into display text and installs a new adapter.
 * setSelectOptions checks the index against the list stored by the last setPicker, so call
 * setPicker first; otherwise the selection is ignored.
 */
package com.evletix.life.ehome.view.picker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 单列选项选择器：从底部弹出一个滚轮，按「确定」后把选中项的下标交给 OnOptionsSelectListener
 * （只有一列，第二、三列下标恒为 0）。条目文字取 IPickerViewData.getPickerViewText，否则 toString。
 */
public class OptionsPickerView<T> extends BasePickerView {
	private final CityWheelView wvOption1;
	private ArrayList<T> options1Items;
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPickerView(Context context) {
		super(context);
		// The callback reads the wheel position when it runs, not when it is built, so it reports
		// whatever the wheel shows at that moment. With no listener set, it does nothing.
		LinearLayout layout = buildTitleBarLayout(new Runnable() {
			@Override
			public void run() {
				if (optionsSelectListener != null) {
					optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), 0, 0);
				}
			}
		});
		wvOption1 = new CityWheelView(context);
		wvOption1.setVisibleItems(7);
		layout.addView(wvOption1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 设置唯一一列的选项。
	 */
	public void setPicker(ArrayList<T> optionsItems) {
		this.options1Items = optionsItems;
		// A null list gives an empty adapter, and the stored list also becomes null, so later
		// setSelectOptions calls are ignored.
		Object[] texts = new Object[optionsItems == null ? 0 : optionsItems.size()];
		for (int i = 0; i < texts.length; i++) {
			T item = optionsItems.get(i);
			texts[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
		}
		wvOption1.setViewAdapter(new CityArrayWheelAdapter<Object>(context, texts));
	}

	/**
	 * 设置选中项下标；越界的下标不理会。
	 */
	public void setSelectOptions(int option1) {
		// Example: with 5 items, indices 0 to 4 move the wheel, while 5 or -1 leave it where it
		// is.
		if (options1Items != null && option1 >= 0 && option1 < options1Items.size()) {
			wvOption1.setCurrentItem(option1);
		}
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setCyclic(boolean cyclic) {
		wvOption1.setCyclic(cyclic);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}
}

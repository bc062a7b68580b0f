/*
 * Horizontal row of buttons built from a TextBean list, one 60 dp wide button per item, all inside
 * a single LinearLayout child. checkedPosition is the shared selection: a click sets it, restyles
 * every button through the MyScollViewAdapter, then tells the listener. Styling is skipped while
 * no adapter is set, and setting one restyles the existing buttons, so adapter and data can be set
 * in either order.
 */
package com.evletix.life.ehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动的一排按钮（例如出生年份），点一个就选中它并通知 OnScollViewListener。
 * 按钮的文字和颜色由 MyScollViewAdapter 按是否选中来设置。唯一的子 View 是放按钮的横向 LinearLayout。
 */
public class MyScollView extends HorizontalScrollView {
	private final LinearLayout container;
	private final List<Button> buttons = new ArrayList<Button>();
	private List<TextBean> data = new ArrayList<TextBean>();
	private MyScollViewAdapter adapter;
	private OnScollViewListener listener;
	/** 选中项下标，-1 表示还没有选 */
	private int checkedPosition = -1;

	public MyScollView(Context context) {
		this(context, null);
	}

	public MyScollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 设置条目并重建按钮，清除选中。
	 */
	public void setData(List<TextBean> data) {
		// Null becomes an empty list, so click handlers and the refresh loop never see null.
		this.data = data != null ? data : new ArrayList<TextBean>();
		checkedPosition = -1;
		buildButtons();
	}

	public void setScollViewAdapter(MyScollViewAdapter adapter) {
		this.adapter = adapter;
		refreshItems();
	}

	public void setScollViewListener(OnScollViewListener listener) {
		this.listener = listener;
	}

	private void buildButtons() {
		container.removeAllViews();
		buttons.clear();
		// 60 dp in pixels for the fixed button width; the adapter can still change it through the
		// layout params.
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
		for (int i = 0; i < data.size(); i++) {
			// A final copy of the index so each click handler keeps its own position.
			final int position = i;
			Button button = new Button(getContext());
			button.setText(data.get(i).getName());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					checkedPosition = position;
					refreshItems();
					if (listener != null) {
						// The listener runs after restyling, so it sees the button already in its
						// checked look.
						listener.onItemClick(position, (Button) v, data.get(position));
					}
				}
			});
			container.addView(button, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
			buttons.add(button);
		}
		refreshItems();
	}

	private void refreshItems() {
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < buttons.size(); i++) {
			Button button = buttons.get(i);
			// The button's own params go to the adapter and are set back, so width or margin
			// changes take effect.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
			adapter.setItemValues(i == checkedPosition, data.get(i), button, params);
			button.setLayoutParams(params);
		}
	}

	public interface OnScollViewListener {
		void onItemClick(int position, Button btnCurrent, TextBean data);
	}
}

/*
 * Base wheel adapter that turns item text from subclasses into centered, single-line, padded
 * TextViews, reusing a recycled TextView when one is offered. Empty slots get the same kind of
 * view with no text, and the text size can be set per adapter.
 */
package com.evletix.life.ehome.view.picker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 以文字为条目的滚轮适配器基类：子类只需给出条目数和每条的文字，
 * 条目 View 是居中的单行 TextView。
 */
public abstract class AbstractWheelTextAdapter implements CityWheelViewAdapter {
	/** 默认文字颜色 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;
	/** 默认文字大小（sp） */
	public static final int DEFAULT_TEXT_SIZE = 18;

	protected Context context;
	private int textSize = DEFAULT_TEXT_SIZE;
	/**
	 * Created on the first registration.
	 */
	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 第 index 条的文字；越界时返回 null。
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * @param textSize 文字大小（sp）
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out of range returns null, which CityWheelView skips when drawing and measuring.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Any other kind of recycled view is ignored and a fresh TextView is built.
		TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
		// Styling is applied again on every call, so a reused view picks up a changed text size.
		configureTextView(textView);
		CharSequence text = getItemText(index);
		// A null text is shown as an empty row instead of being passed on.
		textView.setText(text == null ? "" : text);
		return textView;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		TextView textView = convertView instanceof TextView ? (TextView) convertView : createTextView();
		configureTextView(textView);
		textView.setText("");
		return textView;
	}

	private TextView createTextView() {
		TextView view = new TextView(context);
		// 8dp of padding on every side sets the row height together with the text size.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				context.getResources().getDisplayMetrics());
		view.setPadding(padding, padding, padding, padding);
		view.setSingleLine(true);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.TRANSPARENT);
		return view;
	}

	/**
	 * Subclasses can override this to change color or size; it runs for both real and empty items.
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		if (datasetObservers == null) {
			datasetObservers = new LinkedList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}

}

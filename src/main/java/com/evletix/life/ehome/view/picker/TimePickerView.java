/*
 * Shows year, month and day wheels, plus hour and minute wheels for Type.ALL, and hands the chosen
 * moment to the listener when the title bar's confirm action runs. The range bounds live in the
 * start and end fields. applyDate pulls a calendar into that range, rebuilds the year wheel, then
 * calls updateMonths and updateDays in turn. The month and day wheels count from monthMin and
 * dayMin, so the selected values are offsets from those fields. The updating flag keeps the change
 * listeners from running while code moves the wheels itself.
 */
package com.evletix.life.ehome.view.picker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期（可带时分）选择器：从底部弹出年、月、日（及时、分）几个滚轮，按「确定」后把选中的时间交给
 * OnTimeSelectListener。setRange 限定可选的起止日期（月份 1~12），年、月变化时后面的滚轮按范围和
 * 当月天数重新给出可选值。
 */
public class TimePickerView extends BasePickerView {

	/** 显示哪些滚轮 */
	public enum Type {
		/** 年月日时分 */
		ALL,
		/** 年月日 */
		YEAR_MONTH_DAY
	}

	/**
	 * Year item i stands for startYear + i, so every rebuild of this wheel must keep startYear and
	 * the adapter in step.
	 */
	private final CityWheelView wvYear;
	private final CityWheelView wvMonth;
	private final CityWheelView wvDay;
	/**
	 * The hour and minute wheels stay null unless the type is ALL, so each use checks wvHours
	 * first.
	 */
	private CityWheelView wvHours;
	private CityWheelView wvMins;

	/**
	 * The defaults allow 1900-01-01 to 2100-12-31, and setRange replaces them.
	 */
	private int startYear = 1900;
	private int endYear = 2100;
	private int startMonth = 1;
	private int endMonth = 12;
	private int startDay = 1;
	private int endDay = 31;

	/** 当前月、日滚轮第 0 项对应的值 */
	private int monthMin = 1;
	/**
	 * Each of these is written in the same guarded block that installs its adapter, so
	 * selectedMonth and selectedDay always add the offset that matches the wheel's current items.
	 */
	private int dayMin = 1;
	/** 代码里整体设值时不响应滚轮变化 */
	private boolean updating;
	private OnTimeSelectListener timeSelectListener;

	public TimePickerView(Context context, Type type) {
		super(context);
		// The confirm action reads the wheels when it runs, not when the view is built.
		LinearLayout layout = buildTitleBarLayout(new Runnable() {
			@Override
			public void run() {
				if (timeSelectListener != null) {
					timeSelectListener.onTimeSelect(getSelectedDate());
				}
			}
		});
		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		wvYear = addWheel(wheels, 1.3f);
		wvMonth = addWheel(wheels, 1f);
		wvDay = addWheel(wheels, 1f);
		if (type == Type.ALL) {
			wvHours = addWheel(wheels, 1f);
			wvMins = addWheel(wheels, 1f);
			wvHours.setViewAdapter(new NumericAdapter(context, 0, 23, "时"));
			wvMins.setViewAdapter(new NumericAdapter(context, 0, 59, "分"));
		}
		// A year change rebuilds the months around the month shown now, and that cascades on to
		// the days.
		wvYear.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
				if (!updating) {
					updateMonths(selectedMonth());
				}
			}
		});
		wvMonth.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
				if (!updating) {
					updateDays(selectedDay());
				}
			}
		});
		// The picker starts on the current time, pulled into the default range.
		Calendar now = Calendar.getInstance();
		applyDate(now);
	}

	private CityWheelView addWheel(LinearLayout parent, float weight) {
		CityWheelView wheel = new CityWheelView(context);
		wheel.setVisibleItems(7);
		parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return wheel;
	}

	/**
	 * 限定可选日期：从 startYear-startMonth-startDay 到 endYear-endMonth-endDay（含两端，月份 1~12）。
	 * 当前选中的日期落在范围外时移到最近的一端。
	 */
	public void setRange(int startYear, int endYear, int startMonth, int endMonth, int startDay, int endDay) {
		// The selection is read before the bounds change, because selectedYear adds the old
		// startYear to the wheel index.
		Date selected = getSelectedDate();
		this.startYear = startYear;
		// endYear is raised to at least startYear so the year adapter has at least one item. Days
		// are only clamped to 1..31 here, and updateDays later caps them by the real month length.
		this.endYear = Math.max(startYear, endYear);
		this.startMonth = clamp(startMonth, 1, 12);
		this.endMonth = clamp(endMonth, 1, 12);
		this.startDay = clamp(startDay, 1, 31);
		this.endDay = clamp(endDay, 1, 31);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(selected);
		applyDate(calendar);
	}

	/**
	 * 把滚轮设到这个时间（落在范围外时移到最近的一端）。
	 */
	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		// A null date leaves the calendar at the current time.
		if (date != null) {
			calendar.setTime(date);
		}
		applyDate(calendar);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setCyclic(boolean cyclic) {
		wvYear.setCyclic(cyclic);
		wvMonth.setCyclic(cyclic);
		wvDay.setCyclic(cyclic);
		// wvMins is created only together with wvHours, so one check covers both.
		if (wvHours != null) {
			wvHours.setCyclic(cyclic);
			wvMins.setCyclic(cyclic);
		}
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	private void applyDate(Calendar calendar) {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// 早于起点或晚于终点时取端点
		long value = year * 10000L + month * 100L + day;
		if (value < startYear * 10000L + startMonth * 100L + startDay) {
			year = startYear;
			month = startMonth;
			day = startDay;
		} else if (value > endYear * 10000L + endMonth * 100L + endDay) {
			year = endYear;
			month = endMonth;
			day = endDay;
		}
		// Without the flag, the year listener would rebuild the months from the stale month wheel
		// before the wanted month is applied.
		updating = true;
		wvYear.setViewAdapter(new NumericAdapter(context, startYear, endYear, "年"));
		wvYear.setCurrentItem(year - startYear);
		updating = false;
		// updateMonths already rebuilds the days around the day shown before, so updateDays runs
		// again to put the wanted day back.
		updateMonths(month);
		updateDays(day);
		if (wvHours != null) {
			wvHours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
			wvMins.setCurrentItem(calendar.get(Calendar.MINUTE));
		}
	}

	private int selectedYear() {
		return startYear + wvYear.getCurrentItem();
	}

	private int selectedMonth() {
		return monthMin + wvMonth.getCurrentItem();
	}

	private int selectedDay() {
		return dayMin + wvDay.getCurrentItem();
	}

	/**
	 * 按所选年份重新给出可选月份，尽量保留 preferred 这个月。
	 */
	private void updateMonths(int preferred) {
		int year = selectedYear();
		// For a range from 2020-05 to 2022-03, the year 2020 offers months 5..12, 2021 offers
		// 1..12, and 2022 offers 1..3.
		int min = year == startYear ? startMonth : 1;
		int max = year == endYear ? endMonth : 12;
		// This case occurs when start and end fall in one year with endMonth before startMonth,
		// and the wheel then keeps the single month min.
		if (max < min) {
			max = min;
		}
		// The day is read before the month wheel moves, so the days are rebuilt around the day
		// that was on screen.
		int day = selectedDay();
		updating = true;
		monthMin = min;
		wvMonth.setViewAdapter(new NumericAdapter(context, min, max, "月"));
		wvMonth.setCurrentItem(clamp(preferred, min, max) - min);
		updating = false;
		updateDays(day);
	}

	/**
	 * 按所选年月重新给出可选日期（当月天数和范围两端），尽量保留 preferred 这一天。
	 */
	private void updateDays(int preferred) {
		int year = selectedYear();
		int month = selectedMonth();
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Clearing and then setting day 1 makes getActualMaximum give the month length, for
		// example 29 for February 2024.
		calendar.set(year, month - 1, 1);
		int min = 1;
		int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		if (year == startYear && month == startMonth) {
			// A startDay of 31 in a 30-day month becomes 30, so the wheel still has one item.
			min = Math.min(startDay, max);
		}
		if (year == endYear && month == endMonth) {
			max = Math.min(endDay, max);
		}
		if (max < min) {
			max = min;
		}
		updating = true;
		dayMin = min;
		wvDay.setViewAdapter(new NumericAdapter(context, min, max, "日"));
		// If preferred is 31 in a 30-day April, it is clamped to 30 and becomes item 29.
		wvDay.setCurrentItem(clamp(preferred, min, max) - min);
		updating = false;
	}

	private Date getSelectedDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// With no time wheels, the date comes back at 00:00.
		int hour = wvHours != null ? wvHours.getCurrentItem() : 0;
		int minute = wvMins != null ? wvMins.getCurrentItem() : 0;
		calendar.set(selectedYear(), selectedMonth() - 1, selectedDay(), hour, minute, 0);
		return calendar.getTime();
	}

	private static int clamp(int value, int min, int max) {
		return Math.max(min, Math.min(max, value));
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	/**
	 * min~max 的整数，两位补零，后面跟单位，例如「03月」。
	 */
	private static class NumericAdapter extends AbstractWheelTextAdapter {
		private final int min;
		private final int max;
		private final String label;

		NumericAdapter(Context context, int min, int max, String label) {
			super(context);
			this.min = min;
			this.max = max;
			this.label = label;
		}

		@Override
		protected CharSequence getItemText(int index) {
			// Out-of-range indexes give null instead of a number past max.
			if (index < 0 || index >= getItemsCount()) {
				return null;
			}
			// Locale.US keeps the digits ASCII. For example, min 1 at index 2 with the month label
			// gives "03" followed by the label.
			return String.format(Locale.US, "%02d", min + index) + label;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}
	}
}

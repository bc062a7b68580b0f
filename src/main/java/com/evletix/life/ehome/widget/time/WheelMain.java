/*
 * Builds date wheels, and optionally hour and minute wheels, inside a given container and reads
 * them back as text. initDateTimePicker must run before getTime, because the wheel fields are only
 * created there; calling it again replaces the container's children and the wheels. Wheel indices
 * map to values by offset: year index plus START_YEAR, month and day index plus 1, hour and minute
 * index as is. A shared listener on the year and month wheels calls updateDays, which rebuilds the
 * day wheel for the chosen month.
 */
package com.evletix.life.ehome.widget.time;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evletix.life.ehome.view.picker.CityArrayWheelAdapter;
import com.evletix.life.ehome.view.picker.CityWheelView;
import com.evletix.life.ehome.view.picker.OnWheelChangedListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * 日期（可带时分）滚轮：在传入的容器里放年、月、日（hasTime 时再加时、分）几个滚轮，
 * getTime 给出选中的时间，格式 "yyyy-MM-dd"，带时分时 "yyyy-MM-dd HH:mm"。
 * 年、月变化时日期滚轮按当月天数更新。
 */
public class WheelMain {
	/**
	 * The year wheel holds START_YEAR..END_YEAR, so index 0 is the first year.
	 */
	private static final int START_YEAR = 1990;
	private static final int END_YEAR = 2100;

	/** 屏幕高度（像素），用来定滚轮文字大小；不设时用默认大小 */
	public int screenheight;

	private final View view;
	private final boolean hasTime;
	private CityWheelView wvYear;
	private CityWheelView wvMonth;
	private CityWheelView wvDay;
	private CityWheelView wvHours;
	private CityWheelView wvMins;

	/**
	 * @param view    放滚轮的容器（ViewGroup）
	 * @param hasTime 是否带时、分
	 */
	public WheelMain(View view, boolean hasTime) {
		this.view = view;
		this.hasTime = hasTime;
	}


	/**
	 * When the time wheels exist, they start at hour 0 and minute 0.
	 */
	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	/**
	 * 建滚轮并选中给定时间。
	 *
	 * @param month 0~11（与 Calendar.MONTH 相同）
	 */
	public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
		Context context = view.getContext();
		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		// For a container that is not a ViewGroup nothing is added, so the wheels are built but
		// never shown.
		if (view instanceof ViewGroup) {
			((ViewGroup) view).removeAllViews();
			((ViewGroup) view).addView(wheels, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		wvYear = addWheel(wheels, numbers(START_YEAR, END_YEAR, "年"), 1.3f);
		wvMonth = addWheel(wheels, numbers(1, 12, "月"), 1f);
		wvMonth.setCyclic(true);
		wvDay = addWheel(wheels, numbers(1, 31, "日"), 1f);
		wvDay.setCyclic(true);
		// Years past END_YEAR select the last year and years before START_YEAR select index 0.
		wvYear.setCurrentItem(Math.max(0, Math.min(END_YEAR, year) - START_YEAR));
		// month serves directly as the index because it is zero-based, like Calendar.MONTH.
		wvMonth.setCurrentItem(month);
		// Runs after year and month are set because the day range depends on both; day 31 in a
		// 28-day February becomes 28.
		updateDays(day);
		OnWheelChangedListener dateListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(CityWheelView wheel, int oldValue, int newValue) {
				// Keeps the current day if the new month allows it, otherwise clamps it to the
				// month's last day.
				updateDays(wvDay.getCurrentItem() + 1);
			}
		};
		wvYear.addChangingListener(dateListener);
		wvMonth.addChangingListener(dateListener);
		if (hasTime) {
			wvHours = addWheel(wheels, numbers(0, 23, "时"), 1f);
			wvHours.setCyclic(true);
			wvHours.setCurrentItem(hour);
			wvMins = addWheel(wheels, numbers(0, 59, "分"), 1f);
			wvMins.setCyclic(true);
			wvMins.setCurrentItem(minute);
		}
	}

	private CityWheelView addWheel(LinearLayout parent, String[] items, float weight) {
		CityWheelView wheel = new CityWheelView(parent.getContext());
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(adapter(parent.getContext(), items));
		parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return wheel;
	}

	private CityArrayWheelAdapter<String> adapter(Context context, String[] items) {
		CityArrayWheelAdapter<String> adapter = new CityArrayWheelAdapter<String>(context, items);
		// Without a screen height, the adapter keeps its own default text size.
		if (screenheight > 0) {
			// 文字高约为屏幕高的 3%，换算成 sp
			float scaled = context.getResources().getDisplayMetrics().scaledDensity;
			// Example: a 1920 px screen with scaledDensity 3 gives 1920 * 0.03 / 3 = 19; anything
			// smaller than 12 becomes 12.
			adapter.setTextSize(Math.max(12, (int) (screenheight * 0.03f / scaled)));
		}
		return adapter;
	}

	/**
	 * 按选中的年月给出 1~当月天数，尽量保留 preferredDay。
	 */
	private void updateDays(int preferredDay) {
		Calendar calendar = Calendar.getInstance();
		// Clearing first means only year, month and day 1 shape the month's length.
		calendar.clear();
		calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		int day = Math.max(1, Math.min(maxDay, preferredDay));
		// The adapter is replaced each time, so the day wheel holds exactly 1..maxDay.
		wvDay.setViewAdapter(adapter(view.getContext(), numbers(1, maxDay, "日")));
		wvDay.setCurrentItem(day - 1);
	}

	private static String[] numbers(int from, int to, String label) {
		String[] items = new String[to - from + 1];
		for (int i = 0; i < items.length; i++) {
			// Pads to two digits and appends the unit label; four-digit years are unaffected.
			items[i] = String.format(Locale.US, "%02d", from + i) + label;
		}
		return items;
	}

	/**
	 * @return "yyyy-MM-dd"，带时分时 "yyyy-MM-dd HH:mm"
	 */
	public String getTime() {
		StringBuilder sb = new StringBuilder();
		// Rebuilds values from indices with the same offsets used when building; month index 2
		// becomes 03.
		sb.append(START_YEAR + wvYear.getCurrentItem()).append("-")
				.append(String.format(Locale.US, "%02d", wvMonth.getCurrentItem() + 1)).append("-")
				.append(String.format(Locale.US, "%02d", wvDay.getCurrentItem() + 1));
		if (hasTime) {
			// The hour and minute wheels exist only when hasTime is set, which this branch
			// matches.
			sb.append(" ").append(String.format(Locale.US, "%02d", wvHours.getCurrentItem()))
					.append(":").append(String.format(Locale.US, "%02d", wvMins.getCurrentItem()));
		}
		return sb.toString();
	}
}

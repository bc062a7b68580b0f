/*
 * Watches keys in onKeyPreIme, passes itself to the listener when Back is released, then lets
 * normal key handling continue.
 */
package com.evletix.life.ehome.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 能感知返回键的输入框：软键盘打开时按返回键，系统先收起键盘，这个事件不会到页面，
 * 这里在输入法之前截到返回键并通知 BackListener（页面借此收起输入栏）。
 */
public class BackEditText extends EditText {
	private BackListener listener;

	public BackEditText(Context context) {
		super(context);
	}

	public BackEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setBackListener(BackListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only ACTION_UP is reported, so one press calls the listener once instead of on both down
		// and up.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && listener != null) {
			listener.back(this);
		}
		// 不消费，输入法照常收起
		return super.onKeyPreIme(keyCode, event);
	}

	public interface BackListener {
		void back(TextView textView);
	}
}

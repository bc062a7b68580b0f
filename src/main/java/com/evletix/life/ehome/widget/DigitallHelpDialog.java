/*
 * Builds a three-button popup menu as a Dialog placed near the top right corner of the screen. All
 * three buttons share one click handler, which closes the menu and then hands the tapped button to
 * the caller's listener, so the caller tells the items apart by view id. Button sizes and the
 * window offset are written in dp and converted with the display density.
 */
package com.evletix.life.ehome.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evletix.life.ehome.R;

/**
 * 运动页右上角按钮弹出的菜单：「我的PK」「PK规则」「发起PK」三项（id 分别为 btn_my_pk、btn_pk_rule、
 * btn_new_pk）。点任一项先关闭菜单，再把被点的按钮交给 DialogBtnClickListener；点菜单外关闭。
 */
public class DigitallHelpDialog {

	public interface DialogBtnClickListener {
		void onClick(View v);
	}

	/**
	 * 建好菜单（未显示），调用方 show()。
	 */
	public static Dialog createHelpDialog(Context context, final DialogBtnClickListener listener) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		// ids and texts are parallel arrays paired by index in the loop, so both must keep the
		// same length and order.
		int[] ids = {R.id.btn_my_pk, R.id.btn_pk_rule, R.id.btn_new_pk};
		String[] texts = {"我的PK", "PK规则", "发起PK"};
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first means the menu is already gone when the listener opens another
				// screen or dialog; with a null listener the tap only closes the menu.
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
			}
		};
		for (int i = 0; i < ids.length; i++) {
			Button button = new Button(context);
			button.setId(ids[i]);
			button.setText(texts[i]);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			button.setTextColor(0xFF333333);
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setOnClickListener(click);
			// Each item is 130 by 44 dp; at density 2 that is 260 by 88 pixels.
			layout.addView(button, new LinearLayout.LayoutParams((int) (130 * density), (int) (44 * density)));
		}
		dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setCanceledOnTouchOutside(true);
		Window window = dialog.getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			// With TOP|RIGHT gravity, x and y are offsets inward from the right and top edges,
			// here 8 dp and 56 dp.
			params.gravity = Gravity.TOP | Gravity.RIGHT;
			params.x = (int) (8 * density);
			params.y = (int) (56 * density);
			window.setAttributes(params);
		}
		return dialog;
	}
}

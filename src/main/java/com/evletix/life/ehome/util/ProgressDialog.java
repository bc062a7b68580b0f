/*
 * A title-less dialog using the popdialog style and dialog_progress layout, sized to wrap its
 * content and not closed by outside touches; the title passed in is only stored on the instance.
 */
package com.evletix.life.ehome.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.evletix.life.ehome.R;

public class ProgressDialog extends Dialog {

	String title;
	View.OnClickListener click_confirm;

	public ProgressDialog(Context context, String title) {
		super(context, R.style.popdialog);
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features can't be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);
		setCanceledOnTouchOutside(false);
		this.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

	}

}

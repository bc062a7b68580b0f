/*
 * Builds an update prompt that can't be cancelled and whose two buttons report the user's choice
 * to an IUpdateCallBack: 1 for update now, 2 for exit. The buttons are wired in the constructor,
 * so callers only need to create or show the dialog.
 */
package com.evletix.life.ehome.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evletix.life.ehome.R;

public class UpdateDialog extends AlertDialog.Builder {

	private final Context mContext;
	private final IUpdateCallBack mCallBack;

	public UpdateDialog(Context context, IUpdateCallBack callback) {
		super(context);
		this.mContext = context;
		this.mCallBack = callback;
		initView();
	}

	private void initView() {
		setCancelable(false);
		setTitle(mContext.getString(R.string.app_upadte));
		setPositiveButton(mContext.getString(R.string.upadte_now),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 1：立即更新
						mCallBack.updateCallBcak(1);
						create().dismiss();
					}
				});
		setNegativeButton(mContext.getString(R.string.exit),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 2：退出
						mCallBack.updateCallBcak(2);
						create().dismiss();
					}
				});
	}

	/**
	 * Receives 1 or 2 from this dialog; UpdateManager also sends 2 when the user stops a download.
	 */
	public static interface IUpdateCallBack {
		void updateCallBcak(int status);
	}

}

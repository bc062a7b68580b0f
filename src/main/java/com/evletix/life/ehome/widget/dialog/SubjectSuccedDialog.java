/*
 * Shows a centered result dialog with a rank text, a background image and a surrounding layout.
 * Tapping the image reports a jump to the listener, while tapping the layout just closes the
 * dialog. onCreate inflates the views, hides the back icon and routes all three clicks to onClick.
 * setRank writes into a view that exists only after onCreate, so it must be called after
 * showDialog.
 */
package com.evletix.life.ehome.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;

public class SubjectSuccedDialog extends AlertDialog implements View.OnClickListener {

    private ImageView iv_bg;
    private String imgUrl = null;
    private OnActionListener listener;
    private ImageView iv_back;
    private TextView tv_rank;
    private RelativeLayout giftDialogrootView;
    private RelativeLayout rl_bg;

    public SubjectSuccedDialog(Context context) {
        super(context, R.style.adver_dialog);
    }

    public SubjectSuccedDialog(Context context, OnActionListener listener) {
        super(context, R.style.adver_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_dialog_layout);
        tv_rank = (TextView) findViewById(R.id.tv_rank);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
        rl_bg.setOnClickListener(this);
        // The icon is hidden at creation but keeps its click handler, so its branch in onClick
        // runs only if the icon is shown again.
        iv_back.setVisibility(View.GONE);
        iv_back.setOnClickListener(this);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Unlike the iv_bg branch, this one calls the listener without a null check, so it
            // needs the two-argument constructor.
            case R.id.iv_back: {
                listener.onBtnCommitJump();
                if (isShowing()) {
                    dismiss();
                }
                break;
            }
            case R.id.iv_bg: {
                // The null check allows the one-argument constructor; a tap then only closes the
                // dialog.
                if (listener != null) {
                    listener.onBtnCommitJump();
                }
                if (isShowing()) {
                    dismiss();
                }
                break;
            }
            // Background taps close the dialog without any callback.
            case R.id.rl_bg: {
                if (isShowing()) {
                    dismiss();
                }
                break;
            }
        }
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void cancleDialog() {
        if (isShowing()) {
            cancel();
        }
    }
    public void setRank(String rank){
        tv_rank.setText(rank);
    }

    public  interface OnActionListener {
        public void onBtnCommitJump();

        public void onAdverDialogCancel();
    }
}

/*
 * Shows a centred, content-sized dialog with one line of content and a back area, and passes the
 * back tap to an OnActionListener before dismissing. onCreate gives the click handler to ll_back
 * alone, so taps reach onClick only from that view. The content view is found in onCreate, so
 * setContent must follow showDialog.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;

public class BirthdayDialog extends AlertDialog implements View.OnClickListener {

    private String imgUrl = null;
    /**
     * Set only by the two-argument constructor; onClick calls it with no null check.
     */
    private OnActionListener listener;
    private ImageView draweeView;
    private LinearLayout mLl_back;
    private TextView tv_content;

    public BirthdayDialog(Context context) {
        super(context, R.style.adver_dialog);
    }


    public BirthdayDialog(Context context, OnActionListener listener) {
        super(context, R.style.adver_dialog);
        this.listener = listener;
    }

    /**
     * The layout birthday_dialog must contain tv_content and ll_back. After the content is set,
     * the window is centred and sized to its content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthday_dialog);
        tv_content = findViewById(R.id.tv_content);
        mLl_back = findViewById(R.id.ll_back);
        mLl_back.setOnClickListener(this);
        //设置显示的布局模式
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Each branch notifies the listener first and only then dismisses, so the listener can still
     * read the dialog's state.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                listener.onAdverDialogCancel();
                if (BirthdayDialog.this.isShowing()) {
                    BirthdayDialog.this.dismiss();
                }
                break;
            case R.id.button_in:
                listener.onBtnCommitJump();
                if (BirthdayDialog.this.isShowing()) {
                    BirthdayDialog.this.dismiss();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Guarded by isShowing, so a second call while visible does nothing.
     */
    public void showDialog() {
        if (!BirthdayDialog.this.isShowing()) {
            BirthdayDialog.this.show();
        }
    }

    public void cancleDialog() {
        if (BirthdayDialog.this.isShowing()) {
            BirthdayDialog.this.cancel();
        }
    }

    /**
     * tv_content is assigned in onCreate, so this needs the dialog to have been created, for
     * example by showDialog.
     */
    public void setContent(String content) {
        tv_content.setText(content);
    }


    public interface OnActionListener {
        void onAdverDialogCancel();

        void onBtnCommitJump();
    }
}

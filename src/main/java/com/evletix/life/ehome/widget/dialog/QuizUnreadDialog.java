/*
 * Shows a centered, content-sized dialog with a back area and an entry button, each of which
 * forwards to a listener and then closes the dialog. onCreate inflates the layout, wires both
 * clicks to this class and applies the window size. showDialog and cancleDialog act only when the
 * visibility actually changes, so repeated calls do nothing.
 */
package com.evletix.life.ehome.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;

public class QuizUnreadDialog extends AlertDialog implements View.OnClickListener {

    private ImageView draweeView;
    private String imgUrl = null;
    private GiftPakegeDialog.OnActionListener listener;
    private LinearLayout mLl_back;
    private TextView mTv_content;
    private TextView mTv_title;
    private Button mButton_in;

    public QuizUnreadDialog(Context context) {
        super(context, R.style.adver_dialog);
    }

    public QuizUnreadDialog(Context context,GiftPakegeDialog.OnActionListener listener) {
        super(context, R.style.adver_dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_unread_count);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        mTv_content = (TextView) findViewById(R.id.tv_content);
        mButton_in = (Button) findViewById(R.id.button_in);
        mLl_back = (LinearLayout) findViewById(R.id.ll_back);
        mLl_back.setOnClickListener(this);
        mButton_in.setOnClickListener(this);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // setAttributes reapplies the edited layout params so the WRAP_CONTENT size takes effect
        // on the window.
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Neither branch checks the listener for null, so clicks need the two-argument constructor
        // with a non-null listener. The callback runs before the dialog is dismissed.
        switch (v.getId()) {
            case R.id.ll_back:
                listener.onAdverDialogCancel();
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.button_in:
                listener.onBtnCommitJump();
                if (isShowing()) {
                    dismiss();
                }
                break;
        }
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Unlike dismiss, cancel also fires any cancel listener registered on the dialog.
     */
    public void cancleDialog() {
        if (isShowing()) {
            cancel();
        }
    }

    /**
     * Declares the same two callbacks that onClick invokes on the GiftPakegeDialog listener.
     */
    public  interface OnActionListener {
        public void onBtnCommitJump();

        public void onAdverDialogCancel();
    }
}

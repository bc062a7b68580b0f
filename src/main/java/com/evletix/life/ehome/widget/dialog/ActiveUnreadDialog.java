/*
 * Shows a centred, content-sized dialog with a title, a time and a place, plus a back area and an
 * enter button, and reports each tap to an OnActionListener before closing itself. The text views
 * are found only in onCreate, which Dialog runs when the dialog is first created or shown. So
 * setTitle, setTime and setWhere must come after showDialog. showDialog and cancleDialog check
 * isShowing first, so calling either twice has no further effect.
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

public class ActiveUnreadDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Holds the callback for both buttons; only the two-argument constructor sets it, so onClick
     * relies on that constructor having been used.
     */
    private String imgUrl = null;
    private OnActionListener listener;
    private ImageView draweeView;
    private TextView mTv_time;
    private TextView mTv_title;
    private TextView mTv_where;
    private Button mButton_in;
    private LinearLayout mLl_back;

    public ActiveUnreadDialog(Context context) {
        super(context, R.style.adver_dialog);
    }


    public ActiveUnreadDialog(Context context, OnActionListener listener) {
        super(context, R.style.adver_dialog);
        this.listener = listener;
    }

    /**
     * The layout must hold ll_back and button_in, because both get this dialog as their click
     * handler; the window is set to centre gravity and WRAP_CONTENT only after setContentView, so
     * it takes the size of the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.active_unread_count);
        mTv_title = findViewById(R.id.tv_title);
        mTv_time = findViewById(R.id.tv_time);
        mTv_where = findViewById(R.id.tv_where);
        mButton_in = findViewById(R.id.button_in);
        mLl_back = findViewById(R.id.ll_back);
        mLl_back.setOnClickListener(this);
        mButton_in.setOnClickListener(this);
        //设置显示的布局模式
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * The listener is called before dismiss in each branch, so the callback runs while the dialog
     * is still on screen; the back area leads to onAdverDialogCancel and the button to
     * onBtnCommitJump.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                listener.onAdverDialogCancel();
                if (ActiveUnreadDialog.this.isShowing()) {
                    ActiveUnreadDialog.this.dismiss();
                }
                break;
            case R.id.button_in:
                listener.onBtnCommitJump();
                if (ActiveUnreadDialog.this.isShowing()) {
                    ActiveUnreadDialog.this.dismiss();
                }
                break;
            default:
                break;
        }
    }


    public void showDialog() {
        if (!ActiveUnreadDialog.this.isShowing()) {
            ActiveUnreadDialog.this.show();
        }
    }

    /**
     * Uses cancel rather than dismiss, so any cancel listener set on this Dialog also fires; the
     * button paths in onClick use dismiss instead.
     */
    public void cancleDialog() {
        if (ActiveUnreadDialog.this.isShowing()) {
            ActiveUnreadDialog.this.cancel();
        }
    }

    public void setTime(String time) {
        mTv_time.setText(time);
    }

    public void setWhere(String where) {
        mTv_where.setText(where);
    }

    /**
     * Takes a String, so it overloads the framework's setTitle and writes into tv_title rather
     * than the window title.
     */
    public void setTitle(String title) {
        mTv_title.setText(title);
    }

    public interface OnActionListener {
        void onAdverDialogCancel();

        void onBtnCommitJump();
    }
}

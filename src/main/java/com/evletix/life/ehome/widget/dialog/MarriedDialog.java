/*
 * Shows a centred, content-sized dialog with two names, a time, a back area and an enter button,
 * and reports each tap to an OnActionListener before dismissing. The text views are found in
 * onCreate, which runs when the dialog is first created or shown, so setTime, setNameMan and
 * setNameGril must come after showDialog. showDialog and cancleDialog check isShowing, which makes
 * repeated calls harmless.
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

public class MarriedDialog extends AlertDialog implements View.OnClickListener {

    private String imgUrl = null;
    /**
     * Set only through the two-argument constructor and called in onClick without a null check.
     */
    private OnActionListener listener;
    private ImageView draweeView;
    private TextView mTv_time;
    private TextView tv_name_gril;
    private TextView tv_name_man;
    private Button mButton_in;
    private LinearLayout mLl_back;

    public MarriedDialog(Context context) {
        super(context, R.style.adver_dialog);
    }


    public MarriedDialog(Context context, OnActionListener listener) {
        super(context, R.style.adver_dialog);
        this.listener = listener;
    }

    /**
     * married_dialog must contain tv_name_man, tv_name_gril, tv_time, button_in and ll_back. Both
     * ll_back and button_in get this click handler, and the window is then centred and wraps its
     * content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.married_dialog);
        tv_name_man = findViewById(R.id.tv_name_man);
        tv_name_gril = findViewById(R.id.tv_name_gril);
        mTv_time = findViewById(R.id.tv_time);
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
     * The back area leads to onAdverDialogCancel and the button to onBtnCommitJump; each runs
     * before dismiss, while the dialog is still visible.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                listener.onAdverDialogCancel();
                if (MarriedDialog.this.isShowing()) {
                    MarriedDialog.this.dismiss();
                }
                break;
            case R.id.button_in:
                listener.onBtnCommitJump();
                if (MarriedDialog.this.isShowing()) {
                    MarriedDialog.this.dismiss();
                }
                break;
            default:
                break;
        }
    }


    public void showDialog() {
        if (!MarriedDialog.this.isShowing()) {
            MarriedDialog.this.show();
        }
    }

    /**
     * Uses cancel, so any cancel listener set on the dialog runs as well; onClick's paths use
     * dismiss.
     */
    public void cancleDialog() {
        if (MarriedDialog.this.isShowing()) {
            MarriedDialog.this.cancel();
        }
    }

    public void setTime(String time) {
        mTv_time.setText(time);
    }

    /**
     * Writes into tv_name_man; tv_name_gril is filled separately by setNameGril.
     */
    public void setNameMan(String nameMan) {
        tv_name_man.setText(nameMan);
    }

    public void setNameGril(String nameGril) {
        tv_name_gril.setText(nameGril);
    }
    public interface OnActionListener {
        void onAdverDialogCancel();

        void onBtnCommitJump();
    }
}

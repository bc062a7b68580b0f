/*
 * Shows a centred dialog with a title, a content text, a time and a swappable background and back
 * image, and reports a tap on the back area to an OnActionListener before dismissing. onCreate
 * gives the click handler to ll_back alone. Every setter uses views found in onCreate, so
 * setTitle, setContent, setTime and setBackGround must be called after showDialog.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;

public class HasChildrenDialog extends AlertDialog implements View.OnClickListener {

    private String imgUrl = null;
    /**
     * Assigned only by the two-argument constructor; onClick calls through it unconditionally.
     */
    private OnActionListener listener;
    private ImageView draweeView;
    private TextView mTv_time;
    private TextView mTv_title;
    private TextView tv_content;
    private Button mButton_in;
    private LinearLayout mLl_back;
    private RelativeLayout ll_bg;
    private ImageView iv_back;

    public HasChildrenDialog(Context context) {
        super(context, R.style.adver_dialog);
    }


    public HasChildrenDialog(Context context, OnActionListener listener) {
        super(context, R.style.adver_dialog);
        this.listener = listener;
    }

    /**
     * layout_has_children must contain tv_title, tv_content, ll_bg, tv_time, iv_back and ll_back.
     * The window is then centred and wraps its content.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_has_children);
        mTv_title = findViewById(R.id.tv_title);
        tv_content = findViewById(R.id.tv_content);
        ll_bg = findViewById(R.id.ll_bg);
        mTv_time = findViewById(R.id.tv_time);
        iv_back = findViewById(R.id.iv_back);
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
     * The first id is a background resource for the ll_bg container, and the second is an image
     * resource for iv_back. Both must be valid resource ids for those calls.
     */
    public void setBackGround(int ids,int idsBack){
        ll_bg.setBackgroundResource(ids);
        iv_back.setImageResource(idsBack);
    }

    /**
     * Each case notifies the listener before dismissing; of the views in this layout, only ll_back
     * has this handler.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                listener.onAdverDialogCancel();
                if (HasChildrenDialog.this.isShowing()) {
                    HasChildrenDialog.this.dismiss();
                }
                break;
            case R.id.button_in:
                listener.onBtnCommitJump();
                if (HasChildrenDialog.this.isShowing()) {
                    HasChildrenDialog.this.dismiss();
                }
                break;
            default:
                break;
        }
    }


    public void showDialog() {
        if (!HasChildrenDialog.this.isShowing()) {
            HasChildrenDialog.this.show();
        }
    }

    /**
     * Closes through cancel, which also triggers any cancel listener, and only while the dialog is
     * showing.
     */
    public void cancleDialog() {
        if (HasChildrenDialog.this.isShowing()) {
            HasChildrenDialog.this.cancel();
        }
    }

    public void setTime(String time) {
        mTv_time.setText(time);
    }
    public void setContent(String content){
        tv_content.setText(content);
    }

    public void setTitle(String title) {
        mTv_title.setText(title);
    }

    public interface OnActionListener {
        void onAdverDialogCancel();

        void onBtnCommitJump();
    }
}

/*
 * Shows a centered splash dialog with a tappable image and a progress-bar control. Tapping the
 * image reports a jump, tapping the progress bar reports a cancel, and either tap then closes the
 * dialog. The views exist only after onCreate, which runs on the first show or create, so
 * setProgress and setImageurl must come after showDialog. The image is loaded asynchronously from
 * a string address by Universal Image Loader.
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
import com.nostra13.universalimageloader.core.ImageLoader;

public class SplashDialog extends AlertDialog implements View.OnClickListener {

    private ImageView draweeView;
    private String imgUrl = null;
    private GiftPakegeDialog.OnActionListener listener;
    private LinearLayout mLl_back;
    private TextView mTv_content;
    private TextView mTv_title;
    private Button mButton_in;
    private MyProgressBar iv_back;
    private ImageView mIv_btn;
    private Integer mProgress;

    public SplashDialog(Context context) {
        super(context, R.style.splash_style);
    }

    public SplashDialog(Context context, GiftPakegeDialog.OnActionListener listener) {
        super(context, R.style.splash_style);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        mIv_btn = (ImageView) findViewById(R.id.iv_btn);
        iv_back = (MyProgressBar) findViewById(R.id.iv_back);
        mIv_btn.setOnClickListener(this);
        // The progress bar also serves as the cancel control.
        iv_back.setOnClickListener(this);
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
            // Neither branch checks the listener for null, so clicks need a non-null listener from
            // the two-argument constructor.
            case R.id.iv_back: {
                listener.onAdverDialogCancel();
                if (isShowing()) {
                    dismiss();
                }
                break;
            }
            case R.id.iv_btn: {
                listener.onBtnCommitJump();
                if (isShowing()) {
                    dismiss();
                }
                break;
            }
        }
    }

    /**
     * The value is kept in mProgress and forwarded to the bar; iv_back is null before onCreate.
     */
    public void setProgress(Integer progress){
        mProgress = progress;
        iv_back.setProgress(mProgress);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    /**
     * Guarded by isShowing, so calling it while the dialog is hidden does nothing.
     */
    public void cancleDialog() {
        if (isShowing()) {
            cancel();
        }
    }


    /**
     * Passes the string straight to ImageLoader, which fills mIv_btn once loading finishes.
     */
    public void setImageurl(String resourse) {
        ImageLoader.getInstance().displayImage(resourse, mIv_btn);
    }

    public  interface OnActionListener {
        public void onBtnCommitJump();

        public void onAdverDialogCancel();
    }
}

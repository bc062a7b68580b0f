/*
 * Shows a centred dialog holding a single image; tapping the image calls the listener's
 * onBtnCommitJump and then dismisses the dialog. The image view is found in onCreate, which runs
 * when the dialog is first created or shown. showDialog and cancleDialog check isShowing first, so
 * they do nothing if the dialog is already in the state asked for.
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

import com.evletix.life.ehome.R;

public class GiftPakegeDialog extends AlertDialog implements View.OnClickListener {

    private String imgUrl = null;
    /**
     * Only the two-argument constructor assigns this, and onClick calls it without a null check.
     */
    private OnActionListener listener;
    private ImageView draweeView;
    private RelativeLayout giftDialogrootView;


    public GiftPakegeDialog(Context context) {
        super(context, R.style.adver_dialog);
    }


    public GiftPakegeDialog(Context context, OnActionListener listener) {
        super(context, R.style.adver_dialog);
        this.listener = listener;
    }

    /**
     * The layout must contain ct_adver_dialog_bg; that image is the dialog's only click target,
     * and the window wraps it and centres it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gift_adver_dialog_layout);
        draweeView = findViewById(R.id.ct_adver_dialog_bg);
       draweeView.setOnClickListener(this);
        //设置显示的布局模式
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    /**
     * The image is the only view registered here, so only the ct_adver_dialog_bg case matches; the
     * callback comes before dismiss.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ct_adver_dialog_bg:
                listener.onBtnCommitJump();
                if (GiftPakegeDialog.this.isShowing()) {
                    GiftPakegeDialog.this.dismiss();
                }
                break;
            default:
                break;
        }
    }


    public void showDialog() {
        if (!GiftPakegeDialog.this.isShowing()) {
            GiftPakegeDialog.this.show();
        }
    }

    /**
     * cancel, unlike dismiss, also fires any cancel listener set on the dialog.
     */
    public void cancleDialog() {
        if (GiftPakegeDialog.this.isShowing()) {
            GiftPakegeDialog.this.cancel();
        }
    }

    public interface OnActionListener {
        void onAdverDialogCancel();

        void onBtnCommitJump();
    }
}

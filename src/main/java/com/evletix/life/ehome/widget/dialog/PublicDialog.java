/*
 * Offers a reusable, non-cancellable confirm dialog whose layout is set in the constructor, either
 * the default public_dialog or one passed in. The button, content and close-icon fields are bound,
 * and this dialog registered as their click handler, each time the window gains or loses focus.
 * Methods that use those fields therefore need the dialog shown and focused first. Methods that
 * call findViewById themselves work right after construction. Any registered tap goes to the
 * single listener and then dismisses the dialog.
 */
package com.evletix.life.ehome.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;

public class PublicDialog extends Dialog implements View.OnClickListener {
    private Context context = null;
    private TextView tvContent;


    /**
     * Public, but stays null until onWindowFocusChanged has run, so callers must not read it
     * before the dialog is shown.
     */
    public Button mCancle;
    public Button mConfirm;
    private ImageView mCloseicon;

    private DialogBtnClickListener listener;

    /**
     * Sets no layout and no listener, so the ids used by the other methods and the listener in
     * onClick are missing when this constructor is used.
     */
    public PublicDialog(Context context) {
        super(context);
        this.context = context;

    }

    public PublicDialog(Context context, int theme, DialogBtnClickListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.public_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }
    /**
     * The passed layout must contain public_dialog_confirm, public_dialog_cancel, dialog_content
     * and public_iv_closeicon, because onWindowFocusChanged looks them up and sets listeners on
     * the confirm, cancel and close views.
     */
    public PublicDialog(Context context, int theme, DialogBtnClickListener listener,int layout) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
        setContentView(layout);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }


    /**
     * Runs on every focus change, both gained and lost, and each run looks the views up again and
     * re-registers the same handler.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (this != null) {
            mConfirm = findViewById(R.id.public_dialog_confirm);
            mCancle = findViewById(R.id.public_dialog_cancel);
            tvContent = findViewById(R.id.dialog_content);
            mCloseicon = findViewById(R.id.public_iv_closeicon);
            mConfirm.setOnClickListener(this);
            mCancle.setOnClickListener(this);
            mCloseicon.setOnClickListener(this);
        }
    }

    /**
     * 按钮的内容
     */
    public void setConfirmContent(String str) {
        // Uses the field set in onWindowFocusChanged, so this works only after the dialog has been
        // shown and focused; the same holds for setCancleContent and the colour and background
        // setters.
        mConfirm.setText(str);
    }

    public void setCancleContent(String str) {
        mCancle.setText(str);
    }

    /**
     * 设置标题
     */
    public void setTitle(String strTitle) {
        // Looks the title up directly and skips a null result, so this works straight after
        // construction and with layouts that lack dialog_title.
        TextView tvTitle = (TextView) findViewById(R.id.dialog_title);
        if (tvTitle != null) {
            tvTitle.setText(strTitle);
        }
    }

    /**
     * 设置对话框的内容
     */
    public void setContent(CharSequence strMessage) {
        // Accepts a CharSequence, so styled text is kept; this local view shadows the field and
        // leaves the field unset.
        TextView tvContent = (TextView) findViewById(R.id.dialog_content);

        if (tvContent != null) {
            tvContent.setText(strMessage);
        }
    }


    /**
     * Returns the cached field if it is set, otherwise finds dialog_content and stores it for
     * later calls.
     */
    public TextView getContentView() {
        if (tvContent != null) {
            return tvContent;
        }
        tvContent = (TextView) findViewById(R.id.dialog_content);
        return tvContent;
    }

    /**
     * The confirm, cancel and close views all lead here: the listener gets the tapped view, then
     * the dialog dismisses and drops its context reference.
     */
    @Override
    public void onClick(View v) {
        listener.onClick(v);
        dismiss();
        context = null;
    }

    /**
     * 设置取消键是否显示
     */
    public void setCancelVisibility(boolean isVisibility) {
        // Hides or shows the divider v_line together with the cancel button; mCancle must already
        // be bound by a focus change.
        if (isVisibility) {
            findViewById(R.id.v_line).setVisibility(View.VISIBLE);
            mCancle.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v_line).setVisibility(View.GONE);
            mCancle.setVisibility(View.GONE);
        }
    }

    /**
     * 设置关闭图标是否显示
     */
    public void setCloseIconVisibility(boolean isVisibility) {
        // mCloseicon is bound in onWindowFocusChanged, so this needs the dialog to be on screen
        // first.
        if (isVisibility) {
            mCloseicon.setVisibility(View.VISIBLE);
        } else {
            mCloseicon.setVisibility(View.GONE);
        }
    }

    public interface DialogBtnClickListener {

        public void onClick(View v);
    }

    public void setConfirmTextColor(int color) {
            mConfirm.setTextColor(color);
    }
    public void setCancelTextColor(int color) {
            mCancle.setTextColor(color);
    }

    public void setCancelBackGround(int color){
        mCancle.setBackgroundColor(color);
    }

    public void setConfirmBackGround(int color){
        mConfirm.setBackgroundColor(color);

    }
    /**
     * Looks v_line up directly, so it needs only the layout and not the focus-bound fields.
     */
    public void setLineColor(int color){
        findViewById(R.id.v_line).setBackgroundColor(color);
    }

    /**
     * 设置标题是否显示
     */
    public void setTitleVisibility(boolean isVisibility) {
        // Looks dialog_title up on each call; the layout must contain that id.
        if (isVisibility) {
            findViewById(R.id.dialog_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.dialog_title).setVisibility(View.GONE);
        }
    }
}

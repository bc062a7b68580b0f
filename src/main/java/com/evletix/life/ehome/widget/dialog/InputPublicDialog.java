/*
 * Shows a full-width, non-cancellable dialog with a title, an editable text field and confirm and
 * cancel buttons, and opens the soft keyboard as soon as the dialog is created. The four-argument
 * constructor stores the title, the starting text and a listener; onCreate binds the views and
 * fills them in. A button tap is passed to the listener, and the dialog itself never dismisses
 * here, so the listener must close it. The configuration methods need the views found in onCreate,
 * so they work only after the dialog is shown.
 */
package com.evletix.life.ehome.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evletix.life.ehome.R;

public class InputPublicDialog extends Dialog implements View.OnClickListener {
    private Context context = null;
    private EditText tvContent;
    /**
     * Defaults to an empty string, so a null or empty title passed to the constructor leaves the
     * field blank instead of holding null.
     */
    private String title = "";
    private TextView tvTitle;
    private String strMessage = "";
    private InputDialogBtnClickListener listener;

    private Button mConfirm;
    private Button mCancle;

    /**
     * Uses the default theme and sets no listener, title or text; onClick calls the listener with
     * no null check.
     */
    public InputPublicDialog(Context context) {
        super(context);
        this.context = context;
    }

    public InputPublicDialog(Context context, String title, String strMessage,
                             InputPublicDialog.InputDialogBtnClickListener listener) {
        super(context, R.style.CustomProgressDialog);
        this.context = context;
        this.listener = listener;
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        if (!TextUtils.isEmpty(strMessage)) {
            this.strMessage = strMessage;
        }
    }

    /**
     * Width is MATCH_PARENT and height WRAP_CONTENT. Back presses and outside touches are
     * disabled, so the dialog closes only through code the listener runs.
     */
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.input_public_dialog);

        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCanceledOnTouchOutside(false);
        setCancelable(false);
        tvTitle = findViewById(R.id.dialog_title);
        mConfirm = findViewById(R.id.public_dialog_confirm);
        mCancle = findViewById(R.id.public_dialog_cancel);
        tvContent = findViewById(R.id.dialog_content);

        mConfirm.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        tvTitle.setText(title);
        tvContent.setText(strMessage);
        // Places the cursor after any prefilled text; for "abc" the selection moves to index 3 so
        // typing continues at the end.
        if (!TextUtils.isEmpty(tvContent.getText().toString())) {
            tvContent.setSelection(tvContent.getText().toString().length());
        }
        // Asks the window for a visible keyboard, then requests it for the text field through
        // InputMethodManager, so the field is ready for input without a tap.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(tvContent, 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * The key listener accepts only the 62 characters listed (ten digits and 26 letters in each
     * case); before onCreate tvContent is null and the call is silently ignored.
     */
    public void setInputType() {
        if (tvContent != null) {
            tvContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            String digists = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
            tvContent.setKeyListener(DigitsKeyListener.getInstance(digists));
        }
    }

    public void setHint(String hint) {
        if (tvContent != null) {
            tvContent.setHint(hint);
        }
    }

    /**
     * Returns the trimmed text, so "  ab1 " gives "ab1"; before the dialog is created it returns
     * an empty string.
     */
    public String getInputContent() {
        if (tvContent != null) {
            return tvContent.getText().toString().trim();
        }
        return "";
    }


    /**
     * Matches by view identity: the cancel button goes to onLeftClick and confirm to onRightClick,
     * and any other view is ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == mCancle) {
            listener.onLeftClick(v);
        } else if (v == mConfirm) {
            listener.onRightClick(v);
        }
    }


    /**
     * 设置取消键是否显示
     */
    public void setCancelVisibility(boolean isVisibility) {
        // mCancle is assigned in onCreate, and the layout must contain v_line, so call this only
        // after the dialog is shown.
        if(isVisibility){
            findViewById(R.id.v_line).setVisibility(View.VISIBLE);
            mCancle.setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.v_line).setVisibility(View.GONE);
            mCancle.setVisibility(View.GONE);
        }
    }

    public interface InputDialogBtnClickListener {

        public void onLeftClick(View v);

        public void onRightClick(View v);
    }
}

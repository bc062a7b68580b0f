/*
 * Displays one block of text from the dialog_home_page layout in a centred dialog that wraps its
 * content; it has no buttons and no listener.
 */
package com.evletix.life.ehome.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evletix.life.ehome.R;

public class ContentDialog extends AlertDialog {

    private TextView mTv_content;

    public ContentDialog(Context context) {
        super(context, R.style.adver_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_page);
        mTv_content = findViewById(R.id.tv_content);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /**
     * Null or empty input is skipped and leaves the current text as it was; mTv_content is found
     * in onCreate, so call this after the dialog is shown.
     */
    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            mTv_content.setText(content);
            System.out.println("");
        }
    }
}

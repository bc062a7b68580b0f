/*
 * Shows a centered dialog with a close icon and a confirm icon. Confirm calls the registered
 * listener with the dialog and leaves closing to it, while close or any other wired view
 * dismisses. Clicks are bound in onCreate, so they exist only after the dialog is first shown.
 */
package com.evletix.life.ehome.ui.popWin;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evletix.life.ehome.R;

public class Pop_Speech extends AlertDialog implements View.OnClickListener{
	
	public OnSureListener onSureListener;
	
    public Pop_Speech(Context context) {
        super(context, R.style.splash_style);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_speech);
        
        // Must follow setContentView, since findViewById searches the content that was just set.
        initView();
        
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Wrap-content in both directions sizes the window to the layout rather than to the
        // theme's default width.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
    
    private void initView() {
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.iv_Confirm).setOnClickListener(this);
    }
    
    
    
    public void setOnSureListener(OnSureListener onSureListener) {
		this.onSureListener = onSureListener;
	}
    
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
		case R.id.iv_Confirm:
			if (onSureListener != null) 
				onSureListener.onSure(this);
			break;
		case R.id.iv_close:
			dismiss();
			break;
		default:
			dismiss();
			break;
		}
	}
	
	
	/**
	 * 声明一个接口
	 * 
	 */
	public interface OnSureListener {
	    public abstract void onSure(Pop_Speech dialog);
	}

}

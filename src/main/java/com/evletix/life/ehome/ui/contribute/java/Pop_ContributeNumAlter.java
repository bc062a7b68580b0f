/*
 * A full-screen popup for editing a count, with a text field, controls to step the number up and
 * down, and confirm and close actions. Each click re-reads the field into num, applies the clicked
 * action, then writes num back into the field with the cursor at the end. A text watcher switches
 * the decrement control's background depending on whether the field reads "0" or is empty. A
 * listener must be set with setOnConfirmListener before any click has an effect. show() casts the
 * context to Activity to find its root view, so the popup needs an Activity context.
 */
package com.evletix.life.ehome.ui.contribute.java;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleDonation;
import com.evletix.life.ehome.util.net.AppUtil;

public class Pop_ContributeNumAlter implements View.OnClickListener {

    private PopupWindow       popupWindow;
    private View              popupView;
    private Context           context;
    private OnConfirmListener onConfirmListener;
    private EditText          etNum;
    private TextView          tvPlus,  tvAdd;
    /**
     * Last value parsed from the field; it is refreshed from etNum at the start of every click, so
     * the field text, not this value, is what counts between clicks.
     */
    private int num = 0;
    public interface OnConfirmListener{
        void onConfirm(String cashBack);
        void onFlash(String error);
    }

    public Pop_ContributeNumAlter(Context context) {
        this.context = context;
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_alter_contribute_num,null);
        // Both dimensions are MATCH_PARENT, so the popup covers the whole window and is centred by
        // show().
        popupWindow = new PopupWindow(popupView,WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopAnimation);
        // A non-null background is set so that outside touches and the back key can dismiss the
        // popup on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Focusable plus ADJUST_RESIZE lets the EditText take keyboard input and makes the
        // keyboard resize the popup instead of covering the field.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
    }

    private void initView(){

        // Taps on the popup root and on ll_root also go to onClick; no case matches their ids, so
        // such a tap only normalises the field text, for example "007" becomes "7".
        popupView.setOnClickListener(this);
        popupView.findViewById(R.id.ll_root).setOnClickListener(this);
        popupView.findViewById(R.id.tv_Close).setOnClickListener(this);
        popupView.findViewById(R.id.tv_Confirm).setOnClickListener(this);
        etNum = (EditText) popupView.findViewById(R.id.et_Num);
        tvPlus = (TextView) popupView.findViewById(R.id.tv_Plus);
        tvAdd = (TextView) popupView.findViewById(R.id.tv_Add);
        tvAdd.setOnClickListener(this);
        tvPlus.setOnClickListener(this);
        // The watcher is attached only after tvPlus is found, because afterTextChanged changes
        // tvPlus's background.
        etNum.addTextChangedListener(textWatcher);
    }

    /**
     * Setting the text also fires the watcher, so the decrement control's background matches the
     * new value right away.
     */
    public void setData(int contribNumber,TpleDonation data){
        etNum.setText(""+contribNumber);
        etNum.setSelection(etNum.length());
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener){
        this.onConfirmListener = onConfirmListener;
    }

    @Override
    public void onClick(View v) {
        // While no listener is set, every click is ignored, including the close action.
        if(null != onConfirmListener) {
            String numNew = etNum.getText().toString().trim();
            boolean canConfirm = true;
            // An empty field counts as 0 for stepping but blocks confirm; for example, tapping
            // tv_Add on an empty field gives 0 + 1, so the field shows "1".
            if("".equals(numNew)){
                canConfirm = false;
                num = 0;
            }else{
                num = Integer.parseInt(numNew);
            }
            switch (v.getId()){
                case R.id.tv_Close:
                    dismiss();
                    break;
                case R.id.tv_Confirm:
                    if(canConfirm) {
                        onConfirmListener.onConfirm(num + "");
                        dismiss();
                    }else {
                        onConfirmListener.onFlash("捐赠数量不能为空");
                        // The early return skips the rewrite below, so an empty field stays empty
                        // instead of turning into "0".
                        return;
                    }
                    break;

                case R.id.tv_Add:
                    num++;
                    break;

                case R.id.tv_Plus:
                    // Decrement stops at zero: when the field reads "0", tapping tv_Plus leaves it
                    // at "0".
                    if(num > 0){
                        num--;
                    }
                    break;
            }
            // This also runs after close, so the dismissed popup keeps the normalised value for
            // the next show().
            etNum.setText(num +"");
            etNum.setSelection(etNum.length());
        }
    }

    public boolean isShow(){
        return popupWindow.isShowing();
    }

    public void show(){
        if(!isShow()){
            popupWindow.showAtLocation(AppUtil.getRootView((Activity) context), Gravity.CENTER,0,0);
        }
    }

    public void dismiss(){
        if(isShow()){
            popupWindow.dismiss();
        }
    }

    /**
     * Opens the popup when it is hidden and closes it when it is showing.
     */
    public void showAndMiss(){
        if(!isShow()){
            show();
        }else{
            dismiss();
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // One drawable is used when decrementing would have no effect ("0" or empty text), and
            // the other for any other text.
            if("0".equals(s.toString()) || "".equals(s.toString())){
                tvPlus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.juan_jian_2x));
            }else{
                tvPlus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.juan_jian_push_2x));
            }
        }
    };


}

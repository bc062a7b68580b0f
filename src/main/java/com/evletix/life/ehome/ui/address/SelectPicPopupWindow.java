/*
 * Popup menu filled from pop_select_pic, spanning the screen width and sized to its content. The
 * cancel button and a release above the pop_layout panel close it; the other button runs the
 * caller's listener.
 */
package com.evletix.life.ehome.ui.address;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evletix.life.ehome.R;

/**
 * 通讯录页底部弹出的菜单：一个功能按钮（btn_take_photo，点击交给调用方的监听）和一个取消按钮。
 * 点到菜单外的半透明区域也会关闭。
 */
public class SelectPicPopupWindow extends PopupWindow {

    private final View mMenuView;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // Inflated with no parent, so the root's layout params are ignored and the window size
        // comes from setWidth and setHeight below.
        mMenuView = LayoutInflater.from(context).inflate(R.layout.pop_select_pic, null);
        Button btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
        Button btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The caller's listener runs alone on this button; the popup does not close itself here.
        btn_take_photo.setOnClickListener(itemsOnClick);

        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key events and the back key closes it.
        setFocusable(true);
        // 半透明背景，点外部可关闭
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The panel's top is read on every touch in mMenuView coordinates, e.g. with a top
                // of 300px a release at y=120 closes the popup and one at y=400 does not.
                int top = mMenuView.findViewById(R.id.pop_layout).getTop();
                if (event.getAction() == MotionEvent.ACTION_UP && event.getY() < top) {
                    dismiss();
                }
                // Returning true consumes every touch on the root view, including ones that don't
                // close.
                return true;
            }
        });
    }
}

/*
 * Shows an AddressSelector's view as a full-width dialog at the bottom of the screen. Every
 * constructor calls init, which builds the selector for the given busiId, makes its view the
 * dialog content and lets the selector close the dialog through its dismiss callback. Listener
 * registration and a preset starting address are passed straight to the selector.
 */
package com.evletix.life.ehome.view.addressselector;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.util.RoundBitmap;

public class BottomDialog extends Dialog {

    private static BottomDialog dialog;

    private AddressSelector selector;

    private static String prov;

    private static String city;

    private static String area;

    public BottomDialog(Context context, String busiId) {
        super(context, R.style.bottom_dialog);
        init(context, busiId);
    }

    public BottomDialog(Context context, int themeResId, String busiId) {
        super(context, themeResId);
        init(context, busiId);
    }

    public BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, String busiId) {
        super(context, cancelable, cancelListener);
        init(context, busiId);
    }

    private void init(Context context, String busiId) {
        selector = new AddressSelector(context, busiId);
        setContentView(selector.getView());
        // The selector has no reference to this dialog, so this callback is its only way to close
        // it.
        selector.setOnDialogDismiss(new AddressSelector.OnDialogDismiss() {
            @Override
            public void onDismiss() {
                dismiss();
            }
        });

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is whatever RoundBitmap.dp2px returns for 324; gravity BOTTOM then keeps the
        // window at the screen's lower edge.
        attributes.height = RoundBitmap.dp2px(context, 324);
        window.setAttributes(attributes);
        window.setGravity(Gravity.BOTTOM);

    }


    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        prov = "";
        city = "";
        area = "";
    }

    public void setLastAddress(String prov, String city, String area) {
        // Nothing is preset unless both province and city are non-empty, so ("A", "", "C") changes
        // nothing; the area is applied only when it is non-empty as well.
        if (!TextUtils.isEmpty(prov) && !TextUtils.isEmpty(city)) {
            selector.setProv(prov);
            selector.setCity(city);
            if (!TextUtils.isEmpty(area)) {
                selector.setArea(area);
            }
        }
    }
}

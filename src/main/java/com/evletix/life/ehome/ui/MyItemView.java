/*
 * Builds a bottom-navigation tab item entirely in code: a vertical icon-and-title box fills the
 * frame, and a count badge and a small dot sit over it near the top centre, both hidden at first.
 * The tab library drives the item through setChecked, setMessageNumber and setHasMessage.
 * initialize and the two text-color setters only store values and call refresh, which picks the
 * icon and title color from mChecked, so these calls may come in any order. The badge and the dot
 * share mMessageColor, which applyMessageColor turns into fresh background drawables.
 */
package com.evletix.life.ehome.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * 底部导航栏的一项: 图标 + 标题, 右上角可显示消息数字或小圆点。
 * 用法: initialize(默认图标, 选中图标, 标题), 再设文字颜色和消息背景色。
 */
public class MyItemView extends BaseTabItem {

    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mMessages;   // 消息数字
    private final View mDot;            // 小圆点
    /**
     * Drawable resource ids; 0 means not set yet, and refresh then leaves the current icon
     * untouched.
     */
    private int mDefaultDrawable;
    private int mCheckedDrawable;
    private int mDefaultTextColor = Color.GRAY;
    private int mCheckedTextColor = Color.BLACK;
    private int mMessageColor = Color.RED;
    private boolean mChecked;

    public MyItemView(Context context) {
        this(context, null);
    }

    public MyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        // dp converts through the display metrics, e.g. 4dp on a density-2.0 screen gives 8px of
        // top and bottom padding.
        int pad = dp(4);
        box.setPadding(0, pad, 0, pad);
        mIcon = new ImageView(context);
        box.addView(mIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTitle.setGravity(Gravity.CENTER);
        box.addView(mTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(box, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mMessages = new TextView(context);
        mMessages.setTextColor(Color.WHITE);
        mMessages.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mMessages.setGravity(Gravity.CENTER);
        mMessages.setMinWidth(dp(16));
        mMessages.setPadding(dp(3), 0, dp(3), 0);
        mMessages.setVisibility(GONE);
        // In a FrameLayout a centre-horizontal child is still shifted by leftMargin, so the badge
        // sits 22dp right of centre, over the upper right of the 24dp icon.
        FrameLayout.LayoutParams lpMsg = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lpMsg.leftMargin = dp(22);
        lpMsg.topMargin = dp(2);
        addView(mMessages, lpMsg);

        mDot = new View(context);
        mDot.setVisibility(GONE);
        FrameLayout.LayoutParams lpDot = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lpDot.leftMargin = dp(18);
        lpDot.topMargin = dp(4);
        addView(mDot, lpDot);
        // Runs last so the badge and dot get the default red backgrounds even if setBackground is
        // never called.
        applyMessageColor();
    }

    /** 设置图标(默认/选中)和标题 */
    public void initialize(int drawableRes, int checkedDrawableRes, String title) {
        mDefaultDrawable = drawableRes;
        mCheckedDrawable = checkedDrawableRes;
        mTitle.setText(title);
        refresh();
    }

    public void setTextDefaultColor(int color) {
        mDefaultTextColor = color;
        refresh();
    }

    public void setTextCheckedColor(int color) {
        mCheckedTextColor = color;
        refresh();
    }

    /** 消息数字和小圆点的背景色 */
    public void setBackground(int color) {
        mMessageColor = color;
        applyMessageColor();
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        refresh();
    }

    @Override
    public void setMessageNumber(int number) {
        // Counts above 99 are capped, e.g. 120 shows "99+" and 5 shows "5"; a count hides the dot,
        // while zero or a negative number hides only the badge and leaves the dot as it was.
        if (number > 0) {
            mMessages.setText(number > 99 ? "99+" : String.valueOf(number));
            mMessages.setVisibility(VISIBLE);
            mDot.setVisibility(GONE);
        } else {
            mMessages.setVisibility(GONE);
        }
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        // The dot and the number are never shown together: turning the dot on hides the badge, and
        // false hides both.
        if (hasMessage) {
            mMessages.setVisibility(GONE);
            mDot.setVisibility(VISIBLE);
        } else {
            mMessages.setVisibility(GONE);
            mDot.setVisibility(GONE);
        }
    }

    @Override
    public String getTitle() {
        return mTitle.getText().toString();
    }

    private void refresh() {
        int res = mChecked ? mCheckedDrawable : mDefaultDrawable;
        if (res != 0) {
            mIcon.setImageResource(res);
        }
        mTitle.setTextColor(mChecked ? mCheckedTextColor : mDefaultTextColor);
    }

    private void applyMessageColor() {
        // A corner radius of 8dp is half the 16dp badge height, so a one-digit badge at its 16dp
        // minimum width is a circle and wider text makes a pill.
        GradientDrawable round = new GradientDrawable();
        round.setColor(mMessageColor);
        round.setCornerRadius(dp(8));
        mMessages.setBackground(round);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(mMessageColor);
        mDot.setBackground(dot);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

/*
 * The constructor fixes the badge's look in dp, converted to pixels at the screen density. It also
 * gives the badge FrameLayout params anchored top-right, so it lands in the corner once added to a
 * frame. setTargetView reparents the target when needed, setBadgeMargin moves the badge within the
 * frame, and the overridden setText toggles visibility.
 */
package com.evletix.life.ehome.ui.pollandquestion.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红色圆角角标（显示未读数量等）。setTargetView 把它叠在目标视图的右上角：目标的父视图是 FrameLayout
 * 时直接加入，否则用一个 FrameLayout 把目标包起来再加入。文字为空时角标隐藏。
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        setTextColor(Color.WHITE);
        // The size is given explicitly in SP so it follows the font scale; MyFragmentAdapter later
        // calls setTextSize(10), which also uses SP.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int h = dip2px(5);
        int v = dip2px(1);
        setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF3030"));
        background.setCornerRadius(dip2px(9));
        setBackground(background);
        setMinWidth(dip2px(18));
    }

    /**
     * 空文字（null 或 ""）隐藏角标，其余显示。
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 角标在目标框内的外边距，单位 dp。
     */
    public void setBadgeMargin(int leftDip, int topDip, int rightDip, int bottomDip) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Reuses the current params when they are already frame params, otherwise starts from
        // top-right defaults, so the corner gravity is kept either way.
        FrameLayout.LayoutParams frameParams = params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
        frameParams.leftMargin = dip2px(leftDip);
        frameParams.topMargin = dip2px(topDip);
        frameParams.rightMargin = dip2px(rightDip);
        frameParams.bottomMargin = dip2px(bottomDip);
        setLayoutParams(frameParams);
    }

    /**
     * 把角标挂到 target 上（先从原来的位置取下）。target 为 null 时只取下。
     */
    public void setTargetView(View target) {
        // Detaching first lets one badge move between targets; adding a view that still has a
        // parent throws IllegalStateException.
        ViewParent current = getParent();
        if (current instanceof ViewGroup) {
            ((ViewGroup) current).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent parent = target.getParent();
        // A target without a parent leaves the badge detached.
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).addView(this);
        } else if (parent instanceof ViewGroup) {
            ViewGroup container = (ViewGroup) parent;
            int index = container.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            container.removeView(target);
            FrameLayout badgeContainer = new FrameLayout(getContext());
            container.addView(badgeContainer, index, targetParams);
            badgeContainer.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            badgeContainer.addView(this);
        }
    }

    private int dip2px(float dip) {
        // Rounds to the nearest pixel: 5dp at density 2.75 gives 13.75 + 0.5 = 14.25, which
        // becomes 14px.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }
}

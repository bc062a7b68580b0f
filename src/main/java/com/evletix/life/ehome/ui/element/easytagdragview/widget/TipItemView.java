/*
 * One tile of the tag picker, built in code from two TextViews stacked in a FrameLayout: the name,
 * and a corner delete mark hidden by default. renderData must be called first, because showAddMark
 * rebuilds the name from the stored Tip. The caller then switches the delete mark, the add prefix
 * and the dragging fade.
 */
package com.evletix.life.ehome.ui.element.easytagdragview.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evletix.life.ehome.ui.element.easytagdragview.bean.SimpleTitleTip;
import com.evletix.life.ehome.ui.element.easytagdragview.bean.Tip;

/**
 * 选择页上的一个方块：显示标题名；编辑状态下可删除的方块右上角显示“×”。
 */
public class TipItemView extends FrameLayout {

    /** 非编辑状态下点了已选区的一个方块。 */
    public interface OnSelectedListener {
        /**
         * entity is the tapped tile's data, position its index in the selected area, and view the
         * tapped view.
         */
        void onTileSelected(Tip entity, int position, View view);
    }

    private final TextView tvTip;
    private final TextView tvDelete;
    private Tip mTip;

    public TipItemView(Context context) {
        this(context, null);
    }

    public TipItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Padding is 8dp on each side; the tile's outer margin is half that, 4dp.
        int pad = dp(8);
        tvTip = new TextView(context);
        tvTip.setGravity(Gravity.CENTER);
        tvTip.setSingleLine(true);
        tvTip.setTextColor(Color.parseColor("#333333"));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTip.setBackgroundColor(Color.parseColor("#f5f5f5"));
        tvTip.setPadding(pad, pad, pad, pad);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.setMargins(pad / 2, pad / 2, pad / 2, pad / 2);
        addView(tvTip, tipParams);

        tvDelete = new TextView(context);
        tvDelete.setText("×");
        tvDelete.setTextColor(Color.parseColor("#999999"));
        tvDelete.setVisibility(GONE);
        // Added after the name so it draws on top of it, pinned to the top right corner.
        addView(tvDelete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));
    }

    /** 显示这个方块的标题名。 */
    public void renderData(Tip tip) {
        mTip = tip;
        // Non-SimpleTitleTip values fall back to their toString text.
        tvTip.setText(tip instanceof SimpleTitleTip ? ((SimpleTitleTip) tip).getTip() : String.valueOf(tip));
    }

    public Tip getTip() {
        return mTip;
    }

    /** 编辑状态下显示删除标记。 */
    public void showDeleteMark(boolean show) {
        tvDelete.setVisibility(show ? VISIBLE : GONE);
    }

    /** 添加区的方块前面加“＋”。 */
    public void showAddMark(boolean show) {
        // Rebuilds the text from the stored tip instead of the current text, so repeated calls
        // with true never stack two prefixes, and false restores the bare name.
        String name = mTip instanceof SimpleTitleTip ? ((SimpleTitleTip) mTip).getTip() : String.valueOf(mTip);
        tvTip.setText(show ? "＋ " + name : name);
    }

    /** 正在被拖动的方块变淡。 */
    public void setDragging(boolean dragging) {
        // Only the name fades, to 40 percent; the delete mark keeps full opacity.
        tvTip.setAlpha(dragging ? 0.4f : 1f);
    }

    public String getText() {
        return tvTip.getText().toString();
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates; e.g. 8dp at density 2.0 gives 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}

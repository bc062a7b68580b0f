// Stand-in for XRefreshView's default XRefreshViewHeader: a plain view showing the pull-to-refresh hint.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRefreshViewHeader extends LinearLayout {

    public XRefreshViewHeader(Context context) {
        super(context);
        init(context);
    }

    public XRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        TextView hint = new TextView(context);
        // The hint text is fixed here, while the real header changes it as the pull state changes.
        hint.setText("下拉刷新");
        hint.setGravity(Gravity.CENTER);
        addView(hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}

/*
 * Builds a LinearLayout that inflates the view_pk layout and adds it as its only child. All three
 * constructors funnel into the three-argument one, which does the inflation.
 */
package com.evletix.life.ehome.ui.sport.teamPk.java;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;

public class PkView extends LinearLayout {
    private TextView topProgress;

    public PkView(Context context) {
        this(context, null);
    }

    public PkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttr(context, attrs, defStyle);
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyle) {
        // Inflating with a null root means the layout parameters declared on the XML root are
        // dropped, and addView gives the child default parameters.
        final View view = View.inflate(context, R.layout.view_pk, null);
        topProgress = view.findViewById(R.id.topProgress);
        addView(view);
    }

    public void setProgress(int currProgress, int totleProgress) {

    }
}

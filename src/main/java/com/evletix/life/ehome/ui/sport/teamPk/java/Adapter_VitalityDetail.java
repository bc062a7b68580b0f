/*
 * Draws a CircleProgress in each row with a maximum of 100, a fixed value of 75 and a three-colour
 * shader picked by a threshold. The row data and position are not read, so every row looks the
 * same.
 */
package com.evletix.life.ehome.ui.sport.teamPk.java;

import android.content.Context;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.RViewHold;
import com.evletix.life.ehome.view.progress.CircleProgress;

import java.util.List;

public class Adapter_VitalityDetail extends BaseRecycleAdapter<String> {

    public Adapter_VitalityDetail(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected int getItemVieRes(int typeId) {
        return R.layout.adapter_vitailty_detail;
    }

    /**
     * The comparison is strict, so values above 80 get the first triple and 80 or below get the
     * second.
     */
    private int[] getColor(int progress) {
        return progress > 80
                ? new int[]{0xFFCE3F2D, 0xFFFFFF00, 0xFFFFFF00}
                : new int[]{0xFF0956AC, 0xFF00FF00, 0xFF00FF00};
    }

    @Override
    protected void ViewByDataUp(int p, int typeId, String data, RViewHold vh) {
        final CircleProgress progress = vh.getView(R.id.progress);
        // The maximum is set before update, so 75 is measured against 100.
        progress.setMaxstepnumber(100);
        progress.update(75, 1000);
        // 75 is not above 80, so the second colour triple is used.
        progress.setShaderColor(getColor(75));
    }

}

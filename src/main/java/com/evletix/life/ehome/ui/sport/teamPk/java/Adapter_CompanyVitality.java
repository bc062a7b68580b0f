/*
 * Binds each integer score to a CustomizedProgressBar, whose colours come from a two-colour set
 * picked by a threshold. Every row also gets the same name label.
 */
package com.evletix.life.ehome.ui.sport.teamPk.java;

import android.content.Context;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.RViewHold;
import com.evletix.life.ehome.view.progress.CustomizedProgressBar;

import java.util.List;

public class Adapter_CompanyVitality extends BaseRecycleAdapter<Integer> {

    public Adapter_CompanyVitality(Context context, List<Integer> list) {
        super(context, list);
    }

    @Override
    protected int getItemVieRes(int typeId) {
        return R.layout.adapter_company_vitality;
    }

    /**
     * Uses a strict comparison, so 81 gets the first pair and 80 gets the second; each call
     * returns a new array.
     */
    private int[] getColor(int progress) {
        return progress > 80
                ? new int[]{0xFFCE3F2D, 0xFFE1CC1B}
                : new int[]{0xFF0956AC, 0xFF09F2C2};
    }

    @Override
    protected void ViewByDataUp(int p, int typeId, Integer data, RViewHold vh) {
        final CustomizedProgressBar progressBar = vh.getView(R.id.progressBar);
        // The score is both the progress value and the input to the colour choice; for example, 92
        // sets progress 92 with the first pair.
        progressBar.setProgressAndColors(data, getColor(data));
        vh.setText(R.id.tv_name, "示例公司:");
    }
}

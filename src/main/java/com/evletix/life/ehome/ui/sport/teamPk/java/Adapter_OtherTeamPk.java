package com.evletix.life.ehome.ui.sport.teamPk.java;

import android.content.Context;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.RViewHold;
import com.evletix.life.ehome.pojo.TpleOtherGroupStep;

import java.util.List;

/**
 * Uses one layout for every row and binds only the divider visibility, which depends on whether
 * the row is last.
 */
public class Adapter_OtherTeamPk extends BaseRecycleAdapter<TpleOtherGroupStep> {

    public Adapter_OtherTeamPk(Context context, List<TpleOtherGroupStep> list) {
        super(context, list);
    }

    @Override
    protected int getItemVieRes(int typeId) {
        return R.layout.adapter_other_item;
    }

    @Override
    protected void ViewByDataUp(int p, int typeId, TpleOtherGroupStep data, RViewHold vh) {
        // The argument is true for every row but the last; with four rows, positions 0 to 2 pass
        // true and position 3 passes false.
        vh.setViewVisbleByGone(R.id.tv_hor_line, p != _list.size() - 1);

    }

}

package com.evletix.life.ehome.ui.sport.teamPk.java;

import android.content.Context;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.RViewHold;

import java.util.List;

/**
 * Gives every row the adapter_team_pk layout, whatever its typeId, and binds nothing from the
 * string data. The row count is the only thing the list contents control.
 */
public class Adapter_TeamPk extends BaseRecycleAdapter<String> {

    public Adapter_TeamPk(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected int getItemVieRes(int typeId) {
        return R.layout.adapter_team_pk;
    }

    @Override
    protected void ViewByDataUp(int p, int typeId, String data, RViewHold vh) {

    }

}

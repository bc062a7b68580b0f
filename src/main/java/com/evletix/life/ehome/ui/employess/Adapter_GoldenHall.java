/*
 * Binds TpleEmpWorld items into rows showing subject, organisation name and an image loaded from
 * the item's image path.
 */
package com.evletix.life.ehome.ui.employess;

import android.content.Context;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.RViewHold;
import com.evletix.life.ehome.pojo.TpleEmpWorld;

import java.util.List;

public class Adapter_GoldenHall extends BaseRecycleAdapter<TpleEmpWorld>{
    public Adapter_GoldenHall(Context context, List<TpleEmpWorld> list) {
        super(context, list);
    }

    @Override
    protected void ViewByDataUp(int postion, int TypeId, TpleEmpWorld tpleEmpWorld, RViewHold ViewHold) {

        // The line flag is true for even positions (0, 2, 4) and false for odd ones, so the
        // divider alternates from row to row.
        ViewHold.setViewVisbleByGone(R.id.tv_hor_line, postion % 2 == 0)
                .setText(R.id.tv_title, tpleEmpWorld.getSubject())
                .setText(R.id.tv_content, tpleEmpWorld.getOrganName())
                .setImageViewUrl(R.id.iv_head, tpleEmpWorld.getImgPath());
    }

    @Override
    protected int getItemVieRes(int viewType) {
        return R.layout.adapter_golden_hall_but;
    }
}

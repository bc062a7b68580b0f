/*
 * Binds award detail rows (title, card password content and valid date) in a list built on
 * BaseRecycleAdapter, always from one layout. Only the last row gets a true flag for the
 * card-password block. Long presses go to an optional listener.
 */
package com.evletix.life.ehome.adapter.award;

import android.content.Context;
import android.view.View;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.RViewHold;
import com.evletix.life.ehome.pojo.TplePrizeDetail;

import java.util.List;

/**
 * 奖品记录列表的适配器
 */
public class Adapter_AwardRecore extends BaseRecycleAdapter<TplePrizeDetail> {
    public Adapter_AwardRecore(Context context, List<TplePrizeDetail> list) {
        super(context, list);
    }

    @Override
    protected void ViewByDataUp(final int postion, int TypeId, final TplePrizeDetail data, RViewHold ViewHold) {
        // The flag is true only when postion equals _list.size() - 1, so with 5 items only
        // position 4 passes true.
        ViewHold.setText(R.id.tv_Title, data.getPrizeDetailName())
                .setText(R.id.tv_cardPwd, data.getPrizeContent())
                .setText(R.id.tv_vaildDate, data.getVaildDate())
                .setViewVisbleByGone(R.id.ll_ShowCardPwd, postion == (_list.size() - 1));

        // The listener is read at bind time, so rows bound while it is null get no long-click
        // handler from here; set it before the list is filled.
        if (onItemLongClickListener != null) {
            ViewHold.getItemView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemLongClickListener.onItemLongClick(view, postion);
                    // Returning true consumes the long press, so no regular click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    protected int getItemVieRes(int itemType) {
        return R.layout.adapter_award_recore_list;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    private OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }
}

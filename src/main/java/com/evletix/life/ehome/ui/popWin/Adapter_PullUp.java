/*
 * Binds each TpleTag row to the adapter_pull_up layout and passes taps on its join label, with the
 * row position, to the item-click listener.
 */
package com.evletix.life.ehome.ui.popWin;

import android.content.Context;
import android.view.View;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.comm.BaseRecycleAdapter;
import com.evletix.life.ehome.adapter.comm.RViewHold;
import com.evletix.life.ehome.pojo.TpleTag;

import java.util.List;

/**
 * 分类列表的适配器
 */
public class Adapter_PullUp extends BaseRecycleAdapter<TpleTag> {

	public Adapter_PullUp(Context context,
			List<TpleTag> list) {
		super(context, list);
	}

	@Override
	protected int getItemVieRes(int TypeId) {
		return R.layout.adapter_pull_up;
	}

	/**
	 * The join label shows the joined text only when isSign is "1" and is enabled only when it is
	 * "0", so any other value gives the plain join text, disabled.
	 */
	@Override
	protected void ViewByDataUp(int postion, int TypeId, TpleTag data,
			RViewHold ViewHold) {
		ViewHold
				.setViewOnlickEvent(R.id.tv_Join, postion, this)
				.setText(R.id.tv_Title, data.getTagName())
				.setText(R.id.tv_Desc, data.getTagDescribe())
				.setText(R.id.tv_Join, "1".equals(data.getIsSign()) ? "已加入":"加入")
				.setViewEnable(R.id.tv_Join,"0".equals(data.getIsSign()))
				.setImageViewUrl(R.id.iv_head, data.getHeadPortrait())
				;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_Join:
			if(onItemClickListener != null){
				// Reads the row position from the view tag; the binding above passes that position
				// to setViewOnlickEvent.
				onItemClickListener.onItemClick(this, v, (Integer)v.getTag());
			}
			break;
		default:
			break;
		}
		
	}

	

}

/*
 * Adapter for HorizontalListView that builds each cell in code: a 100 dp wide vertical column with
 * an 80 dp image and a name of up to two lines. A ViewHolder in the view tag lets a convert view
 * be refilled without rebuilding it. The index given to setSelectIndex gets the highlight
 * background and white text; setSelectIndex itself does not refresh the list, so a new index shows
 * on the next bind.
 */
package com.evletix.life.ehome.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleItems;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 礼包里可选的礼品，横向一行：礼品小图和名称；setSelectIndex 指定的那一项加亮显示。
 */
public class HorizontalListViewAdapter extends BaseAdapter {
	private static final int SELECTED_COLOR = 0xFFFDC109;

	private final Context mContext;
	private final List<TpleItems> items;
	/** 选中项下标，-1 表示没有 */
	private int selectIndex = -1;

	public HorizontalListViewAdapter(Context context, List<TpleItems> items) {
		this.mContext = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view creates no cells.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the list order changes.
		return position;
	}

	public void setSelectIndex(int i) {
		selectIndex = i;
	}

	/**
	 * Converts dp to pixels and truncates; 4 dp at density 1.5 is 6 px.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}

	private static class ViewHolder {
		ImageView image;
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A convert view without a ViewHolder tag did not come from this adapter, so a fresh cell
		// is built.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setGravity(Gravity.CENTER_HORIZONTAL);
			int padding = dp(4);
			layout.setPadding(padding, padding, padding, padding);
			// Params are set on the cell itself so HorizontalListView measures it at exactly 100
			// dp instead of its own default.
			layout.setLayoutParams(new ViewGroup.LayoutParams(dp(100), ViewGroup.LayoutParams.MATCH_PARENT));
			holder = new ViewHolder();
			holder.image = new ImageView(mContext);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			layout.addView(holder.image, new LinearLayout.LayoutParams(dp(80), dp(80)));
			holder.name = new TextView(mContext);
			holder.name.setGravity(Gravity.CENTER);
			holder.name.setMaxLines(2);
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			layout.addView(holder.name, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			convertView = layout;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TpleItems item = items.get(position);
		holder.name.setText(item.getItemsName());
		// The placeholder is set first so a reused cell never keeps the previous item's picture,
		// and it stays when there is no URL or the image loader is not initialized.
		holder.image.setImageResource(R.drawable.default_img);
		if (item.getItemsSmallImgPath() != null && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(item.getItemsSmallImgPath(), holder.image);
		}
		// Selection is applied on every bind, so a reused cell drops an old highlight.
		boolean selected = position == selectIndex;
		convertView.setSelected(selected);
		convertView.setBackgroundColor(selected ? SELECTED_COLOR : Color.TRANSPARENT);
		holder.name.setTextColor(selected ? Color.WHITE : 0xFF333333);
		return convertView;
	}
}

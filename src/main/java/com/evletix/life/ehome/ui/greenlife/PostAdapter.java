/*
 * Binds a list of goods posts to reusable `item_post` rows, each showing the poster, time, prices,
 * a one-row picture grid, tags, location, comment and like counts. Taps on the row, the tag strip,
 * the like icon and the comment icon go to the `PostAdapterDelegate` with the row's position. Taps
 * on a picture open `PostPicDetailActivity` with the post's picture list. `update` replaces the
 * backing list and triggers a redraw. Each row's views are found once and kept in a `ViewHolder`
 * stored as the view's tag. Grid widths are computed from the picture count and cached per goods
 * id in `itemWidths`.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostAdapter extends BaseAdapter {
	private Activity ctx;
	private List<TpleGoods> goods = new ArrayList<TpleGoods>();
	/**
	 * Grid widths in pixels, keyed by the goods id turned into a string. `update` never clears it,
	 * so an entry lasts as long as the adapter.
	 */
	private Map<String, Integer> itemWidths = new HashMap<String, Integer>();
	private DisplayImageOptions options;
	/**
	 * Pixel width of one picture cell, 100dp converted once with the activity's screen density.
	 */
	private int itemSize;
	private PostAdapterDelegate delegate;

	public PostAdapter(Activity ctx,PostAdapterDelegate delegate) {
		this.ctx = ctx;
		// Avatars are drawn with rounded corners of radius 50dp, converted to pixels with
		// `dip2px`.
		options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(dip2px(ctx, 50))).build();
		itemSize = dip2px(ctx, 100);
		this.delegate = delegate;
	}

	@Override
	public int getCount() {
		return goods.size();
	}

	@Override
	public Object getItem(int arg0) {
		return goods.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		final TpleGoods g = goods.get(position);
		ViewHolder v;
		// A null `convertView` means the row is new, so it is inflated and its views are looked up
		// once. A recycled row reuses the holder from its tag instead.
		if (convertView == null) {
			v = new ViewHolder();
			convertView = LayoutInflater.from(ctx).inflate(R.layout.item_post, null);
			v.iAvatarImage = (ImageView) convertView.findViewById(R.id.iAvatarImage);
			v.iNameText = (TextView) convertView.findViewById(R.id.iNameText);
			v.iTimeText = (TextView) convertView.findViewById(R.id.iTimeText);
			v.iPriceText = (TextView) convertView.findViewById(R.id.iPriceText);
			v.iOldPriceText = (TextView) convertView.findViewById(R.id.iOldPriceText);
			v.iImageGrid = (GridView) convertView.findViewById(R.id.iImageGrid);
			v.ll_post = (LinearLayout) convertView.findViewById(R.id.ll_post);
			v.iContentText = (TextView) convertView.findViewById(R.id.iContentText);
			v.iCategoryView = (LinearLayout) convertView.findViewById(R.id.iCategoryView);
			v.iLocationText = (TextView) convertView.findViewById(R.id.iLocationText);
			v.iCommentText = (TextView) convertView.findViewById(R.id.iCommentText);
			v.iLikedText = (TextView) convertView.findViewById(R.id.iLikedText);
			v.iLikeImage = (ImageView) convertView.findViewById(R.id.iLikedImage);
			v.iCommentImage = (ImageView) convertView.findViewById(R.id.iCommentImage);
			v.iWrapperView = (HorizontalScrollView) convertView.findViewById(R.id.iWrapperView);
			convertView.setTag(v);
		} else {
			v = (ViewHolder) convertView.getTag();
		}
		
		v.ll_post.setFocusable(false);
		// Listeners are set again on every bind because a recycled row still carries the listeners
		// that captured the position of its previous post.
		v.ll_post.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.onItemClick(position);
			}
		});
		
		// When the employee is null the avatar, name and organ text are reset to defaults, so a
		// recycled row does not keep the previous avatar and name.
		TpleEmployee t = g.getEmployee();
		if (t != null) {
			if (TextUtils.isEmpty(t.getHeadPortrait())) {
				// With no head-portrait URL, the gender value "女" picks the `_f` default icon. Any
				// other gender value, null included, gets the plain default icon.
				if ("女".equals(t.getGender())) {
					v.iAvatarImage.setImageResource(R.drawable.personal_head_icon_f);
				} else {
					v.iAvatarImage.setImageResource(R.drawable.personal_head_icon);
				}
			} else {
				ImageLoader.getInstance().displayImage(t.getHeadPortrait(), v.iAvatarImage, options);
			}
			v.iNameText.setText(t.getName());
		} else {
			// Cancelling the image loader's task for this view stops an earlier asynchronous load,
			// started when the row showed another post, from replacing the default icon.
			ImageLoader.getInstance().cancelDisplayTask(v.iAvatarImage);
			v.iAvatarImage.setImageResource(R.drawable.personal_head_icon);
			v.iNameText.setText("");
		}
		
		v.iTimeText.setText(g.getReleaseTime());
		v.iPriceText.setText("￥" + g.getGoodsPrice());
		v.iOldPriceText.setText("￥" + g.getOriginalPrice());
		// `setFlags` replaces every paint flag of this `TextView` with strike-through only.
		v.iOldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		
		final ImageAdapter adapter = new ImageAdapter(ctx);
		
		v.iImageGrid.setClickable(true);
		v.iImageGrid.setFocusable(true);
		v.iImageGrid.setAdapter(adapter);
		v.iImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PostAdapter.this.ctx, PostPicDetailActivity.class);
				// The cast needs the list returned by `getPicUrl` to implement `Serializable`, or
				// it throws `ClassCastException`.
				intent.putExtra("picList", (Serializable) g.getPicUrl());
				intent.putExtra("position", position);
				PostAdapter.this.ctx.startActivity(intent);
			}
		});
		v.iImageGrid.setStretchMode(GridView.NO_STRETCH);
		v.iImageGrid.setColumnWidth(itemSize);
		v.iImageGrid.setHorizontalSpacing(dip2px(ctx, 8));
		
		
		// The picture count becomes the column count further down, so all pictures sit in a single
		// row.
		int count = g.getPicUrl().size();
		adapter.update(g.getPicUrl());
		LinearLayout.LayoutParams params;
		int gridviewWidth;
		// grid width is cached per goods id
		if (itemWidths.get("" + g.getGoodsId()) == null) {
			// The width is count cells plus the 8dp gaps between them. At density 2.0 with 3
			// pictures: (200 + 16) * 3 - 16 = 632 pixels.
			gridviewWidth = (itemSize + dip2px(ctx, 8)) * count - dip2px(ctx, 8);
			itemWidths.put("" + g.getGoodsId(), gridviewWidth);
		} else {
			gridviewWidth = itemWidths.get("" + g.getGoodsId());
		}
		params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		v.iImageGrid.setLayoutParams(params);
		v.iImageGrid.setNumColumns(count);
		v.iImageGrid.setFocusable(false);
		v.iContentText.setText(g.getIntroduce());
		// Tags from the previous bind are removed first, otherwise a recycled row would pile up
		// tags from every post it has shown.
		v.iCategoryView.removeAllViews();
		for (String cate : g.getTag()) {
			LinearLayout categoryView = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.item_post_category_tag,
					null);
			TextView iCategoryText = (TextView) categoryView.findViewById(R.id.iCategoryText);
			iCategoryText.setText(cate);
			v.iCategoryView.addView(categoryView);
			v.iCategoryView.setClickable(true);
			// The same listener is set on the whole tag container, so a tap anywhere on the tags
			// counts as a row tap.
			v.iCategoryView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					delegate.onItemClick(position);
					
				}
			});
			
		}
		v.iCategoryView.invalidate();
		// The location line shows the employee's organ name, and is empty when the post has no
		// employee.
		v.iLocationText.setText(t != null ? t.getOrganName() : "");
		v.iCommentText.setText("" + g.getMsgNum());
		v.iLikedText.setText("" + g.getLikeNum());
		if (g.isLiked()) {
			v.iLikeImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.gl_liked));
		} else {
			v.iLikeImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.gl_lilke));
		}
		v.iLikeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The like tap is forwarded only while `isLiked` is false at tap time, so a post
				// already liked ignores further taps.
				if (!g.isLiked()) {
					delegate.onLikeButtonClick(position);
				}
				
			}
		});
		v.iCommentImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				delegate.onCommentButtonClick(position);
				
			}
		});

		return convertView;
	}

	/**
	 * The goods are copied into the adapter's own list, so later changes to the caller's list are
	 * not seen until the next `update`.
	 */
	public void update(List<TpleGoods> goods) {
		this.goods.clear();
		this.goods.addAll(goods);
		notifyDataSetChanged();
	}

	/**
	 * The product is rounded to the nearest pixel by adding 0.5 before truncating. For example,
	 * 50dp at density 1.33 gives 66.5 + 0.5 = 67.0, which becomes 67.
	 */
	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	class ViewHolder {
		public ImageView iAvatarImage;
		public TextView iNameText;
		public TextView iTimeText;
		public TextView iPriceText;
		public TextView iOldPriceText;
		public GridView iImageGrid;
		public LinearLayout ll_post;
		public TextView iContentText;
		public LinearLayout iCategoryView;
		public TextView iLocationText;
		public HorizontalScrollView iWrapperView;
		public TextView iCommentText;
		public TextView iLikedText;
		public ImageView iLikeImage;
		public ImageView iCommentImage;
	}
	
	/**
	 * Each callback gets the row position, which is an index into the adapter's goods list.
	 */
	public interface PostAdapterDelegate{
		void onLikeButtonClick(int i);
		void onCommentButtonClick(int i);
		void onItemClick(int i);
	}
}

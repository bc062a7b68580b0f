/*
 * Backs a scrolling feed of goods posts. Each row shows seller avatar and name, time, current and
 * struck-through original prices, a single-row picture grid, introduction, tag chips, location and
 * comment and like counts. Rows reuse convertView through a ViewHolder stored as the view's tag.
 * Row, tag, like and comment clicks go to the PostAdapterDelegate with the row position. Picture
 * taps open PostPicDetailActivity with that post's picture list and the tapped index. The caller's
 * list is kept as data and mirrored into goodsData, and update and loadMore change both.
 */
package com.evletix.life.ehome.ui.greenlife;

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

public class PostMoreAdapter extends BaseAdapter {
    public interface PostAdapterDelegate {
        void onLikeButtonClick(int position);

        void onCommentButtonClick(int position);

        void onItemClick(int position);
    }

    private List<TpleGoods> goodsData = new ArrayList<TpleGoods>();
    /**
     * goodsData holds a copy of the contents of data: update stores the new contents here, and
     * getData returns it.
     */
    private List<TpleGoods> goods = new ArrayList<TpleGoods>();
    /**
     * Caches each post's computed grid width in pixels, keyed by its goods id as a string.
     */
    private Map<String, Integer> itemWidths = new HashMap<String, Integer>();
    private Context ctx;
    private DisplayImageOptions options;
    /**
     * Column width of the picture grid: 100dp converted to pixels.
     */
    private int itemSize;
    private LinearLayout ll_load_more;
    public int state;

    /**
     * data is the caller's own list object, so update and loadMore also change that list. delegate
     * must not be null, because every click listener calls it.
     */
    public PostMoreAdapter(List<TpleGoods> data, Context ctx, PostAdapterDelegate delegate) {
        this.data = data;
        goodsData.addAll(data);
        this.ctx = ctx;
        this.options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(dip2px(ctx, 50)))
                .build();

        itemSize = dip2px(ctx, 100);
        this.delegate = delegate;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listeners below can capture this post.
        final TpleGoods g = data.get(position);
        ViewHolder v;

        // A fresh row is inflated and its views are looked up once. A recycled row gets its holder
        // back from the tag instead.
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
        // Listeners are set again on every bind, because a recycled row now stands for a different
        // position.
        v.ll_post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onItemClick(position);
            }
        });

        TpleEmployee t = g.getEmployee();
        if (t != null) {
            // With no head portrait URL, a built-in icon is used: the female icon when gender is
            // "女", otherwise the default one.
            if (TextUtils.isEmpty(t.getHeadPortrait())) {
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
            // Cancels any image still loading for a recycled row, so it cannot replace the default
            // icon set next.
            ImageLoader.getInstance().cancelDisplayTask(v.iAvatarImage);
            v.iAvatarImage.setImageResource(R.drawable.personal_head_icon);
            v.iNameText.setText("");
        }

        v.iTimeText.setText(g.getReleaseTime()); //这里显示 时间
        v.iPriceText.setText("￥" + g.getGoodsPrice());
        v.iOldPriceText.setText("￥" + g.getOriginalPrice());

        // 设置中划线
        v.iOldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // A new picture adapter is built on each bind and filled with this post's URLs below.
        ImageAdapter adapter = new ImageAdapter(ctx);
        v.iImageGrid.setClickable(true);
        v.iImageGrid.setFocusable(true);
        v.iImageGrid.setAdapter(adapter);
        v.iImageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extras "picList" and "position" are what PostPicDetailActivity.initIntent
                // reads. Here position is the grid's own picture index, which shadows the row
                // position.
                Intent intent = new Intent(ctx, PostPicDetailActivity.class);
                intent.putExtra("picList", (Serializable) g.getPicUrl());
                intent.putExtra("position", position);
                ctx.startActivity(intent);
            }
        });
        // NO_STRETCH keeps each column at exactly itemSize instead of spreading columns to fill
        // the width.
        v.iImageGrid.setStretchMode(GridView.NO_STRETCH);

        int gridviewWidth;
        v.iImageGrid.setColumnWidth(itemSize);
        v.iImageGrid.setHorizontalSpacing(dip2px(ctx, 8));
        // The picture list must not be null here, unlike the null check in the detail adapter.
        int count = g.getPicUrl().size();
        adapter.update(g.getPicUrl());

        // 按帖子缓存图片网格的宽度
        if (itemWidths.get(g.getGoodsId() + "") == null) {
            // The width is n columns plus n - 1 gaps: (column + gap) * n - gap. At density 2 with
            // 3 pictures, that is (200 + 16) * 3 - 16 = 632 pixels. Later binds of the same goods
            // id reuse the stored value without recounting.
            gridviewWidth = (itemSize + dip2px(ctx, 8)) * count - dip2px(ctx, 8);
            itemWidths.put(g.getGoodsId() + "", gridviewWidth);
        } else {
            gridviewWidth = itemWidths.get(g.getGoodsId() + "");
        }

        // The height of -1 is MATCH_PARENT, so the grid fills the row's height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, -1);
        v.iImageGrid.setLayoutParams(params);
        // One column per picture keeps all pictures on a single line.
        v.iImageGrid.setNumColumns(count);
        v.iImageGrid.setFocusable(false);

        v.iContentText.setText(g.getIntroduce());

        // Old chips are removed first, because a recycled row still holds the previous post's
        // tags. getTag must not be null here.
        v.iCategoryView.removeAllViews();
        for (String cate : g.getTag()) {
            LinearLayout categoryView = (LinearLayout) LayoutInflater.from(ctx).inflate(
                    R.layout.item_post_category_tag, null);
            TextView iCategoryText = (TextView) categoryView
                    .findViewById(R.id.iCategoryText);
            iCategoryText.setText(cate);
            v.iCategoryView.addView(categoryView);
            v.iCategoryView.setClickable(true);
            // The same listener is set on the container once per tag. A tap anywhere on the tags
            // opens the post like a row click.
            v.iCategoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delegate.onItemClick(position);
                }
            });
        }
        v.iCategoryView.invalidate();

        // Location is the employee's organ name, or empty when the post has no employee.
        v.iLocationText.setText(t != null ? t.getOrganName() : "");
        v.iCommentText.setText(g.getMsgNum() + "");
        v.iLikedText.setText(g.getLikeNum() + "");

        // Picks the filled or plain like icon from the post's liked flag.
        if (g.isLiked()) {
            v.iLikeImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.green_have_zan));
        } else {
            v.iLikeImage.setImageDrawable(ctx.getResources().getDrawable(R.drawable.green_zan));
        }

        v.iLikeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The like is forwarded only when not already liked, so this button cannot undo a
                // like.
                if (!g.isLiked()) {
                    delegate.onLikeButtonClick(position);
                }
            }
        });
        v.iCommentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.onCommentButtonClick(position);
            }
        });

        return convertView;
    }

    /**
     * The new contents are copied to goodsData as data is replaced, so getData returns the list
     * as it is after this update.
     */
    public void update(List<TpleGoods> goods) {
        data.clear();
        data.addAll(goods);
        goodsData.clear();
        goodsData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * loadMore appends to both lists, so they stay in step.
     */
    public void loadMore(List<TpleGoods> goods) {
        data.addAll(goods);
        goodsData.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * Views of one feed row, created once per inflated row and reattached through setTag and
     * getTag.
     */
    class ViewHolder {
        public LinearLayout ll_post;
        public ImageView iAvatarImage;
        public TextView iNameText;
        public TextView iTimeText;
        public TextView iContentText;
        public TextView iLocationText;
        public TextView iCommentText;
        public TextView iLikedText;
        public ImageView iLikeImage;
        public ImageView iCommentImage;
        public HorizontalScrollView iWrapperView;
        public TextView iPriceText;
        public TextView iOldPriceText;

        public GridView iImageGrid;

        public LinearLayout iCategoryView;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The same list object passed to the constructor. getCount, getItem and getView read from it.
     */
    private List<TpleGoods> data;
    private PostAdapterDelegate delegate;

    /**
     * Returns goodsData, not data. update and loadMore change the two lists together.
     */
    public List<TpleGoods> getData() {
        return goodsData;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Same value as getCount.
     */
    public int getListSize() {
        return data.size();
    }
}

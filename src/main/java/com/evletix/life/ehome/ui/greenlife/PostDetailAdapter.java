/*
 * Fills a post-detail list whose row kinds are chosen by position relative to the picture count n
 * of goods. Row 0 is the header with seller, time, prices and introduction. Rows 1 to n show one
 * picture each, row n+1 holds the tag chips, and row n+2 holds up to four liked-user avatars with
 * the like and browse counts. Rows from n+3 on are comments. getCount and getView both derive
 * these ranges from goods.getPicUrl().size(), and each update method stores new data and calls
 * notifyDataSetChanged so the list redraws.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class PostDetailAdapter extends BaseAdapter {

    public interface PostAdapterDelegate {
        void onLikeButtonClick(int position);
    }

    private List<TUserMsg> comments = new ArrayList<TUserMsg>();
    private Activity ctx;
    private DisplayImageOptions options;

    /**
     * goods must not be null, because getCount and getView read it on every call. The avatar
     * displayer rounds corners with a 50dp radius converted to pixels.
     */
    public PostDetailAdapter(Activity ctx, TpleGoods goods) {
        this.ctx = ctx;
        this.options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(dip2px(ctx, 50)))
                .build();
        this.goods = goods;
    }

    @Override
    public int getCount() {
        // A null picture list gives zero rows, so neither the header nor the comments appear.
        // Otherwise the count is three fixed rows plus one per picture and one per comment: 2
        // pictures and 4 comments give 3 + 2 + 4 = 9.
        int size = 0;
        if (goods.getPicUrl() != null) {
            size = 3 + goods.getPicUrl().size() + comments.size();
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // No item object is exposed, because getView resolves each row from its position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call, and the holder only groups lookups within this
        // call.
        View v = null;
        ViewHolder holder = new ViewHolder();

        if (position == 0) {
            v = LayoutInflater.from(ctx).inflate(R.layout.item_post_detail_1, null);
            holder.iAvatarImage = (ImageView) v.findViewById(R.id.iAvatarImage);
            holder.iNameText = (TextView) v.findViewById(R.id.iNameText);
            holder.iTimeText = (TextView) v.findViewById(R.id.iTimeText);
            holder.iPriceText = (TextView) v.findViewById(R.id.iPriceText);
            holder.iOldPriceText = (TextView) v.findViewById(R.id.iOldPriceText);
            holder.iContentText = (TextView) v.findViewById(R.id.iContentText);

            TpleEmployee e = goods.getEmployee();
            // Without an employee, the avatar and name keep whatever the layout defines.
            if (e != null) {
                ImageLoader.getInstance().displayImage(e.getHeadPortrait(), holder.iAvatarImage, options);
                holder.iNameText.setText(e.getName());
            }
            holder.iTimeText.setText(goods.getReleaseTime());
            holder.iPriceText.setText("￥" + goods.getGoodsPrice());
            holder.iOldPriceText.setText("￥" + goods.getOriginalPrice());

            // 设置中划线
            holder.iOldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.iContentText.setText(goods.getIntroduce());

        } else if (position >= 1 && position <= goods.getPicUrl().size()) {
            // Picture rows map to URL index position - 1, so position 1 shows the first picture.
            v = LayoutInflater.from(ctx).inflate(R.layout.item_post_detail_2, null);
            holder.iImageView = (ImageView) v.findViewById(R.id.iImageView);
            ImageLoader.getInstance().displayImage(goods.getPicUrl().get(position - 1), holder.iImageView);


        } else if (position == goods.getPicUrl().size() + 1) {
            // The tag row comes right after the last picture. A null tag list leaves the chip
            // container empty.
            v = LayoutInflater.from(ctx).inflate(R.layout.item_post_detail_3, null);
            holder.iCategoryView = (LinearLayout) v.findViewById(R.id.iCategoryView);

            holder.iCategoryView.removeAllViews();
            if (goods.getTag() != null) {
                for (String cate : goods.getTag()) {
                    LinearLayout categoryView = (LinearLayout) LayoutInflater.from(ctx).inflate(
                            R.layout.item_post_category_tag, null);
                    TextView iCategoryText = (TextView) categoryView
                            .findViewById(R.id.iCategoryText);
                    iCategoryText.setText(cate);
                    holder.iCategoryView.addView(categoryView);
                    holder.iCategoryView.setClickable(true);
                }
            }
            holder.iCategoryView.invalidate();

        } else if (position == goods.getPicUrl().size() + 2) {
            v = LayoutInflater.from(ctx).inflate(R.layout.item_post_detail_4, null);
            holder.iLikedAvatar1 = (ImageView) v.findViewById(R.id.iLikeAvatar1);
            holder.iLikedAvatar2 = (ImageView) v.findViewById(R.id.iLikeAvatar2);
            holder.iLikedAvatar3 = (ImageView) v.findViewById(R.id.iLikeAvatar3);
            holder.iLikedAvatar4 = (ImageView) v.findViewById(R.id.iLikeAvatar4);
            holder.iLikedText = (TextView) v.findViewById(R.id.iLikedText);
            holder.iBrowseText = (TextView) v.findViewById(R.id.iBrowseText);

            ImageView[] avatars = new ImageView[]{
                    holder.iLikedAvatar1,
                    holder.iLikedAvatar2,
                    holder.iLikedAvatar3,
                    holder.iLikedAvatar4,
            };

            // All four slots are hidden first, so that with fewer liked users the unused slots
            // stay gone.
            for (ImageView avatar : avatars) {
                avatar.setVisibility(View.GONE);
            }

            int count = 0;
            if (likedUsers != null) {
                count = likedUsers.size();
            }
            // At most four avatars are shown. With 6 liked users only the first four appear, and a
            // null list shows none.
            for (int x = 0; x < count && x < 4; x++) {
                avatars[x].setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(likedUsers.get(x).getHeadPortrait(), avatars[x], options);
            }

            // Each count is written only after updateLikeNum or updateBrowseNum has set it. Until
            // then the layout's own text stays.
            if (likeNum != null) {
                holder.iLikedText.setText(likeNum + "人点赞");
            }
            if (browseNum != null) {
                holder.iBrowseText.setText(browseNum + "人浏览");
            }

        } else {
            // Comment index is position - n - 3. With 2 pictures, position 5 shows comment 0.
            TUserMsg pc = comments.get(position - goods.getPicUrl().size() - 3);
            v = LayoutInflater.from(ctx).inflate(R.layout.item_post_detail_5, null);
            holder.iAvatarImage = (ImageView) v.findViewById(R.id.iAvatarImage);
            holder.iNameText = (TextView) v.findViewById(R.id.iNameText);
            holder.iTimeText = (TextView) v.findViewById(R.id.iTimeText);
            holder.iContentText = (TextView) v.findViewById(R.id.iContentText);

            if (pc.getEmployee() != null) {
                ImageLoader.getInstance().displayImage(pc.getEmployee().getHeadPortrait(), holder.iAvatarImage, options);
                holder.iNameText.setText(pc.getEmployee().getName());
            }
            holder.iTimeText.setText(pc.getMsgDate());
            holder.iContentText.setText(pc.getMsgContent());
        }

        return v;
    }

    /**
     * Set by the constructor and read by getCount and getView to place every row.
     */
    public TpleGoods goods;
    /**
     * May be null, which means no avatars are shown.
     */
    public List<TpleEmployee> likedUsers;
    private Long browseNum;
    private Long likeNum;

    /**
     * Clears the adapter's own list and adds the given entries to it. The caller's list object is
     * not kept, unlike in updateLikedUsers.
     */
    public void update(List<TUserMsg> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * Stores the caller's list reference directly, so the avatar row reads that list on each
     * redraw.
     */
    public void updateLikedUsers(List<TpleEmployee> es) {
        likedUsers = es;
        notifyDataSetChanged();
    }

    class ViewHolder {
        public ImageView iAvatarImage;
        public TextView iNameText;
        public TextView iTimeText;
        public TextView iContentText;
        public TextView iLikedText;
        public TextView iBrowseText;
        public TextView iPriceText;
        public TextView iOldPriceText;

        public ImageView iImageView;

        public LinearLayout iCategoryView;

        public ImageView iLikedAvatar1;
        public ImageView iLikedAvatar2;
        public ImageView iLikedAvatar3;
        public ImageView iLikedAvatar4;
    }

    /**
     * Multiplies by the screen density and adds 0.5 so the truncating cast rounds to the nearest
     * pixel. For example, 50dp at density 2.75 gives 137.5 + 0.5 = 138.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void updateBrowseNum(Long browseNum) {
        this.browseNum = browseNum;
        this.notifyDataSetChanged();
    }

    public void updateLikeNum(Long likeNum) {
        this.likeNum = likeNum;
        this.notifyDataSetChanged();
    }
}

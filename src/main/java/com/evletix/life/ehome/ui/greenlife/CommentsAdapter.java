/*
 * Feeds a ListView with a goods item's messages, followed by one trailing row that shows or hides
 * a load-more bar. The constructor sets the first state from the list size, the goods'
 * message-allowed flag and the hasMore argument. getView reads that state each time it draws the
 * last row. updateDataAndState appends a further page and sets the state again from that page's
 * size, and setState overrides the state directly. Subclasses supply loadMore. The list passed in
 * is kept as the same reference, so clearing or appending here also changes the caller's list.
 */
package com.evletix.life.ehome.ui.greenlife;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleGoods;
import com.evletix.life.ehome.util.RoundBitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品留言列表适配器，列表末尾带一个加载更多项
 */
public abstract class CommentsAdapter extends BaseAdapter {
    /**
     * 列表项类型：普通留言
     */
    public static final int COMMENTS_NORMAL = 0;
    /**
     * 列表项类型：末尾的加载更多项
     */
    private static final int COMMENTS_HEADER = 1;

    /**
     * STATE_HAS_MORE makes the footer show its load-more bar, and STATE_NO_MORE hides it.
     */
    public static final int STATE_HAS_MORE = 0;//定义当前状态，是否还有更多
    public static final int STATE_NO_MORE = 1;
    public static final int LOAD_MORE = 1;

    public List<TUserMsg> comments;
    private Context ctx;
    public int state;
    private TpleGoods good;
    private LinearLayout ll_load_more;


    /**
     * 初始化适配器
     *
     * @param comments 留言集合
     * @param ctx      上下文对象
     */
    public CommentsAdapter(TpleGoods good, List<TUserMsg> comments, Context ctx, boolean hasMore) {
        this.comments = comments;//评论的list

        this.ctx = ctx;
        this.good = good;



        // When messages are disallowed the list is emptied and no load-more is shown. A null list
        // is replaced by an empty one.
        if (null == this.comments || this.comments.size() == 0 || good.getMsgAllow().equals("N")) {//没有留言的时候，或者是后台禁止留言了
            this.state = STATE_NO_MORE;
            if (null == this.comments) {
                this.comments = new ArrayList<TUserMsg>();
            }
            this.comments.clear();
        } else if (this.comments.size() >= 10) {
            this.state = hasMore ? STATE_HAS_MORE : STATE_NO_MORE;
        } else {
            this.state = STATE_NO_MORE;
        }

        // Avatars are drawn by RoundedBitmapDisplayer with a corner radius of
        // RoundBitmap.dp2px(ctx, 50).
        this.options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(RoundBitmap.dp2px(ctx, 50)))
                .build();

    }

    @Override
    public int getCount() {
        // The extra row is the load-more footer, so an empty list still reports a count of 1.
        return this.comments.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return this.comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // BaseAdapter returns 1 here, so the list has two view types, normal rows and the footer,
        // and recycled views are never mixed between them.
        return super.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. For example, with 3 comments the count is 4, so
        // position 3 is the footer and positions 0 to 2 are messages.
        if (position == getCount() - 1) {//当position == 列表总数 就加载脚布局
            return COMMENTS_HEADER;
        } else {
            return COMMENTS_NORMAL;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder = null;
        switch (type) {
            case COMMENTS_NORMAL:
                /**
                 * 绑定ListView 列表项的数据
                 */
                if (convertView == null) {
                    // Inflation and lookups happen only when there is no recycled view. A recycled
                    // normal row brings its ViewHolder back through the tag.
                    convertView = LayoutInflater.from(ctx).inflate(R.layout.item_post_detail_5, null);
                    holder = new ViewHolder();
                    holder.iAvatarImage = (ImageView) convertView.findViewById(R.id.iAvatarImage);
                    holder.iNameText = (TextView) convertView.findViewById(R.id.iNameText);
                    holder.iTimeText = (TextView) convertView.findViewById(R.id.iTimeText);
                    holder.iContentText = (TextView) convertView.findViewById(R.id.iContentText);
                    holder.iHostIcon = (TextView) convertView.findViewById(R.id.iNameHost);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }



                TUserMsg comment = this.comments.get(position);
                // If the employee is null, the avatar, name and host badge keep whatever the
                // recycled row last showed. Time and content are always set.
                if(comment.getEmployee()!=null) {

                    if(!TextUtils.isEmpty(comment.getEmployee().getHeadPortrait())){
                        ImageLoader.getInstance().displayImage(comment.getEmployee().getHeadPortrait(),holder.iAvatarImage,options);
                    }else {
                        // With no portrait URL, the gender picks a default head icon. Any other
                        // gender value leaves the image view unchanged.
                        if(comment.getEmployee().getGender().equals("男")){
                            holder.iAvatarImage.setImageResource(R.drawable.personal_head_icon);
                        }else if(comment.getEmployee().getGender().equals("女")){
                            holder.iAvatarImage.setImageResource(R.drawable.personal_head_icon_f);
                        }
                    }

                    // The host badge shows only when the commenter's name equals the goods owner's
                    // name and the content contains both "回复@" and ":".
                    if (good.getEmployee().getName().equals(comment.getEmployee().getName()) && (comment.getMsgContent().contains("回复@") && comment.getMsgContent().contains(":"))) {
                        holder.iNameText.setText(comment.getEmployee().getName());
                        holder.iHostIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.iNameText.setText(comment.getEmployee().getName());
                        holder.iHostIcon.setVisibility(View.GONE);

                    }
                }

                holder.iTimeText.setText(comment.getMsgDate());
                holder.iContentText.setText(comment.getMsgContent());

                break;

            case COMMENTS_HEADER:


                // The footer is inflated again on every call, and its bar is kept in ll_load_more
                // so that updateDataAndState can hide it directly.
                convertView = LayoutInflater.from(ctx).inflate(R.layout.load_more, null);
                ll_load_more = (LinearLayout) convertView.findViewById(R.id.ll_load_more);
                if(state == STATE_HAS_MORE){
                    ll_load_more.setVisibility(View.VISIBLE);
                }
                if(state == STATE_NO_MORE){
                    ll_load_more.setVisibility(View.GONE);
                }
                break;

        }
        return convertView;
    }

    /**
     * 获取评论列表长度
     *
     * @return 评论列表长度
     */
    public int getListSize() {
        return this.comments.size();
    }



    private DisplayImageOptions options;
    /**
     * A page under 10 items sets STATE_NO_MORE, and exactly 10 sets STATE_HAS_MORE. A larger page
     * leaves the state unchanged. For example, a page of 7 ends loading. The items are then
     * appended and notifyDataSetChanged redraws the footer with the new state.
     */
    public void updateDataAndState(List<TUserMsg> list) {

        //先判断list如果小于10 //状态设为没有更多
        //如果等于10 //有更多
        //如果为0 或者null 说明没有缓存了
        if (list != null ) {

            if (list.size() < 10) {
                this.state = STATE_NO_MORE;
            } else if(list.size() == 10){
                this.state = STATE_HAS_MORE;
            }
        } else {
            // A null page hides the last drawn footer bar. It leaves the state as it was and
            // appends nothing.
            ll_load_more.setVisibility(View.GONE);
        }



        //如果有缓存，那么数据添加到adapter 里面去
        if (null != list && null != this.comments) {
            this.comments.addAll(list);
            this.notifyDataSetChanged();
        }

    }

    public abstract void loadMore();

    /**
     * This does not notify the list, so the change shows only the next time the last row is drawn.
     */
    public void setState(boolean hasMore) {
        this.state = hasMore ? STATE_HAS_MORE : STATE_NO_MORE;
    }


    /**
     * Caches the views of one message row so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ImageView iAvatarImage;
        public TextView iNameText;
        public TextView iTimeText;
        public TextView iContentText;
        public TextView iHostIcon;

    }


}

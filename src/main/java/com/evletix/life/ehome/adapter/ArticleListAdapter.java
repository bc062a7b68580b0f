/*
 * Binds a list of article records to rows showing an image, title, publish time and introduction.
 * setData swaps in a new list, and getView reuses row views through a holder and loads each image
 * through the application's setDisplayImage. Tapping a row opens either a native news screen or a
 * web view, depending on the article's isNew value. setType stores a page type in index, which
 * getView reads.
 */
package com.evletix.life.ehome.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.pojo.TpleArticle;
import com.evletix.life.ehome.ui.TpNewsActiity;
import com.evletix.life.ehome.ui.webview.WebViewActivity;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻文章数据适配器
 */
public class ArticleListAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Owned by the adapter: setData copies items into it, so later changes to the caller's list do
     * not show until setData is called again.
     */
    private List<TpleArticle> list = new ArrayList<TpleArticle>();
    private int index = 1;

    public ArticleListAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置数据
     */
    public void setData(List<TpleArticle> data) {
        // A null or empty list keeps the current items, but the view is still told to refresh.
        if (data != null && !data.isEmpty()) {
            list.clear();
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置界面类型<br/>
     * Type 1:公司新闻，2规则制度，3法规通知
     */
    public void setType(int type) {
        // The default is 1, and it is read on each getView, so rows already drawn only change once
        // they are rebound.
        index = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return list.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup arg2) {
        ViewHolder holder = null;
        final TpleArticle model = list.get(position);
        if (view == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the list does not apply the layout params of the
            // item's root view.
            view = LayoutInflater.from(mContext).inflate(R.layout.tp_articlelist_item_layout, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.tvDate = (TextView) view.findViewById(R.id.tv_time);
            holder.tvNewsContent = (TextView) view.findViewById(R.id.tv_news_content);
            holder.image = (ImageView) view.findViewById(R.id.image_view);
            holder.vParent = view.findViewById(R.id.rl_parent);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The row's current article goes on the clickable view, so the listener reads it at click
        // time and stays correct after a recycled view is rebound.
        holder.vParent.setTag(model);

        // The same background is used for an empty path and for a failed load.
        TpleApplication.getContext().setDisplayImage(model.getImgPath(), holder.image, R.drawable.dark_bule_bg, R.drawable.dark_bule_bg);

        if (index== 1) {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvNewsContent.setVisibility(View.VISIBLE);
            // 文章标题
            holder.tvTitle.setText(model.getSubject());
            // 文章时间
            holder.tvDate.setText(TimeUtils.toDateAndTimeFullString(model.getPublishDate()));
            // 文章内容
            holder.tvNewsContent.setText(model.getIntroduction());
        } else {
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvNewsContent.setVisibility(View.VISIBLE);
            // title
            holder.tvTitle.setText(model.getSubject());
            // 时间
            holder.tvDate.setText(TimeUtils.toDateAndTimeFullString(model.getPublishDate()));
            // 内容
            holder.tvNewsContent.setText(model.getIntroduction());

        }


        holder.vParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TpleArticle model = (TpleArticle) v.getTag();
                Intent intent = null;
                String isNew = model.getIsNew();
                // 0打开原生新闻页，其他打开网页
                if ("0".equals(isNew)) {
                    intent = new Intent(mContext, TpNewsActiity.class);
                    // 新闻id
                    intent.putExtra("id", model.getArticleId());
                } else {
                    intent = new Intent(mContext, WebViewActivity.class);
                    if (TextUtils.isEmpty(model.getSubject())) {
                        // With an empty subject, type 1 gets the news title and every other type
                        // gets the rules title.
                        intent.putExtra("title", model.getType() == 1 ? "新闻公告详情" : "规章制度详情");
                    } else {
                        intent.putExtra("title", model.getSubject());
                    }
                    intent.putExtra("url", model.getContentPath());
                }
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView image;
        TextView tvTitle;
        TextView tvDate;
        TextView tvNewsContent;
        View vParent;
    }
}

/*
 * Displays one article passed in by the launching intent: its image, subject, publish time and
 * introduction. initIntent reads the "model" and "index" extras, initControl binds the article to
 * the views when one is present, and mSetTitleText picks the screen title from index.
 */
package com.evletix.life.ehome.ui.secretary;

import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.TpleApplication;
import com.evletix.life.ehome.pojo.TpleArticle;
import com.evletix.life.ehome.ui.BaseActivity;
import com.evletix.life.ehome.util.TimeUtils;

public class ArticleListDetailActivity extends BaseActivity {
    private TpleArticle model = null;
    /**
     * 1 selects the news-announcement title; any other value selects the rules-and-regulations
     * title.
     */
    private int index = 1;

    public ArticleListDetailActivity() {
        layoutResID = R.layout.article_list_detail_layout;
    }

    @Override
    public void initIntent() {
        // A missing extra keeps the default of 1.
        index = getIntent().getIntExtra("index", 1);
        model = (TpleArticle) getIntent().getSerializableExtra("model");
    }

    @Override
    public void initControl() {
        super.initControl();
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvDate = (TextView) findViewById(R.id.tv_time);
        TextView tvNewsContent = (TextView) findViewById(R.id.tv_news_content);
        ImageView image= (ImageView) findViewById(R.id.image_view);

        // With no model extra, the views keep their layout defaults.
        if (model != null) {
            // The banner drawable is passed as both placeholder and fallback while the image at
            // getImgPath loads.
            TpleApplication.getContext().setDisplayImage(model.getImgPath(), image, R.drawable.ehome_integral_banner, R.drawable.ehome_integral_banner);
            tvTitle.setText(model.getSubject());
            tvDate.setText(TimeUtils.toDateAndTimeFullString(model.getPublishDate()));
            tvNewsContent.setText(model.getIntroduction());

        }
    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {

    }

    @Override
    protected void mSetTitleText(TextView mTitle) {
        super.mSetTitleText(mTitle);
        if (index == 1) {
            mTitle.setText("新闻公告");
        } else {
            mTitle.setText("规章制度");
        }
    }

    @Override
    public void saveData() {

    }

    @Override
    public void backBtnFunction() {

    }


}

/*
 * Shows one CMS article in a ListView, with a header view that holds the title, time and
 * organisation. initControl reads the article id from the intent, builds the list with its header,
 * and sends getArticleDel. onSucceed sets the screen title from the article type and fills the
 * header. It then cuts the body into text runs and <img .../> tags, each becoming one row of
 * LvAdapter.
 */
package com.evletix.life.ehome.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetArticleDelResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.ui.taipingexpert.LvAdapter;

import java.util.ArrayList;
import java.util.List;

public class TpNewsActiity extends BaseActivity implements TplRequest.RemoteCallListener {

    private TextView mTv_title;
    private TextView mTv_time;
    private TextView mTv_org_name;
    private ListView mListView;
    /**
     * The article id from the "id" intent extra, sent as the request parameter.
     */
    private String mId;

    /**
     * The body pieces in order, each either plain text or a single <img .../> tag; every piece is
     * one list row.
     */
    private List<String> mListContent = new ArrayList<>();
    private String mContent;
    private int mStartIndex;
    private int mEndIndex;
    private String mSubstring;

    /**
     * Sets the layout resource that BaseActivity uses for this screen.
     */
    public TpNewsActiity() {
        layoutResID = R.layout.activity_tp_news_actiity;
    }

    @Override
    public void initIntent() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void initObserver() {

    }

    @Override
    public void initControl() {
        super.initControl();

        // initView runs before requestData so the header views exist when onSucceed fills them.
        mId = getIntent().getStringExtra("id");
        initView();
        requestData();
    }

    private void initView() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_tp_news_head, null, false);
        mTv_title = (TextView) inflate.findViewById(R.id.tv_title);
        mTv_time = (TextView) inflate.findViewById(R.id.tv_time);
        mTv_org_name = (TextView) inflate.findViewById(R.id.tv_org_name);
        mListView = (ListView) findViewById(R.id.lv);
        LvAdapter lvAdapter = new LvAdapter(mListContent, this);
        // The header is added before setAdapter, because older Android versions reject a ListView
        // header added after an adapter is set.
        mListView.addHeaderView(inflate);
        mListView.setAdapter(lvAdapter);
    }

    private void requestData() {
        StringRequest stringRequest = new StringRequest();
        stringRequest.setParam(mId);
        TplRequest request = new TplRequest(this, true, this, RemoteService.cmsService, "getArticleDel", stringRequest);
        request.execute();
    }

    @Override
    public void backBtnFunction() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("getArticleDel")) {
            GetArticleDelResponse delResponse = (GetArticleDelResponse) response;

            Integer type = delResponse.getType();
            // A type of 1 titles the screen 新闻公告; any other value gives 规章制度.
            if (type == 1) {
                mTitle.setText("新闻公告");

            } else {
                mTitle.setText("规章制度");
            }
            mTv_title.setText(delResponse.getSubject());
            mTv_time.setText(delResponse.getReviewDate());
            mTv_org_name.setText(delResponse.getPublishUserOrgan());


            if (delResponse.getContent() != null) {
                mContent = delResponse.getContent();

                // Split the content into text pieces and single <img .../> tags
                while (mContent.contains("<img") && mContent.contains("/>")) {

                    // Example: for "ab<img src=x/>cd", the first pass has start 2 and cuts "ab".
                    // The next pass has start 0 and end 10, so it cuts the 12-character tag "<img
                    // src=x/>". That leaves "cd", which the check after the loop adds.
                    mStartIndex = mContent.indexOf("<img");
                    mEndIndex = mContent.indexOf("/>");

                    // Text before a tag is cut first; a tag at the very start is cut through its
                    // closing "/>", which is why 2 is added.
                    if (mStartIndex > 0) {
                        mSubstring = mContent.substring(0, mStartIndex);
                    } else if (mStartIndex == 0) {
                        mSubstring = mContent.substring(mStartIndex, mEndIndex + 2);
                    }
                    mListContent.add(mSubstring);
                    // Only the leading piece is cut off; later copies stay in place.
                    mContent = mContent.substring(mSubstring.length());
                }
                // The text left after the last tag is added once, unless it is empty or still
                // holds an "<img" with no "/>".
                if (!mContent.contains("<img") && mContent.length() > 0) {
                    mListContent.add(mContent);
                }
                // A new adapter over the filled list makes the rows appear.
                LvAdapter lvAdapter = new LvAdapter(mListContent, this);
                mListView.setAdapter(lvAdapter);
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        return false;
    }

    @Override
    public boolean onCanceled() {
        return false;
    }

}

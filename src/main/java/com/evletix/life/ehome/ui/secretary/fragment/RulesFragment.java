/*
 * Shows a paged list of articles of type 2 inside a fragment whose host must be
 * TpUserSecretaryActivity. onCreateView inflates the layout and wires up the pull-to-refresh list,
 * which requests the first page at once. Pulling down reloads from offset 0, and pulling up asks
 * for the next page starting at the current row count. Each request stores its offset in a field,
 * and onSucceed reads it back to decide whether to replace or append to the accumulated articles
 * list. The adapter is created on the first successful reply and then receives that list.
 */
package com.evletix.life.ehome.ui.secretary.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.adapter.ArticleListAdapter;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleArticle;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetArticleListRequest;
import com.evletix.life.ehome.ui.secretary.TpUserSecretaryActivity;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshBase;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class RulesFragment extends Fragment implements TplRequest.RemoteCallListener {

    private View mView;
    private TpUserSecretaryActivity mContext;
    private PullToRefreshListView lvActivity;
    private ListView mListView;

    /**
     * Holds the rows gathered across pages; it is cleared only when a reply comes in while the
     * stored offset is 0, and otherwise each page is appended.
     */
    private List<TpleArticle> articles = new ArrayList<TpleArticle>();
    /**
     * Stays null until the first successful reply creates it, so any code that reads it (such as
     * the pull-up offset) has to handle null.
     */
    private ArticleListAdapter articleAdapter;
    /**
     * Holds the offset of the most recent request; onSucceed reads it to tell a fresh load (0)
     * from a further page.
     */
    private int offset;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cast means the host must be a TpUserSecretaryActivity; any other host throws
        // ClassCastException here.
        mContext = (TpUserSecretaryActivity) getContext();
        mView = LayoutInflater.from(getContext()).inflate(R.layout.rules_fragment, container, false);
        // initViews looks up children of mView, so it has to run after inflation.
        initViews();

        return mView;
    }

    private void initViews() {
        lvActivity = (PullToRefreshListView) mView.findViewById(R.id.lv_employe_punch_card_records);
        initListView();
    }

    private void initListView() {
        // The inner ListView of the pull-to-refresh wrapper gets the styling and, later, the
        // adapter.
        mListView = (ListView) lvActivity.getRefreshableView();
        mListView.setDivider(null);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setDividerHeight(0);
        mListView.setSelector(R.drawable.common_list_selector);
        mListView.setScrollingCacheEnabled(false);
        // If the view is rebuilt while this fragment still holds an adapter from an earlier reply,
        // the new ListView gets that adapter back; on first creation it is null and the first
        // reply attaches one instead.
        if (articleAdapter != null) {
            mListView.setAdapter(articleAdapter);
        }
        loadArticleListData(2, 0);

        lvActivity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts at offset 0, so its reply clears the list instead of
                // appending to it.
                loadArticleListData(2, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The adapter count is the next offset, so after 10 loaded rows the next page
                // starts at 10. Before the first reply has created the adapter, it starts at 0.
                loadArticleListData(2, articleAdapter == null ? 0 : articleAdapter.getCount());
            }
        });
    }

    /**
     * Builds a 10-row page request and re-enables both pull directions on every call, so pull-up
     * loading that was turned off after an empty page works again on the next load.
     */
    private void loadArticleListData(int type, int offset) {
        GetArticleListRequest req = new GetArticleListRequest();
        req.setType(type);
        this.offset = offset;
        req.setPageSize(10);//请求页面大小
        req.setOffset(offset);
        lvActivity.setPullLoadEnabled(true);
        lvActivity.setPullRefreshEnabled(true);
        // Sends "getArticleList" to cmsService with this fragment as the listener, so the reply
        // comes back through onSucceed or onFailed below.
        TplRequest request = new TplRequest(mContext, false, this, RemoteService.cmsService, "getArticleList", req);
        request.execute();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getArticleList" == method) {
            PageResponse<TpleArticle> pageResponse = (PageResponse<TpleArticle>) response;
            if (pageResponse != null) {
                // The adapter is created lazily on the first successful reply and attached to the
                // list view at that moment.
                if (articleAdapter == null) {
                    articleAdapter = new ArticleListAdapter(mContext);
                    mListView.setAdapter(articleAdapter);
                }

                // An empty page turns off pull-up loading, and it stays off until the next
                // loadArticleListData call turns it back on.
                if (pageResponse.getData().size() <= 0) {
                    lvActivity.setPullLoadEnabled(false);
                }

                // Example: a reply for offset 0 replaces the list, while a reply for offset 10
                // appends, giving 10 rows plus the new page.
                if (offset == 0) {
                    articles.clear();
                }

                articles.addAll(pageResponse.getData());
                // Both completion calls are made whichever pull started the load, so either
                // animation stops.
                lvActivity.onPullDownRefreshComplete();
                lvActivity.onPullUpRefreshComplete();
                // The adapter gets the same list instance on each reply, followed by type 2, which
                // matches the type that was requested.
                articleAdapter.setData(articles);
                articleAdapter.setType(2);
            }
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // A failure only stops the pull animations; articles and offset keep their values.
        lvActivity.onPullDownRefreshComplete();
        lvActivity.onPullUpRefreshComplete();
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

/*
 * Shows questionnaires in a paged XListView, fetched ten at a time through TplRequest calls to
 * getQuestionnaireList with this fragment as listener. onSucceed appends each page to
 * questionList, or replaces it when the offset is 0. It then creates or updates the adapter and
 * sets refresh, load-more and the no-data panel. Refresh reloads from offset 0 and load-more from
 * the adapter's row count, each after 2 seconds. Tapping a row opens QuestionDetailActivity with
 * that questionnaire's id and status.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleQuestionnaire;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetVoteListRequest;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class QuestionFragment extends Fragment implements TplRequest.RemoteCallListener , XListView.IXListViewListener{
    /**
     * All rows loaded so far across pages; the click handler reads ids and statuses from it.
     */
    private  List<TpleQuestionnaire> questionList = new ArrayList<>();
    private XListView questionPaperListView;
    private QuestionPaperAdapter questionpaperAdapter;
    private Handler mHandler;
    /**
     * Offset of the latest request, which onSucceed uses to tell a first page (0) from a later
     * one.
     */
    private int position;
    private View mView;
    private LinearLayout ll_nodata;

    private boolean isFirst = true;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated once and reused; it is detached from any old parent below, since a view can
        // have only one parent.
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.poll_paper_listview, null);
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null){
            parent.removeView(mView);
        }
        questionPaperListView = (XListView) mView.findViewById(R.id.poll_papger_listview);
        ll_nodata = (LinearLayout) mView.findViewById(R.id.ll_nodata);
        // Pull-to-refresh stays off until a response with data arrives.
        questionPaperListView.setPullRefreshEnable(false);
        questionPaperListView.setPullLoadEnable(true);
        questionPaperListView.setXListViewListener(this);
        mHandler = new Handler();
        if (isFirst){
            loadData(0);
        }

        questionPaperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("itemclick", "" + position);
                // Position 0 is the list header, so data row n is questionList index n - 1;
                // request code 902 tags the returned result.
                if (position != 0) {
                    String questId = questionList.get(position-1).getQuestId();
                    Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                    intent.putExtra("questId", questId);
                    intent.putExtra("status", questionList.get(position - 1).getStatus());
                    startActivityForResult(intent, 902);
                }

            }
        });

        return mView;


    }

    /**
     * Asks for ten rows starting at position under business code 201; the reply reaches onSucceed
     * because this fragment is passed as the listener.
     */
    public void loadData(int position) {
        this.position = position;
        GetVoteListRequest getVoteListRequest = new GetVoteListRequest();
        getVoteListRequest.setBpCode("201");
        getVoteListRequest.setOffset(position);
        getVoteListRequest.setPageSize(10);
        TplRequest tplRequest = new TplRequest(getActivity(),false,this,RemoteService.voteService,"getQuestionnaireList",getVoteListRequest);
        tplRequest.execute();
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if (method.equals("getQuestionnaireList")) {
            isFirst = false;
            PageResponse<TpleQuestionnaire> questionResponse = (PageResponse<TpleQuestionnaire>)response;
            List<TpleQuestionnaire> data = questionResponse.getData();
            // A null page after the first counts as empty, so the rows already shown are kept; a
            // null first page shows the no-data panel instead.
            if (data == null && position != 0) {
                data = new ArrayList<TpleQuestionnaire>();
            }
            if (null != data){
                questionPaperListView.setPullRefreshEnable(true);
                // A short page marks the end: 7 rows disables load-more, while exactly 10 keeps it
                // on, and the next request may then return nothing.
                if (null != data && data.size() < 10) {
                    questionPaperListView.setPullLoadEnable(false);
                } else {
                    questionPaperListView.setPullLoadEnable(true);
                }
            } else {
                questionPaperListView.setPullLoadEnable(false);
                questionPaperListView.setPullRefreshEnable(false);
                ll_nodata.setVisibility(View.VISIBLE);
                questionPaperListView.setVisibility(View.GONE);
                return;
            }
            // Offset 0 is a refresh, so earlier pages are dropped before appending.
            if (position == 0) {

                questionList.clear();
            }
            questionList.addAll(data);
            // 如果问卷列表为空
            if(questionList.size()==0)
            {
                questionPaperListView.setPullLoadEnable(false);
                questionPaperListView.setPullRefreshEnable(false);
                ll_nodata.setVisibility(View.VISIBLE);
                questionPaperListView.setVisibility(View.GONE);
                return;
            }

            if (position == 0) {
                // The first adapter is handed the response list itself, which is separate from
                // questionList; later pages copy all of questionList into it through update.
                questionpaperAdapter = new QuestionPaperAdapter(getActivity(),data);
                questionPaperListView.setAdapter(questionpaperAdapter);
            }else {
                questionpaperAdapter.update(questionList);
            }



        }
    }

    /**
     * Failures, an expired license, no network and cancellation are ignored and return false,
     * leaving the list as it was.
     */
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

    @Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // onLoad runs right after the request is issued, so it stops the indicators and
                // stamps the time without waiting for the reply.
                loadData(0);
                onLoad();
            }
        }, 2000);

    }

    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The offset is the adapter's row count, e.g. 20 rows requests offset 20; this is
                // skipped until a first page has built the adapter.
                if (questionpaperAdapter != null) {
                    loadData(questionpaperAdapter.getListSize());
                    onLoad();
                }
            }
        }, 2000);
    }

    private void onLoad() {
        questionPaperListView.stopRefresh();
        questionPaperListView.stopLoadMore();
        questionPaperListView.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));
    }
}

/*
 * Lists quizzes ten at a time in an XListView and routes a tapped quiz, by its status, to the
 * detail, completion or result screen. loadData records the offset in position and sends
 * "getQuizList". onSucceed uses that shared position to decide whether to replace or extend
 * questionList, turns load-more on or off by page size, and swaps in the no-data view when nothing
 * is loaded. onRefresh and onLoadMore wait two seconds on mHandler before calling loadData. The
 * inflated view and isFirst survive view recreation, so onCreateView requests the first page only
 * until one getQuizList call succeeds.
 */
package com.evletix.life.ehome.ui.pollandquestion;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.evletix.life.ehome.R;
import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleQuiz;
import com.evletix.life.ehome.service.RemoteService;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetVoteListRequest;
import com.evletix.life.ehome.util.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.maxwin.view.XListView;

public class QuizFragment extends Fragment  implements TplRequest.RemoteCallListener,XListView.IXListViewListener {
    private XListView questionPaperListView;
    /**
     * Rows gathered across pages; click positions index into it after subtracting the header row.
     */
    private List<TpleQuiz> questionList = new ArrayList<TpleQuiz>();
    private QuizPaperAdapter questionpaperAdapter;
    private Handler mHandler;
    private SharedPreferences mSp;
    private View mView;
    /**
     * Offset of the latest request; onSucceed reads it to tell the first page (0) from later ones.
     */
    private int position;
    /**
     * Cleared on the first successful list response, so later onCreateView calls reuse the loaded
     * rows instead of fetching again.
     */
    private boolean isFirst = true;
    Set<String>  quizIds= new HashSet<String>();

    private LinearLayout ll_nodata;


    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated once per fragment instance and kept in mView for later calls.
        if (mView== null) {
            mView = View.inflate(getActivity(),R.layout.poll_paper_listview, null);

        }

        // A reused view may still be attached to the previous container, and Android will not add
        // a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        questionPaperListView = (XListView) mView.findViewById(R.id.poll_papger_listview);
        ll_nodata = (LinearLayout) mView.findViewById(R.id.ll_nodata);

        // Refresh starts disabled and onSucceed enables it once a page arrives; load-more starts
        // enabled.
        questionPaperListView.setPullRefreshEnable(false);
        questionPaperListView.setPullLoadEnable(true);
        questionPaperListView.setXListViewListener(this);
        // Created here on the main thread, so the delayed loads posted by onRefresh and onLoadMore
        // run on it.
        mHandler = new Handler();
        if (isFirst){
            loadData(0);
        }

        questionPaperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("itemclick","" + position);
                // position 0 is the list header
                if (position==0){
                    return;
                }
                // status is compared with equals below, so a row with a null status would throw
                // NullPointerException.
                String status = questionList.get(position -1).getStatus();
                String questionNum = questionList.get(position - 1).getQuestionNum();
                int qesNum = 0;
                // An empty or non-numeric question count is treated as 0.
                if (!TextUtils.isEmpty(questionNum)) {
                    try {
                        qesNum = Integer.parseInt(questionNum);
                    } catch (NumberFormatException e) {
                    }
                }
                String questId = questionList.get(position - 1).getQuizId();

                String score = questionList.get(position - 1).getScore();

                // Statuses "0" and "1" open QuizDetailActivity for a result with request code 905.
                // Status "2" with questions and an empty score opens QuizCompleActivity, e.g.
                // questionNum "5" and score "". Any other "2" and every "3" open
                // QuizEndedActivity, and other statuses do nothing.
                if (status.equals("0") || status.equals("1")) {
                    Intent intent = new Intent(getActivity(), QuizDetailActivity.class);
                    intent.putExtra("questId", questId);
                    intent.putExtra("status", status);
                    intent.putExtra("questionNum", "" + qesNum);
                    startActivityForResult(intent, 905);
                } else if (status.equals("2")) {
                    if (qesNum > 0) {
                        if (TextUtils.isEmpty(score)) {
                            Intent intent = new Intent(getActivity(), QuizCompleActivity.class);
                            intent.putExtra("questId", questId);
                            intent.putExtra("status", status);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(getActivity(), QuizEndedActivity.class);
                            intent.putExtra("questId", questId);
                            intent.putExtra("status", status);
                            intent.putExtra("questionNum", "" + qesNum);
                            startActivity(intent);

                        }
                    } else {
                        Intent intent = new Intent(getActivity(), QuizEndedActivity.class);
                        intent.putExtra("questId", questId);
                        intent.putExtra("status", status);
                        intent.putExtra("questionNum", "" + qesNum);
                        startActivity(intent);
                    }
                } else if (status.equals("3")) {
                    Intent intent = new Intent(getActivity(), QuizEndedActivity.class);
                    intent.putExtra("questId", questId);
                    intent.putExtra("status", status);
                    intent.putExtra("questionNum", "" + qesNum);
                    startActivity(intent);
                }


            }
        });
        return mView;
    }

    /**
     * The parameter shadows the field and is copied into it, so onSucceed knows which offset the
     * response answers. The page size of 10 must match the size check in onSucceed.
     */
    public void loadData (int position) {
        this.position=position;
        GetVoteListRequest req = new GetVoteListRequest();
        req.setBpCode("202");
        req.setOffset(position);
        req.setPageSize(10);
        TplRequest tplRequest = new TplRequest(getActivity(), false, QuizFragment.this, RemoteService.voteService, "getQuizList", req);
        tplRequest.execute();

    }
    @Override
    public void onSucceed(String method, ApiBaseResponse response) {

        if (method.equals("getQuizList")) {
            isFirst = false;
            PageResponse<TpleQuiz> response1 = (PageResponse<TpleQuiz>) response;
            List<TpleQuiz> data = response1.getData();
            // A null first page is treated as having no data at all and hides the list; a null
            // later page ends load-more and keeps the rows already loaded.
            if (data == null && position != 0) {
                data = new ArrayList<TpleQuiz>();
            }
            if (data == null) {
                questionPaperListView.setPullLoadEnable(false);
                questionPaperListView.setPullRefreshEnable(false);
                ll_nodata.setVisibility(View.VISIBLE);
                questionPaperListView.setVisibility(View.GONE);
                return;
            }
            if (data != null) {
                questionPaperListView.setPullRefreshEnable(true);
                // A short page means the end of the list: 10 rows keep load-more on, 7 turn it
                // off.
                if (data.size() < 10) {
                    questionPaperListView.setPullLoadEnable(false);
                } else {
                    questionPaperListView.setPullLoadEnable(true);
                }
            }
            // Offset 0 replaces the rows, so a refresh does not duplicate them.
            if (position == 0) {
                questionList.clear();
            }
            questionList.addAll(data);

            // The no-data view replaces the list only when nothing has been loaded at all; an
            // empty later page keeps the earlier rows.
            if (questionList.size() == 0) {
                questionPaperListView.setPullLoadEnable(false);
                questionPaperListView.setPullRefreshEnable(false);
                ll_nodata.setVisibility(View.VISIBLE);
                questionPaperListView.setVisibility(View.GONE);
                return;
            } else if (position == 0) {
                // The first page's adapter is built from that page's own list, while later pages
                // pass the whole questionList to update.
                questionpaperAdapter = new QuizPaperAdapter(getActivity(), data);
                questionPaperListView.setAdapter(questionpaperAdapter);
            } else {
                questionpaperAdapter.update(questionList);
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
    @Override
    public void onRefresh() {
        // Waits two seconds, then reloads from offset 0 and stops the header and footer
        // indicators.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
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
                // Needs an adapter from a first page; its getListSize() supplies the next offset.
                if (questionpaperAdapter != null) {
                    loadData(questionpaperAdapter.getListSize());
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * Stops both the refresh and load-more indicators and stamps the header with the current date
     * and time.
     */
    private void onLoad() {
        questionPaperListView.stopRefresh();
        questionPaperListView.stopLoadMore();
        questionPaperListView.setRefreshTime(TimeUtils.toDateAndTimeString(new Date()));

    }

}

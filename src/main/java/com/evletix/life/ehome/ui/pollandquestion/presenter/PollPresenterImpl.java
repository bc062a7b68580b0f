/*
 * Loads the vote list page by page through the model, with this object as the callback, and keeps
 * every row received in votes, indexed by list position. showPage merges each reply into votes at
 * offset + i, replacing rows that already exist and appending the rest. It then chooses between
 * setAdapter and notifyAdapter by comparing the offset with the number of rows known before the
 * merge. getIsVote remembers the clicked id so that the getVoteDel reply can open the detail
 * screen for it.
 */
package com.evletix.life.ehome.ui.pollandquestion.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleVote;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.GetVoteDelResponse;
import com.evletix.life.ehome.ui.pollandquestion.model.PollListModeImpl;
import com.evletix.life.ehome.ui.pollandquestion.view.IPollFragmentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投票列表（PollFragment）：分页取投票（每页 10 条），以及点开一条前先查本人是否已投。
 * <p>
 * votes 按下标记着列表已有的全部行。PollFragment 刷新单页（从详情返回）时按列表下标读取传给它的
 * list，所以重取已有的一页时交给它整份 votes；接在末尾的新一页只交这一页（它的适配器会追加）。
 */
public class PollPresenterImpl implements TplRequest.RemoteCallListener {

    /** 投票列表的业务代码（问卷 "201"、知识竞赛 "202"） */
    private static final String BP_CODE_VOTE = "200";
    /**
     * A page shorter than this means the list has ended, so load-more is turned off.
     */
    private static final int PAGE_SIZE = 10;

    private final Context context;
    private final IPollFragmentView view;
    private final PollListModeImpl model;
    private final List<TpleVote> votes = new ArrayList<>();
    private int offset;
    private boolean listRequested;
    private String clickedVoteId;

    public PollPresenterImpl(Context context, IPollFragmentView view) {
        this.context = context;
        this.view = view;
        this.model = new PollListModeImpl(context);
    }

    /**
     * 取从 offset 开始的一页；isShow 为 true 时显示加载框。
     */
    public void loadData(int offset, boolean isShow) {
        this.offset = offset;
        listRequested = true;
        model.getPollList(offset, BP_CODE_VOTE, this, isShow);
    }

    /**
     * 查这条投票本人是否已投，回来后打开详情页。
     */
    public void getIsVote(String voteId) {
        clickedVoteId = voteId;
        model.getIsVote(voteId, this);
    }

    /** 关掉列表请求的加载框（还没发过列表请求时什么也不做）。 */
    public void closeLoading() {
        if (listRequested) {
            model.closeLoading();
        }
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getVoteList".equals(method)) {
            showPage(((PageResponse<TpleVote>) response).getData());
        } else if ("getVoteDel".equals(method)) {
            GetVoteDelResponse delResponse = (GetVoteDelResponse) response;
            view.startPollDetailActivity("Y".equals(delResponse.getIsVote()) ? "Y" : "N", clickedVoteId);
        }
    }

    private void showPage(List<TpleVote> data) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // An empty first page means there are no votes at all: the stored rows are dropped and the
        // no-data picture is shown.
        if (offset == 0 && data.isEmpty()) {
            votes.clear();
            view.setLoadEnable(false);
            view.NoDataPicVisable(true);
            return;
        }
        view.NoDataPicVisable(false);
        view.setRefreshEnable(true);
        view.setLoadEnable(data.size() >= PAGE_SIZE);

        int known = votes.size();
        // Example: a first page of 4 rows when 15 were known clears votes, so the stale rows 4 to
        // 14 from the longer earlier list do not remain.
        if (offset == 0 && data.size() < PAGE_SIZE) {
            // 整个列表只有这一页
            votes.clear();
            known = 0;
        }
        for (int i = 0; i < data.size(); i++) {
            // Example: offset 10 with 10 known rows appends rows 10 to 19; offset 0 with 20 known
            // rows overwrites rows 0 to 9 and keeps rows 10 to 19.
            int at = offset + i;
            if (at < votes.size()) {
                votes.set(at, data.get(i));
            } else {
                votes.add(data.get(i));
            }
        }
        if (offset == 0) {
            // Copies are handed over, so the view never holds the presenter's own list.
            view.setAdapter(new ArrayList<>(votes));
        } else if (offset < known) {
            // 重取已显示的一页：交出整份，按下标取
            view.notifyAdapter(new ArrayList<>(votes));
        } else {
            // 加载更多：只交新的一页
            view.notifyAdapter(new ArrayList<>(data));
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        String message = response == null ? null : response.getRspMessage();
        // A code of -1 or an empty message shows no toast, but the view is still told to stop
        // loading and to report the failure.
        if (!TextUtils.isEmpty(message) && response.getRspCode() != -1) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        view.onLoad();
        view.onFail(message, response);
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        view.onLicenseExpired();
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        view.onNoNetworkException();
        return false;
    }

    @Override
    public boolean onCanceled() {
        view.onCanceled();
        return false;
    }
}

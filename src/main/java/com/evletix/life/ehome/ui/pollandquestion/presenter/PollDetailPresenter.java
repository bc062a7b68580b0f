/*
 * Drives the vote-detail screen through the model's getVoteDel and saveVoteOptionDel calls, using
 * this object as the callback for both. getVoteDetail stores its paging arguments so a later timed
 * refresh can repeat the same request. showVote then uses the vote status, the user's isVote flag
 * and isUpdate to decide whether the list is selectable, which footer and buttons appear, and
 * whether polling runs. State is shared with the screen and its adapter through the static fields
 * here and through PollDetailAdapter.resultMap, which this class fills with the user's earlier
 * picks and clears after a successful submit.
 */
package com.evletix.life.ehome.ui.pollandquestion.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.pojo.TpleVote;
import com.evletix.life.ehome.pojo.TpleVoteOption;
import com.evletix.life.ehome.pojo.TpleVoteSubject;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetVoteDelResponse;
import com.evletix.life.ehome.ui.pollandquestion.PollDetailAdapter;
import com.evletix.life.ehome.ui.pollandquestion.PollService;
import com.evletix.life.ehome.ui.pollandquestion.PollingUtils;
import com.evletix.life.ehome.ui.pollandquestion.model.IPollDetailModel;
import com.evletix.life.ehome.ui.pollandquestion.model.PollDetailModelImpl;
import com.evletix.life.ehome.ui.pollandquestion.view.IPollDetailView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 投票详情（PollDetailActivity）：
 * <ul>
 * <li>未投票或修改中（isUpdate "Y"）：每页 10 题，可选择，最后由页面把 PollDetailAdapter.resultMap
 * 提交（saveVoteOptionDel）；</li>
 * <li>已投票：一次取全部题目（offset、pageSize 为 -1），显示本人的选择和各选项票数；投票进行中时开启
 * PollService 每 60 秒发一次刷新广播，收到后只刷新票数。</li>
 * </ul>
 * 已取过的题目记在 subjects（题目 id → 题目，按取到的先后），提交前页面用它检查是否都已作答。
 */
public class PollDetailPresenter implements TplRequest.RemoteCallListener {

    /** PollService 发出的刷新广播 */
    public static final String POLL_RECEIVER_ACTION = "com.evletix.life.ehome.pollreceiver";
    /**
     * Compared against running service class names to decide whether polling must be started or
     * stopped.
     */
    private static final String POLL_SERVICE_NAME = "com.evletix.life.ehome.ui.pollandquestion.PollService";

    /** 已取到的题目，题目 id → 题目；页面销毁或开始修改时清空 */
    public static Map<String, TpleVoteSubject> subjects = new LinkedHashMap<>();
    /** false：一页正在加载，翻页按钮不响应 */
    public static boolean isEnable = true;
    /** 刷新广播接收器是否已注册 */
    public static boolean isRegist = false;

    /** true：下一次 getVoteDetail 只是定时刷新票数 */
    public boolean isProgressUpdate = false;

    private final IPollDetailView view;
    private final Context context;
    private final IPollDetailModel model = new PollDetailModelImpl();
    private BroadcastReceiver receiver;

    private String voteId;
    private int offset;
    private int pageSize;
    /**
     * isUpdate and isVote are always stored as exactly "Y" or "N", and both the receiver and
     * showVote compare them with equals.
     */
    private String isUpdate = "N";
    private String isVote = "N";
    /**
     * Total subject count as text, used for paging; when the server gives none it falls back to
     * the size of the returned list.
     */
    private String subNum = "0";
    /**
     * Copy of isProgressUpdate taken when the request is sent, so the reply is still treated as a
     * refresh after the public flag has been reset.
     */
    private boolean progressRequest;

    public PollDetailPresenter(IPollDetailView view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * 取投票详情。
     *
     * @param offset   第一题的下标（-1 与 pageSize -1：全部题目）
     * @param isUpdate "Y" 修改已投的票，"N" 其它
     * @param isShow   是否显示加载框
     */
    public void getVoteDetail(int offset, String voteId, int pageSize, String isUpdate, boolean isShow) {
        this.offset = offset;
        this.voteId = voteId;
        this.pageSize = pageSize;
        // Any value other than "Y", including null, is stored as "N".
        this.isUpdate = "Y".equals(isUpdate) ? "Y" : "N";
        // The refresh flag is consumed here: it applies to this one request only, and the next
        // request starts with it false.
        progressRequest = isProgressUpdate;
        isProgressUpdate = false;
        // Paging stays disabled until one of the callbacks sets isEnable back to true.
        isEnable = false;
        model.getVoteDetail(context, offset, voteId, this, pageSize, this.isUpdate, isShow);
    }

    /** 提交选择：选项 id → 备注 */
    public void saveVoteOptionDel(Map<String, String> options, String voteId) {
        this.voteId = voteId;
        model.saveVoteOptionDel(options, context, this, voteId);
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getSubNum() {
        return subNum;
    }

    public int getOffset() {
        return offset;
    }

    /** 注册刷新广播：已投票、不在修改时重取全部题目的票数。 */
    public void registerReceiver() {
        // Prevents a second registration while a receiver is live, which would otherwise send two
        // refresh requests for each broadcast.
        if (isRegist && receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                // Refreshes only while the user has voted and is not editing. The request repeats
                // the stored offset and pageSize, which after a submit are -1 and -1, meaning all
                // subjects.
                if ("Y".equals(isVote) && "N".equals(isUpdate) && voteId != null) {
                    isProgressUpdate = true;
                    getVoteDetail(offset, voteId, pageSize, "N", false);
                }
            }
        };
        IntentFilter filter = new IntentFilter(POLL_RECEIVER_ACTION);
        // The overload with a flag exists from API 33; RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        isRegist = true;
    }

    public void unReceiver() {
        if (receiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // It is swallowed here so unReceiver can safely run more than once.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // 已注销
            }
            receiver = null;
        }
        isRegist = false;
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getVoteDel".equals(method)) {
            isEnable = true;
            showVote((GetVoteDelResponse) response);
        } else if ("saveVoteOptionDel".equals(method)) {
            Toast.makeText(context, TextUtils.isEmpty(response.getRspMessage()) ? "投票成功" : response.getRspMessage(),
                    Toast.LENGTH_SHORT).show();
            // 重新取全部题目，显示本人的选择和票数
            PollDetailAdapter.resultMap.clear();
            subjects.clear();
            isVote = "Y";
            // After a submit the user has voted, so the detail is fetched whole (-1, -1) with the
            // loading dialog shown. showVote then refills resultMap from the options the server
            // marks as chosen.
            getVoteDetail(-1, voteId, -1, "N", true);
        }
    }

    private void showVote(GetVoteDelResponse response) {
        TpleVote vote = response.getTpleVote();
        if (vote == null) {
            return;
        }
        List<TpleVoteSubject> list = vote.getTpleVoteSubjectList();
        if (list == null) {
            list = new ArrayList<>();
        }
        isVote = "Y".equals(response.getIsVote()) ? "Y" : "N";
        // Example: a vote with no subNum and 7 returned subjects gets subNum "7".
        subNum = TextUtils.isEmpty(vote.getSubNum()) ? String.valueOf(list.size()) : vote.getSubNum();
        // A refresh reply skips the headers, paging, buttons, the subjects map and resultMap.
        if (progressRequest) {
            // 定时刷新：只换票数
            view.notifyAdapter(list);
            return;
        }
        String status = vote.getStartStatus();
        // Only these two status strings count as open; any other status, including null, is
        // treated as closed.
        boolean open = "进行中".equals(status) || "已投票".equals(status);
        boolean editing = "Y".equals(isUpdate);
        // The list is selectable when the vote is open and the user either has not voted yet or is
        // editing.
        boolean canVote = open && (!"Y".equals(isVote) || editing);

        for (TpleVoteSubject subject : list) {
            subjects.put(subject.getSubjectId(), subject);
            // A subject already in resultMap keeps its current choices; server-marked options are
            // copied only for subjects without an entry.
            if ("Y".equals(isVote) && !PollDetailAdapter.resultMap.containsKey(subject.getSubjectId())) {
                // 本人已投的选项（修改时作为初始选择）
                Map<String, String> chosen = new HashMap<>();
                if (subject.getTpleVoteOption() != null) {
                    for (TpleVoteOption option : subject.getTpleVoteOption()) {
                        if ("Y".equals(option.getIsOption())) {
                            chosen.put(option.getOptionId(), option.getRemarks() == null ? "" : option.getRemarks());
                        }
                    }
                }
                // Subjects with no marked option get no entry and stay unanswered.
                if (!chosen.isEmpty()) {
                    PollDetailAdapter.resultMap.put(subject.getSubjectId(), chosen);
                }
            }
        }

        view.initPageTitle("投票");
        view.initHeaderView(vote.getSubject(), vote.getIntroduce());
        // The description shows only for offset 0 or -1, that is, the first page or the full
        // fetch.
        view.controlDesVisibility(offset <= 0);
        view.setAdapter(list, context, canVote, isVote, isUpdate, offset, "Y".equals(vote.getIsView()) ? "Y" : "N");

        int total = toInt(subNum);
        // The -1/-1 full fetch never pages, and a paged request pages only when the total exceeds
        // one page.
        boolean paged = offset >= 0 && pageSize > 0 && total > pageSize;
        view.initFootView(paged);
        if (paged) {
            // Ceiling division: 23 subjects at 10 per page gives (23 + 9) / 10 = 3 pages. Offset
            // 10 is page 10 / 10 + 1 = 2, and next stays enabled because 10 + 10 < 23.
            int pages = (total + pageSize - 1) / pageSize;
            view.initPageNumber(String.valueOf(pages), String.valueOf(offset / pageSize + 1));
            view.prePage(offset > 0);
            view.nextPage(offset + pageSize < total);
        }

        if (canVote) {
            view.setCommitButtonVisable(true);
            view.initCommitDialog();
        } else if ("Y".equals(isVote) && open && "Y".equals(response.getIsUpdate())) {
            view.showModifyButton(true);
        } else {
            view.setCommitButtonVisable(false);
        }

        boolean polling = PollingUtils.isServiceWork(context, POLL_SERVICE_NAME);
        if ("Y".equals(isVote) && !editing && open) {
            // 投票进行中：定时刷新票数
            if (!polling) {
                PollingUtils.startPollingService(context, 60, PollService.class, PollService.action);
            }
            registerReceiver();
        } else if (polling) {
            // Stopping the service alone would let the repeating alarm start it again, so the
            // alarm is cancelled as well.
            context.stopService(new Intent(context, PollService.class));
            PollingUtils.stopPollingService(context, PollService.class, PollService.action);
        }
    }

    private static int toInt(String number) {
        try {
            return Integer.parseInt(number.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        isEnable = true;
        // Errors from a timed refresh are not shown, so a failing background poll does not raise a
        // toast every minute.
        boolean silent = "getVoteDel".equals(method) && progressRequest;
        String message = response == null ? null : response.getRspMessage();
        if (!silent && !TextUtils.isEmpty(message) && response.getRspCode() != -1) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public boolean onLicenseExpired() {
        // Every outcome resets isEnable, so the page buttons respond again after a failure, an
        // expired license, no network or a cancel.
        isEnable = true;
        return false;
    }

    @Override
    public boolean onNoNetworkException() {
        isEnable = true;
        return false;
    }

    @Override
    public boolean onCanceled() {
        isEnable = true;
        return false;
    }
}

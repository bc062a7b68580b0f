/*
 * loadData hands the request to the model with this object as the callback. Only a successful
 * getQuizNum reply changes the view, and every failure hook returns false without touching it.
 */
package com.evletix.life.ehome.ui.pollandquestion.presenter;

import android.content.Context;

import com.evletix.life.ehome.net.TplRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.GetQuizNumResponse;
import com.evletix.life.ehome.ui.pollandquestion.model.IModel;
import com.evletix.life.ehome.ui.pollandquestion.model.PollAndQuestionModelImpl;
import com.evletix.life.ehome.ui.pollandquestion.view.IPollAndQuestionView;

/**
 * 投票问卷页的标签角标：取投票、问卷、知识竞赛三类未读数量（getQuizNum），按 0、1、2 的位置交给页面，
 * 再让页面重建标签角标。
 */
public class PollAndQuestionPersenterImpl implements TplRequest.RemoteCallListener {

    private final IPollAndQuestionView view;
    private final IModel model;

    public PollAndQuestionPersenterImpl(Context context, IPollAndQuestionView view) {
        this.view = view;
        this.model = new PollAndQuestionModelImpl(context);
    }

    public void loadData(int offset) {
        model.loadData(offset, this);
    }

    @Override
    public void onSucceed(String method, ApiBaseResponse response) {
        if ("getQuizNum".equals(method)) {
            GetQuizNumResponse numResponse = (GetQuizNumResponse) response;
            // 页面按插入位置记数量，先投票(0)再问卷(1)再知识竞赛(2)
            view.setPollNumber(count(numResponse.getVoteUnreadCount()));
            view.setQuestionNumber(count(numResponse.getQuestUnreadCount()));
            view.setAnswerQuestionNumber(count(numResponse.getQuizUnreadCount()));
            // Badges are rebuilt only after all three counts are set, so each tab reads its new
            // number at its own position.
            view.initBadgeViews();
            view.setUpTabBadge();
        }
    }

    /** 服务器给的数量；空或不是数字时按 "0"。 */
    private static String count(String number) {
        // Example: null or "x" gives "0", " 7 " gives "7", and "-3" is clamped to "0", so the
        // badge list never holds negative text.
        if (number == null) {
            return "0";
        }
        try {
            return String.valueOf(Math.max(0, Integer.parseInt(number.trim())));
        } catch (NumberFormatException e) {
            return "0";
        }
    }

    @Override
    public boolean onFailed(String method, ApiBaseResponse response) {
        // On failure the badges keep whatever counts they showed before.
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

/*
 * Declares the remote operations for votes, questionnaires, quizzes, enrolments, clubs and
 * donations, each taking one request object and returning one response object. The vote,
 * questionnaire and quiz lists all take GetVoteListRequest. Each of those three item types has a
 * matching detail call and a submit call that returns a bare ApiBaseResponse. Enrolment apply and
 * cancel both take EnrolmentApplyRequest. getClubEnrolment answers a GetClubRequest, which adds a
 * classifyId to paging, with a GetClubResponse holding one club plus a page of enrolment applies.
 * getQuizNum takes only the base request.
 */
package com.evletix.life.ehome.service.api.hessian;

import com.evletix.life.ehome.pojo.TpleClub;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.pojo.TpleQuestionnaire;
import com.evletix.life.ehome.pojo.TpleQuiz;
import com.evletix.life.ehome.pojo.TpleVote;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.pkg.CastVoteRequest;
import com.evletix.life.ehome.service.api.pkg.EnrolmentApplyRequest;
import com.evletix.life.ehome.service.api.pkg.GetClubRequest;
import com.evletix.life.ehome.service.api.pkg.GetClubResponse;
import com.evletix.life.ehome.service.api.pkg.GetDonationRequest;
import com.evletix.life.ehome.service.api.pkg.GetDonationResponse;
import com.evletix.life.ehome.service.api.pkg.GetEnrolmentApplyEmpListRequest;
import com.evletix.life.ehome.service.api.pkg.GetEnrolmentDetailResponse;
import com.evletix.life.ehome.service.api.pkg.GetEnrolmentInfoRequest;
import com.evletix.life.ehome.service.api.pkg.GetQuestionnaireDelResponse;
import com.evletix.life.ehome.service.api.pkg.GetQuizDelRequest;
import com.evletix.life.ehome.service.api.pkg.GetQuizDelResponse;
import com.evletix.life.ehome.service.api.pkg.GetQuizNumResponse;
import com.evletix.life.ehome.service.api.pkg.GetVoteDelRequest;
import com.evletix.life.ehome.service.api.pkg.GetVoteDelResponse;
import com.evletix.life.ehome.service.api.pkg.GetVoteListRequest;
import com.evletix.life.ehome.service.api.pkg.GetquestionnaireDelRequest;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.answerQuestRequest;
import com.evletix.life.ehome.service.api.pkg.answerQuizRequest;

/**
 * 投票
 */
public interface VoteService {

    /**
     * Pages votes using GetVoteListRequest. getQuestionnaireList and getQuizList take the same
     * request type, so a field added to it is accepted by all three lists. A single vote is read
     * through getVoteDel and answered through saveVoteOptionDel. Its CastVoteRequest carries the
     * vote id, a string-to-string option map, and whatever PageRequest adds.
     */
    public abstract PageResponse<TpleVote> getVoteList(GetVoteListRequest voteListRequest);

    /**
     * 根据id获取本次投票详细信息
     * 
     * @param getVoteDelRequest
     */
    public abstract GetVoteDelResponse getVoteDel(GetVoteDelRequest getVoteDelRequest);

    /**
     * 保存投票信息
     */
    public abstract ApiBaseResponse saveVoteOptionDel(CastVoteRequest castVoteRequest);

    /**
     * 获取问卷调查列表
     */
    public abstract PageResponse<TpleQuestionnaire> getQuestionnaireList(
            GetVoteListRequest voteListRequest);

    /**
     * 问卷调查提交
     */
    public abstract ApiBaseResponse answerQuest(answerQuestRequest request);

    /**
     * 根据Id获取问卷调查详细情况
     */
    public abstract GetQuestionnaireDelResponse getQuestionnaireDel(
            GetquestionnaireDelRequest getquestionnaireDelRequest);

    /**
     * 获取答题列表
     */
    public abstract PageResponse<TpleQuiz> getQuizList(GetVoteListRequest voteListRequest);

    /**
     * 根据id获取试题详细信息
     */
    public abstract GetQuizDelResponse getQuizDel(GetQuizDelRequest getVoteDelRequest);

    /**
     * 保存答题信息
     */
    public abstract ApiBaseResponse answerQuiz(answerQuizRequest request);

    /**
     * 获取报名列表
     */
    public abstract PageResponse<TpleEnrolmentApply> getEnrolmentInfo(
            GetEnrolmentInfoRequest getEnrolmentInfoRequest);

    /**
     * 保存报名信息
     */
    public abstract ApiBaseResponse applyEnrolment(EnrolmentApplyRequest enrolmentApplyRequest);

    /**
     * 获取活动详情
     */
    public abstract GetEnrolmentDetailResponse getEnrolmentDetail(StringRequest getEnrolmentId);

    /**
     * 撤销报名信息
     */
    public abstract ApiBaseResponse cancelEnrolment(EnrolmentApplyRequest enrolmentApplyRequest);

    /**
     * 获取俱乐部
     */
    public abstract PageResponse<TpleClub> queryClubs(PageRequest enrolmentDetailRequest);

    /**
     * 根据Id获取俱乐部
     */
    public abstract GetClubResponse getClubEnrolment(GetClubRequest getClubRequest);

    /**
     * 获取报名详细信息
     */
    public abstract PageResponse<TpleEnrolmentApply> getEnrolmentApplyEmpList(
            GetEnrolmentApplyEmpListRequest getEnrolmentApplyEmpListRequest);

    /**
     * 获取用户捐赠信息
     */
    GetDonationResponse getDonation(GetDonationRequest getDonationRequest);

    /**
     * 获取试题数量
     */
    GetQuizNumResponse getQuizNum(ApiBaseRequest getQuizNumRequest);
}

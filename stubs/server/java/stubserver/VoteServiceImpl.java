package stubserver;

import com.evletix.life.ehome.pojo.TpleClub;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.pojo.TpleEnrolmentInfo;
import com.evletix.life.ehome.pojo.TpleQuestionnaire;
import com.evletix.life.ehome.pojo.TpleQuiz;
import com.evletix.life.ehome.pojo.TpleVote;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.hessian.VoteService;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in server (stubs/server), not part of the app: VoteService, votes, questionnaires, quizzes, enrolments and clubs.
 * The votes, questionnaires and quizzes (and the tab counts of getQuizNum) are served by {@link VotePapers}.
 * Not served yet: every method refuses (400 "not served yet") until its area fills it in.
 */
public class VoteServiceImpl implements VoteService {
    private final State state;
    /** The donation pledges (points area): applyEnrolment/cancelEnrolment of a donation's applyId go there. */
    private final Donations donations;
    /** The company and club activities and their applications (activities area). */
    private final Enrolments enrolments;
    /** The votes, questionnaires and quizzes. */
    private final VotePapers papers;

    public VoteServiceImpl(State state) {
        this.state = state;
        this.donations = new Donations(state);
        this.enrolments = new Enrolments(state);
        this.papers = new VotePapers(state);
    }

    @Override
    public PageResponse<TpleVote> getVoteList(GetVoteListRequest voteListRequest) {
        return papers.getVoteList(voteListRequest);
    }

    @Override
    public GetVoteDelResponse getVoteDel(GetVoteDelRequest getVoteDelRequest) {
        return papers.getVoteDel(getVoteDelRequest);
    }

    @Override
    public ApiBaseResponse saveVoteOptionDel(CastVoteRequest castVoteRequest) {
        return papers.saveVoteOptionDel(castVoteRequest);
    }

    @Override
    public PageResponse<TpleQuestionnaire> getQuestionnaireList(GetVoteListRequest voteListRequest) {
        return papers.getQuestionnaireList(voteListRequest);
    }

    @Override
    public ApiBaseResponse answerQuest(answerQuestRequest request) {
        return papers.answerQuest(request);
    }

    @Override
    public GetQuestionnaireDelResponse getQuestionnaireDel(GetquestionnaireDelRequest getquestionnaireDelRequest) {
        return papers.getQuestionnaireDel(getquestionnaireDelRequest);
    }

    @Override
    public PageResponse<TpleQuiz> getQuizList(GetVoteListRequest voteListRequest) {
        return papers.getQuizList(voteListRequest);
    }

    @Override
    public GetQuizDelResponse getQuizDel(GetQuizDelRequest getVoteDelRequest) {
        return papers.getQuizDel(getVoteDelRequest);
    }

    @Override
    public ApiBaseResponse answerQuiz(answerQuizRequest request) {
        return papers.answerQuiz(request);
    }

    @Override
    public PageResponse<TpleEnrolmentApply> getEnrolmentInfo(GetEnrolmentInfoRequest getEnrolmentInfoRequest) {
        // status 0: the company activities (not those of a club), each as the caller's apply record;
        // status 1: every activity the caller applied to. Newest first.
        Account me = state.caller(getEnrolmentInfoRequest);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        boolean mine = getEnrolmentInfoRequest.getStatus() == 1;
        List<TpleEnrolmentInfo> chosen = new ArrayList<>();
        for (TpleEnrolmentInfo e : enrolments.all()) {
            int id = e.getEnrolmentId();
            if (mine ? enrolments.applyOf(me, id) != null : enrolments.clubOf(id) == null) {
                chosen.add(e);
            }
        }
        chosen.sort(Enrolments.newestFirst());
        List<TpleEnrolmentApply> rows = new ArrayList<>();
        for (TpleEnrolmentInfo e : chosen) {
            rows.add(enrolments.row(me, e));
        }
        return Replies.page(new PageResponse<>(), rows, getEnrolmentInfoRequest);
    }

    @Override
    public ApiBaseResponse applyEnrolment(EnrolmentApplyRequest enrolmentApplyRequest) {
        if (donations.isDonation(enrolmentApplyRequest.getApplyId())) {
            return donations.apply(enrolmentApplyRequest);
        }
        // apply 0 enrols with the form's values (attributes, in the activity's attribute order),
        // apply 2 replaces them; refused before the window opens, after it closes, when full.
        Account me = state.caller(enrolmentApplyRequest);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleEnrolmentInfo e = enrolments.enrolmentOf(me, enrolmentApplyRequest.getApplyId());
        if (e == null) {
            return Replies.refuse(new ApiBaseResponse(), "活动不存在");
        }
        int apply = enrolmentApplyRequest.getApply();
        if (apply != 0 && apply != 2) {
            return Replies.refuse(new ApiBaseResponse(), "不支持的操作：" + apply);
        }
        String refusal = enrolments.refusal(e, me, enrolmentApplyRequest.getAttributes(), apply == 2);
        if (refusal != null) {
            return Replies.refuse(new ApiBaseResponse(), refusal);
        }
        enrolments.apply(e, me, enrolmentApplyRequest.getAttributes(), apply == 2);
        return Replies.ok(new ApiBaseResponse(), apply == 0 ? "报名成功" : "修改成功");
    }

    @Override
    public GetEnrolmentDetailResponse getEnrolmentDetail(StringRequest getEnrolmentId) {
        // param: the caller's applyId of the activity
        Account me = state.caller(getEnrolmentId);
        if (me == null) {
            return Replies.expired(new GetEnrolmentDetailResponse());
        }
        Integer applyId;
        try {
            applyId = Integer.valueOf(getEnrolmentId.getParam().trim());
        } catch (RuntimeException ex) {
            applyId = null;
        }
        TpleEnrolmentInfo e = enrolments.enrolmentOf(me, applyId);
        if (e == null) {
            return Replies.refuse(new GetEnrolmentDetailResponse(), "活动不存在");
        }
        GetEnrolmentDetailResponse reply = new GetEnrolmentDetailResponse();
        reply.setEnrolmentApply(enrolments.row(me, e));
        return Replies.ok(reply);
    }

    @Override
    public ApiBaseResponse cancelEnrolment(EnrolmentApplyRequest enrolmentApplyRequest) {
        if (donations.isDonation(enrolmentApplyRequest.getApplyId())) {
            return donations.cancel(enrolmentApplyRequest);
        }
        // withdraws the caller's application, while the activity allows it and before the apply end
        Account me = state.caller(enrolmentApplyRequest);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleEnrolmentInfo e = enrolments.enrolmentOf(me, enrolmentApplyRequest.getApplyId());
        if (e == null) {
            return Replies.refuse(new ApiBaseResponse(), "活动不存在");
        }
        String refusal = enrolments.cancelRefusal(e, me);
        if (refusal != null) {
            return Replies.refuse(new ApiBaseResponse(), refusal);
        }
        enrolments.cancel(e, me);
        return Replies.ok(new ApiBaseResponse(), "已取消报名");
    }

    @Override
    public PageResponse<TpleClub> queryClubs(PageRequest enrolmentDetailRequest) {
        if (state.caller(enrolmentDetailRequest) == null) {
            return Replies.expired(new PageResponse<>());
        }
        return Replies.page(new PageResponse<>(), new ArrayList<>(enrolments.clubs()), enrolmentDetailRequest);
    }

    @Override
    public GetClubResponse getClubEnrolment(GetClubRequest getClubRequest) {
        // the club (classifyId) and a page of its activities, each as the caller's apply record
        Account me = state.caller(getClubRequest);
        if (me == null) {
            return Replies.expired(new GetClubResponse());
        }
        TpleClub club = enrolments.club(getClubRequest.getClassifyId());
        if (club == null) {
            return Replies.refuse(new GetClubResponse(), "俱乐部不存在");
        }
        List<TpleEnrolmentInfo> chosen = new ArrayList<>();
        for (TpleEnrolmentInfo e : enrolments.all()) {
            if (club.getClubManageId().equals(enrolments.clubOf(e.getEnrolmentId()))) {
                chosen.add(e);
            }
        }
        chosen.sort(Enrolments.newestFirst());
        List<TpleEnrolmentApply> rows = new ArrayList<>();
        for (TpleEnrolmentInfo e : chosen) {
            rows.add(enrolments.row(me, e));
        }
        GetClubResponse reply = Replies.page(new GetClubResponse(), rows, getClubRequest);
        reply.setTpleClub(state.copy(club));
        return reply;
    }

    @Override
    public PageResponse<TpleEnrolmentApply> getEnrolmentApplyEmpList(GetEnrolmentApplyEmpListRequest getEnrolmentApplyEmpListRequest) {
        // who applied to the activity, first come first (only where the activity shows its list)
        if (state.caller(getEnrolmentApplyEmpListRequest) == null) {
            return Replies.expired(new PageResponse<>());
        }
        TpleEnrolmentInfo e = enrolments.enrolment(getEnrolmentApplyEmpListRequest.getEnrolmentId());
        if (e == null) {
            return Replies.refuse(new PageResponse<>(), "活动不存在");
        }
        if (e.getShowEmpList() == null || e.getShowEmpList() != 1) {
            return Replies.refuse(new PageResponse<>(), "该活动不公开报名人员");
        }
        List<TpleEnrolmentApply> rows = new ArrayList<>();
        for (Enrolments.Apply a : enrolments.appliesOf(e.getEnrolmentId())) {
            rows.add(enrolments.applicant(a, e));
        }
        return Replies.page(new PageResponse<>(), rows, getEnrolmentApplyEmpListRequest);
    }

    @Override
    public GetDonationResponse getDonation(GetDonationRequest getDonationRequest) {
        return donations.getDonation(getDonationRequest);
    }

    @Override
    public GetQuizNumResponse getQuizNum(ApiBaseRequest getQuizNumRequest) {
        return papers.getQuizNum(getQuizNumRequest);
    }
}

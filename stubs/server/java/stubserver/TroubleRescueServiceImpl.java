package stubserver;

import com.evletix.life.ehome.pojo.TpleTroubleRescue;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.hessian.TroubleRescueService;
import com.evletix.life.ehome.service.api.pkg.GetTroubleRescueHomeResponse;
import com.evletix.life.ehome.service.api.pkg.GetTroubleRescueRequest;
import com.evletix.life.ehome.service.api.pkg.GetTroubleRescueResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;
import com.evletix.life.ehome.service.api.pkg.StringResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server (stubs/server), not part of the app: TroubleRescueService, the mutual-aid
 * applications (三难救助) of the "troubleRescues" section ({@link Application}).
 * <p>
 * Status: "-1" draft (saved page by page, not sent for review), "0" under review (submitted),
 * "1" passed, "2" not passed. The app may only save "-1" or "0"; a draft or a refused
 * application can be edited, one under review can be revoked (back to a draft), one that
 * passed is final. Each user sees only their own applications.
 */
public class TroubleRescueServiceImpl implements TroubleRescueService {
    private static final String DRAFT = "-1";
    private static final String REVIEW = "0";
    private static final String PASSED = "1";

    private final State state;

    public TroubleRescueServiceImpl(State state) {
        this.state = state;
    }

    /** One application and whose it is. */
    public static class Application {
        public String userName;
        public TpleTroubleRescue troubleRescue;
    }

    @Override
    public GetTroubleRescueHomeResponse getTroubleRescueHome(ApiBaseRequest getTroubleRescueHome) {
        if (state.caller(getTroubleRescueHome) == null) {
            return Replies.expired(new GetTroubleRescueHomeResponse());
        }
        return Replies.ok(new GetTroubleRescueHomeResponse());
    }

    /** The caller's applications, newest first, paged. */
    @Override
    public PageResponse<TpleTroubleRescue> getRecored(PageRequest getRecored) {
        Account me = state.caller(getRecored);
        if (me == null) {
            return Replies.expired(new PageResponse<>());
        }
        List<TpleTroubleRescue> mine = new ArrayList<>();
        for (Application a : applications()) {
            if (me.userName.equals(a.userName)) {
                mine.add(state.copy(a.troubleRescue));
            }
        }
        return Replies.page(new PageResponse<>(), mine, getRecored);
    }

    /** One of the caller's applications (param = troubleRescueId). */
    @Override
    public GetTroubleRescueResponse getTroubleRescueById(StringRequest id) {
        Account me = state.caller(id);
        if (me == null) {
            return Replies.expired(new GetTroubleRescueResponse());
        }
        Application a = find(me, id.getParam());
        if (a == null) {
            return Replies.refuse(new GetTroubleRescueResponse(), "申请不存在");
        }
        GetTroubleRescueResponse reply = new GetTroubleRescueResponse();
        reply.setTroubleRescue(state.copy(a.troubleRescue));
        return Replies.ok(reply);
    }

    /**
     * Saves the whole application as sent: without a troubleRescueId a new one (its id comes
     * back in param), with one the caller's own, if still editable. Status "0" submits it for
     * review and needs the applicant's phone, the patient, the disease, the hospital, the
     * amounts and the explanation.
     */
    @Override
    public StringResponse saveTroubleRescue(GetTroubleRescueRequest saveData) {
        Account me = state.caller(saveData);
        if (me == null) {
            return Replies.expired(new StringResponse());
        }
        TpleTroubleRescue sent = saveData.getTroubleRescue();
        if (sent == null) {
            return Replies.refuse(new StringResponse(), "申请内容为空");
        }
        String status = sent.getStatus() == null ? DRAFT : sent.getStatus().trim();
        if (!DRAFT.equals(status) && !REVIEW.equals(status)) {
            return Replies.refuse(new StringResponse(), "申请状态不正确");
        }
        String id = sent.getTroubleRescueId() == null ? "" : sent.getTroubleRescueId().trim();
        Application a = null;
        if (!id.isEmpty()) {
            a = find(me, id);
            if (a == null) {
                return Replies.refuse(new StringResponse(), "申请不存在");
            }
            String now = a.troubleRescue.getStatus();
            if (REVIEW.equals(now)) {
                return Replies.refuse(new StringResponse(), "申请正在审核中，不能修改");
            }
            if (PASSED.equals(now)) {
                return Replies.refuse(new StringResponse(), "申请已通过，不能修改");
            }
        }
        if (REVIEW.equals(status)) {
            String missing = missing(sent);
            if (missing != null) {
                return Replies.refuse(new StringResponse(), "请填写" + missing);
            }
        }
        TpleTroubleRescue stored = state.copy(sent);
        stored.setStatus(status);
        if (a == null) {
            a = new Application();
            a.userName = me.userName;
            stored.setTroubleRescueId(state.newId());
            stored.setFcd(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            applications().add(0, a);
        } else {
            stored.setTroubleRescueId(a.troubleRescue.getTroubleRescueId());
            stored.setFcd(a.troubleRescue.getFcd());
        }
        a.troubleRescue = stored;
        StringResponse reply = new StringResponse();
        reply.setParam(stored.getTroubleRescueId());
        return Replies.ok(reply, REVIEW.equals(status) ? "提交成功" : "保存成功");
    }

    /** Takes back an application under review: it becomes a draft again (param = troubleRescueId). */
    @Override
    public ApiBaseResponse revokeTroubleRescue(StringRequest id) {
        Account me = state.caller(id);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Application a = find(me, id.getParam());
        if (a == null) {
            return Replies.refuse(new ApiBaseResponse(), "申请不存在");
        }
        if (!REVIEW.equals(a.troubleRescue.getStatus())) {
            return Replies.refuse(new ApiBaseResponse(), "只有审核中的申请可以撤销");
        }
        a.troubleRescue.setStatus(DRAFT);
        return Replies.ok(new ApiBaseResponse(), "撤销成功");
    }

    // ---------------------------------------------------------------- helpers

    private List<Application> applications() {
        return state.list("troubleRescues", Application.class);
    }

    private Application find(Account me, String troubleRescueId) {
        if (troubleRescueId == null) {
            return null;
        }
        for (Application a : applications()) {
            if (me.userName.equals(a.userName) && troubleRescueId.trim().equals(a.troubleRescue.getTroubleRescueId())) {
                return a;
            }
        }
        return null;
    }

    /** The first thing a submitted application lacks, or null. */
    private static String missing(TpleTroubleRescue t) {
        if (blank(t.getUserPhone())) {
            return "申请人联系电话";
        }
        if (blank(t.getMemberName())) {
            return "成员姓名";
        }
        if (blank(t.getPatientName())) {
            return "患者姓名";
        }
        if (blank(t.getDiseaseName())) {
            return "疾病名称";
        }
        if (blank(t.getHospital())) {
            return "就诊医院";
        }
        if (blank(t.getSituationExplain())) {
            return "困难情况说明";
        }
        if (t.getCostTotal() <= 0) {
            return "费用总额";
        }
        if (t.getApplyMoney() <= 0) {
            return "申请金额";
        }
        return null;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }
}

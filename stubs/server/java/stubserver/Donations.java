package stubserver;

import com.evletix.life.ehome.pojo.TpleDonation;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.pkg.EnrolmentApplyRequest;
import com.evletix.life.ehome.service.api.pkg.GetDonationRequest;
import com.evletix.life.ehome.service.api.pkg.GetDonationResponse;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server (stubs/server), not part of the app: the donation pledges (认捐) of
 * VoteService, kept apart from its enrolments. A donation is an enrolment (applyId) whose
 * pledge is a number of units: applyEnrolment apply 0 pledges, apply 2 changes the number,
 * cancelEnrolment withdraws it (ui/contribute/java/Activity_ContributePage, Activity_ContributePageAlter).
 * <p>
 * Seed section "donations" ({@link Donation}); the pledges live in it (userName → units).
 */
public class Donations {
    private final State state;

    Donations(State state) {
        this.state = state;
    }

    /** True when applyId is a donation (VoteServiceImpl hands the enrolment calls for it here). */
    boolean isDonation(Integer applyId) {
        return applyId != null && donation(String.valueOf(applyId)) != null;
    }

    /** tpleDonation: the donation with the pledged total and the caller's own pledge. */
    GetDonationResponse getDonation(GetDonationRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetDonationResponse());
        }
        Donation d = donation(request.getApplyId());
        if (d == null) {
            return Replies.refuse(new GetDonationResponse(), "该认捐活动不存在");
        }
        GetDonationResponse reply = new GetDonationResponse();
        reply.setTpleDonation(view(d, me));
        return Replies.ok(reply);
    }

    /**
     * apply 0: a first pledge of attributes[0] units before the apply end; apply 2: a new number
     * for the caller's pledge before the donation end. Refused when the number is not a whole
     * number above 0, the time is over, or the units would pass the maximum.
     */
    ApiBaseResponse apply(EnrolmentApplyRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Donation d = donation(String.valueOf(request.getApplyId()));
        List<String> attributes = request.getAttributes();
        int units;
        try {
            units = Integer.parseInt(attributes == null || attributes.isEmpty() ? "" : attributes.get(0).trim());
        } catch (NumberFormatException e) {
            return Replies.refuse(new ApiBaseResponse(), "捐赠数量不能为空");
        }
        if (units <= 0) {
            return Replies.refuse(new ApiBaseResponse(), "捐赠数量不能为0");
        }
        Integer mine = d.pledges.get(me.userName);
        Date now = new Date();
        if (request.getApply() == 0) {
            if (mine != null) {
                return Replies.refuse(new ApiBaseResponse(), "您已认捐，请修改认捐数量");
            }
            if (now.after(RelativeDates.dayEnd(d.applyEndDays))) {
                return Replies.refuse(new ApiBaseResponse(), "认捐已截止");
            }
        } else if (request.getApply() == 2) {
            if (mine == null) {
                return Replies.refuse(new ApiBaseResponse(), "您还没有认捐");
            }
            if (now.after(RelativeDates.dayEnd(d.contributeEndDays))) {
                return Replies.refuse(new ApiBaseResponse(), "已过认捐修改截止时间");
            }
        } else {
            return Replies.refuse(new ApiBaseResponse(), "不支持的操作：" + request.getApply());
        }
        int others = total(d) - (mine == null ? 0 : mine);
        if (others + units > d.maxContributeNum) {
            return Replies.refuse(new ApiBaseResponse(), "超过认捐上限，最多还可认捐" + Math.max(d.maxContributeNum - others, 0) + "份");
        }
        d.pledges.put(me.userName, units);
        return Replies.ok(new ApiBaseResponse(), request.getApply() == 0 ? "认捐成功" : "修改成功");
    }

    /** Withdraws the caller's pledge (before the donation end). */
    ApiBaseResponse cancel(EnrolmentApplyRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        Donation d = donation(String.valueOf(request.getApplyId()));
        if (!d.pledges.containsKey(me.userName)) {
            return Replies.refuse(new ApiBaseResponse(), "您还没有认捐");
        }
        if (new Date().after(RelativeDates.dayEnd(d.contributeEndDays))) {
            return Replies.refuse(new ApiBaseResponse(), "已过认捐修改截止时间");
        }
        d.pledges.remove(me.userName);
        return Replies.ok(new ApiBaseResponse(), "已取消认捐");
    }

    /**
     * The log-in fields of the floating donation button (LoginResponse.applyId and isDonation):
     * the first donation still open for pledges, and "1" when the account pledged to it. Empty
     * when none is open.
     */
    public static Map<String, String> loginFields(State state, Account account) {
        Map<String, String> fields = new LinkedHashMap<>();
        Date now = new Date();
        for (Donation d : state.list("donations", Donation.class)) {
            if (!now.after(RelativeDates.dayEnd(d.contributeEndDays))) {
                fields.put("applyId", d.applyId);
                fields.put("isDonation", d.pledges.containsKey(account.userName) ? "1" : "0");
                break;
            }
        }
        return fields;
    }

    /**
     * A donation of the seed: price of one unit, at most maxContributeNum units in all; pledges
     * until applyEndDays from today, changes until contributeEndDays.
     */
    public static class Donation {
        public String applyId;
        public String subject;
        public double price;
        public int maxContributeNum;
        public int applyEndDays;
        public int contributeEndDays;
        public int status = 1;
        public String contributePic;
        public String finContributePic;
        public Map<String, Integer> pledges = new LinkedHashMap<>();
    }

    private Donation donation(String applyId) {
        for (Donation d : state.list("donations", Donation.class)) {
            if (d.applyId.equals(applyId)) {
                return d;
            }
        }
        return null;
    }

    private static int total(Donation d) {
        int sum = 0;
        for (int units : d.pledges.values()) {
            sum += units;
        }
        return sum;
    }

    private static TpleDonation view(Donation d, Account me) {
        TpleDonation t = new TpleDonation();
        t.setSubject(d.subject);
        t.setApplyEndTime(RelativeDates.text(RelativeDates.dayEnd(d.applyEndDays)));
        t.setContributeEndDate(RelativeDates.text(RelativeDates.dayEnd(d.contributeEndDays)));
        t.setMaxContributeNum(String.valueOf(d.maxContributeNum));
        t.setContributeNum(String.valueOf(total(d)));
        t.setStatus(d.status);
        t.setPrice(d.price);
        t.setContributePic(d.contributePic);
        t.setFinContributePic(d.finContributePic);
        Integer mine = d.pledges.get(me.userName);
        t.setMyContributeNum(mine == null ? 0 : mine);
        t.setTotalPrice(d.price * total(d));
        return t;
    }
}

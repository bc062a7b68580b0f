package stubserver;

import com.evletix.life.ehome.pojo.TpleClub;
import com.evletix.life.ehome.pojo.TpleEnrolmentApply;
import com.evletix.life.ehome.pojo.TpleEnrolmentAttribute;
import com.evletix.life.ehome.pojo.TpleEnrolmentInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server (stubs/server), not part of the app: the company activities ("enrolments"
 * section, read as TpleEnrolmentInfo and as {@link Link}), their clubs ("clubs", TpleClub) and who
 * applied ("enrolmentApplies", {@link Apply}), for VoteService's enrolment and club calls.
 * <p>
 * Every user has one apply record per activity, applied or not; its applyId is
 * activityId × 1000 + n, n being the user's 1-based place in the "accounts" section (see
 * {@link #applyId}); the donation pledges, also enrolments to the app, are {@link Donations}' own.
 * Times of the activities are written like the app shows them, "yyyy年MM月dd日 HH:mm".
 */
public final class Enrolments {
    private static final int PER_ACCOUNT = 1000;

    private final State state;

    public Enrolments(State state) {
        this.state = state;
    }

    /** The club an activity belongs to (an entry of the "enrolments" section; none = a company activity). */
    public static class Link {
        public Integer enrolmentId;
        public String clubManageId;
    }

    /** One application of the "enrolmentApplies" section: who applied to what, when, with which form values. */
    public static class Apply {
        public Integer enrolmentId;
        public String userName;
        public Date applyTime;
        /** The form's values in attribute order (field1..field10). */
        public List<String> fields = new ArrayList<>();
    }

    // ---------------------------------------------------------------- look-ups

    public List<TpleEnrolmentInfo> all() {
        return state.list("enrolments", TpleEnrolmentInfo.class);
    }

    public TpleEnrolmentInfo enrolment(int enrolmentId) {
        for (TpleEnrolmentInfo e : all()) {
            if (e.getEnrolmentId() != null && e.getEnrolmentId() == enrolmentId) {
                return e;
            }
        }
        return null;
    }

    /** The club of an activity, or null for a company activity. */
    public String clubOf(int enrolmentId) {
        for (Link l : state.list("enrolments", Link.class)) {
            if (l.enrolmentId != null && l.enrolmentId == enrolmentId) {
                return l.clubManageId == null || l.clubManageId.isEmpty() ? null : l.clubManageId;
            }
        }
        return null;
    }

    public List<TpleClub> clubs() {
        return state.list("clubs", TpleClub.class);
    }

    public TpleClub club(String clubManageId) {
        for (TpleClub c : clubs()) {
            if (c.getClubManageId() != null && c.getClubManageId().equals(clubManageId)) {
                return c;
            }
        }
        return null;
    }

    /** The applications of an activity, first come first. */
    public List<Apply> appliesOf(int enrolmentId) {
        List<Apply> list = new ArrayList<>();
        for (Apply a : state.list("enrolmentApplies", Apply.class)) {
            if (a.enrolmentId != null && a.enrolmentId == enrolmentId) {
                list.add(a);
            }
        }
        list.sort(Comparator.comparing(a -> a.applyTime, Comparator.nullsFirst(Comparator.naturalOrder())));
        return list;
    }

    /** The account's application to the activity, or null when it has not applied. */
    public Apply applyOf(Account account, int enrolmentId) {
        for (Apply a : appliesOf(enrolmentId)) {
            if (account.userName.equals(a.userName)) {
                return a;
            }
        }
        return null;
    }

    /** The user's applyId for the activity (the same whether the user applied or not). */
    public int applyId(Account account, int enrolmentId) {
        return enrolmentId * PER_ACCOUNT + state.accounts().indexOf(account) + 1;
    }

    /** The activity an applyId names, when that applyId is the caller's own; else null. */
    public TpleEnrolmentInfo enrolmentOf(Account caller, Integer applyId) {
        if (applyId == null || applyId <= 0) {
            return null;
        }
        TpleEnrolmentInfo e = enrolment(applyId / PER_ACCOUNT);
        return e != null && applyId(caller, e.getEnrolmentId()) == applyId ? e : null;
    }

    // ---------------------------------------------------------------- replies

    /** A copy of the activity with its current head count. */
    public TpleEnrolmentInfo current(TpleEnrolmentInfo seeded) {
        TpleEnrolmentInfo e = state.copy(seeded);
        int id = seeded.getEnrolmentId();
        e.setEmpCurrCount(appliesOf(id).size());
        if (e.getCanCancel() == null) {
            e.setCanCancel(0);
        }
        if (e.getAttributes() == null) {
            e.setAttributes(new ArrayList<TpleEnrolmentAttribute>());
        }
        return e;
    }

    /** The user's apply record of the activity as the app reads it (applyStatus 0 not applied, 1 applied). */
    public TpleEnrolmentApply row(Account account, TpleEnrolmentInfo seeded) {
        int id = seeded.getEnrolmentId();
        TpleEnrolmentApply row = new TpleEnrolmentApply();
        row.setApplyId(applyId(account, id));
        row.setEnrolmentId(id);
        row.setEnrolment(current(seeded));
        Apply apply = applyOf(account, id);
        row.setApplyStatus(apply == null ? 0 : 1);
        row.setApplyEmp(state.copy(account.employee));
        if (apply != null) {
            row.setApplyTime(apply.applyTime);
            setFields(row, apply.fields);
        }
        return row;
    }

    /** An applicant of the applicant list. */
    public TpleEnrolmentApply applicant(Apply apply, TpleEnrolmentInfo seeded) {
        Account who = state.account(apply.userName);
        TpleEnrolmentApply row = new TpleEnrolmentApply();
        row.setEnrolmentId(seeded.getEnrolmentId());
        row.setApplyStatus(1);
        row.setApplyTime(apply.applyTime);
        if (who != null) {
            row.setApplyId(applyId(who, seeded.getEnrolmentId()));
            row.setApplyEmp(state.copy(who.employee));
        }
        return row;
    }

    private static void setFields(TpleEnrolmentApply row, List<String> f) {
        row.setField1(field(f, 0));
        row.setField2(field(f, 1));
        row.setField3(field(f, 2));
        row.setField4(field(f, 3));
        row.setField5(field(f, 4));
        row.setField6(field(f, 5));
        row.setField7(field(f, 6));
        row.setField8(field(f, 7));
        row.setField9(field(f, 8));
        row.setField10(field(f, 9));
    }

    private static String field(List<String> fields, int i) {
        return fields != null && i < fields.size() ? fields.get(i) : null;
    }

    /** Newest first by the apply window's start. */
    public static Comparator<TpleEnrolmentInfo> newestFirst() {
        return Comparator.comparing((TpleEnrolmentInfo e) -> time(e.getApplyStartTime()),
                Comparator.nullsLast(Comparator.reverseOrder()));
    }

    // ---------------------------------------------------------------- rules

    /** Why the user may not apply (change = alter the form values of an application) now, or null when they may. */
    public String refusal(TpleEnrolmentInfo e, Account account, List<String> fields, boolean change) {
        Date now = new Date();
        Date start = time(e.getApplyStartTime());
        Date end = time(e.getApplyEndTime());
        if (start != null && now.before(start)) {
            return "报名尚未开始，报名时间为" + e.getApplyStartTime();
        }
        if (end != null && now.after(end)) {
            return "报名已截止";
        }
        int id = e.getEnrolmentId();
        Apply mine = applyOf(account, id);
        if (!change && mine != null) {
            return "您已报名该活动";
        }
        if (change && mine == null) {
            return "您尚未报名该活动";
        }
        Integer max = e.getEmpMaxCount();
        if (!change && max != null && max > 0 && appliesOf(id).size() >= max) {
            return "名额已满";
        }
        List<TpleEnrolmentAttribute> attributes = e.getAttributes();
        if (attributes != null) {
            for (int i = 0; i < attributes.size(); i++) {
                TpleEnrolmentAttribute a = attributes.get(i);
                boolean required = a.getAttributeCanEmpty() == null || a.getAttributeCanEmpty() == 0;
                String value = field(fields, i);
                if (required && (value == null || value.trim().isEmpty())) {
                    return "请填写" + a.getAttributeName();
                }
            }
        }
        return null;
    }

    /** Why the user may not cancel now, or null when they may. */
    public String cancelRefusal(TpleEnrolmentInfo e, Account account) {
        if (applyOf(account, e.getEnrolmentId()) == null) {
            return "您尚未报名该活动";
        }
        if (e.getCanCancel() == null || e.getCanCancel() != 1) {
            return "该活动不能取消报名";
        }
        Date end = time(e.getApplyEndTime());
        if (end != null && new Date().after(end)) {
            return "报名已截止，不能取消";
        }
        return null;
    }

    /** Records the application (or, for change, replaces its values). */
    public void apply(TpleEnrolmentInfo e, Account account, List<String> fields, boolean change) {
        List<String> values = fields == null ? new ArrayList<>() : new ArrayList<>(fields);
        if (e.getAttributes() != null && values.size() > e.getAttributes().size()) {
            values = new ArrayList<>(values.subList(0, e.getAttributes().size()));
        }
        if (values.size() > 10) {
            values = new ArrayList<>(values.subList(0, 10));
        }
        Apply mine = applyOf(account, e.getEnrolmentId());
        if (change && mine != null) {
            mine.fields = values;
            return;
        }
        Apply a = new Apply();
        a.enrolmentId = e.getEnrolmentId();
        a.userName = account.userName;
        a.applyTime = new Date();
        a.fields = values;
        state.list("enrolmentApplies", Apply.class).add(a);
    }

    public void cancel(TpleEnrolmentInfo e, Account account) {
        state.list("enrolmentApplies", Apply.class).remove(applyOf(account, e.getEnrolmentId()));
    }

    // ---------------------------------------------------------------- parsing

    /** An activity time ("yyyy年MM月dd日 HH:mm", or with seconds, or the day alone); null when blank or unreadable. */
    public static Date time(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        for (String pattern : new String[]{"yyyy年MM月dd日 HH:mm:ss", "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日",
                "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern);
                f.setLenient(false);
                return f.parse(s.trim());
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}

package stubserver;

import com.evletix.life.ehome.pojo.TpleEmployee;
import com.evletix.life.ehome.pojo.TpleEmployeeNormalStep;
import com.evletix.life.ehome.pojo.TpleOrganization;
import com.evletix.life.ehome.pojo.TpleOtherGroupStep;
import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.pojo.TpleRunActivity;
import com.evletix.life.ehome.pojo.TpleRunPk;
import com.evletix.life.ehome.pojo.TpleRunRecords;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.service.api.ApiBaseResponse;
import com.evletix.life.ehome.service.api.ListResponse;
import com.evletix.life.ehome.service.api.PageRequest;
import com.evletix.life.ehome.service.api.PageResponse;
import com.evletix.life.ehome.service.api.hessian.RunService;
import com.evletix.life.ehome.service.api.pkg.AddRunANDRequest;
import com.evletix.life.ehome.service.api.pkg.AddRunPkRequest;
import com.evletix.life.ehome.service.api.pkg.AddRunRecordRequest;
import com.evletix.life.ehome.service.api.pkg.AddRunRecordResponse;
import com.evletix.life.ehome.service.api.pkg.AddRunResponse;
import com.evletix.life.ehome.service.api.pkg.GetDayRankingRequest;
import com.evletix.life.ehome.service.api.pkg.GetMyRankingRequest;
import com.evletix.life.ehome.service.api.pkg.GetMyRankingResponse;
import com.evletix.life.ehome.service.api.pkg.GetOrgRankingRequest;
import com.evletix.life.ehome.service.api.pkg.GetRankingListRequest;
import com.evletix.life.ehome.service.api.pkg.GetRankingListResponse;
import com.evletix.life.ehome.service.api.pkg.GetRunRecordRequest;
import com.evletix.life.ehome.service.api.pkg.GetTeamPkDtlResponse;
import com.evletix.life.ehome.service.api.pkg.ModifyRunRecordRequest;
import com.evletix.life.ehome.service.api.pkg.QueryRunStatisticRequest;
import com.evletix.life.ehome.service.api.pkg.QueryRunStatisticResponse;
import com.evletix.life.ehome.service.api.pkg.StringRequest;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in server (stubs/server), not part of the app: RunService — daily steps, step rankings,
 * GPS runs, personal PKs, run activities and team PKs, computed from the seed and from what the
 * app uploads.
 * <p>
 * Seed sections (all dates relative to the day the server runs):
 * <ul>
 * <li>"runStaff": TpleEmployee rows of colleagues who only appear in rankings and PKs (the
 * accounts' employees take part too);</li>
 * <li>"runStepSeed" ({@link StepSeed}): an employee's steps, index 0 = today, 1 = yesterday …;</li>
 * <li>"runPkSeed" ({@link PkSeed}), "runActivitySeed" ({@link ActivitySeed}): PKs and run
 * activities; "runRecordSeed" ({@link RecordSeed}): who joined, started or finished them, and
 * finished free runs;</li>
 * <li>"teamPks" ({@link TeamPkSeed}): team PKs between groups of staff.</li>
 * </ul>
 * Live state: "runDays" ({@link DaySteps}, one row per employee and day), "runPks",
 * "runActivities", "runRecords" (TpleRunRecords).
 * <p>
 * Rules: a day counts the most steps uploaded for it (the app also adopts the server's count when
 * it is higher); every {@code stepsPerPoint} steps earn a point, at most
 * {@code maxStepPointsPerDay} a day (settings). Rankings sum the steps since the start of the day
 * (cycle 1), week from Monday (2) or month (3), over everyone (orgType 1), the caller's
 * organisation (2) or department (3), most steps first. A record's runState is 1 joined, 2 started,
 * 3 done; runType 4 free run, 5 PK, 7 activity. A finished run earns {@code runPointsPerKm} per
 * whole km; a PK costs its inPoints to join and pays back twice as much when its distance was run;
 * an activity pays its bonusPoints when its distance was run.
 */
public class RunServiceImpl implements RunService {
    static final int JOINED = 1;
    static final int STARTED = 2;
    static final int DONE = 3;
    static final int FREE_RUN = 4;
    static final int PK = 5;
    static final int ACTIVITY = 7;

    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private final State state;

    public RunServiceImpl(State state) {
        this.state = state;
    }

    // ================================================================ seed and live rows

    /** "runStepSeed": steps[i] = the employee's steps i days before today. */
    public static class StepSeed {
        public String employeeId;
        public int[] steps;
    }

    /** "runDays": the steps of one employee on one day (the most uploaded for it). */
    public static class DaySteps {
        public String employeeId;
        public String runDay;
        public int stepNum;
        public double distance;
        public int runTime;
        public int points;
    }

    /** "runPkSeed": a personal PK daysFromNow days from today at hour ("HH:mm"). */
    public static class PkSeed {
        public String runPkId;
        public String subject;
        public int daysFromNow;
        public String hour;
        public String address;
        public double distance;
        public short maxEmpCount;
        public short inPoints;
        public String creatorId;
    }

    /** "runActivitySeed": an official run activity of an organisation. */
    public static class ActivitySeed {
        public String runActivityId;
        public String subject;
        public int daysFromNow;
        public String hour;
        public String address;
        public double distance;
        public short maxEmpCount;
        public short bonusPoints;
        public String activityDescription;
        public String orgName;
    }

    /** "runRecordSeed": an employee's record of a PK or activity (refId) or a free run. */
    public static class RecordSeed {
        public String runRecordsId;
        public String employeeId;
        public int runType;
        public int runState;
        public String refId;
        public int daysAgo;
        public int stepNumber;
        public double distance;
        public int runDuration;
        public int normalPoints;
        public int bonusPoints;
    }

    /** "teamPks": a team PK from startDaysAgo days ago to endDaysFromNow days from now. */
    public static class TeamPkSeed {
        public String id;
        public String teamPkName;
        public String imgUrl;
        public String detailInfo;
        public String endPage;
        public int startDaysAgo;
        public int endDaysFromNow;
        public List<Team> teams;
    }

    /** A team: the staff of an organisation, or of one of its departments when deptName is set. */
    public static class Team {
        public String groupName;
        public String organName;
        public String deptName;
    }

    private List<DaySteps> days() {
        seed();
        return state.list("runDays", DaySteps.class);
    }

    private List<TpleRunPk> pks() {
        seed();
        return state.list("runPks", TpleRunPk.class);
    }

    private List<TpleRunActivity> activities() {
        seed();
        return state.list("runActivities", TpleRunActivity.class);
    }

    private List<TpleRunRecords> records() {
        seed();
        return state.list("runRecords", TpleRunRecords.class);
    }

    /** Builds the live rows from the seed once after every State.reset. */
    private void seed() {
        synchronized (state) {
            List<String> marker = state.list("runSeeded", String.class);
            if (!marker.isEmpty()) {
                return;
            }
            marker.add("seeded");
            LocalDate today = LocalDate.now();
            List<DaySteps> days = state.list("runDays", DaySteps.class);
            for (StepSeed s : state.list("runStepSeed", StepSeed.class)) {
                for (int i = 0; s.steps != null && i < s.steps.length; i++) {
                    DaySteps d = newDay(s.employeeId, today.minusDays(i).toString());
                    setSteps(d, s.steps[i], 0, 0);
                    d.points = stepPoints(d.stepNum);
                    days.add(d);
                }
            }
            List<TpleRunPk> pks = state.list("runPks", TpleRunPk.class);
            for (PkSeed s : state.list("runPkSeed", PkSeed.class)) {
                TpleRunPk pk = new TpleRunPk();
                pk.setRunPkId(s.runPkId);
                pk.setSubject(s.subject);
                pk.setTime(at(today.plusDays(s.daysFromNow), s.hour));
                pk.setAddress(s.address);
                pk.setDistance(s.distance);
                pk.setMaxEmpCount(s.maxEmpCount);
                pk.setCurrEmpCount((short) 0);
                pk.setInPoints(s.inPoints);
                pk.setEmployee(employee(s.creatorId));
                pks.add(pk);
            }
            List<TpleRunActivity> activities = state.list("runActivities", TpleRunActivity.class);
            for (ActivitySeed s : state.list("runActivitySeed", ActivitySeed.class)) {
                TpleRunActivity a = new TpleRunActivity();
                a.setRunActivityId(s.runActivityId);
                a.setSubject(s.subject);
                a.setTime(at(today.plusDays(s.daysFromNow), s.hour));
                a.setAddress(s.address);
                a.setDistance(s.distance);
                a.setMaxEmpCount(s.maxEmpCount);
                a.setCurrEmpCount((short) 0);
                a.setBonusPoints(s.bonusPoints);
                a.setActivityDescription(s.activityDescription);
                TpleOrganization org = new TpleOrganization();
                org.setName(s.orgName);
                a.setOrg(org);
                activities.add(a);
            }
            List<TpleRunRecords> records = state.list("runRecords", TpleRunRecords.class);
            for (RecordSeed s : state.list("runRecordSeed", RecordSeed.class)) {
                TpleRunRecords r = newRecord(s.runRecordsId, employee(s.employeeId), s.runType, s.runState);
                Date day = at(today.minusDays(s.daysAgo), "07:00");
                r.setSdate(day);
                if (s.runState == STARTED) {
                    r.setRunTime(new Date(System.currentTimeMillis() - s.runDuration * 1000L));
                } else if (s.runState == DONE) {
                    r.setRunTime(day);
                }
                r.setStepNumber(s.stepNumber);
                r.setDistance(s.distance);
                r.setRunDuration(s.runDuration);
                r.setNormalPoints(s.normalPoints);
                r.setBonusPoints(s.bonusPoints);
                if (s.runType == PK) {
                    TpleRunPk pk = findPk(pks, s.refId);
                    r.setRunPk(pk);
                    pk.setCurrEmpCount((short) (pk.getCurrEmpCount() + 1));
                } else if (s.runType == ACTIVITY) {
                    TpleRunActivity a = findActivity(activities, s.refId);
                    r.setRunActivity(a);
                    a.setCurrEmpCount((short) (a.getCurrEmpCount() + 1));
                }
                records.add(r);
            }
        }
    }

    /**
     * The caller's started and unfinished run, if any (the newest): the log-in reply offers it
     * (LoginResponse bpCode = its runType 4/5/7, busiId = its runRecordsId).
     */
    public static TpleRunRecords unfinishedRun(State state, Account account) {
        TpleRunRecords found = null;
        for (TpleRunRecords r : new RunServiceImpl(state).records()) {
            if (r.getRunState() == STARTED && isOf(r, account.employee)
                    && (found == null || r.getRunTime().after(found.getRunTime()))) {
                found = r;
            }
        }
        return found;
    }

    // ================================================================ daily steps

    @Override
    public ApiBaseResponse addRunDataAND(AddRunANDRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        if (request.getRunDateList() == null || request.getRunDateList().isEmpty()) {
            return Replies.refuse(new ApiBaseResponse(), "没有步数数据");
        }
        int kept = 0;
        for (TpleRun run : request.getRunDateList()) {
            if (record(me, run)) {
                kept++;
            }
        }
        return Replies.ok(new ApiBaseResponse(), "已保存" + kept + "天的步数");
    }

    /** getRunList: the caller's days, newest first (after storing the tpleRun it sends). */
    @Override
    public PageResponse<TpleRun> getRunList(GetRunRecordRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<TpleRun>());
        }
        record(me, request.getTpleRun());
        List<TpleRun> all = new ArrayList<>();
        for (DaySteps d : days()) {
            if (d.employeeId.equals(me.employee.getEmployeeId())) {
                all.add(toRun(d, me.employee));
            }
        }
        all.sort(Comparator.comparing(TpleRun::getRunDay).reversed());
        return Replies.page(new PageResponse<TpleRun>(), all, request);
    }

    /**
     * getRunDate: the last 30 days up to today, oldest first, with three blank days before and
     * after, so that the chart (7 days a screen, the middle one selected) can centre the first day
     * and today; element size-4 is today.
     */
    @Override
    public AddRunResponse getRunDate(GetRunRecordRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new AddRunResponse());
        }
        record(me, request.getTpleRun());
        LocalDate today = LocalDate.now();
        List<TpleRun> month = new ArrayList<>();
        for (int i = 29 + 3; i >= -3; i--) {
            LocalDate day = today.minusDays(i);
            DaySteps d = i < 0 || i > 29 ? null : day(me.employee.getEmployeeId(), day.toString());
            if (d == null) {
                d = newDay(me.employee.getEmployeeId(), day.toString());
            }
            month.add(toRun(d, me.employee));
        }
        AddRunResponse reply = new AddRunResponse();
        reply.setMonthRunDate(month);
        return Replies.ok(reply);
    }

    /** Stores one uploaded day of the caller; false when the day is unusable. */
    private boolean record(Account me, TpleRun run) {
        if (run == null || run.getRunDay() == null || run.getRunDay().length() < 10 || run.getStepNum() < 0) {
            return false;
        }
        LocalDate day;
        try {
            day = LocalDate.parse(run.getRunDay().substring(0, 10));
        } catch (DateTimeParseException e) {
            return false;
        }
        if (day.isAfter(LocalDate.now())) {
            return false;
        }
        synchronized (state) {
            DaySteps d = day(me.employee.getEmployeeId(), day.toString());
            if (d == null) {
                d = newDay(me.employee.getEmployeeId(), day.toString());
                days().add(d);
            }
            if (run.getStepNum() > d.stepNum || d.stepNum == 0) {
                setSteps(d, run.getStepNum(), run.getDistance() == null ? 0 : run.getDistance(), run.getRunTime());
            }
            int points = stepPoints(d.stepNum);
            if (points > d.points) {
                state.addPoints(me, points - d.points, "步数积分 " + d.runDay);
                d.points = points;
            }
        }
        return true;
    }

    /** Steps of a day; distance (km) and run time (s) as the app computes them when not sent. */
    private static void setSteps(DaySteps d, int steps, double distance, int runTime) {
        d.stepNum = steps;
        d.distance = distance > 0 ? distance : steps * 0.5 / 1000;
        d.runTime = runTime > 0 ? runTime : (int) (steps * 0.5 / 1.1);
    }

    private int stepPoints(int steps) {
        int per = Math.max(1, state.setting("stepsPerPoint", 1000));
        return Math.min(steps / per, state.setting("maxStepPointsPerDay", 10));
    }

    /** A day without steps. */
    private static DaySteps newDay(String employeeId, String runDay) {
        DaySteps d = new DaySteps();
        d.employeeId = employeeId;
        d.runDay = runDay;
        return d;
    }

    private DaySteps day(String employeeId, String runDay) {
        for (DaySteps d : days()) {
            if (d.employeeId.equals(employeeId) && d.runDay.equals(runDay)) {
                return d;
            }
        }
        return null;
    }

    private TpleRun toRun(DaySteps d, TpleEmployee e) {
        TpleRun run = new TpleRun();
        run.setRunDay(d.runDay);
        run.setWeek(WEEK[LocalDate.parse(d.runDay).getDayOfWeek().getValue() - 1]);
        run.setStepNum(d.stepNum);
        run.setDistance(round(d.distance, 2));
        run.setSpeed(1.1);
        run.setRunTime(d.runTime);
        // the app's formula (SportMainFragment) with the employee's weight: 0.6 m a step, 0.8214 kcal per kg and km
        run.setCalorie(round(d.stepNum * weight(e) * 0.6 / 1000 * 0.8214, 2));
        run.setPoints(d.points);
        return run;
    }

    // ================================================================ rankings

    /** orgType 2/1/3 (LeftFragment / MiddleFragment / RightFragment), computingCycles 1 day / 2 week / 3 month. */
    @Override
    public GetRankingListResponse getRankingList(GetRankingListRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetRankingListResponse());
        }
        String wrong = checkRanking(request.getOrgType(), request.getComputingCycles());
        if (wrong != null) {
            return Replies.refuse(new GetRankingListResponse(), wrong);
        }
        record(me, request.getTpleRun());
        List<TpleEmployeeNormalStep> rows = ranking(request.getOrgType(), request.getComputingCycles(), me.employee);
        GetRankingListResponse reply = new GetRankingListResponse();
        int rank = rankOf(rows, me.employee);
        reply.setRank(rank);
        reply.setDayEmployee(rows.get(rank - 1));
        return Replies.page(reply, rows, request);
    }

    @Override
    public GetMyRankingResponse getMyRanking(GetMyRankingRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetMyRankingResponse());
        }
        String wrong = checkRanking(1, request.getComputingCycles());
        if (wrong != null) {
            return Replies.refuse(new GetMyRankingResponse(), wrong);
        }
        int cycles = request.getComputingCycles();
        List<TpleEmployeeNormalStep> all = ranking(1, cycles, me.employee);
        List<TpleEmployeeNormalStep> org = ranking(2, cycles, me.employee);
        List<TpleEmployeeNormalStep> group = ranking(3, cycles, me.employee);
        GetMyRankingResponse reply = new GetMyRankingResponse();
        reply.setRavking(rankOf(all, me.employee));
        reply.setOrgRavking(rankOf(org, me.employee));
        reply.setGroupRavking(rankOf(group, me.employee));
        reply.setEmployees(top(all));
        reply.setOrgEmployees(top(org));
        reply.setGroupEmployees(top(group));
        reply.setDayEmployee(all.get(rankOf(all, me.employee) - 1));
        return Replies.ok(reply);
    }

    /** orgType 1 all / 2 organisation / 3 department. */
    @Override
    public ListResponse<TpleEmployeeNormalStep> getOrgRanking(GetOrgRankingRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ListResponse<TpleEmployeeNormalStep>());
        }
        String wrong = checkRanking(request.getOrgType(), request.getComputingCycles());
        if (wrong != null) {
            return Replies.refuse(new ListResponse<TpleEmployeeNormalStep>(), wrong);
        }
        return Replies.list(top(ranking(request.getOrgType(), request.getComputingCycles(), me.employee)));
    }

    /** Today's ranking (orgType 0 is taken as everyone), paged. */
    @Override
    public PageResponse<TpleEmployeeNormalStep> getDayRanking(GetDayRankingRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<TpleEmployeeNormalStep>());
        }
        int orgType = request.getOrgType() == 0 ? 1 : request.getOrgType();
        String wrong = checkRanking(orgType, 1);
        if (wrong != null) {
            return Replies.refuse(new PageResponse<TpleEmployeeNormalStep>(), wrong);
        }
        record(me, request.getTpleRun());
        return Replies.page(new PageResponse<TpleEmployeeNormalStep>(), ranking(orgType, 1, me.employee), request);
    }

    private static String checkRanking(int orgType, int cycles) {
        if (orgType < 1 || orgType > 3) {
            return "排行范围不正确";
        }
        if (cycles < 1 || cycles > 3) {
            return "统计周期不正确";
        }
        return null;
    }

    /** Everyone in the caller's scope with their steps in the cycle, most steps first. */
    private List<TpleEmployeeNormalStep> ranking(int orgType, int cycles, TpleEmployee me) {
        LocalDate today = LocalDate.now();
        LocalDate from = cycles == 1 ? today
                : cycles == 2 ? today.with(DayOfWeek.MONDAY) : today.withDayOfMonth(1);
        Map<String, Integer> steps = stepsBetween(from, today);
        List<TpleEmployeeNormalStep> rows = new ArrayList<>();
        for (TpleEmployee e : employees()) {
            boolean inScope = orgType == 1
                    || orgType == 2 && same(e.getOrganName(), me.getOrganName())
                    || orgType == 3 && same(e.getOrganName(), me.getOrganName()) && same(e.getDeptName(), me.getDeptName());
            if (!inScope) {
                continue;
            }
            TpleEmployeeNormalStep row = new TpleEmployeeNormalStep();
            row.setNormalStepId(cycles + "-" + e.getEmployeeId());
            row.setEmployee(e);
            row.setComputingCycles(cycles);
            Integer n = steps.get(e.getEmployeeId());
            row.setStepNumber(n == null ? 0 : n);
            TpleOrganization org = new TpleOrganization();
            org.setName(e.getOrganName());
            row.setOrg(org);
            rows.add(row);
        }
        rows.sort(Comparator.comparing(TpleEmployeeNormalStep::getStepNumber).reversed()
                .thenComparing(r -> r.getEmployee().getEmployeeId()));
        return rows;
    }

    private static int rankOf(List<TpleEmployeeNormalStep> rows, TpleEmployee me) {
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getEmployee().getEmployeeId().equals(me.getEmployeeId())) {
                return i + 1;
            }
        }
        throw new IllegalStateException("caller " + me.getEmployeeId() + " is not ranked");
    }

    /** The first 500 rows (the app shows a list up to rank 500). */
    private static List<TpleEmployeeNormalStep> top(List<TpleEmployeeNormalStep> rows) {
        return new ArrayList<>(rows.subList(0, Math.min(500, rows.size())));
    }

    /** Steps of every employee over the days [from, to]. */
    private Map<String, Integer> stepsBetween(LocalDate from, LocalDate to) {
        Map<String, Integer> steps = new HashMap<>();
        for (DaySteps d : days()) {
            LocalDate day = LocalDate.parse(d.runDay);
            if (!day.isBefore(from) && !day.isAfter(to)) {
                steps.merge(d.employeeId, d.stepNum, Integer::sum);
            }
        }
        return steps;
    }

    // ================================================================ runs (records)

    /** Starts a free run (runType 4); refused while another run of the caller is going on. */
    @Override
    public AddRunRecordResponse addRunRecord(AddRunRecordRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new AddRunRecordResponse());
        }
        int type = request.getRunType() == null ? FREE_RUN : request.getRunType();
        if (type != FREE_RUN) {
            return Replies.refuse(new AddRunRecordResponse(), "PK和活动请从报名的列表开始");
        }
        if (unfinishedRun(state, me) != null) {
            return Replies.refuse(new AddRunRecordResponse(), "您还有一个运动未结束");
        }
        TpleRunRecords r = newRecord(state.newId(), me.employee, FREE_RUN, STARTED);
        r.setRunTime(new Date());
        records().add(r);
        AddRunRecordResponse reply = new AddRunRecordResponse();
        reply.setRunRecordId(r.getRunRecordsId());
        return Replies.ok(reply);
    }

    /** Progress of a started run: the latest totals (distance in km, duration in s). */
    @Override
    public ApiBaseResponse modifyRunRecord(ModifyRunRecordRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleRunRecords r = mine(me, request.getRunRecordsId());
        if (r == null) {
            return Replies.refuse(new ApiBaseResponse(), "运动记录不存在");
        }
        if (r.getRunState() != STARTED) {
            return Replies.refuse(new ApiBaseResponse(), r.getRunState() == DONE ? "运动已结束" : "运动还未开始");
        }
        if (request.getStepNumber() != null && request.getStepNumber() >= 0) {
            r.setStepNumber(request.getStepNumber());
        }
        if (request.getDistance() != null && request.getDistance() >= 0 && !request.getDistance().isNaN()) {
            r.setDistance(round(request.getDistance(), 3));
        }
        if (request.getRunDuration() != null && request.getRunDuration() >= 0) {
            r.setRunDuration(request.getRunDuration());
        }
        if (request.getMaxSpeed() != null && !request.getMaxSpeed().isNaN() && !request.getMaxSpeed().isInfinite()) {
            r.setMaxSpeed(Math.max(r.getMaxSpeed() == null ? 0 : r.getMaxSpeed(), round(request.getMaxSpeed(), 2)));
        }
        if (request.getCalorie() != null && request.getCalorie() > 0) {
            r.setCalorie(request.getCalorie());
        } else {
            // about 1.036 kcal per kg and km when the app sends none
            r.setCalorie(round(weight(me.employee) * r.getDistance() * 1.036, 1));
        }
        return Replies.ok(new ApiBaseResponse());
    }

    /** Ends the caller's run whatever it belongs to (the unfinished-run dialog sends any record here). */
    @Override
    public ApiBaseResponse modifyRunByDone(StringRequest request) {
        return done(request, null);
    }

    @Override
    public ApiBaseResponse modifyRunPkByDone(StringRequest request) {
        return done(request, PK);
    }

    @Override
    public ApiBaseResponse modifyRunActivityByDone(StringRequest request) {
        return done(request, ACTIVITY);
    }

    /**
     * Marks the run done and pays its points; result[0].configjfvalue = the points earned (what
     * SportingActivity reads).
     */
    private ApiBaseResponse done(StringRequest request, Integer type) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleRunRecords r = mine(me, request.getParam());
        if (r == null || type != null && r.getRunType() != type.intValue()) {
            return Replies.refuse(new ApiBaseResponse(), "运动记录不存在");
        }
        if (r.getRunState() == DONE) {
            return Replies.refuse(new ApiBaseResponse(), "运动已结束");
        }
        if (r.getRunState() != STARTED) {
            return Replies.refuse(new ApiBaseResponse(), "运动还未开始");
        }
        r.setRunState(DONE);
        double km = r.getDistance() == null ? 0 : r.getDistance();
        int normal = (int) Math.floor(km) * state.setting("runPointsPerKm", 2);
        int bonus = 0;
        if (r.getRunType() == PK && r.getRunPk() != null && km >= r.getRunPk().getDistance()) {
            bonus = 2 * r.getRunPk().getInPoints();
        } else if (r.getRunType() == ACTIVITY && r.getRunActivity() != null && km >= r.getRunActivity().getDistance()) {
            bonus = r.getRunActivity().getBonusPoints();
        }
        r.setNormalPoints(normal);
        r.setBonusPoints(bonus);
        if (normal + bonus > 0) {
            state.addPoints(me, normal + bonus, r.getRunType() == PK ? "PK运动积分"
                    : r.getRunType() == ACTIVITY ? "活动运动积分" : "运动积分");
        }
        Map<String, String> result = new HashMap<>();
        result.put("configjfvalue", String.valueOf(normal + bonus));
        ApiBaseResponse reply = new ApiBaseResponse();
        List<Map<String, String>> results = new ArrayList<>();
        results.add(result);
        reply.setResult(results);
        return Replies.ok(reply, "运动结束，获得" + (normal + bonus) + "积分");
    }

    /** The caller's finished runs, newest first. */
    @Override
    public PageResponse<TpleRunRecords> getRunRecords(PageRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<TpleRunRecords>());
        }
        List<TpleRunRecords> done = new ArrayList<>();
        for (TpleRunRecords r : records()) {
            if (isOf(r, me.employee) && r.getRunState() == DONE) {
                done.add(r);
            }
        }
        done.sort(Comparator.comparing(TpleRunRecords::getRunTime).reversed());
        return Replies.page(new PageResponse<TpleRunRecords>(), done, request);
    }

    /**
     * The caller's points history of sport, a row a day, newest first: sdate the day, stepNumber
     * its steps, normalPoints the step points plus the runs' points, bonusPoints the runs' bonus.
     */
    @Override
    public PageResponse<TpleRunRecords> getActionHistoryRecord(PageRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new PageResponse<TpleRunRecords>());
        }
        Map<String, TpleRunRecords> byDay = new HashMap<>();
        for (DaySteps d : days()) {
            if (d.employeeId.equals(me.employee.getEmployeeId()) && (d.stepNum > 0 || d.points > 0)) {
                TpleRunRecords row = historyRow(byDay, d.runDay);
                row.setStepNumber(d.stepNum);
                row.setNormalPoints(row.getNormalPoints() + d.points);
            }
        }
        for (TpleRunRecords r : records()) {
            if (isOf(r, me.employee) && r.getRunState() == DONE && r.getRunTime() != null) {
                TpleRunRecords row = historyRow(byDay, toLocal(r.getRunTime()).toLocalDate().toString());
                row.setNormalPoints(row.getNormalPoints() + nz(r.getNormalPoints()));
                row.setBonusPoints(row.getBonusPoints() + nz(r.getBonusPoints()));
            }
        }
        List<TpleRunRecords> rows = new ArrayList<>(byDay.values());
        rows.sort(Comparator.comparing(TpleRunRecords::getSdate).reversed());
        return Replies.page(new PageResponse<TpleRunRecords>(), rows, request);
    }

    private TpleRunRecords historyRow(Map<String, TpleRunRecords> byDay, String day) {
        TpleRunRecords row = byDay.get(day);
        if (row == null) {
            row = new TpleRunRecords();
            row.setRunRecordsId("D" + day);
            row.setSdate(at(LocalDate.parse(day), "00:00"));
            row.setStepNumber(0);
            row.setNormalPoints(0);
            row.setBonusPoints(0);
            byDay.put(day, row);
        }
        return row;
    }

    /** The caller's finished runs in the cycle (1 today, 2 this week, 3 this month). */
    @Override
    public QueryRunStatisticResponse queryRunStatistic(QueryRunStatisticRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new QueryRunStatisticResponse());
        }
        LocalDate today = LocalDate.now();
        int cycles = request.getComputingCycles();
        LocalDate from = cycles == 2 ? today.with(DayOfWeek.MONDAY) : cycles == 3 ? today.withDayOfMonth(1) : today;
        int steps = 0;
        double km = 0;
        int time = 0;
        int count = 0;
        int normal = 0;
        int bonus = 0;
        int yesterday = 0;
        for (TpleRunRecords r : records()) {
            if (!isOf(r, me.employee) || r.getRunState() != DONE || r.getRunTime() == null) {
                continue;
            }
            LocalDate day = toLocal(r.getRunTime()).toLocalDate();
            if (day.equals(today.minusDays(1))) {
                yesterday += nz(r.getNormalPoints()) + nz(r.getBonusPoints());
            }
            if (day.isBefore(from) || day.isAfter(today)) {
                continue;
            }
            steps += nz(r.getStepNumber());
            km += r.getDistance() == null ? 0 : r.getDistance();
            time += nz(r.getRunDuration());
            count++;
            normal += nz(r.getNormalPoints());
            bonus += nz(r.getBonusPoints());
        }
        QueryRunStatisticResponse reply = new QueryRunStatisticResponse();
        reply.setStepNum(steps);
        reply.setDistance((int) Math.round(km * 100)); // the app shows distance / 100 km
        reply.setRunTime(time);
        reply.setRunCount(count);
        reply.setNormalPoints(normal);
        reply.setBonusPoints(bonus);
        reply.setYdBonusPoints(yesterday);
        return Replies.ok(reply);
    }

    // ================================================================ personal PKs

    /** PKs from today on, soonest first. */
    @Override
    public ListResponse<TpleRunPk> getRunPkList(ApiBaseRequest request) {
        return openSoonestFirst(request, pks(), TpleRunPk::getTime);
    }

    /** The employees who joined the PK (param = runPkId), in the order they joined. */
    @Override
    public ListResponse<TpleEmployee> getRunPkDetail(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ListResponse<TpleEmployee>());
        }
        TpleRunPk pk = findPk(pks(), request.getParam());
        if (pk == null) {
            return Replies.refuse(new ListResponse<TpleEmployee>(), "PK不存在");
        }
        List<TpleEmployee> joined = new ArrayList<>();
        for (TpleRunRecords r : records()) {
            if (r.getRunPk() == pk) {
                joined.add(r.getEmployee());
            }
        }
        return Replies.list(joined);
    }

    /** Joins the PK (param = runPkId), paying its inPoints. */
    @Override
    public ApiBaseResponse modifyRunPkByJoin(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleRunPk pk = findPk(pks(), request.getParam());
        String refused = pk == null ? "PK不存在" : join(me, pk);
        return refused != null ? Replies.refuse(new ApiBaseResponse(), refused) : Replies.ok(new ApiBaseResponse(), "加入PK成功");
    }

    private String join(Account me, TpleRunPk pk) {
        if (ended(pk.getTime())) {
            return "PK已结束";
        }
        for (TpleRunRecords r : records()) {
            if (r.getRunPk() == pk && isOf(r, me.employee)) {
                return "您已加入该PK";
            }
        }
        if (pk.getCurrEmpCount() >= pk.getMaxEmpCount()) {
            return "PK人数已满";
        }
        int cost = pk.getInPoints() == null ? 0 : pk.getInPoints();
        int points = me.employee.getPoints() == null ? 0 : me.employee.getPoints();
        if (cost > points) {
            return "积分不足，需要" + cost + "积分";
        }
        if (cost > 0) {
            state.addPoints(me, -cost, "PK报名：" + pk.getSubject());
        }
        TpleRunRecords r = newRecord(state.newId(), me.employee, PK, JOINED);
        r.setRunPk(pk);
        records().add(r);
        pk.setCurrEmpCount((short) (pk.getCurrEmpCount() + 1));
        return null;
    }

    /** Starts the caller's PK run (param = runRecordsId). */
    @Override
    public ApiBaseResponse modifyRunPkByStart(StringRequest request) {
        return start(request, PK);
    }

    /** A new PK by the caller, who joins it at once. */
    @Override
    public ApiBaseResponse addRunPk(AddRunPkRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        if (request.getSubject() == null || request.getSubject().trim().isEmpty()) {
            return Replies.refuse(new ApiBaseResponse(), "请输入PK主题");
        }
        if (request.getTime() == null || ended(request.getTime())) {
            return Replies.refuse(new ApiBaseResponse(), "请选择今天以后的时间");
        }
        if (request.getDistance() == null || !(request.getDistance() > 0)) {
            return Replies.refuse(new ApiBaseResponse(), "请输入PK距离");
        }
        if (request.getMaxEmpCount() == null || request.getMaxEmpCount() < 2) {
            return Replies.refuse(new ApiBaseResponse(), "PK人数至少2人");
        }
        if (request.getInPoints() != null && request.getInPoints() < 0) {
            return Replies.refuse(new ApiBaseResponse(), "积分不能为负数");
        }
        TpleRunPk pk = new TpleRunPk();
        pk.setRunPkId("PK" + state.newId());
        pk.setSubject(request.getSubject().trim());
        pk.setTime(request.getTime());
        pk.setAddress(request.getAddress());
        pk.setDistance(request.getDistance());
        pk.setMaxEmpCount(request.getMaxEmpCount());
        pk.setCurrEmpCount((short) 0);
        pk.setInPoints(request.getInPoints() == null ? 0 : request.getInPoints());
        pk.setEmployee(me.employee);
        String refused = join(me, pk);
        if (refused != null) {
            return Replies.refuse(new ApiBaseResponse(), refused);
        }
        pks().add(pk);
        return Replies.ok(new ApiBaseResponse(), "发起PK成功");
    }

    /** The caller's PK records, newest PK first. */
    @Override
    public ListResponse<TpleRunRecords> getMyRunPkList(ApiBaseRequest request) {
        return myRecords(request, PK);
    }

    // ================================================================ run activities

    /** Activities from today on, soonest first. */
    @Override
    public ListResponse<TpleRunActivity> getRunActivityList(ApiBaseRequest request) {
        return openSoonestFirst(request, activities(), TpleRunActivity::getTime);
    }

    /** Joins the activity (param = runActivityId). */
    @Override
    public ApiBaseResponse modifyRunActivityByJoin(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleRunActivity a = findActivity(activities(), request.getParam());
        if (a == null) {
            return Replies.refuse(new ApiBaseResponse(), "活动不存在");
        }
        if (ended(a.getTime())) {
            return Replies.refuse(new ApiBaseResponse(), "活动已结束");
        }
        for (TpleRunRecords r : records()) {
            if (r.getRunActivity() == a && isOf(r, me.employee)) {
                return Replies.refuse(new ApiBaseResponse(), "您已参加该活动");
            }
        }
        if (a.getCurrEmpCount() >= a.getMaxEmpCount()) {
            return Replies.refuse(new ApiBaseResponse(), "活动人数已满");
        }
        TpleRunRecords r = newRecord(state.newId(), me.employee, ACTIVITY, JOINED);
        r.setRunActivity(a);
        records().add(r);
        a.setCurrEmpCount((short) (a.getCurrEmpCount() + 1));
        return Replies.ok(new ApiBaseResponse(), "参加活动成功");
    }

    /** Starts the caller's activity run (param = runRecordsId). */
    @Override
    public ApiBaseResponse modifyRunActivityByStart(StringRequest request) {
        return start(request, ACTIVITY);
    }

    /** The caller's activity records, newest first. */
    @Override
    public ListResponse<TpleRunRecords> getMyRunActivityList(ApiBaseRequest request) {
        return myRecords(request, ACTIVITY);
    }

    /** The PKs or activities (all) from today on, soonest first. */
    private <T> ListResponse<T> openSoonestFirst(ApiBaseRequest request, List<T> all, Function<T, Date> time) {
        if (state.caller(request) == null) {
            return Replies.expired(new ListResponse<T>());
        }
        List<T> open = new ArrayList<>();
        for (T t : all) {
            if (!ended(time.apply(t))) {
                open.add(t);
            }
        }
        open.sort(Comparator.comparing(time));
        return Replies.list(open);
    }

    private ApiBaseResponse start(StringRequest request, int type) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ApiBaseResponse());
        }
        TpleRunRecords r = mine(me, request.getParam());
        if (r == null || r.getRunType() != type) {
            return Replies.refuse(new ApiBaseResponse(), "运动记录不存在");
        }
        if (r.getRunState() == DONE) {
            return Replies.refuse(new ApiBaseResponse(), type == PK ? "PK已结束" : "活动已结束");
        }
        TpleRunRecords going = unfinishedRun(state, me);
        if (going != null && going != r) {
            return Replies.refuse(new ApiBaseResponse(), "您还有一个运动未结束");
        }
        if (r.getRunState() == JOINED) {
            r.setRunState(STARTED);
            r.setRunTime(new Date());
        }
        return Replies.ok(new ApiBaseResponse());
    }

    private ListResponse<TpleRunRecords> myRecords(ApiBaseRequest request, int type) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ListResponse<TpleRunRecords>());
        }
        List<TpleRunRecords> mine = new ArrayList<>();
        for (TpleRunRecords r : records()) {
            if (isOf(r, me.employee) && r.getRunType() == type) {
                mine.add(r);
            }
        }
        mine.sort(Comparator.comparing((TpleRunRecords r) -> type == PK ? r.getRunPk().getTime() : r.getRunActivity().getTime())
                .reversed());
        return Replies.list(mine);
    }

    // ================================================================ team PKs

    /**
     * status 0 not started, 1 going on, 2 ended; mechanismStep "team,steps;…" over the PK's days
     * so far; stepNum the caller's team's steps, fighting its steps per member.
     */
    @Override
    public GetTeamPkDtlResponse getTeamPkDtl(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new GetTeamPkDtlResponse());
        }
        TeamPkSeed pk = teamPk(request.getParam());
        if (pk == null || pk.teams == null || pk.teams.isEmpty()) {
            return Replies.refuse(new GetTeamPkDtlResponse(), "团队PK不存在");
        }
        LocalDate today = LocalDate.now();
        LocalDate start = today.minusDays(pk.startDaysAgo);
        LocalDate end = today.plusDays(pk.endDaysFromNow);
        Map<String, Integer> steps = teamPkSteps(pk);
        StringBuilder mechanism = new StringBuilder();
        int mySteps = 0;
        int myMembers = 0;
        for (Team team : pk.teams) {
            int sum = 0;
            int members = 0;
            boolean mine = false;
            for (TpleEmployee e : employees()) {
                if (inTeam(e, team)) {
                    sum += steps.getOrDefault(e.getEmployeeId(), 0);
                    members++;
                    mine |= e.getEmployeeId().equals(me.employee.getEmployeeId());
                }
            }
            if (mechanism.length() > 0) {
                mechanism.append(';');
            }
            mechanism.append(team.groupName).append(',').append(sum);
            if (mine) {
                mySteps = sum;
                myMembers = members;
            }
        }
        GetTeamPkDtlResponse reply = new GetTeamPkDtlResponse();
        reply.setTeamPkName(pk.teamPkName);
        reply.setImgUrl(pk.imgUrl);
        reply.setDetailInfo(pk.detailInfo);
        reply.setEndPage(pk.endPage);
        reply.setEndDate(end.toString());
        reply.setStatus(today.isBefore(start) ? 0 : today.isAfter(end) ? 2 : 1);
        reply.setMechanismStep(mechanism.toString());
        reply.setStepNum(String.valueOf(mySteps));
        reply.setFighting(String.valueOf(myMembers == 0 ? 0 : mySteps / myMembers));
        return Replies.ok(reply);
    }

    /** For each team of the team PK (param = its id): its departments and their steps, most first. */
    @Override
    public ListResponse<List<TpleOtherGroupStep>> getOtherGroupSteps(StringRequest request) {
        Account me = state.caller(request);
        if (me == null) {
            return Replies.expired(new ListResponse<List<TpleOtherGroupStep>>());
        }
        TeamPkSeed pk = teamPk(request.getParam());
        if (pk == null || pk.teams == null) {
            return Replies.refuse(new ListResponse<List<TpleOtherGroupStep>>(), "团队PK不存在");
        }
        Map<String, Integer> steps = teamPkSteps(pk);
        List<List<TpleOtherGroupStep>> teams = new ArrayList<>();
        for (Team team : pk.teams) {
            Map<String, Integer> byDept = new LinkedHashMap<>();
            for (TpleEmployee e : employees()) {
                if (inTeam(e, team)) {
                    byDept.merge(e.getDeptName() == null ? team.groupName : e.getDeptName(),
                            steps.getOrDefault(e.getEmployeeId(), 0), Integer::sum);
                }
            }
            List<Map.Entry<String, Integer>> sorted = new ArrayList<>(byDept.entrySet());
            sorted.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
            List<TpleOtherGroupStep> groups = new ArrayList<>();
            for (Map.Entry<String, Integer> g : sorted) {
                TpleOtherGroupStep row = new TpleOtherGroupStep();
                row.setGroupName(g.getKey());
                row.setStep(String.valueOf(g.getValue()));
                groups.add(row);
            }
            teams.add(groups);
        }
        return Replies.list(teams);
    }

    private TeamPkSeed teamPk(String id) {
        for (TeamPkSeed pk : state.list("teamPks", TeamPkSeed.class)) {
            if (pk.id.equals(id)) {
                return pk;
            }
        }
        return null;
    }

    /** Steps of every employee from the team PK's first day up to today or its last day, whichever is sooner. */
    private Map<String, Integer> teamPkSteps(TeamPkSeed pk) {
        LocalDate today = LocalDate.now();
        LocalDate end = today.plusDays(pk.endDaysFromNow);
        return stepsBetween(today.minusDays(pk.startDaysAgo), end.isBefore(today) ? end : today);
    }

    private static boolean inTeam(TpleEmployee e, Team team) {
        return same(e.getOrganName(), team.organName) && (team.deptName == null || same(e.getDeptName(), team.deptName));
    }

    // ================================================================ helpers

    /** The accounts' employees and the "runStaff" colleagues. */
    private List<TpleEmployee> employees() {
        List<TpleEmployee> all = new ArrayList<>();
        for (Account a : state.accounts()) {
            all.add(a.employee);
        }
        all.addAll(state.list("runStaff", TpleEmployee.class));
        return all;
    }

    private TpleEmployee employee(String employeeId) {
        for (TpleEmployee e : employees()) {
            if (e.getEmployeeId().equals(employeeId)) {
                return e;
            }
        }
        throw new IllegalStateException("seed names an unknown employee " + employeeId);
    }

    private static TpleRunRecords newRecord(String id, TpleEmployee e, int type, int runState) {
        TpleRunRecords r = new TpleRunRecords();
        r.setRunRecordsId(id);
        r.setEmployee(e);
        r.setRunType(type);
        r.setRunState(runState);
        r.setSdate(new Date());
        r.setStepNumber(0);
        r.setDistance(0.0);
        r.setRunDuration(0);
        r.setMaxSpeed(0.0);
        r.setCalorie(0.0);
        r.setNormalPoints(0);
        r.setBonusPoints(0);
        return r;
    }

    /** The caller's record of that id, or null. */
    private TpleRunRecords mine(Account me, String id) {
        if (id == null) {
            return null;
        }
        for (TpleRunRecords r : records()) {
            if (id.equals(r.getRunRecordsId())) {
                return isOf(r, me.employee) ? r : null;
            }
        }
        return null;
    }

    private static boolean isOf(TpleRunRecords r, TpleEmployee e) {
        return r.getEmployee() != null && r.getEmployee().getEmployeeId().equals(e.getEmployeeId());
    }

    private static TpleRunPk findPk(List<TpleRunPk> pks, String id) {
        return find(pks, TpleRunPk::getRunPkId, id);
    }

    private static TpleRunActivity findActivity(List<TpleRunActivity> activities, String id) {
        return find(activities, TpleRunActivity::getRunActivityId, id);
    }

    /** The first row whose id is id, or null. */
    private static <T> T find(List<T> rows, Function<T, String> idOf, String id) {
        for (T row : rows) {
            if (idOf.apply(row).equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** A PK or activity of an earlier day is over. */
    private static boolean ended(Date time) {
        return toLocal(time).toLocalDate().isBefore(LocalDate.now());
    }

    private static Date at(LocalDate day, String hour) {
        LocalTime time = hour == null ? LocalTime.of(8, 0) : LocalTime.parse(hour);
        return Date.from(LocalDateTime.of(day, time).atZone(ZoneId.systemDefault()).toInstant());
    }

    private static LocalDateTime toLocal(Date date) {
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    /** The employee's weight in kg, 65 when unknown. */
    private static double weight(TpleEmployee e) {
        return e.getWeight() == null || e.getWeight() <= 0 ? 65 : e.getWeight();
    }

    private static boolean same(String a, String b) {
        return a != null && a.equals(b);
    }

    private static int nz(Integer n) {
        return n == null ? 0 : n;
    }

    private static double round(double v, int decimals) {
        double f = Math.pow(10, decimals);
        return Math.round(v * f) / f;
    }
}

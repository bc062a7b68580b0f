/*
 * Drives the app's sport features through Robolectric as a user would, checking each result on
 * screen and also in the stub server's stored state or the phone's step database. Most tests log
 * in, open a screen from the home tab's grid or message list, and poll with await until a server
 * reply has filled it before reading views. A simulated accelerometer feeds the step service
 * through the shadow SensorManager, using one shared nanosecond clock that only moves forward.
 * Fake GPS points go into the run's location and trace clients, which are read out of the activity
 * by reflection. Looper idling, polling and short real sleeps set the order in which replies, UI
 * updates and time-based filters take effect.
 */
package com.evletix.life.ehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.TraceLocation;
import com.evletix.life.ehome.pojo.TpleEmployeeNormalStep;
import com.evletix.life.ehome.pojo.TpleMessage;
import com.evletix.life.ehome.pojo.TpleRun;
import com.evletix.life.ehome.pojo.TpleRunRecords;
import com.evletix.life.ehome.service.api.pkg.GetTeamPkDtlResponse;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.dwjsport.MySportActivity;
import com.evletix.life.ehome.ui.dwjsport.SportDetailActivity;
import com.evletix.life.ehome.ui.dwjsport.SportMainFragment;
import com.evletix.life.ehome.ui.dwjsport.StepHistroyActivity;
import com.evletix.life.ehome.ui.dwjsport.WheelViewActivity;
import com.evletix.life.ehome.ui.dwjsport.mychart.StudyGraphView;
import com.evletix.life.ehome.ui.dwjsport.pojo.StepData;
import com.evletix.life.ehome.ui.dwjsport.service.StepService;
import com.evletix.life.ehome.ui.dwjsport.utils.DbUtils;
import com.evletix.life.ehome.ui.fragment.NewsFragment2;
import com.evletix.life.ehome.ui.sport.MyActivitisActivity;
import com.evletix.life.ehome.ui.sport.SportingActivity;
import com.evletix.life.ehome.ui.sport.SportsMyPkActivity;
import com.evletix.life.ehome.ui.sport.SportsRecodesActivity;
import com.evletix.life.ehome.ui.sport.SportsTeamPkActivity;
import com.evletix.life.ehome.ui.sport.SportsTeamPkDetailActivity;
import com.evletix.life.ehome.ui.sport.SportsTraceActivity;
import com.evletix.life.ehome.util.SpUtil;
import com.evletix.life.ehome.widget.dialog.PublicDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.RunServiceImpl;

/**
 * Jobs J06–J11 (area "sport"): counting steps, the daily goal, step chart and history; step
 * rankings; GPS runs and the unfinished run offered at start; personal PKs, team PKs and run
 * activities.
 */
public class SportJobsTest extends AppTestBase {

    /**
     * Static fields keep their values from one test to the next while the class loader lives, so
     * both step counters are set back to zero before each test.
     */
    @Before
    public void freshProcess() {
        // the step counts a fresh app process starts with
        StepService.CURRENT_STEP = 0;
        // The sport screen keeps its own static copy of the count; leaving it set would let an
        // earlier test's steps show up on this screen.
        SportMainFragment.mStep = 0;
    }

    // ================================================================ J06 steps

    @Test
    public void j06_sensorStepsRaiseTodaysCountOnTheSportScreen() {
        // The base class's login returns the main activity once the session is in place; the
        // default user's employee id is the one serverSteps looks up later.
        TpleMainActivity main = login();
        // openSport starts and binds the step service before tapping the grid, so the sport screen
        // finds a running service when it binds.
        MySportActivity sport = openSport(main);
        TextView count = sport.findViewById(R.id.tv_step_num);
        // the server's count for today (1440) is higher than the phone's, so the screen takes it
        await(() -> "1440".equals(text(count)));

        // 20 steps are 500 samples of 20 ms, which is 10 s of sensor time.
        walk(20);
        // 600 ms is longer than one 0.5 s poll interval, so at least one poll has run after the
        // last sample.
        idle(600);   // the screen asks the service again every 0.5 s

        // 1440 from the server plus the 20 sensor steps gives 1460.
        assertEquals("1460", text(count));
        // stepsInDb returns "rows: n" when today has no row or several, so a failure here shows
        // the row count instead of a step number.
        assertEquals("1460", stepsInDb(LocalDate.now()));
        assertEquals("消耗了46.77卡路里", text(sport.findViewById(R.id.tv_step_distance)));
    }

    /**
     * Feeds the step service directly without opening any screen, so only the service's own
     * counting and storage are tested.
     */
    @Test
    public void j06_swingsLessThanAQuarterSecondApartAreNotCounted() {
        // Only logs in; the step service is created next by hand instead of through the sport
        // screen.
        login();
        StepService service = stepService();
        // The four walked steps are at 0.5 s apart, slow enough that every one counts.
        walk(4);
        // ten swings in 1.25 s: only the first counts, each other comes less than 0.25 s after the one before
        shake(10);
        // 4 walked steps plus the first of the ten swings give 5.
        assertEquals(5, StepService.CURRENT_STEP);
        // onDestroy is called directly because no lifecycle owner would stop the service here; the
        // stores happen only on this call.
        service.onDestroy();   // stores the count and the wrong steps
        assertEquals("5", stepsInDb(LocalDate.now()));
        // Of the ten swings one counted, so the other 9 are kept under "errStep" in the shared
        // preferences.
        assertEquals(9, SpUtil.getInt(RuntimeEnvironment.getApplication(), "errStep", 0));
    }

    /**
     * Covers the goal wheel, the detail chart and the history list in one run because all three
     * open from the same sport screen.
     */
    @Test
    public void j06_goalWheelDetailChartAndHistoryOfUploadedDays() {
        // the phone's step database kept 20000 steps for yesterday; Home uploads the last 7 days
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // The step database is created by name before the insert, so the row exists by the time
        // login triggers the upload.
        DbUtils.createDb(RuntimeEnvironment.getApplication(), "basepedo");
        // The kept day is the ISO date string of yesterday, the same form stepsInDb and
        // serverSteps compare against.
        StepData kept = new StepData();
        kept.setToday(yesterday.toString());
        kept.setStep("20000");
        // Inserted before login, so the home screen's upload of the last 7 days picks this row up.
        DbUtils.insert(kept);
        // Logs in only after the row is stored.
        TpleMainActivity main = login();
        // Waits until the stub server holds 20000 steps for employee 10001 on that day;
        // serverSteps returns -1 until then.
        await(() -> serverSteps("10001", yesterday) == 20000);

        // The sport screen is opened only once the upload has reached the server.
        MySportActivity sport = openSport(main);
        // Tapping the goal area starts the wheel screen for a result; pickGoal reads that pending
        // start.
        sport.findViewById(R.id.ll_amend).performClick();
        // 102 is the result code the wheel activity sets; it is checked only as returned.
        assertEquals(102, pickGoal(sport, 2));   // two rows below 10000
        // Two rows below the centred 10000 give 12000 in steps of 1000.
        assertEquals("目标 12000", text(sport.findViewById(R.id.tv_target_num)));
        // The goal is also written to the "targetStepNum" preferences under "targetNum", so it
        // outlives the screen.
        assertEquals(12000, sport.getSharedPreferences("targetStepNum", 0).getInt("targetNum", 0));

        // The progress area opens the detail screen.
        sport.findViewById(R.id.ll_progress).performClick();
        // next, from the base class, takes the activity the sport screen started.
        SportDetailActivity detail = next(sport, SportDetailActivity.class);
        // The graph view may appear only after the screen has loaded its data, so its presence is
        // polled.
        await(() -> detail.findViewById(R.id.study_graph) != null);
        // 30 days and three blank days on each side; the header shows today
        assertEquals(36, ((StudyGraphView) detail.findViewById(R.id.study_graph)).getPoints().size());
        // The detail header shows today's server count, 1440, not yesterday's uploaded 20000.
        assertEquals("1440", text(detail.findViewById(R.id.tv_step_num)));

        // The ranking icon opens the step history, not the employee ranking.
        sport.findViewById(R.id.iv_ranking).performClick();
        // next takes the started history activity from the sport screen.
        StepHistroyActivity history = next(sport, StepHistroyActivity.class);
        // The history list is read through its adapter items, not its views.
        ListView days = history.findViewById(R.id.listView);
        // Ten TpleRun items means the server's page of days has arrived.
        await(() -> rows(days, TpleRun.class).size() == 10);
        // Data row 1 is the day before today, so row 0 is today.
        View row = rowView(days, 1);
        // The history shows the date in the same ISO form that was stored.
        assertEquals(yesterday.toString(), text(row.findViewById(R.id.tv_time)));
        // The 20000 uploaded from the phone's database comes back from the server for that day.
        assertEquals("20000", text(row.findViewById(R.id.tv_step_num)));
        // This reward line depends on the server's points rule; it is checked as text only.
        assertEquals("当日获得10积分", text(row.findViewById(R.id.tv_integral)));
    }

    // ================================================================ J07 rankings

    @Test
    public void j07_rankingTabsListEmployeesByStepsWithTheCallersRank() {
        // Logs in as the default user, whose own rank fills each list's header.
        TpleMainActivity main = login();
        // The sport screen hosts the ranking fragment tagged "rank".
        MySportActivity sport = openSport(main);
        // Opens the ranking fragment; idle(0) then runs the posted fragment work without moving
        // the clock.
        sport.findViewById(R.id.ll_right).performClick();
        // Without this the "rank" fragment and its child tabs may not be attached yet.
        idle(0);

        // 本机构 (北京分公司), today
        ListView org = rankList(sport, "rank_left");
        // Six employees in the caller's organisation for today.
        await(() -> rows(org, TpleEmployeeNormalStep.class).size() == 6);
        // header reads the caller's own row from the list's header views: rank 4 here.
        assertEquals("4", header(org, R.id.tv_rank));
        // The header's name is the logged-in user's.
        assertEquals("张伟", header(org, R.id.tv_ranking_name));
        // The header shows today's 1440 steps with its unit suffix.
        assertEquals("1440步", header(org, R.id.tv_step_num));
        // The first data row is the top walker; rows skip headers and footers because their items
        // are not TpleEmployeeNormalStep.
        assertEquals("赵敏", rows(org, TpleEmployeeNormalStep.class).get(0).getEmployee().getName());

        // 全公司
        rankTab(sport, R.id.tv_rank_middle);
        // Each tab lives in its own child fragment, so the list is looked up again per tab.
        ListView all = rankList(sport, "rank_middle");
        // The whole-company list holds a first page of ten.
        await(() -> rows(all, TpleEmployeeNormalStep.class).size() == 10);
        // The caller ranks 12th company-wide, beyond the first page, so only the header shows it.
        assertEquals("12", header(all, R.id.tv_rank));
        // First data row of the company-wide list.
        assertEquals("李娜", rows(all, TpleEmployeeNormalStep.class).get(0).getEmployee().getName());

        // 本部门 (综合管理部)
        rankTab(sport, R.id.tv_rank_right);
        // The department tab's child fragment is tagged "rank_right".
        ListView dept = rankList(sport, "rank_right");
        // The department has three employees.
        await(() -> rows(dept, TpleEmployeeNormalStep.class).size() == 3);
        // The caller is second in the department.
        assertEquals("张伟", rows(dept, TpleEmployeeNormalStep.class).get(1).getEmployee().getName());
    }

    /**
     * Checks paging: ten rows at first, five more after the footer tap, then the week tab resets
     * to one page.
     */
    @Test
    public void j07_rankingPagesByTenStopsOnAShortPageAndCountsTheWeek() {
        // Logs in as the default user.
        TpleMainActivity main = login();
        // Same route as the first ranking test.
        MySportActivity sport = openSport(main);
        // Opens the ranking fragment.
        sport.findViewById(R.id.ll_right).performClick();
        // Runs the posted fragment work.
        idle(0);
        // Only the company-wide tab has more than one page.
        rankTab(sport, R.id.tv_rank_middle);
        // Reads that tab's list.
        ListView all = rankList(sport, "rank_middle");
        // A full page of ten keeps the "more" footer visible.
        await(() -> rows(all, TpleEmployeeNormalStep.class).size() == 10);
        // footerHint takes the first child of the footer, the last adapter position.
        TextView more = footerHint(all);
        // Visible because the page was full.
        assertEquals(View.VISIBLE, more.getVisibility());

        ((View) more.getParent()).performClick();
        // The 1000 ms lets delayed loading work on the main looper run.
        idle(1000);
        // The second page brought 5 rows, 10 + 5 = 15.
        await(() -> rows(all, TpleEmployeeNormalStep.class).size() == 15);
        // A page shorter than ten means no more pages, so the hint is hidden.
        assertEquals(View.GONE, more.getVisibility());

        // the week from Monday: the first row is whoever walked most since then
        rankFragment(sport, "rank_middle").getView().findViewById(R.id.tv_week).performClick();
        // Switching to the week period loads a fresh first page of ten.
        await(() -> rows(all, TpleEmployeeNormalStep.class).size() == 10);
        // The id, not the name, is compared, because topOfWeek works on ids.
        String top = rows(all, TpleEmployeeNormalStep.class).get(0).getEmployee().getEmployeeId();
        // topOfWeek sums the server's per-day steps itself, so the expected top follows from the
        // stored data.
        assertEquals(topOfWeek(), top);
    }

    // ================================================================ J08 runs

    @Test
    public void j08_runTracksPositionsSavesTheRecordAndShowsItsTrace() throws Exception {
        // Logs in as the default user.
        TpleMainActivity main = login();
        // Message type 7 leads to the run activities.
        tapMessage(main, 7);
        // The activity list screen opens at once on the tap.
        MyActivitisActivity activities = next(main, MyActivitisActivity.class);
        // The list sits inside a pull-to-refresh view; refreshable unwraps it.
        ListView list = refreshable(activities);
        // One run record, R5006, is offered.
        await(() -> rows(list, TpleRunRecords.class).size() == 1);
        // clickRow adds the header count, so data row 0 maps to the list position after the
        // refresh header.
        clickRow(list, 0);
        // The run screen starts only after the server reply, so started polls for it.
        SportingActivity run = started(activities, SportingActivity.class);
        idle(1000);   // the trace starts a second after the entity is added

        // The activity's private location client is read by reflection; field searches
        // superclasses too.
        LocationClient gps = field(run, "mLocationClient");
        // One GPS fix is built by hand.
        BDLocation fix = new BDLocation();
        // The fix is typed as a GPS location.
        fix.setLocType(BDLocation.TypeGpsLocation);
        // Latitude of the fix.
        fix.setLatitude(39.9);
        // Longitude of the fix.
        fix.setLongitude(116.4);
        // deliver reports whether a listener took the fix; false would mean the screen never
        // registered one.
        assertTrue(gps.deliver(fix));
        // The run screen's map view.
        MapView map = run.findViewById(R.id.bmapView);
        // The map was moved to the fix's coordinates.
        assertEquals(new LatLng(39.9, 116.4), map.getMap().getMapStatus().target);

        // points of the first seconds of the run, about 7.8 m apart
        LBSTraceClient trace = field(run, "client");
        // The record's start time is in milliseconds; trace times are in seconds, so it is divided
        // by 1000.
        long start = record("R5006").getRunTime().getTime() / 1000;
        // Each point is stamped one second after the one before.
        deliver(trace, 39.9, 116.4, start + 1);
        // With 7.8 m per point and over a second of wall time between deliveries, each step stays
        // under 10 m/s.
        Thread.sleep(1100);   // the run drops points faster than 10 m/s since the last point
        // Second point.
        deliver(trace, 39.90007, 116.4, start + 2);
        // The same gap again before the third point.
        Thread.sleep(1100);
        // Third point: 2 × 7.8 m ≈ 15.6 m in all.
        deliver(trace, 39.90014, 116.4, start + 3);
        // Lets the screen's delayed updates run.
        idle(1000);
        // 15.6 m is 0.0156 km, shown rounded to two places as 0.02.
        assertEquals("0.02", text(run.findViewById(R.id.info_1)));
        // A bound step service is started only now, so only the 12 steps below reach it.
        stepService();
        // 12 steps are 300 samples, 6 s of sensor time.
        walk(12);   // the steps the sensor counts go to the run too
        // Real time, because the run's duration is measured by the clock.
        Thread.sleep(1100);   // the run lasts beyond its third second

        // short of the activity's 3 km: asked first
        run.findViewById(R.id.btn_stoptrace).performClick();
        // publicDialog matches by prefix of the dialog's content.
        confirm(publicDialog("您目前才完成0.02公里，约12步"));
        // Gives the end-of-run work two seconds of main-looper time.
        idle(2000);
        // The summary dialog appears only after the server has taken the record.
        awaitValue(() -> publicDialog("您已经完成了0.02公里，约12步"));
        // The record is read back from the stub server's state.
        TpleRunRecords saved = record("R5006");
        // State 3 is what an ended run shows in every test here.
        assertEquals(3, saved.getRunState().intValue());
        // 0.016 km is the 15.6 m of two 7.8 m steps, within 0.5 m.
        assertEquals(0.016, saved.getDistance(), 0.0005);
        // The sensor's 12 steps went into the record.
        assertEquals(12, saved.getStepNumber().intValue());

        // The top-right button opens the list of finished runs.
        run.findViewById(R.id.btn_top_right).performClick();
        // Opens at once.
        SportsRecodesActivity records = next(run, SportsRecodesActivity.class);
        // Also a pull-to-refresh list.
        ListView done = refreshable(records);
        // Waits until at least one finished run has arrived.
        await(() -> !rows(done, TpleRunRecords.class).isEmpty());
        // The newest record, just ended, comes first.
        assertEquals("R5006", rows(done, TpleRunRecords.class).get(0).getRunRecordsId());
        // Opening it shows the trace.
        clickRow(done, 0);
        // The trace screen opens at once.
        next(records, SportsTraceActivity.class);
        // The trace screen's toast reports the distance in metres, 15 from the 15.6 m.
        assertEquals("当前轨迹里程为 : 15米", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j08_unfinishedPkOfferedAtStartIsContinued() {
        // Logs in as the default user.
        TpleMainActivity main = login();
        // Message type 5 leads to the personal PKs.
        tapMessage(main, 5);
        // The PK list opens at once.
        SportsMyPkActivity pks = next(main, SportsMyPkActivity.class);
        // The PK list is a plain ListView.
        ListView list = pks.findViewById(R.id.lv_my_pk);
        // Two PKs: R5005 still open and one already over.
        await(() -> rows(list, TpleRunRecords.class).size() == 2);
        rowView(list, 0).findViewById(R.id.btn_start).performClick();
        started(pks, SportingActivity.class);
        // The server now marks the PK as running, state 2.
        assertEquals(2, record("R5005").getRunState().intValue());

        // the app is started again while the PK run goes on: it logs in by itself
        TpleMainActivity again = started(launch(), TpleMainActivity.class);
        // alert returns null until the matching dialog shows, so awaitValue polls; other start-up
        // dialogs may show alongside.
        AlertDialog offer = awaitValue(() -> alert("您还有一个PK未结束!"));
        // The positive button continues the run.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The continued run opens from the new main activity.
        SportingActivity run = started(again, SportingActivity.class);
        // Sport type 5 is the PK type, as in j09.
        assertEquals(5, run.sportType);

        // Stop button of the continued run.
        run.findViewById(R.id.btn_stoptrace).performClick();
        // Only the message start is matched, as the distance varies.
        confirm(publicDialog("您目前才完成"));
        // Gives the end-of-run work time.
        idle(2000);
        // The server record ends up in state 3.
        await(() -> record("R5005").getRunState() == 3);
    }

    @Test
    public void j08_unfinishedRunOfferedAtStartIsEnded() {
        // lina's phone still holds the run's progress
        RuntimeEnvironment.getApplication().getSharedPreferences("tpl_ehome_sporting", 0).edit()
                .putInt("currStep", 1200).putInt("runDurationOffset", 600).putFloat("distance", 900f).commit();
        // This user's open run is R5008 on the server.
        login("lina", "ln123456");
        // The preferences hold a run's progress, so start-up offers it.
        AlertDialog offer = awaitValue(() -> alert("您还有一个运动未结束!"));

        // The negative button ends the run instead of continuing it.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Ending it updates R5008 on the server to state 3.
        await(() -> record("R5008").getRunState() == 3);
        // Ending also clears every stored progress value.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("tpl_ehome_sporting", 0).getAll().isEmpty());
    }

    // ================================================================ J09 personal PK

    @Test
    public void j09_personalPkListStartsAndEnds() throws Exception {
        // Logs in as the default user.
        TpleMainActivity main = login();
        // Opens the personal PKs.
        tapMessage(main, 5);
        // The PK list opens at once.
        SportsMyPkActivity pks = next(main, SportsMyPkActivity.class);
        // Plain ListView.
        ListView list = pks.findViewById(R.id.lv_my_pk);
        // Both PKs have arrived.
        await(() -> rows(list, TpleRunRecords.class).size() == 2);
        // Row 0 is the open PK.
        View going = rowView(list, 0);
        // Row 1 is the PK already over.
        View over = rowView(list, 1);
        assertEquals("午休快走PK", text(going.findViewById(R.id.tv_pk_title)));
        assertEquals("开始", text(going.findViewById(R.id.btn_start)));
        assertEquals("已结束", text(over.findViewById(R.id.tv_pk_points)));
        // An ended PK offers no start button.
        assertEquals(View.GONE, over.findViewById(R.id.btn_start).getVisibility());

        // Tapping start asks the server first, so the run screen comes later.
        going.findViewById(R.id.btn_start).performClick();
        SportingActivity run = started(pks, SportingActivity.class);
        // Sport type 5 marks a PK run.
        assertEquals(5, run.sportType);
        // Starting set R5005 to running, state 2.
        assertEquals(2, record("R5005").getRunState().intValue());
        idle(1000);   // the trace starts a second after the entity is added

        // the PK's 0.02 km covered (3 points about 8.9 m apart) with 12 steps: it ends without asking
        stepService();
        // 12 steps, 6 s of sensor time.
        walk(12);
        // The private trace client.
        LBSTraceClient trace = field(run, "client");
        // Trace times use seconds from the record's start.
        long start = record("R5005").getRunTime().getTime() / 1000;
        // First point at second 1.
        deliver(trace, 39.9, 116.4, start + 1);
        // Three further points, each 0.00008° of latitude, about 8.9 m, north of the last.
        for (int i = 1; i <= 3; i++) {
            Thread.sleep(1100);   // the run drops points faster than 10 m/s since the last point
            // Points at seconds 2, 3 and 4: 3 × 8.9 ≈ 26.7 m.
            deliver(trace, 39.9 + i * 0.00008, 116.4, start + 1 + i);
        }
        // 39.90038 is 0.00014° (≈15.6 m) past the last point, given no extra time, so the run
        // drops it.
        deliver(trace, 39.90038, 116.4, start + 4);   // 15.6 m at once: drift
        // The goal distance is already covered, so stopping should not ask.
        run.findViewById(R.id.btn_stoptrace).performClick();
        // No question dialog may be showing.
        assertNull(publicDialog("您目前才完成"));
        // Time for the end-of-run work.
        idle(2000);
        // The summary rounds 26.7 m to 0.03 km.
        awaitValue(() -> publicDialog("您已经完成了0.03公里，约12步"));
        // The server ends the PK.
        await(() -> record("R5005").getRunState() == 3);
        // The sensor's 12 steps are stored.
        assertEquals(12, record("R5005").getStepNumber().intValue());
        // 0.027 km, the three kept steps only, without the dropped jump.
        assertEquals(0.027, record("R5005").getDistance(), 0.0005);
    }

    @Test
    public void j09_j11_startIsRefusedWhileAnotherRunGoesOn() {
        // Logs in as the default user.
        TpleMainActivity main = login();
        // First an activity run is started.
        tapMessage(main, 7);
        // The activity list opens at once.
        MyActivitisActivity activities = next(main, MyActivitisActivity.class);
        // Unwraps the pull-to-refresh list.
        ListView list = refreshable(activities);
        // One offered run.
        await(() -> rows(list, TpleRunRecords.class).size() == 1);
        // Starts R5006.
        clickRow(list, 0);
        // The run screen is now open.
        started(activities, SportingActivity.class);

        // Back on the home list while the run goes on.
        tapMessage(main, 5);
        // The PK list opens at once.
        SportsMyPkActivity pks = next(main, SportsMyPkActivity.class);
        // Plain ListView.
        ListView pkList = pks.findViewById(R.id.lv_my_pk);
        // Both PKs listed.
        await(() -> rows(pkList, TpleRunRecords.class).size() == 2);
        // The start tap is answered with a toast, not a new screen.
        rowView(pkList, 0).findViewById(R.id.btn_start).performClick();
        // The refusal comes as a toast.
        await(() -> "您还有一个运动未结束".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity also takes the pending intent, so nothing was started.
        assertNull(shadowOf(pks).getNextStartedActivity());
        // R5005 keeps its state of 1 from before the tap.
        assertEquals(1, record("R5005").getRunState().intValue());
    }

    // ================================================================ J10 team PK

    @Test
    public void j10_teamPkShowsTheRankingWhileOnAndTheResultWhenEnded() {
        // Logs in as the default user.
        TpleMainActivity main = login();
        // Message type 8 leads to a team PK.
        tapMessage(main, 8);
        // The team PK screen starts after the server's detail reply.
        SportsTeamPkActivity pk = started(main, SportsTeamPkActivity.class);
        // The title comes from the reply.
        assertEquals("京沪步数大比拼", text(pk.findViewById(R.id.txt_top_title)));
        // the teams with their steps from the server ("team,steps;..."), most steps first
        String[] teams = ((GetTeamPkDtlResponse) pk.getIntent().getSerializableExtra("dtlResponse"))
                .getMechanismStep().split(";");
        // The teams list.
        ListView rows = pk.findViewById(R.id.listview);
        // One row per team entry.
        assertEquals(teams.length, rows.getAdapter().getCount());
        // Starts at Integer.MAX_VALUE so the first row always passes.
        int before = Integer.MAX_VALUE;
        // Walks the rows in order.
        for (int i = 0; i < teams.length; i++) {
            // Each row's step count is parsed from its text.
            int steps = Integer.parseInt(text(rows.getAdapter().getView(i, null, rows).findViewById(R.id.tv_steps)));
            // Steps never rise from one row to the next.
            assertTrue(steps <= before);
            // Remembers this row's steps for the next comparison.
            before = steps;
        }

        // Asked directly on the main activity, without a message tap.
        main.getTeamPkDtl("TPK02");   // a team PK that has ended: its end page
        // An ended PK opens the detail screen instead.
        SportsTeamPkDetailActivity result = started(main, SportsTeamPkDetailActivity.class);
        // Its web view is shown.
        assertEquals(View.VISIBLE, result.findViewById(R.id.wv).getVisibility());
    }

    // ================================================================ J11 run activities

    @Test
    public void j11_runActivityListFromTheServerStartsARun() {
        // Logs in as the default user.
        TpleMainActivity main = login();
        // Message type 7 leads to the run activities.
        tapMessage(main, 7);
        // The activity list opens at once.
        MyActivitisActivity activities = next(main, MyActivitisActivity.class);
        // Unwraps the pull-to-refresh list.
        ListView list = refreshable(activities);
        // One run record offered.
        await(() -> rows(list, TpleRunRecords.class).size() == 1);
        // The record carries its activity.
        assertEquals("健康乐跑月", rows(list, TpleRunRecords.class).get(0).getRunActivity().getSubject());

        // Tapping the row starts the run.
        clickRow(list, 0);
        // Starts after the server reply.
        SportingActivity run = started(activities, SportingActivity.class);
        // Sport type 7 marks an activity run.
        assertEquals(7, run.sportType);
        // The activity's 3 km goal is passed as "maxDistance".
        assertEquals(3.0, run.getIntent().getDoubleExtra("maxDistance", 0), 0);
        // R5006 is running, state 2.
        assertEquals(2, record("R5006").getRunState().intValue());
    }

    // ================================================================ helpers

    private static String text(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then; 0 runs only what is
     * already due.
     */
    private static void idle(long ms) {
        // The duration is in milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until the supplier gives a value other than null. */
    /** The shown alert with that message (other start-up popups may come after it). */
    private static AlertDialog alert(String message) {
        // Looks through every dialog shown so far, including those closed since.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a null message into "null", so such dialogs never match.
            if (d instanceof AlertDialog && d.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                // First matching dialog.
                return (AlertDialog) d;
            }
        }
        // null lets awaitValue keep polling.
        return null;
    }

    /**
     * Polls until the supplier gives something other than null, then calls it once more and
     * returns that second result.
     */
    private static <T> T awaitValue(java.util.function.Supplier<T> value) {
        // The base class's await does the polling.
        AppTestBase.await(() -> value.get() != null);
        // The value at return time, not the one that ended the wait.
        return value.get();
    }

    /**
     * The cast to T is unchecked; a wrong type fails at the caller's assignment.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // Starts at the runtime class, so a field redeclared in a subclass wins over the
        // superclass's.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            // Only the current class is tried here.
            try {
                // getDeclaredField finds private fields but only those declared in that class.
                Field f = c.getDeclaredField(name);
                // Needed to read private fields.
                f.setAccessible(true);
                // Field value of owner.
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // No class up the chain declares the name.
        throw new NoSuchFieldException(name);
    }

    /**
     * Home is the first NewsFragment2 among the main activity's fragments.
     */
    private static NewsFragment2 home(TpleMainActivity main) {
        // Scans the main activity's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Matches by type.
            if (f instanceof NewsFragment2) {
                // First match.
                return (NewsFragment2) f;
            }
        }
        // Fails the test when the home tab is missing.
        throw new AssertionError("no home tab");
    }

    /** Home grid cell 0 (体育运动); the step service runs as the app started it. */
    private static MySportActivity openSport(TpleMainActivity main) {
        // Creates and binds the step service before the sport screen binds to it.
        stepService();
        // The home grid.
        GridView grid = home(main).getView().findViewById(R.id.gridView);
        // A click on cell 0 with id 0 opens the sport screen.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // next reads the started activity from main.
        return next(main, MySportActivity.class);
    }

    /** Taps the home message of that type. */
    private static void tapMessage(TpleMainActivity main, int type) {
        // The home fragment's message list.
        ListView list = home(main).listView;
        // The list fills from a server reply, so the row is polled for.
        await(() -> messageRow(list, type) >= 0);
        // Clicks a freshly made view of the row rather than the list item.
        list.getAdapter().getView(messageRow(list, type), null, list).performClick();
    }

    /**
     * Scans adapter positions, headers included.
     */
    private static int messageRow(ListView list, int type) {
        // The adapter may still be null.
        ListAdapter a = list.getAdapter();
        // A null adapter ends the loop, so the result is -1.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Only TpleMessage items of that type match.
            if (a.getItem(i) instanceof TpleMessage && ((TpleMessage) a.getItem(i)).getType() == type) {
                // Adapter position of the message.
                return i;
            }
        }
        // Not found.
        return -1;
    }

    /** The activity that the screen starts once a server reply arrives. */
    private static <T extends Activity> T started(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent in place for next to take.
        AppTestBase.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // next then takes and builds it.
        return next(from, type);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(ListView list, Class<T> type) {
        // Collected items.
        List<T> rows = new ArrayList<>();
        // The adapter may be null.
        ListAdapter a = list.getAdapter();
        // Empty result when the adapter is null.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Type filter.
            if (type.isInstance(a.getItem(i))) {
                // Safe after the isInstance check.
                rows.add((T) a.getItem(i));
            }
        }
        // Items found.
        return rows;
    }

    /** The view of data row i (after the list's headers). */
    private static View rowView(ListView list, int i) {
        // A new view from the adapter, not the one on screen, so it exists even when the row is
        // scrolled off.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /**
     * Clicks data row i as an item click on the list.
     */
    private static void clickRow(ListView list, int i) {
        // Header rows come first.
        int position = list.getHeaderViewsCount() + i;
        // The item id comes from the same position.
        list.performItemClick(rowView(list, i), position, list.getAdapter().getItemId(position));
    }

    /**
     * The list sits inside the pull-to-refresh widget.
     */
    private static ListView refreshable(Activity activity) {
        // Unwraps the inner ListView.
        return ((com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView)
                activity.findViewById(R.id.lv_activity)).getRefreshableView();
    }

    /** A text of the list's header rows (the caller's own rank). */
    private static String header(ListView list, int id) {
        // Only the header positions are scanned.
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            // A fresh header view.
            View v = list.getAdapter().getView(i, null, list).findViewById(id);
            // The first visible view with that id wins.
            if (v != null && v.getVisibility() == View.VISIBLE) {
                // Its text.
                return text(v);
            }
        }
        // null when no header shows it.
        return null;
    }

    /**
     * The footer is the adapter's last position, and its first child is taken as the hint.
     */
    private static TextView footerHint(ListView list) {
        // The list's adapter.
        ListAdapter a = list.getAdapter();
        // Last position, the footer.
        View footer = a.getView(a.getCount() - 1, null, list);
        // Fails if the footer is not a ViewGroup.
        return (TextView) ((android.view.ViewGroup) footer).getChildAt(0);
    }

    /**
     * Each ranking tab is a child fragment of the fragment tagged "rank".
     */
    private static Fragment rankFragment(MySportActivity sport, String tag) {
        // The ranking fragment.
        Fragment rank = sport.getSupportFragmentManager().findFragmentByTag("rank");
        // Runs pending child transactions so a tab just added can be found.
        rank.getChildFragmentManager().executePendingTransactions();
        // The tab's child fragment.
        return rank.getChildFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Each tab's list has the id listView in its own fragment view.
     */
    private static ListView rankList(MySportActivity sport, String tag) {
        // Looks up the list.
        return rankFragment(sport, tag).getView().findViewById(R.id.listView);
    }

    /**
     * Taps a tab header, then runs the posted fragment work.
     */
    private static void rankTab(MySportActivity sport, int tab) {
        // The tab views sit in the "rank" fragment's own view.
        sport.getSupportFragmentManager().findFragmentByTag("rank").getView().findViewById(tab).performClick();
        // Runs what the tap posted.
        idle(0);
    }

    /** Employee id with the most steps from Monday to today on the server. */
    private String topOfWeek() {
        // with(MONDAY) stays within the Monday-to-Sunday week, so on a Sunday it gives the Monday
        // six days back.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        // Total steps per employee.
        Map<String, Integer> sum = new HashMap<>();
        // The stub server's stored day counts.
        for (RunServiceImpl.DaySteps d : server.state().list("runDays", RunServiceImpl.DaySteps.class)) {
            // Keeps days on or after Monday.
            if (!LocalDate.parse(d.runDay).isBefore(monday)) {
                // Adds up each employee's days.
                sum.merge(d.employeeId, d.stepNum, Integer::sum);
            }
        }
        // ties go to the smaller id
        return sum.entrySet().stream().max(Map.Entry.<String, Integer>comparingByValue()
                .thenComparing(Map.Entry.comparingByKey(Comparator.reverseOrder()))).get().getKey();
    }

    /**
     * Steps stored for that employee and day, or -1 while none is stored yet.
     */
    private int serverSteps(String employeeId, LocalDate day) {
        // The stub server's stored day counts.
        for (RunServiceImpl.DaySteps d : server.state().list("runDays", RunServiceImpl.DaySteps.class)) {
            // The day is compared as an ISO date string.
            if (d.employeeId.equals(employeeId) && d.runDay.equals(day.toString())) {
                // First match.
                return d.stepNum;
            }
        }
        // Not stored yet.
        return -1;
    }

    /**
     * Reads a run record from the stub server's state each call, so repeated calls see later
     * updates.
     */
    private TpleRunRecords record(String id) {
        // Stored run records.
        for (TpleRunRecords r : server.state().list("runRecords", TpleRunRecords.class)) {
            // Matches by id.
            if (r.getRunRecordsId().equals(id)) {
                // The record.
                return r;
            }
        }
        // Unknown id.
        throw new AssertionError("no record " + id);
    }

    /**
     * The step table holds one row per ISO date in its "today" column.
     */
    private static String stepsInDb(LocalDate day) {
        // Queries that day.
        List<StepData> rows = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{day.toString()});
        // Anything other than one row is shown as a count.
        return rows.size() == 1 ? rows.get(0).getStep() : "rows: " + rows.size();
    }

    /**
     * Prefix match on the content of any showing PublicDialog.
     */
    private static PublicDialog publicDialog(String contentStart) {
        // Every dialog shown so far.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Closed dialogs are skipped.
            if (d instanceof PublicDialog && d.isShowing()
                    && text(d.findViewById(R.id.dialog_content)).startsWith(contentStart)) {
                // The matching dialog.
                return (PublicDialog) d;
            }
        }
        // None showing.
        return null;
    }

    /**
     * Presses the dialog's confirm button.
     */
    private static void confirm(PublicDialog dialog) {
        // The confirm button.
        dialog.findViewById(R.id.public_dialog_confirm).performClick();
    }

    /**
     * Builds one trace point whose time is in seconds.
     */
    private static void deliver(LBSTraceClient trace, double latitude, double longitude, long second) {
        // A new point.
        TraceLocation at = new TraceLocation();
        // Latitude.
        at.setLatitude(latitude);
        // Longitude.
        at.setLongitude(longitude);
        // Seconds, not milliseconds.
        at.setLocTime(second);
        // Sends it to the run's trace client.
        trace.deliver(at);
        // Runs what the point posted to the main looper before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** In the goal wheel, taps the row that many rows below the centre, then 确定; the result goes back to the sport screen. */
    private static int pickGoal(MySportActivity sport, int rowsDown) {
        // Takes the pending start-for-result that the goal tap made, with its request code.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(sport).getNextStartedActivityForResult();
        // Builds the wheel screen from that intent and takes it through create to visible.
        WheelViewActivity wheel = Robolectric.buildActivity(WheelViewActivity.class, asked.intent).setup().get();
        // The wheel's picker view.
        View picker = wheel.findViewById(R.id.pickerView);
        // Centre of the picker's width.
        float x = picker.getWidth() / 2f;
        // The wheel is taken as five rows of height/5; for 2 rows down y = 0.5h + 0.4h = 0.9h, the
        // middle of the bottom row.
        float y = picker.getHeight() / 2f + rowsDown * picker.getHeight() / 5f;
        // Both events share one down time.
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at one point read as a tap.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up event.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The confirm button ends the wheel with a result.
        wheel.findViewById(R.id.enter).performClick();
        // Result code the wheel set.
        int code = shadowOf(wheel).getResultCode();
        // Hands the wheel's result to the sport screen with the original intent, as the system
        // would.
        shadowOf(sport).receiveResult(asked.intent, code, shadowOf(wheel).getResultIntent());
        // Returned for the caller to check.
        return code;
    }

    // ------------------------------------------------------------------ the phone's sensor

    /** The step service as the system runs it, with an accelerometer, bound through its Messenger. */
    private static StepService stepService() {
        // The application context.
        Context app = RuntimeEnvironment.getApplication();
        // The shadowed sensor service.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer so the service finds a default one to listen to.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Only create runs; onStartCommand is not called.
        StepService service = Robolectric.buildService(StepService.class).create().get();
        // bindService calls for StepService now receive this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, StepService.class), service.onBind(new Intent(app, StepService.class)));
        // 100 still samples, 2 s at plain gravity, before any movement.
        rest(100);
        // The bound service.
        return service;
    }

    /**
     * Shared by all samples and never reset, so timestamps keep rising across tests.
     */
    private static long sensorTimeNs;

    /** Phone held still for that many samples (50 a second). */
    private static void rest(int samples) {
        // One flat sample per iteration.
        for (int i = 0; i < samples; i++) {
            // Plain gravity, no movement.
            sample(0);
        }
    }

    /** Walking: one vertical swing of ±3 m/s² a step, 2 steps a second. */
    private static void walk(int steps) {
        // 25 samples of 20 ms per step make 0.5 s a step.
        for (int i = 0; i < steps * 25; i++) {
            // Starts with a dip below gravity.
            sample(-3 * Math.sin(2 * Math.PI * i / 25));
        }
    }

    /** Shaking the phone: swings of ±6 m/s², 8 a second. */
    private static void shake(int swings) {
        // 6 samples of 20 ms make a swing of 0.12 s.
        for (int i = 0; i < swings * 6; i++) {
            // Twice walking's amplitude.
            sample(-6 * Math.sin(2 * Math.PI * i / 6));
        }
    }

    /**
     * One accelerometer event on the z axis only, 20 ms after the previous one.
     */
    private static void sample(double vertical) {
        // The shadowed sensor service.
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // 20,000,000 ns is 20 ms, so samples run at 50 per second.
        sensorTimeNs += 20_000_000L;
        // Sent to every registered listener.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0, 0, (float) (SensorManager.STANDARD_GRAVITY + vertical)})
                .setTimestamp(sensorTimeNs).build());
    }
}

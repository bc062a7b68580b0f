/*
 * Drives the app through Robolectric as a user would, for three help features: the secretary
 * screen with its attendance, rules and notices tabs; the psychological-aid call; and the
 * three-page mutual-aid application with its history and revocation. Each test logs in, walks from
 * screen to screen with next, and uses await so that server replies reach the main looper before
 * anything is asserted. Form rows are filled through the private steps at the end. Each step taps
 * a row and answers the dialog that the tap opens. newest then reads the server's stored state, so
 * the tests check what the app actually sent and not only what it shows.
 */
package com.evletix.life.ehome;

import static com.evletix.life.ehome.Screens.answer;
import static com.evletix.life.ehome.Screens.dialog;
import static com.evletix.life.ehome.Screens.fragment;
import static com.evletix.life.ehome.Screens.row;
import static com.evletix.life.ehome.Screens.rowTexts;
import static com.evletix.life.ehome.Screens.rows;
import static com.evletix.life.ehome.Screens.tapRow;
import static com.evletix.life.ehome.Screens.text;
import static com.evletix.life.ehome.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.pojo.TpleTroubleRescue;
import com.evletix.life.ehome.ui.TpNewsActiity;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.difficul.ComplerEnterActivity;
import com.evletix.life.ehome.ui.difficul.DifficultyActivity;
import com.evletix.life.ehome.ui.difficul.DifficultyDetailActivity;
import com.evletix.life.ehome.ui.difficul.DifficultyFirstActivity;
import com.evletix.life.ehome.ui.difficul.DifficultyHistroyActivity;
import com.evletix.life.ehome.ui.difficul.DifficultyMainActivity;
import com.evletix.life.ehome.ui.difficul.DifficultySecondActivity;
import com.evletix.life.ehome.ui.difficul.DifficultyThreeActivity;
import com.evletix.life.ehome.ui.fragment.NewsFragment2;
import com.evletix.life.ehome.ui.mentality.MentalityActivity;
import com.evletix.life.ehome.ui.more.MoreActivity;
import com.evletix.life.ehome.ui.secretary.TpUserSecretaryActivity;
import com.evletix.life.ehome.ui.secretary.fragment.AboutMtFragment;
import com.evletix.life.ehome.ui.secretary.fragment.AttendanceFragment;
import com.evletix.life.ehome.ui.secretary.fragment.RulesFragment;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import me.maxwin.view.XListView;
import stubserver.TroubleRescueServiceImpl;

/**
 * Jobs J24–J26: the secretary (attendance, rules, notices) from the Home grid, and psychological
 * aid and mutual aid from More.
 */
public class HelpJobsTest extends AppTestBase {

    // ------------------------------------------------------------------ J24 secretary

    @Test
    public void j24_secretaryShowsTheAttendanceOfAChosenDay_theRules_andTheNotices() {
        TpleMainActivity main = login();
        tapRow(homeGrid(main), "员e家秘书");
        TpUserSecretaryActivity secretary = next(main, TpUserSecretaryActivity.class);
        FragmentManager pages = secretary.getSupportFragmentManager();

        // attendance: today first (yesterday's record is not today's), then another day of the strip
        AttendanceFragment attendance = fragment(pages, AttendanceFragment.class);
        // The record list and the day strip both live in the attendance fragment's view, so the
        // fragment must already have a view when these lookups run. The strip is a RecyclerView
        // and is tapped through tapDay.
        ListView records = attendance.getView().findViewById(R.id.lv_attendance);
        RecyclerView days = attendance.getView().findViewById(R.id.recyclerView);
        // The test waits instead of asserting at once. Records come back from the server on a
        // background thread and appear only after the main looper has run the reply.
        await(() -> rows(records) == 1);
        assertTrue(rowTexts(records).contains("08:52:10 上班打卡"));
        // Position 1 of the strip has no record, so the list must empty. Going back to position 0
        // then checks that each day's reply replaces the list rather than adding to it.
        tapDay(days, 1);
        await(() -> rows(records) == 0);
        tapDay(days, 0);
        await(() -> rows(records) == 1);

        // rules: the articles of type 2, newest first; one opens in the app's own page
        tab(secretary, 1);
        // The list sits inside a PullToRefreshListView. The inner ListView from getRefreshableView
        // is the one whose adapter holds the rows.
        ListView rules = ((PullToRefreshListView) fragment(pages, RulesFragment.class).getView()
                .findViewById(R.id.lv_employe_punch_card_records)).getRefreshableView();
        await(() -> rows(rules) == 3);
        // Checking the first and the last of the three rows fixes their order, not just their
        // count.
        assertEquals("员工考勤管理办法", text(row(rules, 0), R.id.tv_title));
        assertEquals("员工休假制度", text(row(rules, 2), R.id.tv_title));
        row(rules, 0).findViewById(R.id.rl_parent).performClick();
        TpNewsActiity article = next(secretary, TpNewsActiity.class);
        // The article text arrives from the server after the page opens, so the test waits for the
        // title among all texts of the window. The top bar then names the section the article came
        // from.
        await(() -> texts(article.getWindow().getDecorView()).contains("员工考勤管理办法"));
        assertEquals("规章制度", text(article.getWindow().getDecorView(), R.id.txt_top_title));

        // notices: the secretary's messages (type 3), to everyone and to this user
        tab(secretary, 2);
        ListView notices = ((PullToRefreshListView) fragment(pages, AboutMtFragment.class).getView()
                .findViewById(R.id.lv_tple_message)).getRefreshableView();
        await(() -> rows(notices) == 2);
        assertTrue(rowTexts(notices).containsAll(Arrays.asList(
                "本周五下午三点在三楼会议室召开全体员工大会，请准时参加。", "您今年的年休假还剩5天，请合理安排休假。")));
    }

    // ------------------------------------------------------------------ J25 psychological aid

    @Test
    public void j25_psychologicalAid_confirmTheRegion_thenTheHotlineIsDialled() {
        TpleMainActivity main = login();
        MoreActivity more = more(main);
        tapRow(more.findViewById(R.id.gridView_top), "心理援助");
        MentalityActivity aid = next(more, MentalityActivity.class);

        // dialog() is called again after each click, so that each call reads the dialog shown by
        // that click. The region chooser is replaced by the number dialog.
        aid.findViewById(R.id.iv_call).performClick();
        assertEquals("请选择所在地区", text(dialog().getWindow().getDecorView(), R.id.dialog_title));
        dialog().findViewById(R.id.public_dialog_cancel).performClick();          // 大陆地区
        assertEquals("400-000-0000", text(dialog().getWindow().getDecorView(), R.id.dialog_title));
        dialog().findViewById(R.id.public_dialog_confirm).performClick();         // 呼叫

        // the app may not call yet: it asks, the user allows, the call starts
        ShadowActivity.PermissionsRequest asked = shadowOf(aid).getLastRequestedPermission();
        // Only CALL_PHONE is asked for here; the base setup granted the log-in's permissions
        // before the test began.
        assertEquals(Collections.singletonList(Manifest.permission.CALL_PHONE), Arrays.asList(asked.requestedPermissions));
        // Robolectric records the permission request as a started activity. Reading it here takes
        // it off the queue, so the next getNextStartedActivity returns the call intent rather than
        // the request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(aid).getNextStartedActivity().getAction());
        // The grant goes into the application as well as into the result array, so a permission
        // check made while the result is handled also passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        aid.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(aid).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is the one the second dialog showed, in the tel: scheme.
        assertEquals("tel:400-000-0000", call.getDataString());
    }

    @Test
    public void j25_aUserWithoutTheServiceSeesNoCallButton() {
        // lina's account lacks the service, so the aid page hides the call icon and shows a notice
        // instead.
        TpleMainActivity main = login("lina", "ln123456");
        MoreActivity more = more(main);
        tapRow(more.findViewById(R.id.gridView_top), "心理援助");
        MentalityActivity aid = next(more, MentalityActivity.class);
        // isShown is false when the view or any of its parents is not visible, so this passes
        // whether the icon itself or its container is hidden.
        assertFalse(aid.findViewById(R.id.iv_call).isShown());
        assertTrue(texts(aid.getWindow().getDecorView()).contains("心理援助服务暂未向您开放"));
    }

    // ------------------------------------------------------------------ J26 mutual aid

    @Test
    public void j26_applyForMutualAid_itIsUnderReview_thenRevoke() {
        TpleMainActivity main = login();
        DifficultyActivity rescue = rescueHub(main);
        rescue.findViewById(R.id.ll_apply).performClick();

        // page 1: the applicant, from the log-in, plus phone and email
        DifficultyFirstActivity first = next(rescue, DifficultyFirstActivity.class);
        // The applicant's name on page 1 comes from the logged-in user and is not typed.
        assertEquals("张伟", text(first.findViewById(R.id.first_item_two), R.id.tv_right));
        first.findViewById(R.id.first_item_three).performClick();
        answer(R.id.dialog_content, "13800000001", R.id.public_dialog_confirm);
        first.findViewById(R.id.first_item_four).performClick();
        answer(R.id.dialog_content, "zhangwei@example.com", R.id.public_dialog_confirm);
        first.findViewById(R.id.ll_next).performClick();
        // Moving to page 2 waits on a server reply, hence the await before next. Page 3 below
        // opens without one and is read at once.
        await(() -> shadowOf(first).peekNextStartedActivity() != null);

        // page 2: the member, the patient and the treatment (16 rows) and the explanation
        DifficultySecondActivity second = next(first, DifficultySecondActivity.class);
        ListView form = second.findViewById(R.id.lv_difficult);
        // Positions 0 to 15 are the sixteen form rows. Each helper matches the kind of input its
        // row opens: a text dialog, a wheel or a date picker.
        type(form, 0, "张伟");
        type(form, 1, "110101198806180011");
        type(form, 2, "主管");
        type(form, 3, "19900000001");
        type(form, 4, "zhangwei@example.com");
        pick(form, 5, "本人");
        type(form, 6, "张伟");
        pick(form, 7, "男");
        // Months count from 0, so 5 is June. The values 1988, 5, 18 are stored as 1988-06-18, as
        // the reads after submitting check; the same goes for 2025, 5, 10 as 2025-06-10.
        date(form, 8, 1988, 5, 18);
        type(form, 9, "110101198806180011");
        pick(form, 10, "城镇医保");
        type(form, 11, "BJ0001234");
        type(form, 12, "肺炎");
        type(form, 13, "北京市第一医院");
        date(form, 14, 2024, 0, 5);
        date(form, 15, 2025, 5, 10);
        ((EditText) second.findViewById(R.id.et_difficult)).setText("住院治疗一个多月，自付费用较高。");
        second.findViewById(R.id.ll_next).performClick();
        await(() -> shadowOf(second).peekNextStartedActivity() != null);

        // page 3: the costs; the aid asked for follows from the own expense (本人: 34000*0.3-6000)
        DifficultyThreeActivity three = next(second, DifficultyThreeActivity.class);
        // Rows are filled in order, because the aid asked for is derived as soon as the own
        // expense is entered, before rows five and six. With 34000 entered, 34000 * 0.3 = 10200,
        // and 10200 - 6000 = 4200, shown as the double's text 4200.0.
        amount(three, R.id.difficult_one, "86000");
        amount(three, R.id.difficult_two, "52000");
        amount(three, R.id.difficult_three, "34000");
        assertEquals("4200.0", text(three.findViewById(R.id.difficult_four), R.id.tv_right));
        amount(three, R.id.difficult_five, "6");
        amount(three, R.id.difficult_six, "0");
        three.findViewById(R.id.ll_next).performClick();
        // Unlike the first two pages, page 3 moves on without waiting; the submission itself
        // happens on the confirmation page.
        ComplerEnterActivity submit = next(three, ComplerEnterActivity.class);
        submit.findViewById(R.id.iv_compler).performClick();
        // The confirmation page finishes once the server has taken the application, so finishing
        // marks the point from which the stored state can be read.
        await(submit::isFinishing);

        // These checks read what the server stored, not what the screen shows. They expect status
        // "0" right after submitting, the picked relation, and both picked dates turned into
        // year-month-day text with months counted from 1.
        TpleTroubleRescue sent = newest("zhangwei");
        assertEquals("0", sent.getStatus());
        assertEquals("肺炎", sent.getDiseaseName());
        assertEquals("本人", sent.getMemberRelation());
        assertEquals("1988-06-18", sent.getPatientBirthday());
        assertEquals("2025-06-10", sent.getTreatEndTime());
        assertEquals(4200.0, sent.getApplyMoney(), 0);

        // the history shows it under review; its page revokes it
        DifficultyActivity back = next(submit, DifficultyActivity.class);
        back.findViewById(R.id.ll_histroy).performClick();
        DifficultyHistroyActivity history = next(back, DifficultyHistroyActivity.class);
        XListView list = history.findViewById(R.id.lv_difficult);
        // Two applications are listed: this new one, under review, and an older approved one.
        // Their rows are read at positions 1 and 2.
        await(() -> rows(list) == 2);
        assertEquals("审核中", text(row(list, 1), R.id.tv_statues));
        assertEquals("已通过", text(row(list, 2), R.id.tv_statues));
        tapRow(list, 1);
        DifficultyDetailActivity detail = next(history, DifficultyDetailActivity.class);
        // The detail page loads its application before it labels its button. For an application
        // under review the label offers revoking, and the test waits for that label before
        // pressing.
        await(() -> "撤销".equals(text(detail.getWindow().getDecorView(), R.id.tv_request)));
        detail.findViewById(R.id.ll_next).performClick();
        // Revoking asks for confirmation first. The detail page finishes only after the server has
        // accepted the request.
        dialog().findViewById(R.id.public_dialog_confirm).performClick();
        await(detail::isFinishing);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals("-1", newest("zhangwei").getStatus());

        // Robolectric does not hand a finished activity's result back by itself. receiveResult
        // gives the detail page's result code to the history as the system would, and the history
        // then shows row 1 with its new status.
        shadowOf(history).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
        await(() -> "待审核".equals(text(row(list, 1), R.id.tv_statues)));
    }

    @Test
    public void j26_eachPageStopsAtWhatIsMissingOrMistyped() {
        TpleMainActivity main = login();
        DifficultyActivity rescue = rescueHub(main);
        rescue.findViewById(R.id.ll_apply).performClick();
        DifficultyFirstActivity first = next(rescue, DifficultyFirstActivity.class);

        // With nothing filled in, the first page stops with a toast and starts nothing.
        first.findViewById(R.id.ll_next).performClick();
        assertEquals("请完善个人信息", ShadowToast.getTextOfLatestToast());
        first.findViewById(R.id.first_item_three).performClick();
        // A five-digit phone number is rejected with a toast while the dialog stays open. The
        // valid number on the next answer therefore goes into that same dialog.
        answer(R.id.dialog_content, "12345", R.id.public_dialog_confirm);
        assertEquals("请填写正确的电话号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        answer(R.id.dialog_content, "19900000001", R.id.public_dialog_confirm);
        assertEquals("19900000001", text(first.findViewById(R.id.first_item_three), R.id.tv_right));
        first.findViewById(R.id.first_item_four).performClick();
        answer(R.id.dialog_content, "zhangwei@example.com", R.id.public_dialog_confirm);
        first.findViewById(R.id.ll_next).performClick();
        await(() -> shadowOf(first).peekNextStartedActivity() != null);

        DifficultySecondActivity second = next(first, DifficultySecondActivity.class);
        ListView form = second.findViewById(R.id.lv_difficult);
        // The second page checks its fields in a fixed order and reports only the first gap: the
        // member's name, then the explanation, then the member's ID number. Each fix reveals the
        // next message.
        second.findViewById(R.id.ll_next).performClick();
        assertEquals("请填写成员姓名", ShadowToast.getTextOfLatestToast());
        type(form, 0, "张伟");
        second.findViewById(R.id.ll_next).performClick();
        assertEquals("请填写您的情况", ShadowToast.getTextOfLatestToast());
        ((EditText) second.findViewById(R.id.et_difficult)).setText("住院治疗。");
        second.findViewById(R.id.ll_next).performClick();
        assertEquals("请填写成员证件号", ShadowToast.getTextOfLatestToast());
        // A null here means that none of the three attempts started page 3.
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void j26_aRefusedApplicationCanBeEditedAgain() {
        // lina has a single application, and the server refused it.
        TpleMainActivity main = login("lina", "ln123456");
        DifficultyActivity rescue = rescueHub(main);
        rescue.findViewById(R.id.ll_histroy).performClick();
        DifficultyHistroyActivity history = next(rescue, DifficultyHistroyActivity.class);
        XListView list = history.findViewById(R.id.lv_difficult);
        await(() -> rows(list) == 1);
        assertEquals("未通过", text(row(list, 1), R.id.tv_statues));

        tapRow(list, 1);
        DifficultyDetailActivity detail = next(history, DifficultyDetailActivity.class);
        // For a refused application the detail page offers editing instead of revoking. Pressing
        // it opens page 1 again.
        await(() -> "重新编辑".equals(text(detail.getWindow().getDecorView(), R.id.tv_request)));
        detail.findViewById(R.id.ll_next).performClick();
        DifficultyFirstActivity edit = next(detail, DifficultyFirstActivity.class);
        // The edit page fills its rows from the stored application, which comes from the server.
        // The test waits for the phone row and then reads the email row directly.
        await(() -> "13800000002".equals(text(edit.findViewById(R.id.first_item_three), R.id.tv_right)));
        assertEquals("lina@example.com", text(edit.findViewById(R.id.first_item_four), R.id.tv_right));
    }

    // ------------------------------------------------------------------ steps

    private static GridView homeGrid(TpleMainActivity main) {
        // The home fragment sits at position 0 of the main pager. Its view and grid may not exist
        // yet, so the main looper runs until they do; a tap before then would find no grid.
        ViewPager pager = main.findViewById(R.id.viewPager);
        NewsFragment2 home = (NewsFragment2) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        await(() -> home.getView() != null && home.getView().findViewById(R.id.gridView) != null);
        return home.getView().findViewById(R.id.gridView);
    }

    /**
     * The Home grid's More entry opens MoreActivity, which is where the J25 and J26 paths begin.
     */
    private static MoreActivity more(TpleMainActivity main) {
        tapRow(homeGrid(main), "更多");
        return next(main, MoreActivity.class);
    }

    /** More → 互助帮扶 → 三难救助. */
    private static DifficultyActivity rescueHub(TpleMainActivity main) {
        MoreActivity more = more(main);
        tapRow(more.findViewById(R.id.gridView_top), "互助帮扶");
        DifficultyMainActivity hub = next(more, DifficultyMainActivity.class);
        // On the mutual-aid hub, btn_top opens the rescue page; the apply and history buttons are
        // on that page.
        hub.findViewById(R.id.btn_top).performClick();
        return next(hub, DifficultyActivity.class);
    }

    /**
     * Selecting a tab only queues the page change. await with an always-true condition idles the
     * main looper once, so that tab's fragment is set up before the caller looks for its view.
     */
    private static void tab(TpUserSecretaryActivity secretary, int index) {
        ((TabLayout) secretary.findViewById(R.id.tabLayout)).getTabAt(index).select();
        await(() -> true);
    }

    /** Taps a day of the attendance strip. */
    @SuppressWarnings("unchecked")
    private static void tapDay(RecyclerView days, int position) {
        // findViewHolderForAdapterPosition gives null for a day that is not laid out. In that case
        // a holder is created and bound by hand, which runs the adapter's bind code for that
        // position. Its itemView is then clicked even though it is not attached to the strip.
        RecyclerView.ViewHolder shown = days.findViewHolderForAdapterPosition(position);
        if (shown == null) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = days.getAdapter();
            shown = adapter.createViewHolder(days, adapter.getItemViewType(position));
            adapter.bindViewHolder(shown, position);
        }
        shown.itemView.performClick();
    }

    /** Types a form row's value into the dialog its tap opens. */
    private static void type(AdapterView<?> form, int position, String value) {
        tapRow(form, position);
        answer(R.id.dialog_content, value, R.id.public_dialog_confirm);
    }

    /** Picks a row's value on the wheel its tap opens, then closes the wheel. */
    private static void pick(AdapterView<?> form, int position, String item) {
        tapRow(form, position);
        Dialog wheel = dialog();
        // find returns null when no view on the wheel shows the item, and the click then throws a
        // NullPointerException. The positive button confirms the choice.
        find(wheel.findViewById(R.id.wheel_view_wv), item).performClick();
        ((android.app.AlertDialog) wheel).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Sets a row's date on the picker its tap opens (month from 0). */
    private static void date(AdapterView<?> form, int position, int year, int month, int day) {
        tapRow(form, position);
        DatePickerDialog picker = (DatePickerDialog) dialog();
        // updateDate sets the picker's date. The positive button then reports that date to the
        // dialog's date-set listener, just as a user's confirmation would.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the dismissal and the listener posted, before the next row is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types an amount of page 3 into the dialog its row opens. */
    private static void amount(Activity page, int rowId, String value) {
        page.findViewById(rowId).performClick();
        answer(R.id.dialog_content, value, R.id.public_dialog_confirm);
    }

    /**
     * This is a depth-first search for the first TextView whose text equals the string;
     * contentEquals also accepts styled text. It returns null when nothing matches.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user's newest application on the server. */
    private TpleTroubleRescue newest(String userName) {
        // The first entry for the user, in the order of the server's troubleRescues list, is
        // returned. An AssertionError means the user has no entry at all.
        for (TroubleRescueServiceImpl.Application a
                : server.state().list("troubleRescues", TroubleRescueServiceImpl.Application.class)) {
            if (userName.equals(a.userName)) {
                return a.troubleRescue;
            }
        }
        throw new AssertionError("no application of " + userName);
    }
}

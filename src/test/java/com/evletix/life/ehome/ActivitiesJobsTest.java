/*
 * Robolectric end-to-end tests that log in, move from the main screen's tabs into enrolment, club
 * and address-book screens, and check what is shown as well as the stub server's records. Each
 * test follows one path: tap a row or button, obtain the started screen through next, then await
 * the asynchronously loaded text, row count or finishing state. The private step helpers at the
 * end wrap shared moves: opening the activities or address page, opening, filling and submitting
 * an enrolment form, running a search, and reading enrolment records from the server state.
 * Toasts, dialogs and started intents are read through Robolectric shadows.
 */
package com.evletix.life.ehome;

import static com.evletix.life.ehome.Screens.dialog;
import static com.evletix.life.ehome.Screens.fragment;
import static com.evletix.life.ehome.Screens.positionOf;
import static com.evletix.life.ehome.Screens.rowTexts;
import static com.evletix.life.ehome.Screens.rows;
import static com.evletix.life.ehome.Screens.tapRow;
import static com.evletix.life.ehome.Screens.text;
import static com.evletix.life.ehome.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.evletix.life.ehome.pojo.TpleEnrolmentInfo;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.activityenter.ActivityEnterDetailActivity;
import com.evletix.life.ehome.ui.activityenter.EnrollmentResultsActivity;
import com.evletix.life.ehome.ui.activityenter.Entry_formActivity;
import com.evletix.life.ehome.ui.activityenter.Personnel_listActivity;
import com.evletix.life.ehome.ui.address.AddressDetailActivity;
import com.evletix.life.ehome.ui.address.AddressSearchActivity;
import com.evletix.life.ehome.ui.address.CommonAddressActivity;
import com.evletix.life.ehome.ui.fragment.ActiveClubDetailActivity;
import com.evletix.life.ehome.ui.fragment.ActiveFragment;
import com.evletix.life.ehome.ui.fragment.AddressFragment;
import com.evletix.life.ehome.ui.fragment.ClubFragment;
import com.evletix.life.ehome.util.SpUtil;
import com.evletix.life.ehome.widget.dialog.PublicDialog;
import com.evletix.life.ehome.widget.pulltorefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import me.maxwin.view.XListView;
import stubserver.Account;
import stubserver.Enrolments;

/**
 * Jobs J17–J19: company activities (enrol, applicants, cancel), club activities and the address
 * book, each started from its tab of the main screen.
 */
public class ActivitiesJobsTest extends AppTestBase {

    // ------------------------------------------------------------------ J17 company activities

    @Test
    public void j17_enrolInACompanyActivity_seeTheApplicants_thenCancel() {
        // Every test begins at the main screen returned by login().
        TpleMainActivity main = login();
        Entry_formActivity form = openForm(main, "职工趣味运动会");
        // Values go into the form's rows in order: phone number first, then the chosen event.
        fill(form, "13800000001", "拔河");
        submit(form);
        // The form closes only after the submission succeeds, so finishing marks completion.
        await(form::isFinishing);

        EnrollmentResultsActivity result = next(form, EnrollmentResultsActivity.class);
        // The button text changing to the cancel label shows that the result page has loaded.
        await(() -> "取消报名".equals(text(result.getWindow().getDecorView(), R.id.sign_up_submit)));
        assertEquals("2人", text(result.getWindow().getDecorView(), R.id.enterNumber));
        // The server record keeps the submitted values in form order.
        assertEquals(Arrays.asList("13800000001", "拔河"), myApply(101).fields);

        result.findViewById(R.id.iv_personal_enter).performClick();
        Personnel_listActivity people = next(result, Personnel_listActivity.class);
        // The applicants list sits inside the pull-to-refresh wrapper, so rows are counted on its
        // inner ListView.
        ListView applicants = ((PullToRefreshListView) people.findViewById(R.id.lv_personnel_list)).getRefreshableView();
        await(() -> rows(applicants) == 2);
        assertTrue(rowTexts(applicants).containsAll(Arrays.asList("李娜", "张伟")));

        // Cancelling goes through a confirmation dialog; confirming closes the result page and the
        // server record disappears.
        result.findViewById(R.id.sign_up_submit).performClick();
        dialog().findViewById(R.id.public_dialog_confirm).performClick();
        await(result::isFinishing);
        assertNull(myApply(101));
    }

    @Test
    public void j17_whenThePlacesGoOrTheDeadlinePassesWhileFillingIn_theServersRefusalIsShown() {
        TpleMainActivity main = login();
        Entry_formActivity form = openForm(main, "职工趣味运动会");
        // An empty phone number is refused with a toast.
        fill(form, "", "跳绳");
        submit(form);
        assertEquals("请填写手机号!", ShadowToast.getTextOfLatestToast());
        fill(form, "13800000001", "跳绳");

        // The limit is lowered after the form is already open, so only the server's reply can
        // report that no places are left.
        enrolment(101).setEmpMaxCount(1);
        submit(form);
        await(() -> "名额已满".equals(ShadowToast.getTextOfLatestToast()));

        // Places are restored, then the deadline is moved an hour into the past, again while the
        // form is open.
        enrolment(101).setEmpMaxCount(50);
        enrolment(101).setApplyEndTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm")
                .format(new Date(System.currentTimeMillis() - 3600_000L)));
        submit(form);
        await(() -> "报名已截止".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal leaves the form open and creates no record.
        assertFalse(form.isFinishing());
        assertNull(myApply(101));
    }

    @Test
    public void j17_theListKeepsUpcomingFullAndClosedActivitiesFromEnrolment() {
        TpleMainActivity main = login();
        // activitiesList waits for four rows before any tap.
        XListView list = activitiesList(main);
        // not open yet: the list tells when enrolment starts and opens nothing
        tapRow(list, "秋季登山活动");
        assertEquals("报名时间为2098年9月1日 08:00", ShadowToast.getTextOfLatestToast());
        // No screen is started for an activity whose enrolment has not opened yet.
        assertNull(shadowOf(main).getNextStartedActivity());
        // full: the detail shows 2/2 and its button is off
        tapRow(list, "读书分享会");
        ActivityEnterDetailActivity full = next(main, ActivityEnterDetailActivity.class);
        await(() -> "2/2".equals(text(full.getWindow().getDecorView(), R.id.enterNumber)));
        assertFalse(full.findViewById(R.id.sign_up_submit).isEnabled());
        // applied but over: the result page, without a cancel button
        tapRow(list, "2023年度新春联欢会");
        EnrollmentResultsActivity over = next(main, EnrollmentResultsActivity.class);
        await(() -> texts(over.getWindow().getDecorView()).contains("2023年度新春联欢会"));
        assertFalse(over.findViewById(R.id.sign_up_submit).isShown());
    }

    // ------------------------------------------------------------------ J18 clubs

    @Test
    public void j18_aClubShowsItsActivities_andOneOpensItsEnrolment() {
        TpleMainActivity main = login();
        ClubFragment clubsPage = activitiesPage(main, ClubFragment.class);
        // The clubs page is found among the activities tab's child fragments.
        XListView clubs = clubsPage.getView().findViewById(R.id.lv_active_club);
        await(() -> rows(clubs) == 2);
        assertTrue(rowTexts(clubs).containsAll(Arrays.asList("羽毛球俱乐部", "跑步俱乐部")));

        tapRow(clubs, "羽毛球俱乐部");
        ActiveClubDetailActivity club = next(main, ActiveClubDetailActivity.class);
        XListView activities = club.findViewById(R.id.lv_club_detail);
        await(() -> rows(activities) == 2);
        assertEquals("羽毛球俱乐部", text(club.getWindow().getDecorView(), R.id.txt_top_title));
        assertTrue(rowTexts(activities).containsAll(Arrays.asList("周末羽毛球友谊赛", "羽毛球技术培训")));
        // -1 means the row is absent: another club's activity is not listed here.
        assertEquals(-1, positionOf(activities, "城市夜跑"));

        tapRow(activities, "羽毛球技术培训");
        ActivityEnterDetailActivity detail = next(club, ActivityEnterDetailActivity.class);
        await(() -> "羽毛球技术培训".equals(text(detail.getWindow().getDecorView(), R.id.text_Activity_theme)));
        // Zero applicants and an enabled button show that this activity is open for enrolment.
        assertEquals("0人", text(detail.getWindow().getDecorView(), R.id.enterNumber));
        assertTrue(detail.findViewById(R.id.sign_up_submit).isEnabled());
    }

    // ------------------------------------------------------------------ J19 address book

    @Test
    public void j19_drillDownToAPerson_andCallTextOrMailThem() {
        // Granted up front so the call intent can start without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TpleMainActivity main = login();
        ListView organs = addressPage(main).getView().findViewById(R.id.lv_address_org);
        // Top-level organisations; three rows are expected.
        await(() -> rows(organs) == 3);

        tapRow(organs, "北京分公司");
        CommonAddressActivity branch = next(main, CommonAddressActivity.class);
        ListView departments = branch.findViewById(R.id.lv_address_org);
        await(() -> rows(departments) == 2);
        tapRow(departments, "北京分公司信息技术部");
        // Each level opens another CommonAddressActivity from the previous one.
        CommonAddressActivity department = next(branch, CommonAddressActivity.class);
        XListView people = department.findViewById(R.id.lv_address);
        await(() -> rows(people) == 2);
        assertTrue(rowTexts(people).containsAll(Arrays.asList("王强", "赵敏")));

        tapRow(people, "王强");
        AddressDetailActivity card = next(department, AddressDetailActivity.class);
        await(() -> "王强".equals(text(card.getWindow().getDecorView(), R.id.tv_name)));

        card.findViewById(R.id.ll_mobile).performClick();
        // Tapping the mobile row asks for confirmation, with the number as the dialog title.
        assertEquals("13800000003", text(dialog().getWindow().getDecorView(), R.id.dialog_title));
        dialog().findViewById(R.id.public_dialog_confirm).performClick();
        // Confirming starts an ACTION_CALL intent on the tel: URI.
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());

        // Texting starts its ACTION_SENDTO intent directly, with no dialog to confirm.
        card.findViewById(R.id.ll_sendSms).performClick();
        Intent sms = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000003", sms.getDataString());

        card.findViewById(R.id.ll_email).performClick();
        // The started intent carries the ACTION_SEND intent in EXTRA_INTENT, as a chooser does, so
        // it is unwrapped first.
        Intent mail = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(Collections.singletonList("wangqiang@example.com"),
                Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }

    @Test
    public void j19_searchPeopleByName_andFindTheSearchInTheHistory() {
        TpleMainActivity main = login();
        AddressFragment address = addressPage(main);
        address.getView().findViewById(R.id.ll_search).performClick();
        AddressSearchActivity search = next(main, AddressSearchActivity.class);
        search(search, "张");
        // peek rather than get, so that next can still take the started activity.
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        CommonAddressActivity found = next(search, CommonAddressActivity.class);
        XListView people = found.findViewById(R.id.lv_address);
        // Two people match the one-character name search.
        assertEquals(2, rows(people));
        assertTrue(rowTexts(people).containsAll(Arrays.asList("张伟", "张丽")));

        // a later search screen lists the search, newest first; tapping it searches again
        address.getView().findViewById(R.id.ll_search).performClick();
        AddressSearchActivity again = next(main, AddressSearchActivity.class);
        ListView history = again.findViewById(R.id.lv_histroy);
        // Reopening the search screen shows the earlier search in its history.
        assertEquals(Collections.singletonList("张"), rowTexts(history));
        search(again, "刘");
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        next(again, CommonAddressActivity.class);
        // The stored history lists the newest search first.
        assertEquals(Arrays.asList("刘", "张"), SpUtil.getList(again, "searchPeople"));
        // Tapping a history row runs that search again without typing.
        tapRow(history, "张");
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(2, rows(next(again, CommonAddressActivity.class).findViewById(R.id.lv_address)));
    }

    @Test
    public void j19_aSearchWithoutMatchStays_andOrganisationsAreSearchedOnTheirTab() {
        TpleMainActivity main = login();
        addressPage(main).getView().findViewById(R.id.ll_search).performClick();
        AddressSearchActivity search = next(main, AddressSearchActivity.class);
        search(search, "欧阳");
        // A search without match is still recorded in the history and starts no screen.
        await(() -> rowTexts(search.findViewById(R.id.lv_histroy)).contains("欧阳"));
        assertNull(shadowOf(search).getNextStartedActivity());

        // After ll_right the history list is empty, and the next search is stored under searchOrg
        // rather than searchPeople.
        search.findViewById(R.id.ll_right).performClick();
        assertTrue(rowTexts(search.findViewById(R.id.lv_histroy)).isEmpty());
        search(search, "人力资源部");
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        CommonAddressActivity organs = next(search, CommonAddressActivity.class);
        ListView found = organs.findViewById(R.id.lv_address_org);
        // Organisation results appear in lv_address_org, the list used for organisations.
        assertEquals(2, rows(found));
        assertTrue(rowTexts(found).containsAll(Arrays.asList("总公司人力资源部", "上海分公司人力资源部")));
        assertEquals(Collections.singletonList("人力资源部"), SpUtil.getList(search, "searchOrg"));
    }

    // ------------------------------------------------------------------ steps

    /** The Activities tab's page of the given type, its first list loaded. */
    private static <T extends Fragment> T activitiesPage(TpleMainActivity main, Class<T> type) {
        // Navigation index 1 selects the activities tab.
        main.mNavigationController.setSelect(1);
        // Waits for the tab's view and its child fragments, because the page is looked up among
        // them.
        await(() -> main.activitiesFragment.getView() != null
                && !main.activitiesFragment.getChildFragmentManager().getFragments().isEmpty());
        return fragment(main.activitiesFragment.getChildFragmentManager(), type);
    }

    private static XListView activitiesList(TpleMainActivity main) {
        XListView list = activitiesPage(main, ActiveFragment.class).getView().findViewById(R.id.activity_enter_main_xl);
        // Four activities are expected before rows are tapped.
        await(() -> rows(list) == 4);
        return list;
    }

    private static AddressFragment addressPage(TpleMainActivity main) {
        // Navigation index 2 selects the address tab.
        main.mNavigationController.setSelect(2);
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The page is read from the pager's adapter at the same index as the tab.
        AddressFragment page = (AddressFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
        await(() -> page.getView() != null);
        return page;
    }

    /** From the Activities tab: the activity's detail, then its enrolment form. */
    private static Entry_formActivity openForm(TpleMainActivity main, String subject) {
        tapRow(activitiesList(main), subject);
        ActivityEnterDetailActivity detail = next(main, ActivityEnterDetailActivity.class);
        // Waiting for the subject confirms that the detail has loaded before its button is
        // pressed.
        await(() -> subject.equals(text(detail.getWindow().getDecorView(), R.id.text_Activity_theme)));
        detail.findViewById(R.id.sign_up_submit).performClick();
        return next(detail, Entry_formActivity.class);
    }

    /** Types the values into the form's rows, in order. */
    private static void fill(Entry_formActivity form, String... values) {
        // Row i is looked up by view id i, so the form's rows must carry ids 0, 1, 2 and so on, in
        // order.
        for (int i = 0; i < values.length; i++) {
            ((EditText) form.findViewById(i).findViewById(R.id.edit_entryform)).setText(values[i]);
        }
    }

    /** Presses submit and, when the form asks, confirms. */
    private static void submit(Entry_formActivity form) {
        form.findViewById(R.id.sign_up_submit).performClick();
        // Only a showing PublicDialog is confirmed; when the form asks nothing, the press alone
        // submits.
        Dialog asked = ShadowDialog.getLatestDialog();
        if (asked instanceof PublicDialog && asked.isShowing()) {
            asked.findViewById(R.id.public_dialog_confirm).performClick();
        }
    }

    private static void search(AddressSearchActivity screen, String text) {
        EditText edit = screen.findViewById(R.id.iSearchEdit);
        edit.setText(text);
        // The send editor action runs the search, as the keyboard's action key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    private TpleEnrolmentInfo enrolment(int id) {
        // Looked up by enrolment id in the stub server's current state.
        return new Enrolments(server.state()).enrolment(id);
    }

    /** zhangwei's application to the activity on the server, or null. */
    private Enrolments.Apply myApply(int enrolmentId) {
        // Finds the test user's account first, then that account's application to the enrolment.
        Account me = server.state().account("zhangwei");
        return new Enrolments(server.state()).applyOf(me, enrolmentId);
    }
}

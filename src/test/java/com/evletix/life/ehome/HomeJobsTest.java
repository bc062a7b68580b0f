/*
 * Exercises the start of the app from end to end: typed and remembered log-in, the update offer a
 * log-in reply can carry, the home page's banner, paged messages and articles, the daily sign-in,
 * and the reminder dialogs and notifications. Tests change the server's log-in reply or account
 * state before launching. They drive the screens through Robolectric controllers and shadows, and
 * wait with await until a background reply has reached the main looper. Assertions read both the
 * screens and the server's state or the app's data cache, so a value is checked on both sides of a
 * request. The private helpers find the home fragment, its list rows, header and footer, and the
 * dialogs shown.
 */
package com.evletix.life.ehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.pojo.TpleMessage;
import com.evletix.life.ehome.service.MsgBroadcastReceiver;
import com.evletix.life.ehome.service.MsgService;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.ui.TpNewsActiity;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.fragment.NewsFragment2;
import com.evletix.life.ehome.ui.login.LoginActivity;
import com.evletix.life.ehome.ui.pollandquestion.PollAndQuestionActivity;
import com.evletix.life.ehome.ui.webview.WebViewActivity;
import com.evletix.life.ehome.widget.dialog.ActiveUnreadDialog;
import com.evletix.life.ehome.widget.dialog.HasChildrenDialog;
import com.evletix.life.ehome.widget.dialog.QuizUnreadDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Account;
import stubserver.State;

/** Jobs J01–J05 of the home area: log-in, update, home news, daily sign-in, notices. */
public class HomeJobsTest extends AppTestBase {

    // ------------------------------------------------------------------ J01 log in

    @Test
    public void typedLoginOpensMainScreenAndSavesTheUser() {
        LoginActivity login = launch();
        typeLogin(login, "zhangwei", "zw123456");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        TpleMainActivity main = next(login, TpleMainActivity.class);

        // A successful log-in finishes the log-in screen, puts the user in the data cache and
        // saves the name under the edit_user_name preference.
        assertTrue(login.isFinishing());
        assertEquals("张伟", TpDataCache.getDataCache().getUser().getEmployee().getName());
        assertNotNull(server.state().caller(new ApiBaseRequest())); // the token the server gave
        assertEquals("zhangwei", prefs().getString("edit_user_name", ""));
        // The main screen opens on its first tab.
        assertEquals(0, main.mNavigationController.getSelected());
    }

    @Test
    public void savedUserIsLoggedInAtStartWithoutTyping() {
        login();
        TpDataCache.getDataCache().setUser(null); // the app starts again: nothing in memory

        // With a saved name, the log-in screen fills it in and logs in by itself; no typing or
        // click happens before the await.
        LoginActivity login = launch();
        assertEquals("zhangwei", ((TextView) login.findViewById(R.id.edit_user_name)).getText().toString());
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, TpleMainActivity.class);
        assertEquals("张伟", TpDataCache.getDataCache().getUser().getEmployee().getName());
    }

    @Test
    public void wrongPasswordShowsServersMessageAndStays() {
        LoginActivity login = launch();
        typeLogin(login, "zhangwei", "wrong");
        // The failure comes back as a toast, so the test waits for one before asserting.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // The name is saved only on success. getString falls back to the empty default when
        // nothing was stored.
        assertEquals("", prefs().getString("edit_user_name", ""));
    }

    // ------------------------------------------------------------------ J02 update

    @Test
    public void updateDownloadsThePackageTheServerNames() throws Exception {
        // Marks external storage as mounted so that the download has a place to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // serverLogin returns the same JsonObject on every call, so both properties end up in this
        // account's one log-in reply.
        serverLogin("zhangwei").addProperty("version", "1.0.2");
        serverLogin("zhangwei").addProperty("appDownLoadUrl", server.url() + "/files/ehome-1.0.2.apk");
        LoginActivity login = launch();
        typeLogin(login, "zhangwei", "zw123456");
        AlertDialog update = awaitAlert("有新版本1.0.2可以更新了,开始更新？");

        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted before the test waits for the download to end and the
        // install screen to start.
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> shadowOf(login).peekNextStartedActivity() != null);

        // The package is saved under a fixed name, not the file name in the URL. Its content is
        // compared in full with what the server served.
        File apk = new File(Environment.getExternalStorageDirectory(), "TPL/APKFILE/ehome.apk");
        assertEquals("stand-in update package ehome-1.0.2.apk\n",
                new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        Intent install = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().toString(), install.getData().toString().endsWith("ehome.apk"));
        // Starting the installer also finishes the log-in screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void oddVersionIsMandatoryEvenCanBeSkippedAndAskedAgainOnRefresh() {
        // With 1.0.3 the dialog hides its cancel button and cannot be dismissed, so the first
        // launch stays stuck on it. The second launch, with 1.0.4, can skip it.
        serverLogin("zhangwei").addProperty("version", "1.0.3");
        LoginActivity first = launch();
        typeLogin(first, "zhangwei", "zw123456");
        AlertDialog mandatory = awaitAlert("现在有新版本1.0.3了，请您更新。");
        assertEquals(View.GONE, mandatory.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(mandatory).isCancelable());

        serverLogin("zhangwei").addProperty("version", "1.0.4");
        LoginActivity second = launch();
        typeLogin(second, "zhangwei", "zw123456");
        AlertDialog optional = awaitAlert("有新版本1.0.4可以更新了,开始更新？");
        // Skipping lets the log-in go on to the main screen, which receives isLogin set to true.
        optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TpleMainActivity main = next(second, TpleMainActivity.class);
        assertTrue(main.getIntent().getBooleanExtra("isLogin", false));

        // skipped at log-in, the home asks again when pulled down
        NewsFragment2 home = home(main);
        await(() -> rows(home).getCount() == 10);
        // The home has its own dialog field. It stays hidden after the list loads and shows only
        // once a refresh has run.
        assertFalse(home.dialog.isShowing());
        home.onRefresh();
        // idleFor moves the looper clock forward one second, so delayed tasks posted by the
        // refresh run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> home.dialog.isShowing());
        assertEquals("有新版本1.0.4可以更新了,开始更新？", shadowOf(home.dialog).getMessage().toString());
    }

    // ------------------------------------------------------------------ J03 home news

    @Test
    public void homeShowsBannerPagesMessagesAndOpensArticle() {
        TpleMainActivity main = login();
        NewsFragment2 home = home(main);
        await(() -> rows(home).getCount() == 10 && home.mBannerPager.getAdapter() != null);

        View head = header(home);
        assertEquals("2024年度员工关怀计划发布", text(head, R.id.top_news_title));
        assertEquals(2, ((ViewGroup) head.findViewById(R.id.ehome_integral_ll_adtip)).getChildCount());
        // turning the banner to the next image shows that image's title
        home.mBannerPager.setCurrentItem(home.mBannerPager.getCurrentItem() + 1);
        await(() -> "员工e家使用指南".equals(text(head, R.id.top_news_title)));

        // the next page on the footer's tap; a short page ends the paging
        View footer = footer(home);
        // The footer tap loads page 2, which holds 5 messages: 10 + 5 = 15 rows. Since 5 is fewer
        // than a full page of 10, the footer's first child is hidden.
        footer.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> rows(home).getCount() == 15);
        assertEquals(View.GONE, ((ViewGroup) footer).getChildAt(0).getVisibility());
        // Item 14 is the last of the 15 rows, so it must come from the second page.
        assertEquals("坚持每天步行一万步，为健康加油！", ((TpleMessage) rows(home).getItem(14)).getContent());

        // the fourth row (after the three sport messages) is a type-2 message of an article with its own page
        rows(home).getView(3, null, home.listView).performClick();
        TpNewsActiity news = next(main, TpNewsActiity.class);
        ListView body = news.findViewById(R.id.lv);
        await(() -> body.getAdapter().getCount() > 2);
        // The article body list has a header. Its view at position 0 carries the title and the
        // publishing organisation, and the paragraphs follow as items.
        View newsHead = ((HeaderViewListAdapter) body.getAdapter()).getView(0, null, body);
        assertEquals("2024年度员工关怀计划发布", text(newsHead, R.id.tv_title));
        assertEquals("总公司工会", text(newsHead, R.id.tv_org_name));
        assertTrue(String.valueOf(body.getAdapter().getItem(1)).contains("为进一步关心关爱员工"));
    }

    @Test
    public void articleWithoutOwnPageOpensAsWebPage() {
        TpleMainActivity main = login();
        NewsFragment2 home = home(main);
        await(() -> rows(home).getCount() == 10 && home.mBannerPager.getAdapter() != null);

        // Row 4, the fifth message, opens in WebViewActivity with its URL on the server's files
        // path.
        rows(home).getView(4, null, home.listView).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/files/guide.html", web.getStringExtra("url"));

        // Banner taps go through OnImageClick with the image index. Image 1 opens as a web page,
        // and image 0 opens the in-app article with id 2001.
        home.OnImageClick(1);
        assertEquals(WebViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        home.OnImageClick(0);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(TpNewsActiity.class.getName(), article.getComponent().getClassName());
        assertEquals("2001", article.getStringExtra("id"));
    }

    @Test
    public void tabsLeftAndComeBackToShowTheirContent() {
        TpleMainActivity main = login();
        NewsFragment2 home = home(main);
        await(() -> rows(home).getCount() == 10);
        // Tab 3 shows the user's points as given by the log-in.
        main.mNavigationController.setSelect(3);
        assertEquals("120", text(main, R.id.tv_user_integral_points));

        // Back on tab 0, the home list is shown and still holds its ten rows without another wait,
        // so leaving a tab does not drop its content.
        main.mNavigationController.setSelect(0);
        assertTrue(home.listView.isShown());
        assertEquals(10, rows(home).getCount());
        // Tab 2 fills the organisation list, which has three entries.
        main.mNavigationController.setSelect(2);
        ListView organs = main.findViewById(R.id.lv_address_org);
        await(() -> organs.getAdapter() != null && organs.getAdapter().getCount() == 3);
    }

    // ------------------------------------------------------------------ J04 daily sign-in

    @Test
    public void dailySignInAddsPointsOnceAndMineShowsTotal() {
        TpleMainActivity main = login();
        NewsFragment2 home = home(main);
        View sign = home.getView().findViewById(R.id.btn_sign);
        // The sign-in button turns visible only after the home's data has arrived, hence the wait.
        await(() -> sign.getVisibility() == View.VISIBLE);

        sign.performClick();
        await(() -> "恭喜获得5积分！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, sign.getVisibility());
        // The 120 seed points plus 5 for signing in make 125, both on the server and on the Mine
        // tab.
        assertEquals(125, (int) server.state().account("zhangwei").employee.getPoints());
        main.mNavigationController.setSelect(3);
        assertEquals("125", text(main, R.id.tv_user_integral_points));

        // the same day: the button no longer answers, and the server refuses a second sign-in
        sign.performClick();
        // onImageClick is called directly so the home sends its request again despite the hidden
        // button. When the loading dialog closes, the reply has come back, and both counts must
        // still be 125.
        home.onImageClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
        assertEquals(125, (int) server.state().account("zhangwei").employee.getPoints());
        assertEquals(125, (int) TpDataCache.getDataCache().getUser().getEmployee().getPoints());
    }

    @Test
    public void homeLogsInAgainSilentlyOnResume() {
        LoginActivity login = launch();
        typeLogin(login, "zhangwei", "zw123456");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The main screen is built here instead of through next, so that its controller is kept
        // for pause and resume.
        ActivityController<TpleMainActivity> main = Robolectric.buildActivity(TpleMainActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        NewsFragment2 home = home(main.get());
        View sign = home.getView().findViewById(R.id.btn_sign);
        await(() -> sign.getVisibility() == View.VISIBLE);

        // signed in elsewhere meanwhile: the re-login on return hides the button
        String token = TpDataCache.getDataCache().getUser().getToken();
        // Marks the account as signed in today on the server, as if from another device.
        server.state().account("zhangwei").signedInOn = State.today();
        main.pause().resume();
        await(() -> !token.equals(TpDataCache.getDataCache().getUser().getToken()));
        // Runs the UI updates posted with the new log-in reply before the button is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, sign.getVisibility());
        assertEquals("1", TpDataCache.getDataCache().getUser().getAttributes().get("signIn"));
    }

    // ------------------------------------------------------------------ J05 notices

    @Test
    public void remindersAndUnreadEnrolmentAndQuizPopUpAtStart() {
        TpleMainActivity main = login("lina", "ln123456");
        // Three dialogs come up for lina at start: a family-event reminder, an unread quiz and an
        // unread enrolment.
        await(() -> shown(HasChildrenDialog.class) != null && shown(QuizUnreadDialog.class) != null
                && shown(ActiveUnreadDialog.class) != null);

        Dialog child = shown(HasChildrenDialog.class);
        assertEquals("喜得贵子", text(child, R.id.tv_title));
        assertEquals("恭喜您喜得贵子，公司为您准备了一份贺礼，请到人力资源部领取。", text(child, R.id.tv_content));
        Dialog enrolment = shown(ActiveUnreadDialog.class);
        // the next enrolment not told yet (a second getNotice of the same start moves on to the one after)
        String where = "职工趣味运动会".equals(text(enrolment, R.id.tv_title)) ? "公司体育馆"
                : "读书分享会".equals(text(enrolment, R.id.tv_title)) ? "三楼会议室" : null;
        assertEquals(where, text(enrolment, R.id.tv_where));

        enrolment.findViewById(R.id.button_in).performClick();
        // The enrolment button switches the main screen to tab 1; the quiz button opens the poll
        // page flagged unRead.
        assertEquals(1, main.mNavigationController.getSelected());
        shown(QuizUnreadDialog.class).findViewById(R.id.button_in).performClick();
        Intent quiz = shadowOf(main).getNextStartedActivity();
        assertEquals(PollAndQuestionActivity.class.getName(), quiz.getComponent().getClassName());
        assertTrue(quiz.getBooleanExtra("unRead", false));
    }

    @Test
    public void eachReminderPopsUpOnce() {
        login("wangqiang", "wq123456");
        await(() -> shown(HasChildrenDialog.class) != null);
        assertEquals("新婚快乐", text(shown(HasChildrenDialog.class), R.id.tv_title));

        // Clears Robolectric's record of shown dialogs, so shown() below sees only the dialogs of
        // the second log-in.
        ShadowDialog.reset();
        TpleMainActivity again = login("wangqiang", "wq123456");
        NewsFragment2 home = home(again);
        await(() -> rows(home).getCount() == 10);
        // The reminder shown at the first log-in does not appear again.
        assertNull(shown(HasChildrenDialog.class));
        // the enrolment already shown gives way to the next one
        assertEquals("读书分享会", text(shown(ActiveUnreadDialog.class), R.id.tv_title));
    }

    @Test
    public void receiverPostsUnreadNoticesAsNotifications() {
        TpleMainActivity main = login();
        NewsFragment2 home = home(main);
        await(() -> rows(home).getCount() == 10);
        Context app = RuntimeEnvironment.getApplication();

        // the home starts the message service and a 60 s alarm that reaches the receiver
        List<String> services = new ArrayList<>();
        // Drains the queue of services the main screen started; each getNextStartedService call
        // removes one entry.
        for (Intent started; (started = shadowOf(main).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
        }
        assertTrue(services.toString(), services.contains(MsgService.class.getName()));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The alarm repeats every 60000 ms, which is 60 s, and its PendingIntent carries the
        // MsgBroadcastReceiver action.
        assertEquals(60000, alarm.getIntervalMs());
        assertEquals("MsgBroadcastReceiver", shadowOf(alarm.operation).getSavedIntent().getAction());

        // The receiver is called directly, as the alarm would call it, instead of waiting a
        // minute.
        new MsgBroadcastReceiver().onReceive(app, new Intent("MsgBroadcastReceiver"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until notifications exist and the cached count has moved away from "0".
        await(() -> !shadowOf(nm).getAllNotifications().isEmpty() && !"0".equals(TpDataCache.getDataCache().msgCount));

        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        assertTrue(texts.toString(), texts.contains("您今年的年休假还剩5天，请合理安排休假。"));
        // The cached count is the number of notifications, kept as a string.
        assertEquals(String.valueOf(texts.size()), TpDataCache.getDataCache().msgCount);
        // The first notification's content intent opens the main screen.
        Intent open = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(TpleMainActivity.class.getName(), open.getComponent().getClassName());
    }

    // ------------------------------------------------------------------ unfinished sport at start

    @Test
    public void unfinishedSportDialogDoesNotBreakHome() {
        // Both properties go into the log-in reply, and the test expects the unfinished-sport
        // question after it.
        serverLogin("zhangwei").addProperty("bpCode", "4");
        serverLogin("zhangwei").addProperty("busiId", "R42");
        TpleMainActivity main = login();
        AlertDialog ask = awaitAlert("您还有一个运动未结束!");
        assertTrue(ask.isShowing());

        NewsFragment2 home = home(main);
        // With that question still up, the home still loads its list and banner, and the Mine tab
        // still shows 120 points.
        await(() -> rows(home).getCount() == 10 && home.mBannerPager.getAdapter() != null);
        main.mNavigationController.setSelect(3);
        assertEquals("120", text(main, R.id.tv_user_integral_points));
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject serverLogin(String user) {
        // Creates the account's login object on first use and returns that same object afterwards.
        // Properties added over several calls therefore end up together in one log-in reply.
        Account account = server.state().account(user);
        if (account.login == null) {
            account.login = new JsonObject();
        }
        return account.login;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tple_ehome", Context.MODE_PRIVATE);
    }

    /** Waits for an AlertDialog (not a loading dialog) with the message, and returns it. */
    private static AlertDialog awaitAlert(String message) {
        // The match is collected in a list because the lambda cannot assign to a local.
        // ProgressDialog is excluded since it extends AlertDialog, so loading dialogs would
        // otherwise be looked at too. The message must match exactly, and the dialog must still be
        // showing.
        List<AlertDialog> found = new ArrayList<>();
        await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
                        && message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
                    found.add((AlertDialog) d);
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        // Returns the first dialog of that type shown since the last reset, whether or not it is
        // still showing, and null when there is none.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                return d;
            }
        }
        return null;
    }

    private static NewsFragment2 home(TpleMainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return (NewsFragment2) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
    }

    /** The message rows of the home list (without its header and footer rows). */
    private static ListAdapter rows(NewsFragment2 home) {
        // Once headers or footers are added, the ListView wraps its adapter in a
        // HeaderViewListAdapter. Unwrapping leaves only the message rows for counts and items.
        ListAdapter adapter = home.listView.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The home's own list header: banner, its title and dots, the grid. */
    private static View header(NewsFragment2 home) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) home.listView.getAdapter();
        // Takes the last header position, getHeadersCount() - 1; with two headers that is position
        // 1.
        return adapter.getView(adapter.getHeadersCount() - 1, null, home.listView);
    }

    private static View footer(NewsFragment2 home) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) home.listView.getAdapter();
        // The wrapping adapter's getCount includes headers and footers, so getCount() - 1 is the
        // last footer, the row that loads more.
        return adapter.getView(adapter.getCount() - 1, null, home.listView);
    }

    private static String text(View root, int id) {
        // The view is cast to TextView, so the id must name a text view. An id the root does not
        // contain fails with a NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

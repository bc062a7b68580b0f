/*
 * Robolectric tests that drive the Mine tab and the screens it opens, then check the result both
 * on screen and in the stub server's recorded state (accounts, uploads, feedback). Each test logs
 * in first, finds the Mine fragment through the main activity's pager, and taps views, fills
 * fields or returns results to screens waiting on them. Requests and their replies run in the
 * background, so each check on the server or on the next screen waits with await until it holds.
 * The profile screens are chained so that each one's result finishes the one before it.
 */
package com.evletix.life.ehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.pojo.TpleFeedback;
import com.evletix.life.ehome.service.api.ApiBaseRequest;
import com.evletix.life.ehome.sqlite.ShowStepActivity;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.dwjsport.pojo.StepData;
import com.evletix.life.ehome.ui.dwjsport.utils.DbUtils;
import com.evletix.life.ehome.ui.fragment.MineFragment;
import com.evletix.life.ehome.ui.login.LoginActivity;
import com.evletix.life.ehome.ui.personal.FeedBackActivity;
import com.evletix.life.ehome.ui.personal.SetUserAgeActivity;
import com.evletix.life.ehome.ui.personal.SetUserHeightActivity;
import com.evletix.life.ehome.ui.personal.SetUserWeightActivity;
import com.evletix.life.ehome.ui.personal.TpAboutActivity;
import com.evletix.life.ehome.ui.personal.TpAttributesActivity;
import com.evletix.life.ehome.ui.userCenter.Activity_AlterPwd;
import com.makeramen.roundedimageview.RoundedDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import stubserver.Uploads;

/** Jobs J32–J37 of the Mine tab: profile, password, feedback, about, log-out, attributes. */
public class MineJobsTest extends AppTestBase {

    /**
     * Selects the fourth navigation item (index 3) and takes the fragment at that position from
     * the pager's adapter. The wait below only ends if that instance is the fragment the pager
     * actually attached.
     */
    private static MineFragment mineTab(TpleMainActivity main) {
        main.mNavigationController.setSelect(3);
        ViewPager pager = main.findViewById(R.id.viewPager);
        MineFragment mine = (MineFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3);
        // The fragment's view is created after the tab switch, so reading rows before it exists
        // would throw a NullPointerException.
        await(() -> mine.getView() != null);
        return mine;
    }

    /**
     * Waits, as a user who has seen the home tab, until its silent re-login is answered (the sign-in
     * button follows the reply) and the request that the reply sends (getAds) is served: the app's
     * requests run one after another, so a task queued behind them runs once they are done.
     */
    private static void homeStarted(TpleMainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        android.support.v4.app.Fragment home = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The sign-in button turning visible marks the silent re-login reply as handled, and that
        // reply is what sends getAds.
        await(() -> home.getView() != null && home.getView().findViewById(R.id.btn_sign).getVisibility() == View.VISIBLE);
        CountDownLatch served = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs its tasks one at a time in the order they were queued, so countDown
        // can only run after every AsyncTask queued before it, getAds included, has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(served::countDown);
        await(() -> served.getCount() == 0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The right-hand text of a profile row. */
    private static String row(MineFragment mine, int rowId) {
        // Each profile row has its own tv_right, so the row is looked up first; a lookup of
        // tv_right from the fragment root would only find the first row's.
        return text(mine.getView().findViewById(rowId), R.id.tv_right);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Bitmap picture(int color) {
        // A 60×60 bitmap filled with a single colour; picked and cropped pictures get different
        // colours so sameAs can tell which one the avatar shows.
        Bitmap b = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * J32: the employee's fields and points; a picked photo goes through the crop, is shown as the
     * avatar, kept as the private file and uploaded as the user's head portrait.
     */
    @Test
    public void j32_profileAndAvatar() throws Exception {
        TpleMainActivity main = login();
        MineFragment mine = mineTab(main);
        // The expected values are the stub server's record for the default login, the account
        // later read back as "zhangwei".
        assertEquals("120", text(mine.getView(), R.id.tv_user_integral_points));
        assertEquals("张伟", row(mine, R.id.user_item_one));
        assertEquals("男", row(mine, R.id.user_item_two));
        assertEquals("北京分公司", row(mine, R.id.user_item_three));
        assertEquals("综合管理部", row(mine, R.id.user_item_four));
        assertEquals("zhangwei@example.com", row(mine, R.id.user_contact_qq));
        assertEquals("13800000001", row(mine, R.id.user_contact_phone));

        mine.getView().findViewById(R.id.iv_personal_head).performClick();
        // Tapping the avatar opens a chooser dialog, and its "choose picture" entry starts an
        // ACTION_PICK activity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choosePicture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture(0xff3366cc).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Registers the PNG bytes under the content URI so the app can open the "picked" photo
        // through its content resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        // Returning the picked URI makes the app start the crop activity, read next.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        Bitmap cropped = picture(0xffcc3333);
        // The crop result carries the bitmap in the "data" extra, which the app must use in place
        // of the picked photo.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        ImageView avatar = mine.getView().findViewById(R.id.iv_personal_head);
        // The avatar wraps the bitmap in a RoundedDrawable, so its source bitmap is compared with
        // the cropped picture (red), not the picked one (blue).
        assertTrue(((RoundedDrawable) avatar.getDrawable()).getSourceBitmap().sameAs(cropped));
        assertTrue(new File(main.getFilesDir(), "10001photo.jpg").length() > 0);
        // The upload runs after the screen updates, so the server's head portrait is polled until
        // it points at an uploaded file.
        await(() -> server.state().account("zhangwei").employee.getHeadPortrait().contains("/files/upload_"));
        // get(0) relies on this upload being the first one stored in the test's server state.
        Uploads.Upload upload = server.state().list("uploads", Uploads.Upload.class).get(0);
        assertEquals("200", upload.bpCode);
        // The stored head portrait must be the absolute URL the server builds from the uploaded
        // file's name.
        assertEquals(server.state().url("/files/" + upload.name), server.state().account("zhangwei").employee.getHeadPortrait());
    }

    /** J32: "other contact" edited in its dialog is stored and shown in its row. */
    @Test
    public void j32_otherContact() {
        TpleMainActivity main = login();
        MineFragment mine = mineTab(main);
        mine.getView().findViewById(R.id.ll_contact_other).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText("座机 010-66668888");
        dialog.findViewById(R.id.public_dialog_confirm).performClick();
        await(() -> "座机 010-66668888".equals(row(mine, R.id.user_contact_other)));
        assertEquals("座机 010-66668888", server.state().account("zhangwei").employee.getOtherContact());
        mine.getView().findViewById(R.id.ll_contact_other).performClick();   // opened again: the saved text
        // The text helper takes a View, so the reopened dialog's field is read through its
        // window's decor view.
        assertEquals("座机 010-66668888", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_content));
    }

    /**
     * The row must be visible before it is clicked; for the default user it is GONE, so this
     * helper only works for imported users such as wangqiang.
     */
    private static Activity_AlterPwd alterPwd(TpleMainActivity main) {
        MineFragment mine = mineTab(main);
        View rowView = mine.getView().findViewById(R.id.ll_alterPwd);
        assertEquals(View.VISIBLE, rowView.getVisibility());
        rowView.performClick();
        return next(main, Activity_AlterPwd.class);
    }

    private static void changePwd(Activity_AlterPwd screen, String old, String pw, String again) {
        type(screen, R.id.et_OldPwd, old);
        type(screen, R.id.et_NewPwd, pw);
        type(screen, R.id.et_RePwd, again);
        screen.findViewById(R.id.tv_Confirm).performClick();
    }

    /**
     * J33: the right old password changes it and sends the user to log in again, where only the
     * new password is taken.
     */
    @Test
    public void j33_changePassword() {
        TpleMainActivity main = login("wangqiang", "wq123456");
        // Waits until the home tab's re-login and its getAds request are done, so neither of them
        // reaches the server after the password has changed.
        homeStarted(main);
        Activity_AlterPwd screen = alterPwd(main);
        changePwd(screen, "wq123456", "wq654321", "wq654321");
        // Success shows a toast and starts the log-in screen; waiting for the started activity
        // means the reply has been handled.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        LoginActivity login = next(screen, LoginActivity.class);
        // The log-in screen opens with an empty user name rather than a filled-in one.
        assertEquals("", text(login.getWindow().getDecorView(), R.id.edit_user_name));

        typeLogin(login, "wangqiang", "wq123456");
        await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // With the old password refused, nothing is started from the log-in screen.
        assertNull(shadowOf(login).peekNextStartedActivity());
        typeLogin(login, "wangqiang", "wq654321");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        next(login, TpleMainActivity.class);
    }

    /**
     * J33: a wrong old password is refused with the server's message, and a confirmation that
     * differs from the new password is stopped by the app; the password stays.
     */
    @Test
    public void j33_refusals() {
        TpleMainActivity main = login("wangqiang", "wq123456");
        Activity_AlterPwd screen = alterPwd(main);
        changePwd(screen, "wrong1", "wq654321", "wq654321");
        await(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        // Here the old password is right but the confirmation differs, and the app refuses it
        // before any request; that is why the toast is checked right away, without await.
        changePwd(screen, "wq123456", "wq654321", "wq000000");
        assertEquals("确认密码必须和新密码一致", ShadowToast.getTextOfLatestToast());
        // Its condition is already true, so this await only gives anything the clicks queued a
        // chance to run before the checks below.
        await(() -> true);
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // After both refusals the server still holds the original password.
        assertEquals("wq123456", server.state().account("wangqiang").password);
    }

    /** J33: the password row shows only for imported users. */
    @Test
    public void j33_rowOnlyForImportedUsers() {
        MineFragment mine = mineTab(login());
        // The default account is not an imported user, so its password row is hidden.
        assertEquals(View.GONE, mine.getView().findViewById(R.id.ll_alterPwd).getVisibility());
    }

    /** J34: a title shorter than five characters is refused; a good one is stored on the server. */
    @Test
    public void j34_feedback() {
        TpleMainActivity main = login();
        mineTab(main).getView().findViewById(R.id.ll_yijian).performClick();
        FeedBackActivity screen = next(main, FeedBackActivity.class);
        // A two-character title is under the five-character minimum, so the app refuses it
        // locally; the toast is therefore checked without waiting.
        type(screen, R.id.et_title, "建议");
        type(screen, R.id.et_content, "希望食堂增加素菜窗口。");
        screen.findViewById(R.id.btn_commit).performClick();
        assertEquals("主题长度必须5-20个字符", ShadowToast.getTextOfLatestToast());

        // Six characters falls within the 5–20 range, so this submission goes to the server.
        type(screen, R.id.et_title, "食堂菜品建议");
        screen.findViewById(R.id.btn_commit).performClick();
        await(screen::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        TpleFeedback stored = server.state().list("feedback", TpleFeedback.class).get(0);
        assertEquals("食堂菜品建议", stored.getSubject());
        assertEquals("希望食堂增加素菜窗口。", stored.getContent());
        // Only one feedback is stored, which shows the refused first attempt sent nothing.
        assertEquals(1, server.state().list("feedback", TpleFeedback.class).size());
    }

    /** J35: the version shows; the fifth tap on the logo opens the step screen, which lists the step database. */
    @Test
    public void j35_about() {
        TpleMainActivity main = login();
        mineTab(main).getView().findViewById(R.id.ll_about).performClick();
        TpAboutActivity about = next(main, TpAboutActivity.class);
        assertEquals("版本：1.0.0", text(about.getWindow().getDecorView(), R.id.tv_verson));

        View logo = about.findViewById(R.id.iv_about_logo);
        // Four taps are not enough: nothing starts until the fifth.
        for (int i = 0; i < 4; i++) {
            logo.performClick();
        }
        assertNull(shadowOf(about).peekNextStartedActivity());
        logo.performClick();

        // The database is created and a row inserted before next(...) brings up the step screen,
        // so the screen has a row to list.
        DbUtils.createDb(about, "basepedo");
        StepData today = new StepData();
        // The row is dated today in yyyy-MM-dd; the summary should then count one entry of 3456
        // steps.
        today.setToday(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        today.setStep("3456");
        DbUtils.insert(today);
        ShowStepActivity steps = next(about, ShowStepActivity.class);
        assertTrue(text(steps.getWindow().getDecorView(), R.id.tv_step_summary).contains("1 条，共 3456 步"));
    }

    /** J36: log-out ends the session and goes to log-in; a restart stays on the log-in screen. */
    @Test
    public void j36_logout() {
        TpleMainActivity main = login();
        MineFragment mine = mineTab(main);
        // the session the app holds now (the home tab's silent re-login may have renewed it)
        ApiBaseRequest session = new ApiBaseRequest();
        session.setToken(TpDataCache.getDataCache().getUser().getToken());
        mine.getView().findViewById(R.id.btn_quit_system).performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        next(main, LoginActivity.class);
        // The server no longer maps the old token to a caller, i.e. the session has ended on the
        // server side as well.
        await(() -> server.state().caller(session) == null);
        assertNull(TpDataCache.getDataCache().getUser());

        // A fresh launch finds no cached user, so it must stay on log-in: the name field is empty
        // and no activity is started.
        LoginActivity again = launch();
        assertEquals("", text(again.getWindow().getDecorView(), R.id.edit_user_name));
        await(() -> true);
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    /** J37: a badge chosen in the badge centre is saved as the user's "xz" when leaving it. */
    @Test
    public void j37_badge() {
        login();
        // The "select" extra marks working_years_5 as the current badge when the screen opens.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TpAttributesActivity.class)
                .putExtra("select", "working_years_5");
        TpAttributesActivity badges = Robolectric.buildActivity(TpAttributesActivity.class, start).setup().get();
        assertEquals(View.VISIBLE, badges.findViewById(R.id.iv_working_years_5_select).getVisibility());
        badges.findViewById(R.id.run_level_2).performClick();
        assertEquals(View.VISIBLE, badges.findViewById(R.id.iv_run_level_2_select).getVisibility());
        // Leaving through the top-left button is what saves the chosen badge to the server as
        // "xz".
        badges.findViewById(R.id.btn_top_left).performClick();
        await(badges::isFinishing);
        assertEquals("run_level_2", server.state().account("zhangwei").attributes.get("xz"));
        // The choice also goes back to the caller: result code 1 with the badge in the "finish"
        // extra.
        assertEquals(1, shadowOf(badges).getResultCode());
        assertEquals("run_level_2", shadowOf(badges).getResultIntent().getStringExtra("finish"));
    }

    /**
     * J37: age, then height and weight dragged on their rulers; saving stores height and weight
     * on the server and closes the three screens.
     */
    @Test
    public void j37_ageHeightWeight() {
        login();
        SetUserAgeActivity age = Robolectric.buildActivity(SetUserAgeActivity.class).setup().get();
        // The year labels are children of the scroll view's first child; the one reading "1988" is
        // clicked.
        ViewGroup years = (ViewGroup) ((ViewGroup) age.findViewById(R.id.data_scollvewi)).getChildAt(0);
        for (int i = 0; i < years.getChildCount(); i++) {
            if ("1988".contentEquals(((TextView) years.getChildAt(i)).getText())) {
                years.getChildAt(i).performClick();
            }
        }
        age.findViewById(R.id.btn_next).performClick();
        // The chosen year is handed to the height screen in the "age" extra.
        assertEquals("1988", shadowOf(age).peekNextStartedActivity().getStringExtra("age"));
        SetUserHeightActivity height = next(age, SetUserHeightActivity.class);
        // The ruler moves to the stored value (175) only after a delay, so that delay has to run
        // before the reading is checked.
        settle();
        assertEquals("175", text(height.getWindow().getDecorView(), R.id.height));
        // Dragging 50 tenths raises the reading by 5.0, from 175 to 180.
        drag(height.findViewById(R.id.ruler_weight), 50);
        assertEquals("180", text(height.getWindow().getDecorView(), R.id.height));
        height.findViewById(R.id.btn_next).performClick();
        SetUserWeightActivity weight = next(height, SetUserWeightActivity.class);
        settle();
        assertEquals("68.0", text(weight.getWindow().getDecorView(), R.id.weight));
        // -25 tenths moves the finger right and lowers the weight by 2.5, from 68.0 to 65.5.
        drag(weight.findViewById(R.id.ruler_weight), -25);
        assertEquals("65.5", text(weight.getWindow().getDecorView(), R.id.weight));
        weight.findViewById(R.id.btn_save).performClick();
        await(weight::isFinishing);
        assertEquals(180.0f, server.state().account("zhangwei").employee.getHeight(), 0.01f);
        assertEquals(65.5f, server.state().account("zhangwei").employee.getWeight(), 0.01f);

        // Robolectric does not pass results between these activities, so the weight screen's
        // result is handed to height by hand, and then height's to age; each must finish on
        // receiving it.
        shadowOf(height).receiveResult(shadowOf(height).getNextStartedActivityForResult().intent,
                shadowOf(weight).getResultCode(), shadowOf(weight).getResultIntent());
        assertTrue(height.isFinishing());
        shadowOf(age).receiveResult(shadowOf(age).getNextStartedActivityForResult().intent,
                shadowOf(height).getResultCode(), shadowOf(height).getResultIntent());
        assertTrue(age.isFinishing());
    }

    /** Lets the screen's delayed start (the ruler moving to the stored value) run. */
    private static void settle() {
        // Advances the main looper's clock by 200 ms so posts delayed by up to that long run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Drags the ruler by that many tenths (a finger moving left raises the reading). */
    private static void drag(View ruler, int tenths) {
        // One tenth of the ruler is 10 dp, i.e. 10 × density pixels; at density 1.0, 50 tenths is
        // a 500 px move from x=500 to x=0.
        float step = 10 * ruler.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        // All three events share the down time t; the finger moves and lifts at the same point,
        // which ends the drag there.
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 500 - tenths * step, 10, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 500 - tenths * step, 10, 0));
    }
}

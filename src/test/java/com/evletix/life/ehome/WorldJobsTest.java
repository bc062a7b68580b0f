/*
 * Drives the staff-world screens and the votes, questionnaires and quizzes screens end to end
 * under Robolectric. Each test logs in, opens a Home grid cell, clicks views, and checks both the
 * rendered texts and the records held in the server's state lists. Screens the app starts are not
 * built on their own: open() takes the next started intent, builds the activity and records its
 * controller in screens, and close() or the @After hook later runs pause, stop and destroy on it.
 * A finished screen's result reaches its list screen only through an explicit receiveResult call,
 * so list rows change only after that call. Views are found by their visible text through withText
 * and texts, and row() and option() climb from a matched text to the clickable row.
 */
package com.evletix.life.ehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.pojo.TUserMsg;
import com.evletix.life.ehome.pojo.TpleEmpWorld;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.dwjsport.AndroidShare2;
import com.evletix.life.ehome.ui.employess.EmpVideoDetailActivity2;
import com.evletix.life.ehome.ui.employess.EmpWorldDetailActivity;
import com.evletix.life.ehome.ui.employess.EmployeesActivityNewTwo;
import com.evletix.life.ehome.ui.employess.EmployeesTaiPingFragmentTwo;
import com.evletix.life.ehome.ui.employess.MyEmpLoyeesActivity;
import com.evletix.life.ehome.ui.pollandquestion.PollAndQuestionActivity;
import com.evletix.life.ehome.ui.pollandquestion.PollDetailActivity;
import com.evletix.life.ehome.ui.pollandquestion.QuestionDetailActivity;
import com.evletix.life.ehome.ui.pollandquestion.QuestionFragment;
import com.evletix.life.ehome.ui.pollandquestion.QuizCompleActivity;
import com.evletix.life.ehome.ui.pollandquestion.QuizDetailActivity;
import com.evletix.life.ehome.ui.pollandquestion.QuizEndedActivity;
import com.evletix.life.ehome.ui.pollandquestion.QuizFragment;
import com.evletix.life.ehome.ui.pollandquestion.presenter.PollDetailPresenter;
import com.evletix.life.ehome.util.DensityUtil;
import com.evletix.life.ehome.view.progress.RoundProgressBar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubserver.EmpWorldServiceImpl;
import stubserver.VotePapers;

/**
 * Jobs J20–J23 (area "world"): the staff world (员工天地, Home grid 3) and the votes, questionnaires
 * and quizzes (投票问卷, Home grid 5).
 */
// a tall screen, so that every row of the lists and papers is laid out
@Config(qualifiers = "h1600dp")
public class WorldJobsTest extends AppTestBase {

    /** J20: the title tabs, an article with a comment and a like, a video that plays, my messages. */
    @Test
    public void j20_staffWorld() {
        // Grid position 3 is the staff-world cell; openGrid clicks that child, and open() asserts
        // that the started intent targets EmployeesActivityNewTwo before building it.
        EmployeesActivityNewTwo world = openGrid(login(), 3, EmployeesActivityNewTwo.class);
        await(() -> world.mTab.getTabCount() == 3);
        assertEquals("太平金色大厅", world.mTab.getTabAt(2).getText().toString());
        // The tab strip's first child holds the tab views, and its first child is the leftmost
        // tab, whose left margin must equal 12dp converted to pixels at this screen's density.
        View firstTab = ((ViewGroup) world.mTab.getChildAt(0)).getChildAt(0);
        int indicatorMargin = DensityUtil.dip2px(world, 12);
        await(() -> ((LinearLayout.LayoutParams) firstTab.getLayoutParams()).leftMargin == indicatorMargin);
        RecyclerView articles = world.findViewById(R.id.recyclerView);
        await(() -> articles.getAdapter().getItemCount() == 2);
        // texts() returns visible texts in layout order, so the first three come from the first
        // article row: title, unit and date.
        assertEquals(Arrays.asList("2024年职工运动会圆满落幕", "总公司工会", "2024-05-10"), texts(articles).subList(0, 3));

        // A click only queues a started intent; open() then builds the detail activity from that
        // intent.
        articles.getChildAt(0).performClick();
        EmpWorldDetailActivity article = open(world, EmpWorldDetailActivity.class);
        ListView comments = article.findViewById(R.id.lv_emp_detail);
        // wrapped() strips a HeaderViewListAdapter, so the count covers comment rows only. The
        // adapter may still be null, which is why the null check comes before getCount.
        await(() -> wrapped(comments) != null && wrapped(comments).getCount() == 2);
        assertTrue(texts(article.getWindow().getDecorView()).contains("5月10日，2024年职工运动会在体育中心举行。\n"));
        EditText box = article.findViewById(R.id.et_message);
        box.setText("接力跑太激烈了");
        // The comment is sent through the editor's send action rather than a button. The new
        // comment is then expected at adapter position 0, and the count goes from 2 to 3.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> wrapped(comments).getCount() == 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("接力跑太激烈了", ((TUserMsg) wrapped(comments).getItem(0)).getMsgContent());
        // The stored comment must carry the article id 3001, the user name the app sent, and the
        // exact text.
        assertTrue(server.state().list("empWorldMsgs", EmpWorldServiceImpl.Comment.class).stream()
                .anyMatch(c -> c.empWorldId.equals("3001") && c.userName.equals("zhangwei") && c.msgContent.equals("接力跑太激烈了")));
        TextView likes = article.findViewById(R.id.tv_dianzan_count);
        assertEquals("2", likes.getText().toString());
        // One tap on the like area must raise the shown count from 2 to 3 and store a praise for
        // article 3001.
        article.findViewById(R.id.ll_dianzan).performClick();
        await(() -> "3".contentEquals(likes.getText()));
        assertTrue(server.state().list("empWorldPraises", EmpWorldServiceImpl.Praise.class).stream()
                .anyMatch(p -> p.empWorldId.equals("3001") && p.userName.equals("zhangwei")));
        close(article);

        // Tab index 2 is the one whose title was checked above. fragment() returns null until a
        // fragment of that class has a view, so the wait covers both the lookup and its text.
        world.mTab.getTabAt(2).select();
        await(() -> fragment(world, EmployeesTaiPingFragmentTwo.class) != null
                && texts(fragment(world, EmployeesTaiPingFragmentTwo.class).getView()).contains("金色大厅·新春音乐会"));
        // The fragment is looked up again after the wait because each call returns whichever
        // instance currently has a view.
        View hall = fragment(world, EmployeesTaiPingFragmentTwo.class).getView();
        assertEquals("金色大厅·健康生活分享", texts(hall).get(1));
        ((ViewGroup) hall.findViewById(R.id.recyclerView).getParent()).getChildAt(0).performClick();
        // The video screen shows its play count as 播放 40 before anything is played.
        EmpVideoDetailActivity2 video = open(world, EmpVideoDetailActivity2.class);
        await(() -> texts(video.getWindow().getDecorView()).contains("播放 40"));
        // a share to WeChat: none counted without the client, one counted when it is done
        int shares = entry("3103").getShareNum();
        // No package for the share client is installed yet, so the first try must end with the
        // not-installed toast and leave the stored share count as it was read above.
        shareToWechat(video);
        assertEquals("您未安装微信客户端", ShadowToast.getTextOfLatestToast());
        // Registering a PackageInfo under that package name in the shadow package manager makes
        // the app treat the client as installed on the second try.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(video.getPackageManager()).installPackage(wechat);
        shareToWechat(video);
        TextView shared = video.findViewById(R.id.tv_shared_count);
        // The expected text is the stored count plus one; for example, 7 stored before the tries
        // means "8" must be shown. Because shares was read before the failed try, this also proves
        // the failed try counted nothing.
        await(() -> String.valueOf(shares + 1).contentEquals(shared.getText()));
        // Tapping the cover plays the video, which must raise the play count from 40 to 41 both on
        // screen and in the stored entry.
        video.findViewById(R.id.iv_bg).performClick();
        await(() -> texts(video.getWindow().getDecorView()).contains("播放 41"));
        assertEquals(41, entry("3103").getPlayNum());
        assertEquals(shares + 1, entry("3103").getShareNum()); // the app's requests go one after another: the play came last
        close(video);

        // btn_top_right2 opens the list of the user's own articles and their unread answers.
        world.findViewById(R.id.btn_top_right2).performClick();
        MyEmpLoyeesActivity mine = open(world, MyEmpLoyeesActivity.class);
        ListView mineList = mine.findViewById(R.id.employees_listview);
        await(() -> wrapped(mineList) != null);
        List<String> shown = texts(mineList);
        assertEquals(2, wrapped(mineList).getCount());
        // The first article title sits directly after the pull-to-refresh header text, hence the
        // index plus one.
        assertEquals("2024年职工运动会圆满落幕", shown.get(shown.indexOf("下拉刷新") + 1));
        // lina answered on 3004 after zhangwei's comment: one unread
        assertEquals(Arrays.asList("我身边的好同事：李娜", "上海分公司", "2024-05-07", "1"), shown.subList(shown.size() - 4, shown.size()));
    }

    /** J20 rule: a like toggles; liking again takes it back, on the screen and on the server. */
    @Test
    public void j20_likeToggles() throws InterruptedException {
        EmployeesActivityNewTwo world = openGrid(login(), 3, EmployeesActivityNewTwo.class);
        await(() -> world.mTab.getTabCount() == 3 && world.findViewById(R.id.recyclerView) != null);
        RecyclerView articles = world.findViewById(R.id.recyclerView);
        await(() -> articles.getAdapter() != null && articles.getAdapter().getItemCount() == 2);
        // Child 1 is the second article, which starts with no likes, so the toggle is traced as 0
        // → 1 → 0.
        articles.getChildAt(1).performClick();
        EmpWorldDetailActivity article = open(world, EmpWorldDetailActivity.class);
        TextView likes = article.findViewById(R.id.tv_dianzan_count);
        await(() -> "0".contentEquals(likes.getText()));
        article.findViewById(R.id.ll_dianzan).performClick();
        await(() -> "1".contentEquals(likes.getText()));
        // praisesOf counts stored praises for the article across every user, so exactly 1 means
        // only this like exists.
        assertEquals(1, praisesOf("3002"));
        Thread.sleep(1600); // the app drops an equal request within 1.5 s
        article.findViewById(R.id.ll_dianzan).performClick();
        await(() -> "0".contentEquals(likes.getText()));
        // The second tap must remove the stored praise rather than add another, leaving 0.
        assertEquals(0, praisesOf("3002"));
    }

    /** J21: open a vote, choose, submit; the counts show the vote, no second ballot is offered, the list says 已投票. */
    @Test
    public void j21_vote() {
        // Grid position 5 is the votes and papers cell.
        PollAndQuestionActivity papers = openGrid(login(), 5, PollAndQuestionActivity.class);
        ListView votes = papers.findViewById(R.id.poll_listview);
        // The unwrapped adapter holds four votes. Child 1 and position 1 are passed together
        // below, so the click lands on the row whose title and status are checked.
        await(() -> wrapped(votes) != null && wrapped(votes).getCount() == 4);
        assertEquals(Arrays.asList("2024年度优秀员工评选", "进行中"), texts(votes.getChildAt(1)).subList(0, 2));
        votes.performItemClick(votes.getChildAt(1), 1, 0);
        PollDetailActivity<?> vote = open(papers, PollDetailActivity.class);
        await(() -> texts(vote.getWindow().getDecorView()).contains("李明（北京分公司）"));
        // option() climbs from the matching text to its poll_item_root row, the view that takes
        // the click.
        option(vote, "李明（北京分公司）").performClick();
        option(vote, "敬业").performClick();
        option(vote, "创新").performClick();
        // iv_right_three submits the vote. A confirmation dialog follows, and its YES button sends
        // the ballot.
        vote.findViewById(R.id.iv_right_three).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.poll_tv_dialog_YES).performClick();
        await(() -> texts(vote.getWindow().getDecorView()).contains("2票"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        List<String> shown = texts(vote.getWindow().getDecorView());
        // The six texts from the first "A" onward pair each option letter with its count: 2, 1 and
        // 0 votes.
        assertEquals(Arrays.asList("A", "2票", "B", "1票", "C", "0票"), shown.subList(shown.indexOf("A"), shown.indexOf("A") + 6));
        // After voting, the submit button is made INVISIBLE rather than GONE, so no second ballot
        // can be started.
        assertEquals(View.INVISIBLE, vote.findViewById(R.id.iv_right_three).getVisibility());
        // One option id is stored per click made above: three clicks, three keys.
        assertEquals(new HashSet<>(Arrays.asList("400111", "400121", "400122")), ballot("4001", "zhangwei").options.keySet());
        // another employee votes; PollService's refresh broadcast brings the new count
        VotePapers.Ballot other = new VotePapers.Ballot();
        // The second ballot is added straight to the server's list, bypassing the app. The screen
        // learns of it only when it receives the broadcast below.
        other.voteId = "4001";
        other.userName = "zhaoliu";
        other.options.put("400111", "");
        other.options.put("400123", "");
        server.state().list("voteBallots", VotePapers.Ballot.class).add(other);
        // The intent uses the action name from PollDetailPresenter and is limited to the app's own
        // package.
        vote.sendBroadcast(new Intent(PollDetailPresenter.POLL_RECEIVER_ACTION).setPackage(vote.getPackageName()));
        // The other ballot also names 400111, so that option's count must rise from 2 to 3.
        await(() -> texts(vote.getWindow().getDecorView()).contains("3票"));

        vote.onBackPressed();
        // Back press finishes the detail screen. Its intent and result code are handed to the list
        // screen by hand, and only then may the row switch to 已投票.
        shadowOf(papers).receiveResult(vote.getIntent(), shadowOf(vote).getResultCode(), null);
        await(() -> "已投票".equals(texts(votes.getChildAt(1)).get(1)));
    }

    /**
     * J21 rules: a vote that allows changes (4002) re-opens with the own choices and counts and a
     * 修改 button, and the changed ballot replaces the old one; a vote that does not (4001) is
     * refused by the server once the employee has voted elsewhere, with the server's message.
     */
    @Test
    public void j21_secondBallot() {
        PollAndQuestionActivity papers = openGrid(login(), 5, PollAndQuestionActivity.class);
        ListView votes = papers.findViewById(R.id.poll_listview);
        await(() -> wrapped(votes) != null && wrapped(votes).getCount() == 4);
        // Child and position 2 are the vote 4002, for which the user already has a ballot, shown
        // as 1票.
        votes.performItemClick(votes.getChildAt(2), 2, 0);
        PollDetailActivity<?> canteen = open(papers, PollDetailActivity.class);
        await(() -> texts(canteen.getWindow().getDecorView()).contains("1票"));
        Button change = canteen.findViewById(R.id.iv_right_three);
        assertEquals("修改", change.getText().toString());
        // The same button first turns from 修改 into 提交 to unlock the choices. The second click on
        // it, after the new choice, submits.
        change.performClick();
        await(() -> "提交".contentEquals(change.getText()));
        option(canteen, "一般").performClick();
        change.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.poll_tv_dialog_YES).performClick();
        await(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()) && texts(canteen.getWindow().getDecorView()).contains("2票"));
        // The stored ballot must now hold the new option ids only.
        assertEquals(new HashSet<>(Arrays.asList("400212", "400221")), ballot("4002", "zhangwei").options.keySet());
        // A count of exactly 1 for this vote and user proves the changed ballot replaced the old
        // one instead of being appended.
        assertEquals(1, server.state().list("voteBallots", VotePapers.Ballot.class).stream()
                .filter(b -> b.voteId.equals("4002") && b.userName.equals("zhangwei")).count());
        close(canteen);

        votes.performItemClick(votes.getChildAt(1), 1, 0);
        PollDetailActivity<?> award = open(papers, PollDetailActivity.class);
        await(() -> texts(award.getWindow().getDecorView()).contains("赵静（上海分公司）"));
        option(award, "赵静（上海分公司）").performClick();
        // Only one of the required choices is made, so submit is refused locally with the
        // unanswered toast and no dialog is confirmed.
        award.findViewById(R.id.iv_right_three).performClick();
        assertEquals("您还有未答完的题目，请继续答题", ShadowToast.getTextOfLatestToast());
        option(award, "团结").performClick();
        // A ballot for the same vote and user is planted on the server before confirming, so the
        // server already holds one when the app submits.
        VotePapers.Ballot elsewhere = new VotePapers.Ballot();
        elsewhere.voteId = "4001";
        elsewhere.userName = "zhangwei";
        elsewhere.options.put("400113", "");
        elsewhere.options.put("400123", "");
        server.state().list("voteBallots", VotePapers.Ballot.class).add(elsewhere);
        award.findViewById(R.id.iv_right_three).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.poll_tv_dialog_YES).performClick();
        await(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
        // The planted ballot is unchanged: the refused submission stored nothing.
        assertEquals(new HashSet<>(Arrays.asList("400113", "400123")), ballot("4001", "zhangwei").options.keySet());
    }

    /** J22: answer part of a questionnaire, leave (saved), reopen with the answers kept; submit. */
    @Test
    public void j22_questionnaire() {
        PollAndQuestionActivity papers = openGrid(login(), 5, PollAndQuestionActivity.class);
        ((TabLayout) papers.findViewById(R.id.tabLayout)).getTabAt(1).select();
        await(() -> fragment(papers, QuestionFragment.class) != null);
        // The questionnaire list lives inside the fragment's view, so the lookup must come after
        // the fragment exists.
        ListView list = fragment(papers, QuestionFragment.class).getView().findViewById(R.id.poll_papger_listview);
        await(() -> wrapped(list) != null && wrapped(list).getCount() == 3);
        assertEquals(Arrays.asList("员工满意度问卷", "待答题"), texts(list.getChildAt(1)).subList(0, 2));
        list.performItemClick(list.getChildAt(1), 1, 0);
        QuestionDetailActivity quest = open(papers, QuestionDetailActivity.class);
        // Waits until the option text is in the view tree; a null from withText would make row()
        // fail.
        await(() -> withText(quest.getWindow().getDecorView(), "B. 1-3年") != null);
        // row() climbs from the text to the ll_nopic row that takes the click.
        row(quest, "B. 1-3年").performClick();
        row(quest, "A.带薪年假").performClick();
        row(quest, "C.节日福利").performClick();
        TextView done = quest.findViewById(R.id.tv_qustion_answer_totoalnumber);
        // One single-choice question and one multi-choice question with two picks give 2 answered
        // questions out of 4.
        assertEquals("2/4", done.getText().toString());
        quest.findViewById(R.id.btn_top_left).performClick();   // offered to leave, closed: the time keeps its pace
        closeShownDialog();
        TextView time = quest.findViewById(R.id.tv_qustion_lasttime);
        // A result of exactly 3 shows the timer neither stopped nor ran doubled after the dialog
        // was dismissed.
        assertEquals(3, ticksIn3Seconds(time));
        quest.findViewById(R.id.btn_top_left).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("是否确认返回"));
        // Confirming the leave saves the paper. The stored record has status "1" and doneNum "2",
        // matching the 2/4 shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_confirm).performClick();
        await(quest::isFinishing);
        assertEquals("问卷保存成功！", ShadowToast.getTextOfLatestToast());
        VotePapers.PaperAnswer saved = paperAnswer("questAnswers", "5001");
        assertEquals("1", saved.status);
        assertEquals("2", saved.doneNum);
        close(quest);
        // Returning the result to the list screen lets the row change from 待答题 to 进行中.
        shadowOf(papers).receiveResult(quest.getIntent(), shadowOf(quest).getResultCode(), null);
        await(() -> "进行中".equals(texts(list.getChildAt(1)).get(1)));

        list.performItemClick(list.getChildAt(1), 1, 0);
        QuestionDetailActivity again = open(papers, QuestionDetailActivity.class);
        await(() -> withText(again.getWindow().getDecorView(), "B. 1-3年") != null);
        assertEquals("2/4", ((TextView) again.findViewById(R.id.tv_qustion_answer_totoalnumber)).getText().toString());
        // The reopened paper must restore the single choice and the multi-choice picks, and leave
        // an unpicked box unchecked.
        assertTrue(((CompoundButton) row(again, "B. 1-3年").findViewById(R.id.rb_radio_nopic)).isChecked());
        assertTrue(((CompoundButton) row(again, "C.节日福利").findViewById(R.id.cb_qustion_body)).isChecked());
        assertFalse(((CompoundButton) row(again, "B.补充医疗").findViewById(R.id.cb_qustion_body)).isChecked());
        // The third answer is a choice and the fourth is typed text, bringing the progress to 4/4.
        row(again, "A. 满意").performClick();
        ((EditText) again.findViewById(R.id.et_qustion_input)).setText("希望增加健身房");
        assertEquals("4/4", ((TextView) again.findViewById(R.id.tv_qustion_answer_totoalnumber)).getText().toString());
        again.findViewById(R.id.tv_question_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.poll_tv_dialog_YES).performClick();
        // After a successful submit the top-right action is GONE.
        await(() -> again.findViewById(R.id.iv_right_three).getVisibility() == View.GONE);
        assertEquals("问卷提交成功！", ShadowToast.getTextOfLatestToast());
        VotePapers.PaperAnswer submitted = paperAnswer("questAnswers", "5001");
        assertEquals("2", submitted.status);
        // answers maps each question id to a map from option id to typed text. The text is empty
        // for plain choices, and the fourth question's single entry holds what was typed.
        assertEquals("{50011={500112=}, 50012={500121=, 500123=}, 50013={500131=}, 50014={500141=希望增加健身房}}",
                submitted.answers.toString());
        // The account's points must read 130 once the questionnaire is submitted.
        assertEquals(130, (int) server.state().account("zhangwei").employee.getPoints());
    }

    /**
     * J22 rules: saving with nothing answered is refused by the app (nothing reaches the server);
     * a submitted questionnaire opens read-only with the submitted answers.
     */
    @Test
    public void j22_emptySaveAndSubmittedPaper() {
        PollAndQuestionActivity papers = openGrid(login(), 5, PollAndQuestionActivity.class);
        ((TabLayout) papers.findViewById(R.id.tabLayout)).getTabAt(1).select();
        await(() -> fragment(papers, QuestionFragment.class) != null);
        ListView list = fragment(papers, QuestionFragment.class).getView().findViewById(R.id.poll_papger_listview);
        await(() -> wrapped(list) != null && wrapped(list).getCount() == 3);
        list.performItemClick(list.getChildAt(1), 1, 0);
        QuestionDetailActivity fresh = open(papers, QuestionDetailActivity.class);
        await(() -> withText(fresh.getWindow().getDecorView(), "B. 1-3年") != null);
        // With nothing answered, iv_right_three is refused in the app with a toast, and no record
        // for paper 5001 reaches the server.
        fresh.findViewById(R.id.iv_right_three).performClick();
        assertEquals("尚未答题，请继续答题", ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().list("questAnswers", VotePapers.PaperAnswer.class).stream().noneMatch(a -> a.paperId.equals("5001")));
        close(fresh);

        // Child 3 is the already submitted questionnaire, shown as 已完成.
        assertEquals("已完成", texts(list.getChildAt(3)).get(1));
        list.performItemClick(list.getChildAt(3), 3, 0);
        QuestionDetailActivity done = open(papers, QuestionDetailActivity.class);
        await(() -> withText(done.getWindow().getDecorView(), "希望增加眼科检查") != null);
        // The submitted paper opens read-only. The action is GONE, and the time shows the stored
        // 00:01:35 instead of a running value.
        assertEquals(View.GONE, done.findViewById(R.id.iv_right_three).getVisibility());
        assertEquals("2/2", ((TextView) done.findViewById(R.id.tv_qustion_answer_totoalnumber)).getText().toString());
        assertEquals("00:01:35", ((TextView) done.findViewById(R.id.tv_qustion_lasttime)).getText().toString());
        assertTrue(((CompoundButton) row(done, "C.骨密度").findViewById(R.id.cb_qustion_body)).isChecked());
        // Option rows of a submitted paper are disabled, so its answers cannot change.
        assertFalse(row(done, "B.胃肠镜").isEnabled());
    }

    /** Taps the close icon of the dialog shown last, once it is drawn and its buttons are bound. */
    private static void closeShownDialog() {
        // The close icon may exist before its listener is bound. Waiting for hasOnClickListeners
        // keeps the tap from being lost.
        View close = ShadowDialog.getLatestDialog().findViewById(R.id.public_iv_closeicon);
        await(close::hasOnClickListeners);
        close.performClick();
    }

    /** From the timer's next tick on, the seconds it moves in three and a half seconds. */
    private static int ticksIn3Seconds(TextView time) {
        // Steps the main looper 50 ms at a time, for at most 2 s, until the shown value changes,
        // so measuring starts right at a tick.
        int start = seconds(time);
        for (int waited = 0; waited < 2000 && seconds(time) == start; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        int shown = seconds(time);
        // Over 3.5 s after a tick, a one-second timer ticks at 1, 2 and 3 s. The extra half second
        // keeps clear of the fourth edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // abs makes the result the same for counting up and counting down; for example, 00:29:50 →
        // 00:29:47 gives 3.
        return Math.abs(seconds(time) - shown);
    }

    /**
     * Parses hh:mm:ss into total seconds, for example "00:29:55" → 0·3600 + 29·60 + 55 = 1795.
     * Text without two colons, or with non-digits, throws.
     */
    private static int seconds(TextView time) {
        String[] hms = time.getText().toString().split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    /** J23: start a quiz (the countdown runs), answer, submit; then its score and rank. */
    @Test
    public void j23_quiz() {
        PollAndQuestionActivity papers = openGrid(login(), 5, PollAndQuestionActivity.class);
        ((TabLayout) papers.findViewById(R.id.tabLayout)).getTabAt(2).select();
        await(() -> fragment(papers, QuizFragment.class) != null);
        ListView list = fragment(papers, QuizFragment.class).getView().findViewById(R.id.poll_papger_listview);
        await(() -> wrapped(list) != null && wrapped(list).getCount() == 3);
        assertEquals(Arrays.asList("安全生产知识竞赛", "待答题"), texts(list.getChildAt(1)).subList(0, 2));
        list.performItemClick(list.getChildAt(1), 1, 0);
        QuizDetailActivity quiz = open(papers, QuizDetailActivity.class);
        await(() -> withText(quiz.getWindow().getDecorView(), "A. 立即拨打119报警") != null);
        TextView left = quiz.findViewById(R.id.tv_qustion_lasttime);
        // Right after opening, the quiz countdown already reads 00:29:59.
        assertEquals("00:29:59", left.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 s of looper time the countdown must be at 00:29:55 or below. A string compare is
        // enough because the format is fixed-width digits.
        assertTrue(left.getText().toString().compareTo("00:29:55") <= 0);
        row(quiz, "A. 立即拨打119报警").performClick();
        row(quiz, "A.保持畅通").performClick();
        row(quiz, "B.标志清晰").performClick();
        row(quiz, "A. 红色区域").performClick();
        // Three questions, one of them multi-choice with two picks, give 3/3.
        assertEquals("3/3", ((TextView) quiz.findViewById(R.id.tv_qustion_answer_totoalnumber)).getText().toString());
        quiz.findViewById(R.id.btn_top_left).performClick();   // offered to leave, closed: the countdown keeps its pace
        closeShownDialog();
        assertEquals(3, ticksIn3Seconds(left));
        // The quiz submits from tv_question_submit and is then confirmed in the dialog.
        quiz.findViewById(R.id.tv_question_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.poll_tv_dialog_YES).performClick();
        await(() -> quiz.findViewById(R.id.iv_right_three).getVisibility() == View.GONE);
        assertEquals("问卷提交成功！", ShadowToast.getTextOfLatestToast());
        VotePapers.PaperAnswer answer = paperAnswer("quizAnswers", "6001");
        assertEquals("2", answer.status);
        // The stored score is 67. time is stored as text, and at least the 4 s idled before
        // submitting must be counted.
        assertEquals(67, (int) answer.score);
        assertTrue(Integer.parseInt(answer.time) >= 4);

        // Leaving after submitting finishes the quiz screen; its result is then handed back so the
        // row reads 已完成.
        quiz.findViewById(R.id.btn_top_left).performClick();
        close(quiz);
        shadowOf(papers).receiveResult(quiz.getIntent(), shadowOf(quiz).getResultCode(), null);
        await(() -> "已完成".equals(texts(list.getChildAt(1)).get(1)));
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Opening a finished quiz starts QuizEndedActivity instead of the answer screen.
        QuizEndedActivity ended = open(papers, QuizEndedActivity.class);
        await(() -> texts(ended.getWindow().getDecorView()).contains("竞赛题目：安全生产知识竞赛"));
        // The round progress bar shows the score itself, 67.
        assertEquals(67, ((RoundProgressBar) ended.findViewById(R.id.progressbar)).getProgress());
        List<String> shown = texts(ended.getWindow().getDecorView());
        // lina 100; zhangwei and wangqiang 67, zhangwei in less time; ranks 2–3 get 30 points
        assertEquals(Arrays.asList("1", "李娜", "50", "2", "张伟", "30", "3", "王强", "30"),
                shown.subList(shown.size() - 9, shown.size()));
    }

    /** J23 rule: a contest (抢答赛) keeps the score hidden until it ends: once submitted it opens the completion screen. */
    @Test
    public void j23_contestCompletion() {
        PollAndQuestionActivity papers = openGrid(login(), 5, PollAndQuestionActivity.class);
        ((TabLayout) papers.findViewById(R.id.tabLayout)).getTabAt(2).select();
        await(() -> fragment(papers, QuizFragment.class) != null);
        ListView list = fragment(papers, QuizFragment.class).getView().findViewById(R.id.poll_papger_listview);
        await(() -> wrapped(list) != null && wrapped(list).getCount() == 3);
        // Child and position 2 are the contest 6002.
        list.performItemClick(list.getChildAt(2), 2, 0);
        QuizDetailActivity quiz = open(papers, QuizDetailActivity.class);
        await(() -> withText(quiz.getWindow().getDecorView(), "B. 15天") != null);
        row(quiz, "A. 可以，法律另有规定或合同另有约定的除外").performClick();
        row(quiz, "B. 15天").performClick();
        // Here iv_right_three submits, and the confirmation dialog follows.
        quiz.findViewById(R.id.iv_right_three).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.poll_tv_dialog_YES).performClick();
        await(() -> quiz.findViewById(R.id.iv_right_three).getVisibility() == View.GONE);
        // The server stores a score of 100 even though the contest screen keeps it hidden.
        assertEquals(100, (int) paperAnswer("quizAnswers", "6002").score);
        quiz.findViewById(R.id.btn_top_left).performClick();
        close(quiz);
        shadowOf(papers).receiveResult(quiz.getIntent(), shadowOf(quiz).getResultCode(), null);
        await(() -> "已完成".equals(texts(list.getChildAt(2)).get(1)));

        list.performItemClick(list.getChildAt(2), 2, 0);
        // A submitted contest opens QuizCompleActivity instead of the ended screen with the score.
        QuizCompleActivity done = open(papers, QuizCompleActivity.class);
        await(() -> texts(done.getWindow().getDecorView()).contains("已完成 100%"));
        List<String> shown = texts(done.getWindow().getDecorView());
        // Title, participant count and the prize bands must all appear among the visible texts.
        assertTrue(shown.containsAll(Arrays.asList("保险基础知识抢答赛", "当前参加人数:1", "60", "1", "2-3", "11+")));
    }

    // ---------------------------------------------------------------- helpers

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Like next(): waits for the screen to start one, opens it, and keeps it to close it later. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        // peekNextStartedActivity leaves the intent queued. getNextStartedActivity then takes it,
        // so the next open() sees the following intent.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible before the activity is
        // handed back.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** The system's part after a screen finished: pause, stop, destroy. */
    private void close(Activity screen) {
        // Iterates over a copy because matching controllers are removed from screens inside the
        // loop.
        for (ActivityController<?> c : new ArrayList<>(screens)) {
            if (c.get() == screen) {
                screens.remove(c);
                c.pause().stop().destroy();
            }
        }
    }

    /**
     * Closes whatever a test left open, newest first, so a child screen is destroyed before the
     * screen that started it.
     */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            close(screens.get(i).get());
        }
    }

    /** The clickable option row (ll_nopic) of a questionnaire or quiz subject with the text. */
    private static View row(Activity screen, String text) {
        // withText returns the first match in depth-first order, so the text must be unique on the
        // screen for the right row to be clicked.
        View v = withText(screen.getWindow().getDecorView(), text);
        while (v.getId() != R.id.ll_nopic) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The clickable row (poll_item_root) of the shown option with the text. */
    private static View option(Activity screen, String text) {
        View v = withText(screen.getWindow().getDecorView(), text);
        while (v.getId() != R.id.poll_item_root) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Depth-first search, children in index order, for a TextView whose whole text equals the
     * string; returns null when none matches. Unlike collect, it also searches views that are not
     * VISIBLE.
     */
    private static TextView withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs-in main screen → the Home grid cell at position → the screen it starts. */
    private <T extends Activity> T openGrid(TpleMainActivity main, int position, Class<T> type) {
        GridView grid = main.findViewById(R.id.gridView);
        // The clicked child's view, its position and its id are all passed the same index.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return open(main, type);
    }

    private long praisesOf(String empWorldId) {
        return server.state().list("empWorldPraises", EmpWorldServiceImpl.Praise.class).stream()
                .filter(p -> p.empWorldId.equals(empWorldId)).count();
    }

    /**
     * Matches only records of the user name "zhangwei". findFirst().get() throws
     * NoSuchElementException when no record matches, which fails the test.
     */
    private VotePapers.PaperAnswer paperAnswer(String section, String paperId) {
        return server.state().list(section, VotePapers.PaperAnswer.class).stream()
                .filter(a -> a.paperId.equals(paperId) && a.userName.equals("zhangwei")).findFirst().get();
    }

    /**
     * findFirst().get() throws NoSuchElementException when no ballot matches, which fails the
     * test.
     */
    private VotePapers.Ballot ballot(String voteId, String userName) {
        return server.state().list("voteBallots", VotePapers.Ballot.class).stream()
                .filter(b -> b.voteId.equals(voteId) && b.userName.equals(userName)).findFirst().get();
    }

    /**
     * Reads the stored entry afresh on each call, so values reflect the app's requests up to that
     * point.
     */
    private TpleEmpWorld entry(String empWorldId) {
        return server.state().list("empWorld", TpleEmpWorld.class).stream()
                .filter(e -> e.getEmpWorldId().equals(empWorldId)).findFirst().get();
    }

    /**
     * Returns the first fragment of the type that already has a view, else null, so callers can
     * wait on it.
     */
    private static <F extends Fragment> F fragment(FragmentActivity host, Class<F> type) {
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Returns the list's own adapter when no header or footer wrapper is present, and null while
     * none is set.
     */
    private static ListAdapter wrapped(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The visible texts under the view, in layout order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * A view that is not VISIBLE prunes its whole subtree.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so indexes such as get(1) always point at a label with text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** 分享, once the share dialog is there (it waits for the video's cover), then 微信. */
    private static void shareToWechat(EmpVideoDetailActivity2 video) {
        // The tap sits inside the condition, so it is repeated each time the condition is checked,
        // until the latest dialog is a shown AndroidShare2.
        await(() -> {
            video.findViewById(R.id.ll_shared).performClick();
            return ShadowDialog.getLatestDialog() instanceof AndroidShare2 && ShadowDialog.getLatestDialog().isShowing();
        });
        // tv_Wechat is the target button inside the share dialog found above.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Wechat).performClick();
    }
}

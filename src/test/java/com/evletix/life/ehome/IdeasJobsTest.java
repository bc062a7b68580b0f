/*
 * Robolectric tests that drive the gold-idea, expert and micro-class screens end to end against a
 * stub server, checking both what the screens show and what the server stored. Each test logs in
 * and moves from screen to screen with the next/open helpers. It waits with await for asynchronous
 * replies, then asserts on texts, toasts, dialogs and the lists in server.state(). The @Before
 * step empties two static collections before every test. The private helpers at the end reach
 * screens through the home grid's More page and pick a class. They also tap clickable spans and
 * quiz options, and lay out popup lists.
 */
package com.evletix.life.ehome;

import static com.evletix.life.ehome.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.album.Bimp;
import com.evletix.life.ehome.ui.album.ImageFile;
import com.evletix.life.ehome.ui.element.ElementActivity;
import com.evletix.life.ehome.ui.element.KnowledgeDetailActivity;
import com.evletix.life.ehome.ui.element.KnowledgeHistroyActivity;
import com.evletix.life.ehome.ui.element.MenuSelectActivity;
import com.evletix.life.ehome.ui.fragment.NewsFragment2;
import com.evletix.life.ehome.ui.goldidea.GoldIdeaActivity;
import com.evletix.life.ehome.ui.goldidea.IdeaDetailActivity;
import com.evletix.life.ehome.ui.goldidea.IdeaTypeChoseActivity;
import com.evletix.life.ehome.ui.goldidea.MyIdeaActivity;
import com.evletix.life.ehome.ui.goldidea.ReleaseActivity;
import com.evletix.life.ehome.ui.more.MoreActivity;
import com.evletix.life.ehome.ui.taipingexpert.Activity_PullUp;
import com.evletix.life.ehome.ui.taipingexpert.ExpertDetailActivity;
import com.evletix.life.ehome.ui.taipingexpert.ExpertLeftListActivity;
import com.evletix.life.ehome.ui.taipingexpert.TaiPingSubjectActivity;
import com.evletix.life.ehome.ui.taipingexpert.TaipingExpertActivity;
import com.evletix.life.ehome.ui.taipingexpert.TaipingKnowledgeListActivity;
import com.evletix.life.ehome.widget.dialog.PublicDialog;
import com.evletix.life.ehome.widget.dialog.SubjectSuccedDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.IdeaServiceImpl;
import stubserver.KnowledgeServiceImpl;
import stubserver.TpMasterServiceImpl;

/** Jobs J29–J31: gold ideas, the experts, the micro-class. */
public class IdeasJobsTest extends AppTestBase {

    /** The album selection and quiz answers are static: a new app process starts with none. */
    @Before
    public void freshProcess() {
        // Static state outlives a test's activities, so without this the release grid would count
        // photos picked in an earlier test and the assertions of 3 cells and 2 stored pictures
        // would shift.
        Bimp.tempSelectBitmap.clear();
        // Cleared so that the quiz counter starts from no answers and a fresh run reaches exactly
        // "3/3".
        TaiPingSubjectActivity.submitMap.clear();
    }

    // ------------------------------------------------------------------ J29 gold idea

    @Test
    public void goldIdeaSubmitWithPhotosSeeItInMyIdeasAndRevoke() throws Exception {
        // Seeds the album with two photos before any screen opens, so the ImageFile picker below
        // has two to choose.
        PhoneAlbum.withPhotos(2);
        TpleMainActivity main = login();
        // Cell 2 of the More page's bottom grid leads to the gold-idea screen for this account.
        GoldIdeaActivity ideas = more(main, 2, GoldIdeaActivity.class);
        ListView adopted = ideas.findViewById(R.id.goldIdea_listview);
        // Waiting for the two adopted rows makes sure the screen's first request has finished
        // before the test starts another one.
        await(() -> rows(adopted) == 2);

        // 我要提: class, title, text, two photos from the album
        ideas.findViewById(R.id.ll_idea_push).performClick();
        // open hands back the controller rather than just the activity, so the test can later
        // pause, resume and close this screen itself.
        ActivityController<ReleaseActivity> releaseScreen = open(ideas, ReleaseActivity.class);
        ReleaseActivity release = releaseScreen.get();
        chooseClass(release, "节能环保");
        assertEquals("节能环保", text(release, R.id.tv_type_content));
        ((EditText) release.findViewById(R.id.et_title)).setText("楼道照明改声控灯");
        ((EditText) release.findViewById(R.id.et_body)).setText("办公楼楼道灯常亮，建议改为声控灯，节约用电。");

        GridView pictures = release.findViewById(R.id.grideView);
        // Tapping the picture cell opens a choice dialog; the read permission is granted before
        // "choose picture" so the album screen can read the seeded photos.
        row(pictures, 0).findViewById(R.id.iv_imageView).performClick();
        shadowOf(release.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choosePicture).performClick();
        pickPhotos(next(release, ImageFile.class), 2);
        // The pause/resume cycle makes the form rebuild its grid from the static selection: 2
        // photos plus the "add" cell give 3.
        releaseScreen.pause().resume();
        assertEquals(3, pictures.getAdapter().getCount()); // the photos and "add"

        // Publishing asks first, so the confirm button of the dialog must be clicked before the
        // request goes out.
        release.findViewById(R.id.iv_right_four).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_confirm).performClick();
        await(() -> release.isFinishing());
        assertEquals("发布成功，请耐心等待审核结果", ShadowToast.getTextOfLatestToast());
        // The store held 4 ideas before (see the test that counts them), so the new one is found
        // under id "5".
        IdeaServiceImpl.Idea idea = idea("5");
        assertEquals("zhangwei", idea.userName);
        assertEquals("楼道照明改声控灯", idea.subject);
        // The class chosen by name on screen reaches the server as the numeric id 3.
        assertEquals(3, idea.titleId);
        // Status "0" is the state that the list and the detail later show as 审核中.
        assertEquals("0", idea.status);
        assertEquals(2, idea.pictures.size());
        // The release screen is closed through its controller before the test goes on from the
        // ideas screen.
        close(releaseScreen);

        // 我发布的: it is first and under review; revoke it
        ideas.findViewById(R.id.iv_right_two).performClick();
        ActivityController<MyIdeaActivity> mineScreen = open(ideas, MyIdeaActivity.class);
        ListView mine = mineScreen.get().findViewById(R.id.goldIdea_listview);
        // Three rows now: the new idea plus the two the account had. Position 1 holds the newest
        // one.
        await(() -> rows(mine) == 3);
        View first = row(mine, 1);
        assertEquals("楼道照明改声控灯", text(first, R.id.tv_title));
        assertEquals("审核中", text(first, R.id.tv_statues));
        tapRow(mine, "楼道照明改声控灯");
        IdeaDetailActivity detail = next(mineScreen.get(), IdeaDetailActivity.class);
        // The detail loads its status asynchronously; only an idea still at this first review step
        // offers 撤销 in the right-hand button.
        await(() -> "审核中".equals(text(detail, R.id.tv_statues_title)));
        assertEquals("撤销", text(detail, R.id.iv_right_four));
        detail.findViewById(R.id.iv_right_four).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_confirm).performClick();
        await(() -> detail.isFinishing());
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        // Revoking deletes the idea from the store instead of changing its status.
        assertTrue(server.state().list("ideas", IdeaServiceImpl.Idea.class).stream().noneMatch(i -> i.ideaId.equals("5")));
        // Resuming the list screen reloads it, so it drops back to two rows with the older idea at
        // position 1.
        mineScreen.pause().resume();
        await(() -> rows(mine) == 2);
        assertEquals("理赔材料线上预审", text(row(mine, 1), R.id.tv_title));
    }

    // ------------------------------------------------------------------ J30 experts

    @Test
    public void expertsSignUpMessageLikeQuizAndKnowledge() {
        TpleMainActivity main = login();
        TaipingExpertActivity experts = more(main, 3, TaipingExpertActivity.class);

        // 我要加入: a tag, a phone number, 确定
        experts.findViewById(R.id.tv_top_right).performClick();
        // The join form is a popup window, not a dialog, so it is found through the application's
        // latest popup.
        await(() -> shadowOf(experts.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(experts.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView tags = popup.findViewById(R.id.recyclerView);
        // Popup contents are not laid out by Robolectric. Without this, getChildAt would return
        // null and the three tag rows could not be tapped.
        layOut(tags);
        assertEquals(3, tags.getAdapter().getItemCount());
        assertEquals("加入", text(tags.getChildAt(0), R.id.tv_Join));
        tags.getChildAt(0).findViewById(R.id.tv_Join).performClick();
        assertEquals("理财达人", text(popup, R.id.tv_Title));
        // The phone field is prefilled with the account's own number, which the test then
        // overwrites.
        assertEquals("13800000001", text(popup, R.id.et_Phone));
        ((TextView) popup.findViewById(R.id.et_Phone)).setText("13912345678");
        popup.findViewById(R.id.tv_Confirm).performClick();
        await(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        // Sign-ups are appended, so the last entry is the one just made; tag id "1" belongs to the
        // first row tapped.
        TpMasterServiceImpl.Sign sign = last(server.state().list("tpSigns", TpMasterServiceImpl.Sign.class));
        assertEquals("zhangwei", sign.userName);
        assertEquals("1", sign.tagId);
        assertEquals("13912345678", sign.phone);

        // an expert of the tag: post a message, like it
        ListView tagList = experts.findViewById(R.id.lv_expert);
        await(() -> rows(tagList) == 3);
        tapRow(tagList, "理财达人");
        ExpertLeftListActivity masters = next(experts, ExpertLeftListActivity.class);
        ListView masterList = masters.findViewById(R.id.lv_expert);
        await(() -> rows(masterList) == 2);
        tapRow(masterList, "家庭保险配置的三个顺序");
        ExpertDetailActivity detail = next(masters, ExpertDetailActivity.class);
        ListView messages = detail.findViewById(R.id.lv_emp_detail);
        // The test waits for both the two message rows and the like count of 1, because they
        // arrive from separate replies.
        await(() -> rows(messages) == 2 && "1".equals(text(detail, R.id.tv_dianzan_count)));
        // The article picture must both appear in a header row and sit in the image loader's disk
        // cache under the stub server's address.
        awaitContentImage(messages, server.url() + "/upload/expert_order.png");
        EditText message = detail.findViewById(R.id.et_message);
        message.setText("家里老人怎么配置？");
        // The message is sent through the keyboard's send action; no button is involved.
        message.onEditorAction(EditorInfo.IME_ACTION_SEND);
        await(() -> rows(messages) == 3);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(rowTexts(messages).contains("家里老人怎么配置？"));
        detail.findViewById(R.id.ll_dianzan).performClick();
        await(() -> "2".equals(text(detail, R.id.tv_dianzan_count)));
        // The screen went from 1 to 2 likes and the store now holds 2 praises for expert 101, so
        // the tap added exactly one.
        assertEquals(2, server.state().list("tpMasterPraises", TpMasterServiceImpl.Praise.class).stream()
                .filter(p -> p.tpmasterId.equals("101")).count());

        // the quiz the article links to: three questions, all right
        clickLink(detail.findViewById(R.id.lv_emp_detail), "参加理财小测试");
        TaiPingSubjectActivity quiz = next(detail, TaiPingSubjectActivity.class);
        ListView questions = quiz.findViewById(R.id.ll_qustion_answer);
        await(() -> rows(questions) == 3);
        // Four taps answer three questions, so one question takes two options. The counter counts
        // answered questions, not taps.
        choose(questions, "保障型保险");
        choose(questions, "重疾险");
        choose(questions, "医疗险");
        choose(questions, "错");
        assertEquals("3/3", text(quiz, R.id.tv_qustion_answer_totoalnumber));
        quiz.findViewById(R.id.tv_question_submit).performClick();
        // Submitting asks for confirmation; the result dialog that follows reports score, correct
        // count and rank.
        ShadowDialog.getLatestDialog().findViewById(R.id.poll_tv_dialog_YES).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof SubjectSuccedDialog);
        assertEquals("得分100（答对3/3题），排名第1", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_rank));
        TpMasterServiceImpl.Answer answer = last(server.state().list("tpQuizAnswers", TpMasterServiceImpl.Answer.class));
        assertEquals("zhangwei", answer.userName);
        assertEquals(100, answer.score);

        // 兴趣知识: a title, then an item, its picture from the image server
        ((TabLayout) experts.findViewById(R.id.tabLayout)).getTabAt(1).select();
        GridView titles = all(experts.getWindow().getDecorView(), GridView.class).get(0);
        await(() -> rows(titles) == 3);
        tapRow(titles, "家庭保障");
        TaipingKnowledgeListActivity items = next(experts, TaipingKnowledgeListActivity.class);
        ListView itemList = items.findViewById(R.id.lv_expert);
        await(() -> rows(itemList) == 1);
        tapRow(itemList, "重疾险和医疗险的区别");
        // Fully qualified because another KnowledgeDetailActivity, from the micro-class package,
        // is imported above.
        com.evletix.life.ehome.ui.taipingexpert.KnowledgeDetailActivity item =
                next(items, com.evletix.life.ehome.ui.taipingexpert.KnowledgeDetailActivity.class);
        awaitContentImage(item.findViewById(R.id.lv_emp_detail), server.url() + "/upload/know_claims.png");
    }

    // ------------------------------------------------------------------ J31 micro-class

    @Test
    public void microClassTabsArticleLikeHistoryAndChoosingTitles() {
        login();
        // Built directly instead of through the home grid; setup() takes it through create, start
        // and resume.
        ActivityController<ElementActivity> screen = Robolectric.buildActivity(ElementActivity.class).setup();
        ElementActivity element = screen.get();
        TabLayout tabs = element.findViewById(R.id.tab);
        ViewPager pages = element.findViewById(R.id.viewPager);
        // Both conditions are needed: the tabs come from one reply and the first tab's articles
        // from another.
        await(() -> tabs.getTabCount() == 3 && listShowing(pages, "重疾险怎么选") != null);
        assertEquals(List.of("保险常识", "健康养生", "理财知识"), tabTexts(tabs));

        // a tab left before its list arrives: that list does not land in the tab shown again
        ListView first = listShowing(pages, "重疾险怎么选");
        // Leaving tab 0 and returning before the second tab's list arrives checks that a late
        // reply is not written into the list now shown.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        // The loading dialog closing marks the late reply as handled, so the assertion below is
        // not made too early.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(rowTexts(first).contains("久坐族的护腰操"));

        // an article of the first tab: like it
        tapRow(listShowing(pages, "重疾险怎么选"), "重疾险怎么选");
        KnowledgeDetailActivity article = next(element, KnowledgeDetailActivity.class);
        await(() -> "重疾险怎么选".equals(text(article, R.id.tv_title)));
        assertEquals("0", text(article, R.id.tv_dianzan));
        article.findViewById(R.id.ll_dianzan).performClick();
        await(() -> "1".equals(text(article, R.id.tv_dianzan)));
        assertTrue(server.state().list("knowPraises", KnowledgeServiceImpl.Praise.class).stream()
                .anyMatch(p -> p.knowledgeId.equals("502") && p.userName.equals("zhangwei")));
        // Back from the article to the micro-class screen, so its tabs and history button are used
        // next.
        article.findViewById(R.id.btn_top_left).performClick();

        // the second tab shows its own articles
        tabs.getTabAt(1).select();
        // The second tab's own articles must show up, separate from the first tab's list.
        await(() -> listShowing(pages, "久坐族的护腰操") != null);

        // the history: the liked articles, latest first
        element.findViewById(R.id.iv_right_two).performClick();
        KnowledgeHistroyActivity history = next(element, KnowledgeHistroyActivity.class);
        ListView liked = history.findViewById(R.id.lv_listView);
        // Two liked articles: the one just liked comes first and an earlier like second, so the
        // history is newest first.
        await(() -> rows(liked) == 2);
        assertEquals("重疾险怎么选", text(row(liked, 1), R.id.tv_title));
        assertEquals("久坐族的护腰操", text(row(liked, 2), R.id.tv_title));

        // choosing titles: edit, add 办公技巧, done; the tabs follow
        element.findViewById(R.id.ll_menu).performClick();
        MenuSelectActivity menu = next(element, MenuSelectActivity.class);
        View panel = menu.findViewById(R.id.easy_tip_drag_view);
        List<GridView> grids = all(panel, GridView.class);
        // Grid 0 holds the 3 titles already chosen and grid 1 the 2 still available; both load
        // before editing.
        await(() -> grids.get(0).getAdapter().getCount() == 3 && grids.get(1).getAdapter().getCount() == 2);
        clickText(panel, "编辑");
        // Available titles show with a "＋ " prefix, so the row text must match it exactly.
        tapRow(grids.get(1), "＋ 办公技巧");
        clickText(panel, "完成");
        await(() -> menu.isFinishing());
        // Saving stores the whole chosen set, ids 1 to 4, as the first choice record.
        assertEquals(List.of(1, 2, 3, 4), server.state().list("knowChoices", KnowledgeServiceImpl.Choice.class).get(0).titleIds);
        // The menu's result is handed back to the micro-class screen, which rebuilds its tabs from
        // it.
        returnResult(menu, element);
        await(() -> tabs.getTabCount() == 4);
        assertEquals(List.of("保险常识", "健康养生", "理财知识", "办公技巧"), tabTexts(tabs));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void myIdeasShowTheReviewStateAndOnlyARefusedOneCanBeEdited() {
        GoldIdeaActivity ideas = more(login(), 2, GoldIdeaActivity.class);
        ideas.findViewById(R.id.iv_right_two).performClick();
        MyIdeaActivity mine = next(ideas, MyIdeaActivity.class);
        ListView list = mine.findViewById(R.id.goldIdea_listview);
        await(() -> rows(list) == 2);

        // This idea is past the first review step, so unlike the new idea above it shows no 撤销
        // button.
        tapRow(list, "理赔材料线上预审"); // in review, past the first step
        IdeaDetailActivity inReview = next(mine, IdeaDetailActivity.class);
        await(() -> "审核中".equals(text(inReview, R.id.tv_statues_title)));
        assertEquals(View.GONE, inReview.findViewById(R.id.iv_right_four).getVisibility());

        // A refused idea shows the reviewer's reason, and its right-hand button becomes 编辑.
        tapRow(list, "食堂增加晚餐供应"); // not adopted: the reason, and 编辑
        IdeaDetailActivity refused = next(mine, IdeaDetailActivity.class);
        await(() -> "未通过".equals(text(refused, R.id.tv_statues_title)));
        assertEquals("食堂晚餐涉及用工调整，暂不采纳，感谢您的建议。", text(refused, R.id.tv_statues_content));
        assertEquals("编辑", text(refused, R.id.iv_right_four));
        // 编辑 opens the release form filled with the refused idea's title and body.
        refused.findViewById(R.id.iv_right_four).performClick();
        ReleaseActivity edit = next(refused, ReleaseActivity.class);
        await(() -> "食堂增加晚餐供应".equals(text(edit, R.id.et_title)));
        assertEquals("加班同事较多，建议食堂工作日增加简餐晚餐供应。", text(edit, R.id.et_body));
    }

    @Test
    public void anIdeaNeedsAClassButNoPhoto() {
        GoldIdeaActivity ideas = more(login(), 2, GoldIdeaActivity.class);
        ideas.findViewById(R.id.ll_idea_push).performClick();
        ReleaseActivity release = next(ideas, ReleaseActivity.class);
        ((EditText) release.findViewById(R.id.et_title)).setText("楼道照明改声控灯");
        ((EditText) release.findViewById(R.id.et_body)).setText("建议改为声控灯。");
        // Publishing with no class chosen stops at a toast: no confirm dialog, and the store keeps
        // its 4 ideas.
        release.findViewById(R.id.iv_right_four).performClick();

        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PublicDialog); // no 是否确定要发布
        assertEquals(4, server.state().list("ideas", IdeaServiceImpl.Idea.class).size());

        // with a class it is published, and without a photo it has no picture
        chooseClass(release, "节能环保");
        release.findViewById(R.id.iv_right_four).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_confirm).performClick();
        await(() -> release.isFinishing());
        // Publishing without touching the picture grid stores an empty picture list.
        assertEquals(0, idea("5").pictures.size());
    }

    @Test
    public void withTheAdFlagTheTagListSignsUpAndChecksThePhone() {
        // With this flag in the log-in reply, bottom cell 3 opens the tag list instead of the
        // experts screen that the same user gets in the quiz test.
        server.state().account("wangqiang").login.addProperty("isAdAllow", "Y");
        Activity_PullUp tagScreen = more(login("wangqiang", "wq123456"), 3, Activity_PullUp.class);
        RecyclerView tags = tagScreen.findViewById(R.id.recyclerView);
        await(() -> tags.getAdapter().getItemCount() == 3);
        layOut(tags);
        // Row 1 is a tag this user joined earlier; it shows 已加入 and cannot be tapped.
        assertEquals("已加入", text(tags.getChildAt(1), R.id.tv_Join)); // 健身达人, joined before
        assertFalse(tags.getChildAt(1).findViewById(R.id.tv_Join).isEnabled());

        tags.getChildAt(2).findViewById(R.id.tv_Join).performClick(); // 摄影达人
        View popup = shadowOf(tagScreen.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("摄影达人", text(popup, R.id.tv_Title));
        ((TextView) popup.findViewById(R.id.et_Phone)).setText("1380000");
        popup.findViewById(R.id.tv_Confirm).performClick();
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().list("tpSigns", TpMasterServiceImpl.Sign.class).size());

        ((TextView) popup.findViewById(R.id.et_Phone)).setText("13800000003");
        popup.findViewById(R.id.tv_Confirm).performClick();
        await(() -> "加入成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", last(server.state().list("tpSigns", TpMasterServiceImpl.Sign.class)).tagId);
        // The list is laid out again inside the wait because the refreshed adapter rebinds the
        // rows after the reply.
        await(() -> {
            layOut(tags);
            return "已加入".equals(text(tags.getChildAt(2), R.id.tv_Join));
        });
    }

    @Test
    public void aQuizTakenBeforeShowsItsResultInsteadOfTheForm() {
        TaipingExpertActivity experts = more(login("wangqiang", "wq123456"), 3, TaipingExpertActivity.class);
        ListView tagList = experts.findViewById(R.id.lv_expert);
        await(() -> rows(tagList) == 3);
        tapRow(tagList, "理财达人");
        ExpertLeftListActivity masters = next(experts, ExpertLeftListActivity.class);
        ListView masterList = masters.findViewById(R.id.lv_expert);
        await(() -> rows(masterList) == 2);
        tapRow(masterList, "家庭保险配置的三个顺序");
        ExpertDetailActivity detail = next(masters, ExpertDetailActivity.class);
        ListView article = detail.findViewById(R.id.lv_emp_detail);
        await(() -> "家庭保险配置的三个顺序".equals(text(detail, R.id.tv_title)) && rows(article) == 2);
        clickLink(article, "参加理财小测试");
        TaiPingSubjectActivity quiz = next(detail, TaiPingSubjectActivity.class);

        // This user answered before, so the quiz opens straight into the result dialog: 2 of 3
        // right shows as score 67.
        await(() -> ShadowDialog.getLatestDialog() instanceof SubjectSuccedDialog);
        assertEquals("得分67（答对2/3题），排名第1", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_rank));
        assertEquals("3/3", text(quiz, R.id.tv_qustion_answer_totoalnumber));
        // The form shows all three questions answered and hides submit, so it cannot be taken
        // again.
        assertEquals(View.GONE, quiz.findViewById(R.id.tv_question_submit).getVisibility());
    }

    @Test
    public void takingALikeBackRemovesTheArticleFromTheHistory() {
        login();
        ElementActivity element = Robolectric.buildActivity(ElementActivity.class).setup().get();
        element.findViewById(R.id.iv_right_two).performClick();
        KnowledgeHistroyActivity history = next(element, KnowledgeHistroyActivity.class);
        ListView liked = history.findViewById(R.id.lv_listView);
        // The history starts with one liked article for this account.
        await(() -> rows(liked) == 1);
        tapRow(liked, "久坐族的护腰操");
        KnowledgeDetailActivity article = next(history, KnowledgeDetailActivity.class);
        await(() -> "1".equals(text(article, R.id.tv_dianzan)));

        // Tapping the like again takes it back: the count goes from 1 to 0 and the store keeps no
        // praise for this user.
        article.findViewById(R.id.ll_dianzan).performClick();
        await(() -> "0".equals(text(article, R.id.tv_dianzan)));
        assertTrue(server.state().list("knowPraises", KnowledgeServiceImpl.Praise.class).stream()
                .noneMatch(p -> p.userName.equals("zhangwei")));
        article.findViewById(R.id.btn_top_left).performClick();
        // Handing the article's result to the history screen makes it reload, leaving no rows.
        returnResult(article, history);
        assertEquals(0, rows(liked));
    }

    // ------------------------------------------------------------------ helpers

    /** Home grid cell 7 "更多", then the cell of its bottom grid. */
    private static <T extends android.app.Activity> T more(TpleMainActivity main, int cell, Class<T> type) {
        // Page 0 of the main pager is the home fragment. Its grid is waited for because the
        // fragment view is created after the activity.
        ViewPager pager = main.findViewById(R.id.viewPager);
        NewsFragment2 home = (NewsFragment2) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        await(() -> home.getView() != null && home.getView().findViewById(R.id.gridView) != null);
        GridView grid = home.getView().findViewById(R.id.gridView);
        // Position 7 of the home grid is 更多, which opens the More page.
        grid.performItemClick(null, 7, 7);
        MoreActivity more = next(main, MoreActivity.class);
        GridView bottom = more.findViewById(R.id.gridView_bottom);
        // The bottom grid's position selects the feature: 2 leads to gold ideas and 3 to the
        // experts or the tag list.
        bottom.performItemClick(null, cell, cell);
        return next(more, type);
    }

    /** 分类: the class screen, that class, back to the form. */
    private static void chooseClass(ReleaseActivity release, String name) {
        release.findViewById(R.id.ll_chose_type).performClick();
        IdeaTypeChoseActivity classes = next(release, IdeaTypeChoseActivity.class);
        ListView classList = classes.findViewById(R.id.lv_type);
        // The class list is waited for at its four rows so the tap does not miss a row that has
        // not loaded yet.
        await(() -> rows(classList) == 4);
        tapRow(classList, name);
        // Without returning the result the form would not learn the chosen class, and publishing
        // would stop at 请选择分类.
        returnResult(classes, release);
    }

    /** Waits until the article's content picture (an image view of its header rows) has come from that address. */
    private static void awaitContentImage(ListView article, String url) {
        await(() -> {
            // Only header positions are searched, since the article's content picture is in the
            // list header and not in the message rows.
            for (int p = 0; p < headers(article); p++) {
                for (ImageView iv : all(row(article, p), ImageView.class)) {
                    // The picture counts as shown only when the view with id iv is visible and has
                    // a drawable set.
                    if (iv.getId() == R.id.iv && iv.getVisibility() == View.VISIBLE && iv.getDrawable() != null) {
                        return true;
                    }
                }
            }
            return false;
        });
        // The disk-cache entry proves the picture came through the image loader from that exact
        // address.
        assertTrue(ImageLoader.getInstance().getDiskCache().get(url).exists());
    }

    /** Lays out a list that a popup shows (Robolectric does not lay out popup windows). */
    private static void layOut(View view) {
        // A fixed 1080×1920 size, measured EXACTLY, gives the list room for all its rows to be
        // laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Taps the link text of an article (a ClickableSpan in a text view of the list's headers). */
    private static void clickLink(ListView article, String link) {
        // Only header rows are searched, where the article text lives; message rows are skipped.
        for (int p = 0; p < headers(article); p++) {
            for (TextView tv : all(row(article, p), TextView.class)) {
                CharSequence text = tv.getText();
                if (!(text instanceof Spanned)) {
                    continue;
                }
                Spanned spanned = (Spanned) text;
                // A text may carry several spans; the one whose covered text contains the link
                // words is clicked.
                for (ClickableSpan span : spanned.getSpans(0, text.length(), ClickableSpan.class)) {
                    if (text.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().contains(link)) {
                        span.onClick(tv);
                        return;
                    }
                }
            }
        }
        // No matching span in any header fails the test at once instead of leaving a later wait to
        // time out.
        throw new AssertionError("no link " + link);
    }

    /** Taps the option of a quiz question that shows this text ("1.对" for "对"). */
    private static void choose(ListView questions, String option) {
        // Positions after the header views are the question rows, from headers up to headers plus
        // rows.
        for (int p = headers(questions); p < headers(questions) + rows(questions); p++) {
            for (TextView tv : all(row(questions, p), TextView.class)) {
                // Matching on "." plus the option text ties the match to the option label after
                // its number, as in "1.对".
                if (tv.getText().toString().endsWith("." + option)) {
                    View target = tv;
                    // The text itself may not take clicks, so the walk climbs to the first
                    // clickable ancestor, the option's own row.
                    while (!target.isClickable()) {
                        target = (View) target.getParent();
                    }
                    target.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no option " + option + " in " + rowTexts(questions));
    }

    /** The article list of the micro-class page that shows this title, or null. */
    private static ListView listShowing(ViewPager pages, String title) {
        // All ListViews under the pager are searched, including pages kept off screen, and the
        // first containing the title wins.
        for (ListView list : all(pages, ListView.class)) {
            if (rowTexts(list).contains(title)) {
                return list;
            }
        }
        return null;
    }

    private static List<String> tabTexts(TabLayout tabs) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // String.valueOf turns a tab without text into "null" rather than throwing.
            texts.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return texts;
    }

    private static <T> T last(List<T> list) {
        // An empty list makes this throw IndexOutOfBoundsException, which fails the calling test.
        return list.get(list.size() - 1);
    }

    private IdeaServiceImpl.Idea idea(String id) {
        // Looks the idea up by id in the stub server's store and fails with an AssertionError when
        // none matches.
        for (IdeaServiceImpl.Idea i : server.state().list("ideas", IdeaServiceImpl.Idea.class)) {
            if (i.ideaId.equals(id)) {
                return i;
            }
        }
        throw new AssertionError("no idea " + id);
    }
}

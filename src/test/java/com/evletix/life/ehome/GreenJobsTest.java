/*
 * Drives the green-life market screens end to end under Robolectric: it logs in through
 * AppTestBase, taps real views, and checks both what the screens show and the records held in
 * server.state(). Tests seed or change that state directly before acting, and expected counts such
 * as four list rows or seven goods rest on the server's seeded data. Row, text and tap helpers
 * come from UserSteps. The private helpers at the end open the market, the album and the publish
 * form, and look goods up in the server's live list.
 */
package com.evletix.life.ehome;

import static com.evletix.life.ehome.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.evletix.life.ehome.cache.TpDataCache;
import com.evletix.life.ehome.ui.TpleMainActivity;
import com.evletix.life.ehome.ui.album.AlbumActivity;
import com.evletix.life.ehome.ui.album.Bimp;
import com.evletix.life.ehome.ui.album.ImageFile;
import com.evletix.life.ehome.ui.fragment.NewsFragment2;
import com.evletix.life.ehome.ui.greenlife.CustomerListActivity;
import com.evletix.life.ehome.ui.greenlife.DiscoverFragment;
import com.evletix.life.ehome.ui.greenlife.GreenlifeAgreeActivity;
import com.evletix.life.ehome.ui.greenlife.GreenlifeMainActivity;
import com.evletix.life.ehome.ui.greenlife.GreenlifecommenPage;
import com.evletix.life.ehome.ui.greenlife.MineFragment;
import com.evletix.life.ehome.ui.greenlife.PostCategoryActivity;
import com.evletix.life.ehome.ui.greenlife.PostDetailActivity;
import com.evletix.life.ehome.ui.greenlife.PostIssueActivity;
import com.evletix.life.ehome.view.FloatingActionButton;
import com.evletix.life.ehome.view.SubActionButton;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.ShopServiceImpl;

/** Jobs J27–J28 of the green-life market: browse and buy, publish and sell. */
public class GreenJobsTest extends AppTestBase {

    /** The album selection is static: a new app process starts with none. */
    @Before
    public void freshProcess() {
        // Without clearing, photos picked in an earlier test would add to the thumbnail count and
        // to the album's pick counter.
        Bimp.tempSelectBitmap.clear();
    }

    // ------------------------------------------------------------------ J27 browse

    @Test
    public void browseAgreeFilterLikeMessageAndReserve() {
        // This account has not agreed yet, so opening the market starts the agreement screen
        // first.
        TpleMainActivity main = login("wangqiang", "wq123456");
        ActivityController<GreenlifeMainActivity> greenScreen = openGreenLife(main);
        GreenlifeMainActivity green = greenScreen.get();

        // the first visit asks for the agreement
        GreenlifeAgreeActivity agree = next(green, GreenlifeAgreeActivity.class);
        // The wait is on the cached user, because the agreement reply comes back on the main
        // looper after a background request.
        agree.findViewById(R.id.tv_agree).performClick();
        await(() -> "Y".equals(TpDataCache.getDataCache().getUser().getEmployee().getIsGreen()));
        assertTrue(agree.isFinishing());
        assertEquals("Y", server.state().account("wangqiang").employee.getIsGreen());

        // the list, filtered by class 图书文具
        DiscoverFragment discover = fragment(green, DiscoverFragment.class);
        // Four rows are shown before any filter is applied.
        ListView list = discover.getView().findViewById(R.id.iPostList);
        await(() -> rows(list) == 4);
        discover.getView().findViewById(R.id.ll_type).performClick();
        ListView classes = discover.getView().findViewById(R.id.iPostCategoryList);
        // The market's class popup has seven entries, while the publish form's class screen in
        // fillForm has six.
        await(() -> classes.getAdapter().getCount() == 7);
        tapRow(classes, "图书文具");
        await(() -> rows(list) == 1);
        assertEquals("图书文具", text(discover.getView(), R.id.tv_type));

        // open it (ten messages left before), like it, leave a message, want it
        for (int i = 1; i <= 10; i++) {
            // Ten older messages on goods 4 are added straight to the server's list, so the count
            // the market row shows can be checked against more than a single page.
            ShopServiceImpl.GoodsMsg old = new ShopServiceImpl.GoodsMsg();
            old.msgId = 900 + i;
            old.goodsId = 4;
            old.userName = "zhangwei";
            old.content = "留言" + i;
            // i % 10 keeps the minute to one digit, so the tenth message gets minute 00.
            old.time = "2024-01-01 10:0" + (i % 10) + ":00";
            server.state().list("goodsMsgs", ShopServiceImpl.GoodsMsg.class).add(old);
        }
        openGoods(list, "真题、词汇书各一套，有少量笔记。");
        PostDetailActivity detail = next(green, PostDetailActivity.class);
        ShopServiceImpl.Goods goods = goods(4);
        // Opening the detail screen records this user as a browser on the server, which is checked
        // on the same record object that goods returns.
        await(() -> goods.browsers.contains("wangqiang"));
        assertEquals("我想要", text(detail, R.id.iContactButton));
        assertEquals("￥50.0", text(detail, R.id.iPriceText));

        // Liking updates both the on-screen count and the server's likers list, which holds
        // exactly this user afterwards.
        detail.findViewById(R.id.iLikeImage).performClick();
        await(() -> text(detail, R.id.iLikedText).equals("1人点赞"));
        assertEquals(List.of("wangqiang"), goods.likers);

        detail.findViewById(R.id.iCommentImage).performClick();
        EditText comment = detail.findViewById(R.id.iCommentEdit);
        comment.setText("书还在吗？");
        // The message is sent through the keyboard's send action on the edit field.
        comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // 14 is one more than the server held before the send, and the new text then appears in
        // the detail screen's list.
        await(() -> server.state().list("goodsMsgs", ShopServiceImpl.GoodsMsg.class).size() == 14);
        ListView comments = detail.findViewById(R.id.lv);
        await(() -> rowTexts(comments).contains("书还在吗？"));

        // Wanting the goods adds the user to bookers, moves the status to "3", and changes the
        // button to contact the seller.
        detail.findViewById(R.id.iContactButton).performClick();
        await(() -> goods.bookers.contains("wangqiang"));
        assertEquals("3", goods.status);
        assertEquals("联系卖家", text(detail, R.id.iContactButton));

        // back on the market, it shows under 我想要的 (next to the air purifier wanted before)
        detail.finish();
        // Pausing and resuming the market makes it show fresh data. Position headers(list) is the
        // first goods row after any header views.
        greenScreen.pause().resume();
        // 11 is the ten added messages plus the new one.
        assertEquals("11", text(row(list, headers(list)), R.id.iCommentText)); // all its messages, not a page
        green.findViewById(R.id.iMineView).performClick();
        MineFragment mine = fragment(green, MineFragment.class);
        // Two wanted goods are counted: these books and the air purifier the seeded data already
        // marks as wanted.
        await(() -> text(mine.getView(), R.id.tv_mylikenumber).equals("2"));
        mine.getView().findViewById(R.id.ll_mylike).performClick();
        GreenlifecommenPage wanted = next(green, GreenlifecommenPage.class);
        ListView wantedList = wanted.findViewById(R.id.lv_greenlifecommon);
        await(() -> rows(wantedList) == 2);
        assertEquals("我想要的", text(wanted, R.id.txt_top_title));
        assertEquals("考研英语资料", text(row(wantedList, 1), R.id.tv_product_title));
        assertEquals("交易中", text(row(wantedList, 1), R.id.tv_product_state));
    }

    // ------------------------------------------------------------------ J28 sell

    @Test
    public void sellPublishWithTwoPhotosEditDealAndTakeOffSale() throws Exception {
        // Three photos are prepared before the run, which the album's grid count confirms below.
        PhoneAlbum.withPhotos(3);
        TpleMainActivity main = login();
        ActivityController<GreenlifeMainActivity> greenScreen = openGreenLife(main);
        GreenlifeMainActivity green = greenScreen.get();
        // The default account has agreed before, so no agreement screen starts.
        assertNull(shadowOf(green).getNextStartedActivity()); // agreed before: no agreement

        // 发布 → 相册: two photos of the camera folder
        ImageFile folders = openAlbum(green);
        GridView folderGrid = folders.findViewById(R.id.fileGridView);
        assertEquals("Camera", texts(row(folderGrid, 0)).get(0));
        row(folderGrid, 0).performClick();
        AlbumActivity album = next(folders, AlbumActivity.class);
        GridView photos = album.findViewById(R.id.myGrid);
        assertEquals(3, photos.getAdapter().getCount());
        pickPhoto(photos, 0);
        pickPhoto(photos, 1);
        // The counter reads picked photos out of a maximum of eight.
        assertEquals("完成(2/8)", text(album, R.id.ok_button));
        album.findViewById(R.id.ok_button).performClick();
        // open returns a controller so the form can be closed later with close.
        ActivityController<PostIssueActivity> issueScreen = open(album, PostIssueActivity.class);
        PostIssueActivity issue = issueScreen.get();

        // the form: name, introduction, class, condition, prices, city
        await(() -> "全部".equals(text(issue, R.id.iAreaText)));
        // Two thumbnails means both picked photos reached the form.
        assertEquals(2, thumbnails(issue));
        fillForm(issue, "电饭煲", "3升电饭煲，用了一年，功能正常。", "家用电器");
        assertEquals("家用电器", text(issue, R.id.iCateText));
        assertEquals("全新", text(issue, R.id.iOldText));
        // The prices typed on the keypad in fillForm, 80 and 300, are shown with a currency sign.
        assertEquals("￥80", text(issue, R.id.iPriceEdit));
        assertEquals("￥300", text(issue, R.id.iOldPriceEdit));
        issue.findViewById(R.id.ll_pos).performClick();
        CityPickerActivity cities = next(issue, CityPickerActivity.class);
        tapRow(first(cities.getWindow().getDecorView(), ListView.class), "北京");
        // The city screen's result is handed to the form, as the system would deliver it.
        returnResult(cities, issue);
        assertEquals("当前选择：北京", text(issue, R.id.tv_pos));

        // Saving creates goods 8 after the seven seeded ones. The city comes back as "北京市"
        // although "北京" was tapped, and status "0" is the state that shows as awaiting review.
        issue.findViewById(R.id.iSaveButton).performClick();
        await(() -> issue.findViewById(R.id.iConfirmView).getVisibility() == View.VISIBLE);
        ShopServiceImpl.Goods mine = goods(8);
        assertEquals("zhangwei", mine.seller);
        assertEquals("电饭煲", mine.subject);
        assertEquals("2", mine.goodsClass);
        assertEquals("北京市", mine.organAddr);
        assertEquals("0", mine.status);
        assertEquals(2, mine.pictures.size());
        assertEquals(List.of("2", "3", "4"), mine.range);
        // Confirming goes back to the market, and the form's controller is closed.
        issue.findViewById(R.id.iConfirmSaveButton).performClick();
        assertEquals(GreenlifeMainActivity.class.getName(),
                shadowOf(issue).getNextStartedActivity().getComponent().getClassName());
        close(issueScreen);

        // 我的 → 我发布的: it is waiting for review, first of four
        green.findViewById(R.id.iMineView).performClick();
        // Resuming the market reloads the Mine tab, whose published count becomes four with the
        // new goods.
        greenScreen.pause().resume();
        MineFragment mineTab = fragment(green, MineFragment.class);
        await(() -> text(mineTab.getView(), R.id.tv_mypublisednumber).equals("4"));
        mineTab.getView().findViewById(R.id.ll_mypublished).performClick();
        GreenlifecommenPage published = next(green, GreenlifecommenPage.class);
        ListView list = published.findViewById(R.id.lv_greenlifecommon);
        await(() -> rows(list) == 4);
        // Row 1 shows the new goods with its name, waiting state, price and edit action.
        assertEquals(List.of("电饭煲", "待审核", "￥80.0", "编辑"), texts(row(list, 1)));

        // edit it: the form comes back filled, with its two photos; a new name is saved
        row(list, 1).findViewById(R.id.tv_gf_mine_righttwo).performClick();
        ActivityController<PostIssueActivity> editScreen = open(published, PostIssueActivity.class);
        PostIssueActivity edit = editScreen.get();
        // The edit form fills after its own load, so the wait covers both the photos and the
        // class.
        await(() -> thumbnails(edit) == 2 && "家用电器".equals(text(edit, R.id.iCateText)));
        assertEquals("电饭煲", text(edit, R.id.iTitleEdit));
        assertEquals("全部", text(edit, R.id.iAreaText));
        assertEquals("当前选择：北京市", text(edit, R.id.tv_pos));
        ((EditText) edit.findViewById(R.id.iTitleEdit)).setText("美的电饭煲");
        edit.findViewById(R.id.iSaveButton).performClick();
        await(() -> edit.findViewById(R.id.iConfirmView).getVisibility() == View.VISIBLE);
        // mine is the record object fetched before, so these checks see the server's edit to it.
        // The class, price, pictures and status are unchanged.
        assertEquals("美的电饭煲", mine.subject);
        assertEquals("2", mine.goodsClass);
        assertEquals(80.0, mine.goodsPrice, 0);
        assertEquals(2, mine.pictures.size());
        assertEquals("0", mine.status);
        edit.findViewById(R.id.iConfirmSaveButton).performClick();
        close(editScreen);

        // the air purifier two people want: its buyer list, deal with 李娜
        View purifier = row(list, 4);
        assertEquals("小米空气净化器", text(purifier, R.id.tv_product_title));
        purifier.findViewById(R.id.tv_gf_mine_rightfirst).performClick();
        CustomerListActivity buyers = next(published, CustomerListActivity.class);
        ListView buyerList = buyers.findViewById(R.id.lv_customerlistview);
        await(() -> rows(buyerList) == 2);
        assertEquals("李娜", text(row(buyerList, 0), R.id.tv_cus_name));
        // A deal needs the confirm button in the dialog that the deal button opens.
        row(buyerList, 0).findViewById(R.id.tv_Deal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_DealYes).performClick();
        ShopServiceImpl.Goods purifierGoods = goods(3);
        // Status "6" and the buyer's login mark the deal, and the buyer screen closes itself.
        await(() -> "6".equals(purifierGoods.status));
        assertEquals("lina", purifierGoods.buyer);
        assertTrue(buyers.isFinishing());
        await(() -> "成交成功".equals(ShadowToast.getTextOfLatestToast()));

        // the English books: take them off sale; the list comes again
        View books = row(list, 2);
        assertEquals("考研英语资料", text(books, R.id.tv_product_title));
        // The same right-hand second button takes an on-sale row off sale after a confirm dialog,
        // where it edits a waiting row.
        books.findViewById(R.id.tv_gf_mine_righttwo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_Yes).performClick();
        await(() -> "1".equals(goods(4).status));
        await(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()));
        // The list reloads after the take-off, so the waits cover the state change, and the other
        // rows keep their edited name and the completed deal.
        await(() -> "已下架".equals(text(row(list, 2), R.id.tv_product_state)));
        assertEquals("美的电饭煲", text(row(list, 1), R.id.tv_product_title));
        assertEquals("已成交", text(row(list, 4), R.id.tv_product_state));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void disagreeingLeavesTheMarketAndAsksAgainNextTime() {
        // This account has not agreed, so the agreement screen comes first.
        TpleMainActivity main = login("lina", "ln123456");
        GreenlifeMainActivity green = openGreenLife(main).get();
        GreenlifeAgreeActivity agree = next(green, GreenlifeAgreeActivity.class);
        agree.findViewById(R.id.tv_disagree).performClick();
        // The disagree result goes back to the market, which closes itself. The server stores "N",
        // and the next visit asks again.
        returnResult(agree, green);

        assertTrue(green.isFinishing());
        assertEquals("N", server.state().account("lina").employee.getIsGreen());
        GreenlifeMainActivity again = openGreenLife(main).get();
        next(again, GreenlifeAgreeActivity.class);
    }

    @Test
    public void areaFilterAndPriceSort() {
        // Three of the four rows are in the chosen city, and sorting those rows by price runs from
        // high to low.
        GreenlifeMainActivity green = openGreenLife(login("wangqiang", "wq123456")).get();
        DiscoverFragment discover = fragment(green, DiscoverFragment.class);
        View screen = discover.getView();
        ListView list = screen.findViewById(R.id.iPostList);
        await(() -> rows(list) == 4);

        screen.findViewById(R.id.ll_district).performClick();
        // The filter and sort popups share ll_popView, with a left list for provinces and a right
        // list for cities or sort orders.
        ListView provinces = (ListView) screen.findViewById(R.id.ll_popView).findViewById(R.id.listLeftView);
        await(() -> provinces.getAdapter().getCount() == 4);
        tapRow(provinces, "北京");
        tapRow(screen.findViewById(R.id.ll_popView).findViewById(R.id.listRigView), "北京市");
        await(() -> rows(list) == 3);
        assertEquals("北京市", text(screen, R.id.tv_district));

        screen.findViewById(R.id.ll_sort).performClick();
        tapRow(screen.findViewById(R.id.ll_popView).findViewById(R.id.listRigView), "价格从高到低");
        await(() -> prices(list).equals(List.of("￥400.0", "￥150.0", "￥50.0")));
    }

    @Test
    public void aBuyerWithoutContactsLeavesOneBeforeWanting() {
        // Marking the account as agreed skips the agreement, and the empty mobile makes the
        // contact form appear when the user wants the goods.
        server.state().account("wangqiang").employee.setIsGreen("Y");
        server.state().account("wangqiang").employee.setMobile("");
        GreenlifeMainActivity green = openGreenLife(login("wangqiang", "wq123456")).get();
        ListView list = fragment(green, DiscoverFragment.class).getView().findViewById(R.id.iPostList);
        await(() -> rows(list) == 4);
        openGoods(list, "真题、词汇书各一套，有少量笔记。");
        PostDetailActivity detail = next(green, PostDetailActivity.class);
        await(() -> "我想要".equals(text(detail, R.id.iContactButton)));

        detail.findViewById(R.id.iContactButton).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iContactView).getVisibility());
        ((EditText) detail.findViewById(R.id.iCellphoneEdit)).setText("12345");
        detail.findViewById(R.id.iCantactSaveButton).performClick();
        assertEquals("输入的电话号码有误！", ShadowToast.getTextOfLatestToast());

        ((EditText) detail.findViewById(R.id.iCellphoneEdit)).setText("");
        ((EditText) detail.findViewById(R.id.iQQEdit)).setText("1234567");
        // An empty phone with a QQ number is accepted: the booking is made, the QQ number is
        // stored on the account, and the contact form hides.
        detail.findViewById(R.id.iCantactSaveButton).performClick();
        await(() -> goods(4).bookers.contains("wangqiang"));
        assertEquals("1234567", server.state().account("wangqiang").employee.getQqCode());
        assertEquals(View.GONE, detail.findViewById(R.id.iContactView).getVisibility());
        assertEquals("联系卖家", text(detail, R.id.iContactButton));
    }

    @Test
    public void sellersAtTheLimitCannotOpenThePublishMenu() {
        // Three copies of goods 4, with ids 11 to 13, bring the default user's on-sale and waiting
        // goods to the limit of five that the toast reports.
        for (long id = 11; id <= 13; id++) {
            ShopServiceImpl.Goods more = server.state().copy(goods(4));
            more.goodsId = id;
            server.state().list("goods", ShopServiceImpl.Goods.class).add(more);
        }
        GreenlifeMainActivity green = openGreenLife(login()).get();
        ViewGroup content = green.findViewById(android.R.id.content);
        first(content, FloatingActionButton.class).performClick();

        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您在售和待审核的宝贝已有5件，最多5件，请先下架或成交后再发布", ShadowToast.getTextOfLatestToast());
        // At the limit, the menu never shows its sub-buttons.
        assertTrue(all(content, SubActionButton.class).isEmpty());
    }

    @Test
    public void publishingWithoutACityShowsTheServersRefusal() throws Exception {
        PhoneAlbum.withPhotos(2);
        GreenlifeMainActivity green = openGreenLife(login()).get();
        PostIssueActivity issue = publishWithTwoPhotos(green).get();
        await(() -> "全部".equals(text(issue, R.id.iAreaText)));
        fillForm(issue, "电饭煲", "3升电饭煲，用了一年，功能正常。", "家用电器");
        // With no city picked, the save request is refused with the server's message, the goods
        // count stays at the seeded seven, and no confirm view appears.
        assertEquals("请选择城市", text(issue, R.id.tv_pos));

        issue.findViewById(R.id.iSaveButton).performClick();
        await(() -> "请选择所在城市".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(7, server.state().list("goods", ShopServiceImpl.Goods.class).size());
        assertEquals(View.GONE, issue.findViewById(R.id.iConfirmView).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /** The menu button, then the album button of the menu (after the server allows a new post). */
    private static ImageFile openAlbum(GreenlifeMainActivity green) {
        // Read-storage permission is granted so the album can list the device's photos.
        shadowOf(green.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ViewGroup content = green.findViewById(android.R.id.content);
        first(content, FloatingActionButton.class).performClick();
        // The two sub-buttons appear only after the server allows a new post, and the second one
        // opens the album.
        await(() -> all(content, SubActionButton.class).size() == 2);
        all(content, SubActionButton.class).get(1).performClick();
        return next(green, ImageFile.class);
    }


    private static int thumbnails(PostIssueActivity issue) {
        ViewGroup slots = issue.findViewById(R.id.iThumbnailView);
        int shown = 0;
        for (int i = 0; i < slots.getChildCount(); i++) {
            if (slots.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        // For example, two photos leave three visible slots, which gives 2.
        return shown - 1; // the last visible slot is "add a picture"
    }

    /** Name, introduction, class (PostCategoryActivity), condition 全新, price 80 of 300. */
    private static void fillForm(PostIssueActivity issue, String name, String introduction, String className) {
        ((EditText) issue.findViewById(R.id.iTitleEdit)).setText(name);
        ((EditText) issue.findViewById(R.id.iProfileEdit)).setText(introduction);
        issue.findViewById(R.id.ll_fenlei).performClick();
        PostCategoryActivity classes = next(issue, PostCategoryActivity.class);
        ListView classList = classes.findViewById(R.id.iPostCategoryList);
        // The class screen loads its six classes before a row can be tapped.
        await(() -> rows(classList) == 6);
        tapRow(classList, className);
        returnResult(classes, issue);
        issue.findViewById(R.id.ll_new).performClick();
        // Confirming the condition picker without moving it keeps its first choice, which the test
        // checks as "全新".
        clickText(issue.findViewById(android.R.id.content), "确定");
        issue.findViewById(R.id.ll_price_and_originalprice).performClick();
        // The price keypad is a dialog, and the focused field takes the keys: 8 then 0 gives 80,
        // and 3, 0, 0 gives 300.
        Dialog keypad = ShadowDialog.getLatestDialog();
        keypad.findViewById(R.id.et_goodsPrice).requestFocus();
        keys(keypad, R.id.tv_softkb_8, R.id.tv_softkb_0);
        keypad.findViewById(R.id.et_originalPrice).requestFocus();
        keys(keypad, R.id.tv_softkb_3, R.id.tv_softkb_0, R.id.tv_softkb_0);
        keypad.findViewById(R.id.tv_confirmKB).performClick();
    }

    /** Menu → album → the first two photos → 完成: the publish screen. */
    private static ActivityController<PostIssueActivity> publishWithTwoPhotos(GreenlifeMainActivity green) {
        return open(pickPhotos(openAlbum(green), 2), PostIssueActivity.class);
    }


    /**
     * The keys are clicked in the order given, so their order is the order of the digits.
     */
    private static void keys(Dialog keypad, int... keys) {
        for (int key : keys) {
            keypad.findViewById(key).performClick();
        }
    }






    /** Home grid cell 6 "绿生活"; the controller lets the test leave and come back to it. */
    private static ActivityController<GreenlifeMainActivity> openGreenLife(TpleMainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The home screen is page 0 of the pager, and its grid exists only once the fragment has
        // made its view.
        NewsFragment2 home = (NewsFragment2) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        await(() -> home.getView() != null && home.getView().findViewById(R.id.gridView) != null);
        GridView grid = home.getView().findViewById(R.id.gridView);
        // Position and id 6 stand for the green-life cell, and no item view is needed for the
        // click.
        grid.performItemClick(null, 6, 6);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(GreenlifeMainActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the market through create and resume, and the controller is returned so tests
        // can pause and resume it.
        return Robolectric.buildActivity(GreenlifeMainActivity.class, intent).setup();
    }

    /** Taps the goods of the market list that shows this introduction. */
    private static void openGoods(ListView list, String introduction) {
        // Data rows run from headers(list) for rows(list) positions. The click goes to ll_post
        // inside the row, which opens the detail screen.
        for (int p = headers(list); p < headers(list) + rows(list); p++) {
            View row = row(list, p);
            if (texts(row).contains(introduction)) {
                row.findViewById(R.id.ll_post).performClick();
                return;
            }
        }
        throw new AssertionError("no goods shows " + introduction + ": " + rowTexts(list));
    }

    private static List<String> prices(ListView list) {
        List<String> prices = new ArrayList<>();
        for (int p = headers(list); p < headers(list) + rows(list); p++) {
            prices.add(text(row(list, p), R.id.iPriceText));
        }
        return prices;
    }

    /**
     * Returns the server's own record, not a copy, so awaits and checks made later see changes the
     * app causes.
     */
    private ShopServiceImpl.Goods goods(long id) {
        for (ShopServiceImpl.Goods g : server.state().list("goods", ShopServiceImpl.Goods.class)) {
            if (g.goodsId == id) {
                return g;
            }
        }
        throw new AssertionError("no goods " + id);
    }

    private static <T> T fragment(GreenlifeMainActivity green, Class<T> type) {
        // Returns the first fragment of the asked type among those the activity holds.
        for (Object f : green.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }









}
